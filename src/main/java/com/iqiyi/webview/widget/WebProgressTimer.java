package com.iqiyi.webview.widget;

import android.os.Handler;
import android.os.Looper;

/**
 * One-shot timers for the web progress bar: the callback runs on the main thread once the delay
 * has passed.
 */
public final class WebProgressTimer {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private WebProgressTimer() {
    }

    public static void setTimeout(long delayMillis, final TimerCallback callback) {
        if (callback == null) {
            return;
        }
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.invoke();
            }
        }, delayMillis);
    }

    public interface TimerCallback {
        void invoke();
    }
}
