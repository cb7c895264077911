package apm.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The performance monitor's worker thread: reports and periodic checks run here, off the main
 * thread.
 */
public final class ThreadHelper {
    private static volatile ThreadHelper instance;

    private final Handler handler;

    private ThreadHelper() {
        HandlerThread thread = new HandlerThread("apm-worker");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static ThreadHelper getInstance() {
        if (instance == null) {
            synchronized (ThreadHelper.class) {
                if (instance == null) {
                    instance = new ThreadHelper();
                }
            }
        }
        return instance;
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }
}
