package com.iqiyi.pbui.lite;

import android.view.View;

/**
 * The SMS login page's action button: logged, then the SMS code is asked for.
 */
class AvatarSaveCallback implements View.OnClickListener {
    private final LiteSmsLoginUI ui;

    AvatarSaveCallback(LiteSmsLoginUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        ui.logPsEvent();
        ui.onSubmit();
    }
}
