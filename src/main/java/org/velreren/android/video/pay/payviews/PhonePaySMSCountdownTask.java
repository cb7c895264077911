package org.velreren.android.video.pay.payviews;

import java.util.TimerTask;

/**
 * One second of the wait before another SMS code may be asked.
 */
class PhonePaySMSCountdownTask extends TimerTask {

    private final PhonePaySMS page;

    PhonePaySMSCountdownTask(PhonePaySMS page) {
        this.page = page;
    }

    @Override
    public void run() {
        PhonePaySMS.countdownSeconds--;
        page.handler.obtainMessage(PhonePaySMSHandler.MSG_COUNTDOWN, PhonePaySMS.countdownSeconds, 0).sendToTarget();
    }
}
