package com.iqiyi.pexui.info.dialog;

import android.view.View;

/** Save: checks the date again, then sends the birthday alone as the personal info. */
class BirthConfirmListener implements View.OnClickListener {
    private final LiteBirthUI page;

    BirthConfirmListener(LiteBirthUI page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (!page.validateBirthday()) {
            return;
        }
        page.onLoginSuccess();
        InfoSaveCallback.save(page, "", page.birthday, new Runnable() {
            @Override
            public void run() {
                page.saveBirthday();
            }
        });
    }
}
