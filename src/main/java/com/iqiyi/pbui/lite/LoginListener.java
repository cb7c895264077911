package com.iqiyi.pbui.lite;

import com.iqiyi.passportsdk.callback.RequestCallback;
import com.iqiyi.pui.util.PBUIHelper;
import com.iqiyi.psdk.res.R;

import app.util6.ToastUtils;

/**
 * The answer to the phone page's SMS code request: the page leaves its loading state; a sent code
 * readies the code input, a refusal or a network failure is told, and the slide check is opened
 * when the server wants it (its token comes back on request code 1501).
 */
class LoginListener implements RequestCallback {
    private final LiteVerifyPhoneUI ui;

    LoginListener(LiteVerifyPhoneUI ui) {
        this.ui = ui;
    }

    @Override
    public void onSuccess() {
        if (!ui.isAdded()) {
            return;
        }
        ui.initView();
        ui.onInputReady();
    }

    @Override
    public void onFailed(String code, String msg) {
        if (!ui.isAdded()) {
            return;
        }
        ui.initView();
        if (msg != null && msg.length() > 0) {
            ToastUtils.show(ui.getActivity(), msg);
        }
    }

    @Override
    public void onNetworkError() {
        if (!ui.isAdded()) {
            return;
        }
        ui.initView();
        ToastUtils.show(ui.getActivity(), R.string.psdk_net_err);
    }

    @Override
    public void onSlideVerification() {
        if (!ui.isAdded()) {
            return;
        }
        ui.initView();
        PBUIHelper.toSlideVerification(ui.getActivity(), ui.getHostFragment(), 1501);
    }
}
