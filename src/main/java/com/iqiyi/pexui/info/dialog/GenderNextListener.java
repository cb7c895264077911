package com.iqiyi.pexui.info.dialog;

import android.view.View;

/** Next: sends the gender alone as the personal info, then goes on (birth step or done). */
class GenderNextListener implements View.OnClickListener {
    private final LiteGenderUI page;

    GenderNextListener(LiteGenderUI page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.onLoginSuccess();
        InfoSaveCallback.save(page, page.gender, "", new Runnable() {
            @Override
            public void run() {
                page.onGenderSaved();
            }
        });
    }
}
