/*
 * A Handler that runs a one-second countdown on its looper by reposting MSG_COUNTDOWN to itself.
 * It reports each tick and the end to a listener it holds only through a weak reference. The
 * countdown starts when a MSG_COUNTDOWN message is delivered, and a MSG_COUNTDOWN_FINISHED message
 * ends it early.
 */
package com.iqiyi.pui.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class CountdownHandler extends Handler {

    private static final int MSG_COUNTDOWN = 1;
    private static final int MSG_COUNTDOWN_FINISHED = 2;

    private WeakReference<CountdownListener> listenerRef;
    private int remainingSeconds = 60;

    public CountdownHandler(CountdownListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    public void setRemainingSeconds(int seconds) {
        this.remainingSeconds = seconds;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_COUNTDOWN:
                // Starting from 60, the ticks report 59 down to 0; the next message sees 0, fires
                // onCountdownFinished and resets to 60. If the listener has been collected,
                // nothing is decremented or reposted, so the chain stops without any callback.
                if (remainingSeconds > 0) {
                    CountdownListener listener = listenerRef.get();
                    if (listener != null) {
                        remainingSeconds--;
                        listener.onCountdownTick(remainingSeconds);
                        sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000L);
                    }
                } else {
                    CountdownListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onCountdownFinished();
                    }
                    remainingSeconds = 60;
                }
                break;
            case MSG_COUNTDOWN_FINISHED:
                remainingSeconds = 60;
                // Dropping the pending tick stops a queued MSG_COUNTDOWN from restarting the count
                // after the reset.
                removeMessages(MSG_COUNTDOWN);
                CountdownListener listener = listenerRef.get();
                if (listener != null) {
                    listener.onCountdownFinished();
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }

    public interface CountdownListener {
        void onCountdownFinished();

        void onCountdownTick(int seconds);
    }
}
