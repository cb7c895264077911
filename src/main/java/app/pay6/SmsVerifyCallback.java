/*
 * Handles the signAndPay reply for SmsCodePresenter. A00000 shows the result at once, while any
 * other code schedules one order query three seconds later through the presenter's handler. A
 * transport error ends the wait with showSmsVerified and a fixed network toast.
 */
package app.pay6;

import com.velreren.financesdk.forpay.bankcard.models.WVerifySmsCodeModel;

import app.http3.ResponseListener;
import logging4.Logger2;

class SmsVerifyCallback implements ResponseListener<WVerifySmsCodeModel> {
    final SmsCodePresenter presenter;
    /**
     * The value sendVerifyCode received as signs, later passed to verifySmsCode.
     */
    final String platform;

    SmsVerifyCallback(SmsCodePresenter presenter, String platform) {
        this.presenter = presenter;
        this.platform = platform;
    }

    @Override
    public void onResponse(WVerifySmsCodeModel verifySmsCodeResp) {
        if ("A00000".equals(verifySmsCodeResp.code)) {
            this.presenter.view.showVerifyResult(verifySmsCodeResp);
        } else {
            // Not confirmed yet: query the order again after three seconds
            this.presenter.handler.postDelayed(new SmsRetryRunnable(this), 3000L);
        }
    }

    @Override
    public void onError(Exception exception) {
        Logger2.logException(exception);
        this.presenter.view.showSmsVerified();
        this.presenter.view.showToast("网络不给力，请重试");
    }
}
