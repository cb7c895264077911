package com.velreren.financesdk.forpay.pwd.presenters;

import com.velreren.financesdk.forpay.base.toast.PayToast;
import com.velreren.financesdk.forpay.constants.ResultCode;
import com.velreren.financesdk.forpay.pwd.models.WPassportGetMsgCodeModel;
import com.velreren.net.adapter.INetworkCallback;

/**
 * The answer to the SMS code request of the phone check.
 */
class SendSmsCallback implements INetworkCallback<WPassportGetMsgCodeModel> {
    private final WVerifyPhonePresenter presenter;

    SendSmsCallback(WVerifyPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WPassportGetMsgCodeModel model) {
        if (model != null && ResultCode.RESULT_A00000.equals(model.code)) {
            presenter.view.onSmsCodeSent();
        } else {
            PayToast.showCustomToast(presenter.activity, model == null ? "" : model.msg);
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        PayToast.showCustomToast(presenter.activity,
                presenter.activity.getString(com.velreren.financesdk.forpay.R.string.p_network_error));
    }
}
