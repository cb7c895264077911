package com.iqiyi.pay.vipphone.views;

import android.view.View;

/** The SMS code panel's resend text, clickable once the countdown is over: starts a new countdown. */
class ResendClickListener implements View.OnClickListener {
    private final SmsDialog dialog;

    ResendClickListener(SmsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.startCountdown();
    }
}
