package util;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread's looper.
 */
public final class MainThread {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThread() {
    }

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
