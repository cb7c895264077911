package com.iqiyi.pay.common.views;

import android.view.View;

/** The SMS dialog's close icon: hides the dialog (and stops its countdown). */
class NegativeClickListener implements View.OnClickListener {
    private final SmsDialog dialog;

    NegativeClickListener(SmsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
