package com.iqiyi.pbui.lite;

import android.view.View;

/**
 * The SMS login page's close button: logged, then the page closes as on the back key.
 */
class PendantListCallback implements View.OnClickListener {
    private final LiteSmsLoginUI ui;

    PendantListCallback(LiteSmsLoginUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        ui.logOcEvent();
        ui.initData();
    }
}
