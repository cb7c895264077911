/*
 * Shared executor for I/O work that forwards each task to a fixed pool of two threads. The
 * instance is created lazily with double-checked locking. Threads are numbered from a counter that
 * never resets, so the first two are "CameraX-camerax_io_0" and "CameraX-camerax_io_1", and any
 * replacement thread gets the next number. Locale.US keeps the digits ASCII whatever the device
 * locale.
 */
package camerax.executor;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class IoExecutor
        implements Executor {
    private static volatile Executor instance;
    private final ExecutorService threadPool =
            Executors.newFixedThreadPool(2, new ThreadFactory() {
                private final AtomicInteger threadCounter = new AtomicInteger(0);

                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable);
                    thread.setName(
                            String.format(
                                    Locale.US, "CameraX-camerax_io_%d",
                                    threadCounter.getAndIncrement()));
                    return thread;
                }
            });

    static Executor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (IoExecutor.class) {
            if (instance == null) {
                instance = new IoExecutor();
            }
            return instance;
        }
    }

    @Override
    public void execute(Runnable proxy) {
        threadPool.execute(proxy);
    }
}
