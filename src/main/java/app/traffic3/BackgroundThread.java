/*
 * Runs posted tasks one at a time on a single shared background thread, created lazily on the
 * first post and reused by every later post or delayed post.
 */
package app.traffic3;

import android.os.Handler;
import android.os.HandlerThread;

public final class BackgroundThread {

    private static final Object lock = new Object();
    private static Handler handler;

    /**
     * The lock makes concurrent first callers share one thread instead of each starting its own.
     */
    private static Handler getHandler() {
        synchronized (lock) {
            if (handler == null) {
                HandlerThread thread = new HandlerThread("qytraffic");
                thread.start();
                handler = new Handler(thread.getLooper());
            }
            return handler;
        }
    }

    public static void post(Runnable runnable) {
        getHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayInMillis) {
        getHandler().postDelayed(runnable, delayInMillis);
    }
}
