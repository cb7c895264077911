/*
 * Executor that runs each submitted task on the Android main thread by posting it to a Handler
 * bound to the main looper. execute returns immediately, and the task runs later in the order it
 * was queued.
 */
package thread.main;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * 实现主线程的执行方式
 */
public class MainThreadExecutor implements Executor {

    private Handler mainHandler;

    private static Executor instance;

    private MainThreadExecutor() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public static Executor getInstance() {
        if (instance == null) {
            instance = new MainThreadExecutor();
        }
        return instance;
    }

    @Override
    public void execute(Runnable runnable) {
        mainHandler.post(runnable);
    }

}
