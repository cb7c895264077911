package com.iqiyi.pbui.lite;

import com.iqiyi.passportsdk.callback.RequestCallback;
import com.iqiyi.psdk.res.R;

/**
 * The answer to the SMS login page's login with the code: handed to the page as a result, with
 * the server's message on a refusal.
 */
class ModifyIconCallback implements RequestCallback {
    private final LiteSmsLoginUI ui;

    ModifyIconCallback(LiteSmsLoginUI ui) {
        this.ui = ui;
    }

    @Override
    public void onSuccess() {
        LiteSmsLoginUI.access$6200(ui, null, true);
    }

    @Override
    public void onFailed(String code, String msg) {
        LiteSmsLoginUI.access$6200(ui, msg, false);
    }

    @Override
    public void onNetworkError() {
        if (!ui.isAdded()) {
            return;
        }
        LiteSmsLoginUI.access$6200(ui, ui.getString(R.string.psdk_net_err), false);
    }
}
