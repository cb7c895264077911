/*
 * Repeating timer that calls a callback at a fixed interval on the looper of the thread that
 * created it. start runs the first tick at once and then reschedules itself, and invalidate stops
 * the chain at the next tick.
 */
package com.iqiyi.webview.widget;

import android.os.Handler;
import android.os.Looper;

public class WebProgressAnimationTick {
    private final AnimationTickCallback callback;
    private final Handler handler;

    private int intervalMillis = 100;
    private boolean running = false;

    public WebProgressAnimationTick(AnimationTickCallback callback) {
        this.callback = callback;
        // Looper.myLooper() ties ticks to the creating thread, so that thread must have a looper.
        this.handler = new Handler(Looper.myLooper());
    }

    /**
     * Each tick checks running before calling back, so after invalidate one pending post may still
     * fire but does nothing and posts no more.
     */
    private void tick() {
        if (!running) {
            return;
        }

        callback.onTick();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, intervalMillis);
    }

    public void invalidate() {
        running = false;
    }

    /**
     * Returns false and leaves the state unchanged for a non-positive interval or a null callback.
     * Pending posts are cleared before restarting so two chains never run at once. For example,
     * start(100) ticks now and then about every 100 ms.
     */
    public boolean start(int intervalMillis) {
        if (intervalMillis <= 0 || callback == null) {
            return false;
        }

        this.intervalMillis = intervalMillis;
        running = true;
        handler.removeCallbacksAndMessages(null);

        tick();
        return true;
    }

    public interface AnimationTickCallback {
        void onTick();
    }
}
