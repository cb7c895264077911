/*
 * Receives the result of binding a phone number with an SMS code for VerifyCenterController, which
 * creates it with the same helper, area code and phone it used. On success it logs in through that
 * helper. On failure, G00000 hands control back to the controller's verify-center flow, and any
 * other code dismisses the loading bar and reports the error.
 */
package app.passport.verify;

import android.text.TextUtils;

import app.util6.ToastUtils;

import account.dialog.PassportDialogs;

import org.velreren.android.video.ui.account.R;

class LoginCheckCallback implements ResultCallback {
    final Runnable callback;
    final PhoneVerifyHelper helper;
    final String phone;
    final VerifyCenterController controller;
    final String areaCode;

    LoginCheckCallback(VerifyCenterController controller, PhoneVerifyHelper helper, String areaCode, String phone, Runnable callback) {
        this.controller = controller;
        this.helper = helper;
        this.areaCode = areaCode;
        this.phone = phone;
        this.callback = callback;
    }

    @Override
    public void onFailed(String result, String reason) {
        if ("G00000".equals(result)) {
            // Re-running init with action 9 keeps retryWithSmsLogin usable after a slide
            // inspection; the wrapped Runnable fires only when handleCheckEnvResult reaches auth
            // type 8.
            controller.init(areaCode, phone, controller.email, 9, new Runnable() {
                @Override
                public void run() {
                    controller.runCallback(callback);
                }
            });
            return;
        }

        if (!TextUtils.isEmpty(result)) {
            controller.activity.dismissLoadingBar();
            PassportDialogs.showSignInFailedDialog(controller.activity, reason, null);
            return;
        }

        // An empty result code is treated as a network failure rather than a server rejection.
        controller.activity.dismissLoadingBar();
        ToastUtils.showToast(controller.activity, R.string.psdk_tips_network_fail_and_try);
    }

    @Override
    public void onSuccess(String result) {
        helper.loginWithAccount(controller.activity, areaCode, phone);
    }
}
