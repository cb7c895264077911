/*
 * Receives the outcome of the finger-set request that loginFingerWithCallback starts. It keeps the
 * activity, page and countdown it was built with, so each outcome can end or reset that same flow.
 * A failure goes to the helper's error handling, which uses the on-auth SMS request for P01100. A
 * network error toasts and ends the flow. Success asks the system finger check for a UAF response,
 * and FingerLoginResultCallback reads its answer through this object's fields.
 */
package com.iqiyi.pui.login.finger;

import app.util6.ToastUtils;
import com.iqiyi.pui.util.CountdownHandler;

import uipage.BasePage;

import app.passport.finger.RenvaNoManager;
import app.passport.finger.SimpleCallback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

/**
 * 包内类
 * 指纹登录弹窗回调
 */
class FingerLoginCallback implements SimpleCallback {
    final PBActivity activity;
    final BasePage basePage;
    final CountdownHandler countdown;

    FingerLoginCallback(PBActivity activity, BasePage basePage, CountdownHandler handler) {
        this.activity = activity;
        this.basePage = basePage;
        this.countdown = handler;
    }

    @Override
    public void onFailed(String friendlyCode, String message) {
        FingerLoginHelper.handleLoginErrorNoSms(activity, friendlyCode, message, basePage, countdown);
    }

    @Override
    public void onNetworkError() {
        activity.dismissLoadingBar();
        ToastUtils.showToast(activity, R.string.psdk_tips_network_fail_and_try);
        FingerLoginHelper.finishFingerLoginFlow(activity,
                basePage,
                countdown,
                "", "");
    }

    @Override
    public void onSuccess() {
        activity.dismissLoadingBar();
        RenvaNoManager manager = RenvaNoManager.getInstance();
        // The manager's finger flag decides how the request runs. The answer goes to
        // FingerLoginResultCallback, which reaches back into this object's fields for the
        // activity, page and countdown.
        fingerprint3.FingerRequests.postFingerRequestAsync(manager.getUafRequest(),
                RenvaNoManager.getInstance().isFingerEnabled(),
                new FingerLoginResultCallback(this));
    }
}
