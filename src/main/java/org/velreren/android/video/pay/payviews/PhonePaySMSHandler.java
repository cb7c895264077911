package org.velreren.android.video.pay.payviews;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The SMS pay page's handler: a hint text (10) is shown under the inputs; a countdown tick (11) shows the seconds until a new code may be asked, and its end gives the send button back.
 */
class PhonePaySMSHandler extends Handler {

    static final int MSG_HINT = 10;
    static final int MSG_COUNTDOWN = 11;

    private final PhonePaySMS page;

    PhonePaySMSHandler(PhonePaySMS page, Looper looper) {
        super(looper);
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!page.isAdded()) {
            return;
        }
        if (msg.what == MSG_HINT && page.hintText != null) {
            page.hintText.setText(msg.obj == null ? "" : String.valueOf(msg.obj));
        } else if (msg.what == MSG_COUNTDOWN && page.sendCodeButton != null) {
            if (msg.arg1 > 0) {
                page.sendCodeButton.setEnabled(false);
                page.sendCodeButton.setText(String.valueOf(msg.arg1));
            } else {
                page.cancelCountdown();
                page.sendCodeButton.setEnabled(true);
                page.sendCodeButton.setText(page.getString(com.velreren.video.child.R.string.get_code));
            }
        }
    }
}
