package com.iqiyi.pay.vipphone.views;

import android.view.View;

/** The SMS code panel's confirm button: hands the typed code to the caller. */
class ConfirmClickListener implements View.OnClickListener {
    private final SmsDialog dialog;

    ConfirmClickListener(SmsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null && dialog.codeInput != null) {
            dialog.listener.onConfirm(dialog.codeInput.getText().toString().trim());
        }
    }
}
