package com.iqiyi.pbui.lite;

import android.view.View;

/**
 * The phone page's submit button: submits the number typed.
 */
class SubmitClickListener implements View.OnClickListener {
    private final LiteVerifyPhoneUI ui;

    SubmitClickListener(LiteVerifyPhoneUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        ui.onSubmit();
    }
}
