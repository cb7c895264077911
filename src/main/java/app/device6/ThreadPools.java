package app.device6;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The background executor that the device-id, oaid and advertising-id work runs on: one shared
 * pool of daemon threads, made on first use.
 */
public final class ThreadPools {

    private static volatile ExecutorService executor;

    private ThreadPools() {
    }

    public static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (ThreadPools.class) {
                if (executor == null) {
                    final AtomicInteger count = new AtomicInteger();
                    executor = Executors.newCachedThreadPool(new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable runnable) {
                            Thread thread = new Thread(runnable, "device-id-" + count.incrementAndGet());
                            thread.setDaemon(true);
                            return thread;
                        }
                    });
                }
            }
        }
        return executor;
    }
}
