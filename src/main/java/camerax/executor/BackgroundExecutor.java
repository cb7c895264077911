package camerax.executor;

import android.os.Process;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One shared thread at background priority for work off the main thread that nothing waits on;
 * tasks run one at a time in submission order.
 */
final class BackgroundExecutor implements Executor {
    private static volatile Executor instance;
    private final ExecutorService threadPool =
            Executors.newSingleThreadExecutor(new ThreadFactory() {
                private final AtomicInteger threadCounter = new AtomicInteger(0);

                @Override
                public Thread newThread(final Runnable runnable) {
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                            runnable.run();
                        }
                    });
                    thread.setName(String.format(Locale.US, "CameraX-camerax_background_%d",
                            threadCounter.getAndIncrement()));
                    return thread;
                }
            });

    static Executor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (BackgroundExecutor.class) {
            if (instance == null) {
                instance = new BackgroundExecutor();
            }
            return instance;
        }
    }

    @Override
    public void execute(Runnable command) {
        threadPool.execute(command);
    }
}
