package com.iqiyi.pbui.lite;

import android.view.View;

/**
 * The SMS login page's clear button: empties the phone input.
 */
class PendantPanelClickListener implements View.OnClickListener {
    private final LiteSmsLoginUI ui;

    PendantPanelClickListener(LiteSmsLoginUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        ui.phoneInput.setText("");
    }
}
