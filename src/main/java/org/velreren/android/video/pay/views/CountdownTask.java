package org.velreren.android.video.pay.views;

import android.os.Message;

import java.util.TimerTask;

/**
 * One countdown tick of the pay dialog, run on the builder's timer thread: the count goes up by
 * one and is handed to the builder's main-thread handler (arg1).
 */
class CountdownTask extends TimerTask {

    private final PayDialog$Builder builder;

    CountdownTask(PayDialog$Builder builder) {
        this.builder = builder;
    }

    @Override
    public void run() {
        builder.timerValue++;
        Message message = builder.handler.obtainMessage(0, builder.timerValue, 0);
        builder.handler.sendMessage(message);
    }
}
