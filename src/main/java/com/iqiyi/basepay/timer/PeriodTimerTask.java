package com.iqiyi.basepay.timer;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

/**
 * TimerTaskManager's periodic task, a countdown: each tick takes one from the manager's
 * timerAction and sends ACTION_UNDATE_TIMER with what is left (an Integer) as the message object,
 * e.g. 59, 58, ... after a start with action 60.
 */
final class PeriodTimerTask extends TimerTask {
    private final Handler handler;

    PeriodTimerTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        TimerTaskManager.timerAction--;
        if (handler != null) {
            Message msg = handler.obtainMessage(TimerTaskManager.ACTION_UNDATE_TIMER);
            msg.obj = TimerTaskManager.timerAction;
            handler.sendMessage(msg);
        }
    }
}
