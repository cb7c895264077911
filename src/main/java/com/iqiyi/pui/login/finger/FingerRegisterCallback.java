/*
 * Handles the server's answer to binding a finger with a pass token, started by
 * registerFingerWithCallback. P01100 is answered with a type-32 SMS-only request, so the code page
 * gets page action 131. P00405 on a code page with a countdown ends the flow in place. Other
 * failures show a dialog whose FingerRegisterDismissListener ends the flow with empty code and
 * message. Success toasts, marks the finger registered, broadcasts the result and steps back or
 * finishes.
 */
package com.iqiyi.pui.login.finger;

import app.util6.ToastUtils;
import com.iqiyi.pui.util.CountdownHandler;

import uipage.BasePage;

import account.dialog.PassportDialogs;

import app.passport.finger.SimpleCallback;
import app.passport2.PassportUtil;
import app.ui.verify.PhoneVerifyCodeUI;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;

/**
 * 包内类
 * 指纹注册回调
 * <p/>
 */
class FingerRegisterCallback implements SimpleCallback {

    final AccountBaseActivity activity;
    final BasePage basePage;
    final CountdownHandler countdown;

    FingerRegisterCallback(AccountBaseActivity activity, BasePage basePage,
                           CountdownHandler countdown) {
        this.activity = activity;
        this.basePage = basePage;
        this.countdown = countdown;
    }

    @Override
    public void onFailed(String friendlyCode, String message) {
        // The loading bar stays up on P01100; FingerSmsCallback dismisses it when the SMS send
        // finishes, and the code page later resumes through verifyForFingerClose.
        if ("P01100".equals(friendlyCode)) {
            final String phone = PassportUtil.getPhone();
            FingerLoginHelper.requestFingerSmsCodeWithPage(activity, phone, "", "");
        } else if ("P00405".equals(friendlyCode)
                && (basePage instanceof PhoneVerifyCodeUI)
                && countdown != null) {
            activity.dismissLoadingBar();
            // finishFingerLoginFlow keeps the activity open only on the phone account activity,
            // where the code page resets its countdown and shows the error.
            FingerLoginHelper.finishFingerLoginFlow(activity, basePage, countdown, friendlyCode, message);
        } else {
            activity.dismissLoadingBar();
            PassportDialogs.showSignInFailedDialog(activity, message, new FingerRegisterDismissListener(this));
        }
    }

    @Override
    public void onNetworkError() {
        activity.dismissLoadingBar();
        ToastUtils.showToast(activity, R.string.psdk_tips_network_fail_and_try);
        FingerLoginHelper.finishFingerLoginFlow(activity, basePage, countdown, "", "");
    }

    @Override
    public void onSuccess() {
        activity.dismissLoadingBar();
        String nickname = PassportUtil.getUsername();
        String message = activity.getString(R.string.psdk_set_finger_success, nickname);
        ToastUtils.showToast(activity, message);
        fingerprint3.FingerLoginHelper.setFingerAlreadyRegistered(true);
        FingerLoginHelper.broadcastFingerResult(activity, "FINGER_SET_RESULT_SUCCESS");
        FingerLoginHelper.finishOrSendBackKey(activity, basePage);
    }
}
