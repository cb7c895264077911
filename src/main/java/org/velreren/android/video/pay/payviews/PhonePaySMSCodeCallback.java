package org.velreren.android.video.pay.payviews;

import android.text.TextUtils;
import com.velreren.video.child.R;
import org.velreren.android.video.pay.models.SmsCodeResult;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * The SMS code request's answer: a sent code gives the plan code to pay with and starts the wait before another code; otherwise the answer's message (or the network error) is shown.
 */
class PhonePaySMSCodeCallback implements IHttpCallback<SmsCodeResult> {

    private final PhonePaySMS page;

    PhonePaySMSCodeCallback(PhonePaySMS page) {
        this.page = page;
    }

    @Override
    public void onResponse(SmsCodeResult response) {
        if (!page.isAdded()) {
            return;
        }
        page.dismissProgress();
        if (response != null && !TextUtils.isEmpty(response.planCode)) {
            page.planCode = response.planCode;
            page.scheduleCountdown(0, 1000);
        } else {
            page.handler.obtainMessage(PhonePaySMSHandler.MSG_HINT, response == null ? "" : response.msg).sendToTarget();
        }
    }

    @Override
    public void onErrorResponse(HttpException exception) {
        if (page.isAdded()) {
            page.dismissProgress();
            page.handler.obtainMessage(PhonePaySMSHandler.MSG_HINT, page.getString(R.string.network_off)).sendToTarget();
        }
    }
}
