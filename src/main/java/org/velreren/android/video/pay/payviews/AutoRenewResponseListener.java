package org.velreren.android.video.pay.payviews;

import android.widget.RelativeLayout;
import android.widget.Toast;

import org.json.JSONObject;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

import com.velreren.video.child.R;

/**
 * The answer to the pay result page's auto-renew request: once the server answers A00000 the tip
 * shows its "closed" state; any other answer or a failure leaves it and says the request failed.
 */
class AutoRenewResponseListener implements IHttpCallback<JSONObject> {

    private final PayResultFragment page;

    AutoRenewResponseListener(PayResultFragment page) {
        this.page = page;
    }

    @Override
    public void onResponse(JSONObject response) {
        page.dismissProgress();
        if (!page.isActivityAlive()) {
            return;
        }
        if (response != null && "A00000".equals(response.optString("code"))) {
            page.isAutoRenewTipHidden = true;
            page.bindAutoRenewTip((RelativeLayout) page.getActivity().findViewById(R.id.auto_renew_tip_layout));
        } else {
            Toast.makeText(page.getContext(), page.getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onErrorResponse(HttpException exception) {
        page.dismissProgress();
        if (page.isActivityAlive()) {
            Toast.makeText(page.getContext(), page.getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
        }
    }
}
