package com.iqiyi.pexui.info.dialog;

import android.view.View;

/** The gender dialog's close button: ends the info steps. */
class GenderCloseListener implements View.OnClickListener {
    private final LiteGenderUI page;

    GenderCloseListener(LiteGenderUI page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.finishActivity();
    }
}
