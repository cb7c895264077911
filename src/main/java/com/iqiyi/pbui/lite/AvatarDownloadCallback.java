package com.iqiyi.pbui.lite;

import com.iqiyi.passportsdk.callback.RequestCallback;
import com.iqiyi.pui.util.PBUIHelper;
import com.iqiyi.psdk.res.R;

/**
 * The answer to the SMS login page's code request: the loading ends; a sent code readies the code
 * input and starts the wait, a refusal or network failure is told, and the slide check is opened
 * when the server wants it (its token comes back on request code 1501).
 */
class AvatarDownloadCallback implements RequestCallback {
    private final LiteSmsLoginUI ui;

    AvatarDownloadCallback(LiteSmsLoginUI ui) {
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
        LiteSmsLoginUI.access$6400(ui, msg);
    }

    @Override
    public void onNetworkError() {
        if (!ui.isAdded()) {
            return;
        }
        ui.initView();
        LiteSmsLoginUI.access$6400(ui, ui.getString(R.string.psdk_net_err));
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
