package com.iqiyi.pui.modifypwd;

import android.view.View;

/** The clear icon: empties the email field and hides itself. */
class ClearEmailClickListener implements View.OnClickListener {
    private final ModifyPwdEmailUI page;

    ClearEmailClickListener(ModifyPwdEmailUI page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.emailInput.setText("");
        page.clearButton.setVisibility(View.GONE);
    }
}
