/*
 * Runs Runnable commands on the main thread through one Handler bound to the main Looper, shared
 * via a lazily built singleton; commands can be posted normally, at the queue front, after a
 * delay, or debounced.
 */
package app.mainthread;

import android.os.Handler;
import android.os.Looper;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

public class MainThreadExecutor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    private static class SingletonHolder {
        private static final MainThreadExecutor instance = new MainThreadExecutor();
    }

    public static MainThreadExecutor getInstance() {
        return SingletonHolder.instance;
    }

    private MainThreadExecutor() {
        if (SingletonHolder.instance != null) {
            if (PlayerSdkLog.isDebug()) {
                throw new IllegalStateException("Already instantiated");
            }
        }
    }

    public void post(Runnable command) {
        handler.post(command);
    }

    public void postAtFront(Runnable command) {
        handler.postAtFrontOfQueue(command);
    }

    public void postDelayed(Runnable command, long delay) {
        handler.postDelayed(command, delay);
    }

    /**
     * Cancels any pending post of this same Runnable instance first, so only the last call in a
     * burst runs, delay milliseconds after it.
     */
    public void postDebounced(Runnable command, long delay) {
        if (command != null) {
            handler.removeCallbacks(command);
        }
        handler.postDelayed(command, delay);
    }
}
