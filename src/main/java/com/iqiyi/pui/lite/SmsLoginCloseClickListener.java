package com.iqiyi.pui.lite;

import android.view.View;

import com.iqiyi.passportsdk.utils.PassportPingback;

/**
 * The SMS login page's close button: logged, then the login is left (the host activity ends).
 */
class SmsLoginCloseClickListener implements View.OnClickListener {
    private final LiteSmsLoginUI ui;

    SmsLoginCloseClickListener(LiteSmsLoginUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        PassportPingback.clickL("psprt_close", ui.getPingbackRpage());
        ui.finishActivity();
    }
}
