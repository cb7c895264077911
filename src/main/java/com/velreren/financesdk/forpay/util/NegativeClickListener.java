package com.velreren.financesdk.forpay.util;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

/**
 * TimerTaskManager's periodic task, a countdown: each tick takes one from the manager's
 * periodValue and sends ACTION_UNDATE_TIMER with the seconds left (an Integer) as the message
 * object, e.g. 59, 58, ... after a start at 60.
 */
final class NegativeClickListener extends TimerTask {
    private final Handler handler;

    NegativeClickListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        TimerTaskManager.periodValue--;
        if (handler != null) {
            Message msg = handler.obtainMessage(TimerTaskManager.ACTION_UNDATE_TIMER);
            msg.obj = TimerTaskManager.periodValue;
            handler.sendMessage(msg);
        }
    }
}
