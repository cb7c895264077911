package com.iqiyi.pui.lite;

import android.os.Bundle;

import com.iqiyi.passportsdk.callback.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.pui.util.PBUIHelper;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteSmsVerifyUI;

import app.util6.ToastUtils;

/**
 * The answer to the SMS login page's code request. The page leaves its loading state; a sent code
 * opens the code entry page for the phone and closes this one, a refusal or a network failure is
 * told, and the slide check is opened when the server wants it (its token comes back on request
 * code 1501).
 */
class SmsLoginCodeCallback implements RequestCallback {
    private final LiteSmsLoginUI ui;

    SmsLoginCodeCallback(LiteSmsLoginUI ui) {
        this.ui = ui;
    }

    @Override
    public void onSuccess() {
        if (!ui.isAdded()) {
            return;
        }
        ui.showNormalState();
        ToastUtils.showToastRes(ui.mActivity, R.string.psdk_phone_email_register_vcodesuccess);
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", ui.phoneNumber);
        bundle.putString("areaCode", ui.areaCode);
        bundle.putInt("page_action_vcode", ui.getVerifyType());
        LiteSmsVerifyUI.show(ui.mActivity.getSupportFragmentManager(), "LiteSmsVerifyUI", bundle);
        ui.dismiss();
    }

    @Override
    public void onFailed(String code, String msg) {
        if (!ui.isAdded()) {
            return;
        }
        ui.showNormalState();
        PassportPingback.appendL(ui.getPingbackRpage(), code);
        if (msg != null && msg.length() > 0) {
            ToastUtils.showToast(ui.mActivity, msg);
        }
    }

    @Override
    public void onNetworkError() {
        if (!ui.isAdded()) {
            return;
        }
        ui.showNormalState();
        PassportPingback.clickL("psprt_timeout", ui.getPingbackRpage());
        ToastUtils.showToastRes(ui.mActivity, R.string.psdk_net_err);
    }

    @Override
    public void onSlideVerification() {
        if (!ui.isAdded()) {
            return;
        }
        ui.showNormalState();
        PBUIHelper.toSlideVerification(ui.mActivity, ui.asFragment(), 1501);
    }
}
