package com.iqiyi.pay.vipphone.views;

import android.view.View;

/** The SMS code panel's close icon: hides the panel and tells the caller the code entry was cancelled. */
class CloseClickListener implements View.OnClickListener {
    private final SmsDialog dialog;

    CloseClickListener(SmsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissDialog();
        if (dialog.listener != null) {
            dialog.listener.onCancel();
        }
    }
}
