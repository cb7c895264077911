package com.iqiyi.pui.lite;

import android.view.View;

/**
 * The SMS login page's submit button: the page shows its loading state and asks for the code
 * (startVerifyFlow).
 */
class SmsLoginSubmitClickListener implements View.OnClickListener {
    private final LiteSmsLoginUI ui;

    SmsLoginSubmitClickListener(LiteSmsLoginUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        ui.showLoadingState();
        ui.startVerifyFlow();
    }
}
