/*
 * Receives the outcome of the code request for PhoneVerifySmsCodeUI. Each of the three outcomes
 * runs only while the ui is added, and each sends MSG_SMS_FINISH to stop the countdown. Success
 * shows a toast and continues with ui.mPageActionVcode. Both failure paths dismiss the loading bar
 * and report the error.
 */
package org.velreren.android.video.ui.account.verify;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;

class PhoneVerifySmsCodeUIVcodeCallback implements RequestCallback {

    final PhoneVerifySmsCodeUI ui;

    PhoneVerifySmsCodeUIVcodeCallback(PhoneVerifySmsCodeUI phoneVerifySmsCodeUI) {
        ui = phoneVerifySmsCodeUI;
    }

    @Override
    public void onSuccess() {
        if (ui.isAdded()) {
            ui.handler.sendEmptyMessage(ReceiveSmsHandler.MSG_SMS_FINISH);
            Passport.basecore().toast(ui.mActivity, R.string.psdk_phone_my_account_vcode_success);

            // The follow-up step is whatever page action the ui stored in mPageActionVcode before
            // making the request.
            ui.handlePageAction(ui.mPageActionVcode);
        }
    }

    @Override
    public void onFailed(String code, String msg) {
        if (ui.isAdded()) {
            ui.mActivity.dismissLoadingBar();
            // The server code is recorded against the page's rpage and is also passed to
            // onVcodeError together with msg.
            PassportPingback.append(ui.getRpage(), code);
            ui.handler.sendEmptyMessage(ReceiveSmsHandler.MSG_SMS_FINISH);
            ui.onVcodeError(msg, code);
        }
    }

    @Override
    public void onNetworkError() {
        if (ui.isAdded()) {
            ui.mActivity.dismissLoadingBar();
            PassportPingback.click("psprt_timeout", ui.getRpage());
            ui.handler.sendEmptyMessage(ReceiveSmsHandler.MSG_SMS_FINISH);
            // A network error shows the generic network-fail text through the toast variant and
            // passes no code.
            ui.onVcodeErrorToast(ui.getString(R.string.psdk_tips_network_fail_and_try), null);
        }
    }

}
