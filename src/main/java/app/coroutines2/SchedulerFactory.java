/*
 * Builds a coroutine dispatcher over a scheduled thread pool of i daemon threads, and rejects any
 * i below 1 with IllegalArgumentException.
 */
package app.coroutines2;

import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

final class SchedulerFactory {
    public static final kotlinx.coroutines.ExecutorCoroutineDispatcher newScheduler(int i, String str) {
        if (i >= 1) {
            AtomicInteger atomicInteger = new AtomicInteger();
            return kotlinx.coroutines.ExecutorsKt.from(Executors.newScheduledThreadPool(i, runnable -> newDaemonThread(i, str, atomicInteger, runnable)));
        }
        throw new IllegalArgumentException(("Expected at least one thread, but " + i + " specified").toString());
    }

    private static final Thread newDaemonThread(int i, String str, AtomicInteger atomicInteger, Runnable runnable) {
        // A single thread keeps the plain name. With i = 3 the threads are named str-1, str-2 and
        // str-3, numbered by a counter made fresh for each pool.
        Thread thread = new Thread(runnable, i != 1 ? str + '-' + atomicInteger.incrementAndGet() : str);
        // Daemon threads do not keep the JVM alive once the other threads end.
        thread.setDaemon(true);
        return thread;
    }
}
