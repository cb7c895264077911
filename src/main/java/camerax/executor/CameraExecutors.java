/*
 * Static entry points for executors. directExecutor, ioExecutor and mainScheduledExecutor return
 * lazily created shared instances. sequentialExecutor and newHandlerScheduler build a new wrapper
 * around the given executor or Handler on every call.
 */
package camerax.executor;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class CameraExecutors {

    public static Executor directExecutor() {
        return DirectExecutor.getInstance();
    }

    public static Executor backgroundExecutor() {
        return BackgroundExecutor.getInstance();
    }

    public static Executor ioExecutor() {
        return IoExecutor.getInstance();
    }

    public static ScheduledExecutorService mainScheduledExecutor() {
        return MainThreadScheduler.getInstance();
    }

    public static Executor sequentialExecutor(Executor executor) {
        return new SequentialExecutor(executor);
    }

    public static ScheduledExecutorService newHandlerScheduler(Handler handler) {
        return new HandlerScheduledExecutor(handler);
    }
}
