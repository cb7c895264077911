package com.iqiyi.pui.modifypwd;

import android.view.View;

/** "Resend": sends the reset-password mail again. */
class EmailResendClickListener implements View.OnClickListener {
    private final ModifyPwdSentUI page;

    EmailResendClickListener(ModifyPwdSentUI page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.sendEmailAgain();
    }
}
