package com.iqiyi.basepay.timer;

import android.os.Handler;

import java.util.TimerTask;

/**
 * TimerTaskManager's one-shot task: when its delay is over it sends ACTION_UNDATE_TIMER to the
 * handler.
 */
final class OnceTimerTask extends TimerTask {
    private final Handler handler;

    OnceTimerTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler != null) {
            handler.sendEmptyMessage(TimerTaskManager.ACTION_UNDATE_TIMER);
        }
    }
}
