package com.iqiyi.pbui.lite;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The lite pages' 60 second wait before a new SMS code may be asked for: message 1 starts it (each
 * second the page shows the seconds left), message 2 stops it; at the end, or when stopped, the
 * page offers the code again. The page is held weakly, so a closed page is not kept.
 */
public class CountdownHandler extends Handler {

    private static final int MSG_START = 1;
    private static final int MSG_STOP = 2;
    private static final int MSG_TICK = 3;
    private static final int SECONDS = 60;

    /** The page showing the wait. */
    public interface Callback {
        void updateCountdown(int countdown);

        void resetCountdown();
    }

    private final WeakReference<Callback> callbackRef;
    private int remaining;

    public CountdownHandler(Callback callback) {
        super(Looper.getMainLooper());
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Callback callback = callbackRef.get();
        switch (msg.what) {
            case MSG_START:
                removeMessages(MSG_TICK);
                remaining = SECONDS;
                if (callback != null) {
                    callback.updateCountdown(remaining);
                    sendEmptyMessageDelayed(MSG_TICK, 1000L);
                }
                break;
            case MSG_TICK:
                remaining--;
                if (callback == null) {
                    break;
                }
                if (remaining > 0) {
                    callback.updateCountdown(remaining);
                    sendEmptyMessageDelayed(MSG_TICK, 1000L);
                } else {
                    callback.resetCountdown();
                }
                break;
            case MSG_STOP:
                removeMessages(MSG_TICK);
                if (callback != null) {
                    callback.resetCountdown();
                }
                break;
            default:
                break;
        }
    }
}
