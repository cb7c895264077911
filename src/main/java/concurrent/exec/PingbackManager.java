package concurrent.exec;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The default task executor: background tasks run on a pool of four daemon threads, and
 * postToMainThread goes through a handler on the main looper, made on first use.
 */
public class PingbackManager extends TaskExecutor {

    private final Object lock = new Object();

    private final ExecutorService diskIO = Executors.newFixedThreadPool(4, new ThreadFactory() {
        private final AtomicInteger threadId = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setName("task_executor_" + threadId.getAndIncrement());
            t.setDaemon(true);
            return t;
        }
    });

    private volatile Handler mainHandler;

    @Override
    public void executeTask(Runnable r) {
        diskIO.execute(r);
    }

    @Override
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    @Override
    public void postToMainThread(Runnable r) {
        if (mainHandler == null) {
            synchronized (lock) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        mainHandler.post(r);
    }
}
