package com.iqiyi.pay.common.views;

import android.view.View;

/** The SMS dialog's submit button: hands the typed code to the caller's verify callback. */
class CloseImgListener implements View.OnClickListener {
    private final SmsDialog dialog;

    CloseImgListener(SmsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.verifySmsCallback != null && dialog.codeEditView != null) {
            dialog.verifySmsCallback.onFinish(dialog.codeEditView.getText().toString().trim());
        }
    }
}
