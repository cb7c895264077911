/*
 * ThreadPoolExecutor built from an ExecutorConfig: the config's fields feed the superclass
 * constructor, a bounded LinkedBlockingQueue and a thread factory that names workers and sets
 * their priority. Each execute logs the queue size before queuing, and close shuts the pool down
 * through ExecutorShutdown.
 */
package pingback.executor;

import android.text.TextUtils;

import logging.Logger2;

import camerax.executor.ExecutorShutdown;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * ThreadPoolExecutor implementation for pingback.
 */
class PingbackExecutor extends ThreadPoolExecutor implements AutoCloseable {

    /**
     * Parameters (thread name, queue size etc.) of the ThreadPoolExecutor
     */
    static class ExecutorConfig {
        /**
         * Defaults give one thread, a 1000-slot queue, a 30-second keep-alive and a null reject
         * handler; each setter returns this for chaining.
         */
        private int corePoolSize = 1;
        private int maximumPoolSize = 1;
        private int keepAliveSeconds = 30;
        private TimeUnit timeUnit = TimeUnit.SECONDS;
        private int queueCapacity = 1000;
        private boolean allowCoreThreadTimeout = false;
        private String threadName = "Pingback";
        /**
         * This must be set before an executor is built, since ThreadPoolExecutor's constructor
         * throws NullPointerException on a null handler.
         */
        private RejectedExecutionHandler rejectedHandler = null;

        ExecutorConfig setKeepAlive(int keepAliveSeconds, TimeUnit timeUnit) {
            this.keepAliveSeconds = keepAliveSeconds;
            this.timeUnit = timeUnit;
            return this;
        }

        ExecutorConfig setCorePoolSize(int corePoolSize) {
            this.corePoolSize = corePoolSize;
            return this;
        }

        ExecutorConfig setAllowCoreThreadTimeout(boolean should) {
            this.allowCoreThreadTimeout = should;
            return this;
        }

        ExecutorConfig setMaximumPoolSize(int maximumPoolSize) {
            this.maximumPoolSize = maximumPoolSize;
            return this;
        }

        ExecutorConfig setQueueCapacity(int queueCapacity) {
            this.queueCapacity = queueCapacity;
            return this;
        }

        ExecutorConfig setThreadName(String name) {
            this.threadName = name;
            return this;
        }

        ExecutorConfig setRejectedHandler(RejectedExecutionHandler handler) {
            this.rejectedHandler = handler;
            return this;
        }
    }

    /**
     * ThreadFactory implementation which set the thread name as "[threadName]-[nth]"
     */
    private static class NamedThreadFactory implements ThreadFactory {
        private String prefix;
        /**
         * Counter is guarded by newThread being synchronised, since workers may be created concurrently.
         */
        private int threadCount;
        private boolean highPriority;

        /**
         * An empty or null name falls back to the PbThread- prefix, and newThread adds another
         * dash, giving names such as PbThread--0.
         */
        NamedThreadFactory(String namePrefix, boolean highPriority) {
            this.threadCount = 0;
            this.prefix = "PbThread-";
            if (!TextUtils.isEmpty(namePrefix)) {
                this.prefix = namePrefix;
            }
            this.highPriority = highPriority;
        }

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread thread = new Thread(null, r, this.prefix + "-" + this.threadCount);
            ++this.threadCount;
            // Workers run at normal priority when the flag is true, else at minimum priority.
            thread.setPriority(highPriority? Thread.NORM_PRIORITY : Thread.MIN_PRIORITY);
            return thread;
        }
    }

    private String threadName;
    private BlockingQueue<Runnable> taskQueue;

    PingbackExecutor(ExecutorConfig ec) {
        // With a bounded queue, threads beyond corePoolSize start only once the queue is full, and
        // a task is rejected when the queue is full and maximumPoolSize threads are busy.
        super(
                ec.corePoolSize,
                ec.maximumPoolSize,
                ec.keepAliveSeconds,
                ec.timeUnit,
                new LinkedBlockingQueue<Runnable>(ec.queueCapacity),
                new NamedThreadFactory(ec.threadName, ec.allowCoreThreadTimeout),
                ec.rejectedHandler
        );
        // A zero core size forces core timeout on; otherwise allowCoreThreadTimeout from the
        // config is never applied to the pool itself.
        if (ec.corePoolSize == 0) {
            this.allowCoreThreadTimeOut(true);
        }

        this.threadName = ec.threadName;
        this.taskQueue = this.getQueue();
    }

    @Override
    public void close() {
        ExecutorShutdown.shutdownAndAwait(PingbackExecutor.this);
    }

    @Override
    public void execute(Runnable command) {
        // The logged size is read before this command is queued, so it does not count it.
        Logger2.debug("PingbackManager.ExecutorImpl", this.threadName, " Queue size: ", this.taskQueue.size());
        super.execute(command);
    }
}
