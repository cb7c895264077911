/*
 * A ThreadPoolExecutor that, after every task, checks the work queue and, if it is empty, sets an
 * idle flag and wakes all threads waiting on its private lock monitor. Closing it delegates to
 * ExecutorShutdown.shutdownAndAwait, so the executor works in try-with-resources.
 */
package app.executor2;

import camerax.executor.ExecutorShutdown;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class QueueDrainExecutor extends ThreadPoolExecutor implements AutoCloseable {
    private boolean idle = false;
    private Object lock = new Object();

    public QueueDrainExecutor(
            int corePoolSize,
            int maximumPoolSize,
            long keepAliveTime,
            TimeUnit unit,
            BlockingQueue<Runnable> workQueue,
            ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // The lock is held so that the queue check, the flag write and notifyAll happen as one
        // step for any thread waiting on the same monitor.
        synchronized (lock) {
            if(getQueue().size() == 0) {
                idle = true;
                lock.notifyAll();
            }
        }
    }

    @Override
    public void close() {
        ExecutorShutdown.shutdownAndAwait(this);
    }
}
