package com.iqiyi.pexui.info.dialog;

import android.view.View;

/** The birth dialog's close button: ends the info steps. */
class BirthCloseListener implements View.OnClickListener {
    private final LiteBirthUI page;

    BirthCloseListener(LiteBirthUI page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.finishActivity();
    }
}
