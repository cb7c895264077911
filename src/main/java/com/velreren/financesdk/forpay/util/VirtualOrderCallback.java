package com.velreren.financesdk.forpay.util;

import android.app.Activity;
import android.text.TextUtils;

import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.bankcard.models.WGetVirtualOrderModel;
import com.velreren.financesdk.forpay.base.toast.PayToast;
import com.velreren.financesdk.forpay.constants.ResultCode;
import com.velreren.net.adapter.INetworkCallback;

/**
 * Answer of the virtual order request of {@link WReqParamSignUtils#getVirsualOrderCode}: with an
 * order code the bank card page opens for it; another code shows the server's message (or the
 * data error text), and a failed request the network error text.
 */
class VirtualOrderCallback implements INetworkCallback<WGetVirtualOrderModel> {

    private final Activity activity;
    private final String isPwdSet;
    private final String fromPage;

    VirtualOrderCallback(Activity activity, String isPwdSet, String fromPage) {
        this.activity = activity;
        this.isPwdSet = isPwdSet;
        this.fromPage = fromPage;
    }

    @Override
    public void onResponse(WGetVirtualOrderModel model) {
        if (model != null && ResultCode.RESULT_A00000.equals(model.code) && !TextUtils.isEmpty(model.orderCode)) {
            WReqParamSignUtils.toBankCardPage(activity, isPwdSet, fromPage, model.orderCode);
            return;
        }
        String msg = model == null || TextUtils.isEmpty(model.message)
                ? activity.getString(R.string.p_getdata_error) : model.message;
        PayToast.showCustomToast(activity, msg);
    }

    @Override
    public void onErrorResponse(Exception e) {
        PayToast.showCustomToast(activity, activity.getString(R.string.p_network_error));
    }
}
