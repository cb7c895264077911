/*
 * Runs submitted tasks one at a time, in submission order, on a single pool thread, logging each
 * thread creation and each task that throws a RuntimeException. The pool keeps no thread while
 * idle: its one core thread stops after 5 seconds without work, and the next task makes the
 * factory create and log a new one.
 */
package thread.turbo;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.turbo.TurboNetworkManager;

public class TurboExecutor {
    private static ThreadPoolExecutor executor = createExecutor();

    private static ThreadPoolExecutor createExecutor() {
        // One core and one maximum thread with an unbounded LinkedBlockingQueue: extra tasks wait
        // in the queue instead of being rejected, and the pool never grows past one thread.
        ThreadPoolExecutor e = new ThreadPoolExecutor(
                1, 1, 5L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactory()
        );

        // Without this the core thread would stay alive for the rest of the process even when
        // idle.
        e.allowCoreThreadTimeOut(true);
        return e;
    }

    public static void execute(final Runnable runnable) {
        if (executor != null) {
            // submit wraps the task in a Future that is not kept, so an exception thrown by the
            // task is logged here before it is held in that Future.
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        runnable.run();
                    } catch (RuntimeException ex) {
                        TurboLog.logInfo(TurboNetworkManager.TAG, "task failed: " + ex);
                        // Rethrowing after logging lets the discarded Future still record the
                        // failure. Only RuntimeException is caught, so an Error passes through
                        // unlogged.
                        throw ex;
                    }
                }
            });
        }
    }

    static class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger counter = new AtomicInteger(1);
        private final ThreadGroup group;
        private final String prefix;

        NamedThreadFactory() {
            this.group = Thread.currentThread().getThreadGroup();
            this.prefix = "#turbo-";
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // Threads are named #turbo-1, #turbo-2 and so on, and the number keeps growing as idle
            // threads exit and are replaced. A stack size of 0 leaves the size to the platform.
            Thread thread = new Thread(group, runnable, prefix + counter.getAndIncrement(), 0L);
            // A new thread inherits daemon status and priority from the thread that creates it, so
            // both are reset to make pool threads non-daemon and of normal priority.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }

            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }

            TurboLog.logInfo(TurboNetworkManager.TAG, "create thread " + thread.getName());
            return thread;
        }
    }

}
