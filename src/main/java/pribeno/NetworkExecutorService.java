/*
 * Wraps a ThreadPoolExecutor behind the ExecutorService interface, so callers get network worker
 * threads from a named factory and a bounded task queue. The static factory method builds the
 * pool, sizing it from a lazily cached static value, and every interface method forwards straight
 * to that pool. Threads come from the nested factory, which numbers them per pool and lowers each
 * one's priority as it starts running. Closing hands the wrapper to a shared shutdown helper, so
 * it can be used in try-with-resources.
 */
package pribeno;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import camerax.executor.ExecutorShutdown;
import pelretec.PelreTec;

public class NetworkExecutorService implements ExecutorService, AutoCloseable {
    /**
     * Cached maximum thread count shared by every pool; zero means it has not been computed yet.
     * Two racing first calls can only both compute and store the same value.
     */
    private static volatile int poolSize = 0;
    private final ExecutorService delegate;

    private NetworkExecutorService(ExecutorService delegation) {
        this.delegate = delegation;
    }

    /**
     * Returns the cached size, filling it on first use with the smaller of 1 and the processor
     * count; with 8 processors this gives min(1, 8) = 1.
     */
    private static int computePoolSize() {
        if(poolSize == 0) {
            poolSize = Math.min(1, Runtime.getRuntime().availableProcessors());
        }

        return poolSize;
    }

    public static NetworkExecutorService create(final String name) {
        // One core thread, keep-alive 0 ms and a queue of 1024. ThreadPoolExecutor starts threads
        // beyond the core one only when the queue is full, so up to 1024 tasks wait behind the
        // running one before the maximum size matters.
        ThreadPoolExecutor delegate = new ThreadPoolExecutor(1, computePoolSize(), 0L,
                TimeUnit.MILLISECONDS, new ArrayBlockingQueue(1024),
                new NetworkExecutorService.NetworkThreadFactory(name),
                new RejectedExecutionHandler() {
                    // Called when the queue is full and the maximum thread count is reached, or
                    // after shutdown; the task is dropped with only a debug log, and no exception
                    // reaches the caller of execute or submit.
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        PelreTec.logHttpDebug("Rejected runnable type : " + name);
                    }
                });
        return new NetworkExecutorService(delegate);
    }

    /**
     * Like every other interface method here, this forwards unchanged to the wrapped pool, so
     * blocking, exceptions and return values are those of ThreadPoolExecutor.
     */
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return this.delegate.awaitTermination(timeout, unit);
    }

    /**
     * Lets try-with-resources stop the pool through ExecutorShutdown, passing this wrapper so the
     * helper works through the forwarding methods.
     */
    public void close() {
        ExecutorShutdown.shutdownAndAwait(this);
    }

    public void execute(Runnable command) {
        this.delegate.execute(command);
    }

    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        return this.delegate.invokeAll(tasks);
    }

    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException {
        return this.delegate.invokeAny(tasks);
    }

    public boolean isShutdown() {
        return this.delegate.isShutdown();
    }

    public boolean isTerminated() {
        return this.delegate.isTerminated();
    }

    public void shutdown() {
        this.delegate.shutdown();
    }

    public List<Runnable> shutdownNow() {
        return this.delegate.shutdownNow();
    }

    public <T> Future<T> submit(Callable<T> task) {
        return this.delegate.submit(task);
    }

    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException {
        return this.delegate.invokeAll(tasks, timeout, unit);
    }

    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.delegate.invokeAny(tasks, timeout, unit);
    }

    public <T> Future<T> submit(Runnable task, T result) {
        return this.delegate.submit(task, result);
    }

    public Future<?> submit(Runnable task) {
        return this.delegate.submit(task);
    }


    /**
     * Names threads "qyapm-net-" plus the pool name plus a counter starting at 0, so a pool named
     * "img" gets "qyapm-net-img0", then "qyapm-net-img1".
     */
    private static final class NetworkThreadFactory implements ThreadFactory {
        private int threadCount;
        private String name;

        public NetworkThreadFactory(String name) {
            this.name = name;
        }

        public Thread newThread(Runnable runnable) {
            PelreTec.logSilent("Create qyapm-network-thread- + " + this.name + this.threadCount);
            Thread retval = new Thread(runnable, "qyapm-net-" + this.name + this.threadCount) {
                // Priority is set inside run because Process.setThreadPriority(int) changes the
                // calling thread; called from newThread it would lower the creating thread
                // instead. The value 10 is Android's background priority.
                public void run() {
                    android.os.Process.setThreadPriority(10);
                    super.run();
                }
            };
            // Incremented only after the name is built, so the first thread is numbered 0.
            ++this.threadCount;
            return retval;
        }
    }
}
