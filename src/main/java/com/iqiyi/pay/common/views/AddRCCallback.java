package com.iqiyi.pay.common.views;

import android.view.View;

/**
 * The SMS dialog's countdown text, clickable once the countdown is over: asks the caller for a
 * new code and starts the countdown again.
 */
class AddRCCallback implements View.OnClickListener {
    private final SmsDialog dialog;

    AddRCCallback(SmsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!v.isEnabled()) {
            return;
        }
        if (dialog.verifySmsCallback != null) {
            dialog.verifySmsCallback.onRetry();
        }
        dialog.startCountdown();
    }
}
