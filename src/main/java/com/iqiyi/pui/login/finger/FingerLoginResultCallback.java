/*
 * Reads the system finger check's answer for FingerLoginCallback and reuses that callback's
 * activity, page and countdown. A non-empty answer other than "cancel" is submitted as a finger
 * registration. "cancel" and an empty answer both dismiss the loading bar and step back from the
 * page through returnToLoginPage, and the empty one also toasts that setting failed.
 */
package com.iqiyi.pui.login.finger;

import app.util6.ToastUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.video.module.icommunication.Callback;

import passport.util.PBUtils;
import passport.util.PingbackSender;

/**
 * 包内类
 * 指纹验证结果回调
 * <p>
 */
class FingerLoginResultCallback extends Callback<String> {
    final FingerLoginCallback outer;

    FingerLoginResultCallback(FingerLoginCallback callback) {
        super();
        outer = callback;
    }

    @Override
    public void onSuccess(String responseString) {
        if (!PBUtils.isNullOrEmpty(responseString)) {
            if ("cancel".equals(responseString)) {
                PingbackSender.sendPassportPingback("psprt_cncl",
                        "check_finger");
                outer.activity.dismissLoadingBar();
                FingerLoginHelper.returnToLoginPage(outer.activity, outer.basePage);
                return;
            }
            // The loading bar is not dismissed here; submitFingerRegister shows it again and
            // FingerSetCallback dismisses it.
            FingerLoginHelper.submitFingerRegister(outer.activity, outer.basePage, outer.countdown, responseString);
            return;
        }
        // responseString is empty
        outer.activity.dismissLoadingBar();
        ToastUtils.showToast(outer.activity, R.string.psdk_finger_set_failed);
        FingerLoginHelper.returnToLoginPage(outer.activity, outer.basePage);
    }
}
