/*
 * Holder that lazily builds one HandlerScheduledExecutor bound to a Handler on the main looper.
 * Double-checked locking on a volatile field makes all callers share it, and the private
 * constructor prevents instances.
 */
package camerax.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ScheduledExecutorService;

final class MainThreadScheduler {
    private static volatile ScheduledExecutorService instance;

    static ScheduledExecutorService getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (MainThreadScheduler.class) {
            if (instance == null) {
                instance = new HandlerScheduledExecutor(new Handler(Looper.getMainLooper()));
            }
            return instance;
        }
    }

    private MainThreadScheduler() {
    }
}
