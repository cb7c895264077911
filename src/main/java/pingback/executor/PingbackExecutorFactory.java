/*
 * Lazily builds six shared pingback executors, each with its own pool size, queue capacity, name
 * and reject handler, using double-checked locking on the class. Pool sizes come from a core count
 * clamped to 2–4. When the scheduler, high, misc or sender pool rejects a batch task, the batch is
 * rerouted to storage through PingbackExecutorUtil.savePingback, which runs on the db pool; the
 * process pool does the same after adding auto parameters. The db pool itself only logs what it
 * drops, since saving again would use the same full pool.
 */
package pingback.executor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import logging.Logger2;

import app.pingback.store.MmkvPingbackStore;

import app.pingback4.PingbackMmkvChecker;

import app.util3.ErrorLogger;
import app.util3.PingbackManager;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.exception.PingbackRuntimeException;

import datasource.PingbackDataSource;

/**
 * Internal factory for ThreadPoolExecutor which are used in PingbackManager.
 */
class PingbackExecutorFactory {
    /**
     * Static-only holder; it is never instantiated.
     */
    private PingbackExecutorFactory() {
    }

    // For scheduling other pingback-related tasks.
    private static volatile ThreadPoolExecutor schedulerExecutor;
    // For processor
    private static volatile ThreadPoolExecutor processExecutor;
    // For sender
    private static volatile ThreadPoolExecutor senderExecutor;

    /**
     * Pool for high-priority tasks; it has zero core threads, so it holds no thread while idle.
     */
    private static volatile ThreadPoolExecutor highExecutor;

    // For db writes
    private static volatile ThreadPoolExecutor dbExecutor;

    // For miscellaneous tasks
    private static volatile Executor miscExecutor;

    /**
     * Targets for rejected pingbacks; null until set through setStorage and setRejectedStorage,
     * and savePingback drops a pingback whose target is null.
     */
    private static PingbackDataSource storage;
    private static PingbackDataSource rejectedStorage;

    /**
     * -1 means not yet computed; computeThreadCount replaces it once with a value from 2 to 4.
     */
    private static int threadCount = -1;

    /**
     * Double-checked locking: the volatile read skips the lock once the pool exists, and the
     * second check under the lock stops two threads from both creating a pool.
     */
    static ThreadPoolExecutor getDbExecutor() {
        if (dbExecutor == null) {
            synchronized (PingbackExecutorFactory.class) {
                if (dbExecutor == null) {
                    dbExecutor = new PingbackExecutor(dbConfig());
                }
            }
        }
        return dbExecutor;
    }

    /**
     * Core size is threadCount and the maximum is threadCount + 2, so 6 cores give 4 and 6; with a
     * 10000-slot queue, the extra threads appear only after the queue fills.
     */
    private static PingbackExecutor.ExecutorConfig dbConfig() {
        computeThreadCount();
        return new PingbackExecutor.ExecutorConfig().setCorePoolSize(threadCount)
                .setMaximumPoolSize(threadCount + 2)
                .setKeepAlive(30, TimeUnit.SECONDS)
                .setThreadName("PbDb")
                .setQueueCapacity(10000)
                .setRejectedHandler(new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        // This handler drops the task after logging it; it does not save the
                        // batch, since saving would queue on this same db pool.
                        RejectedExecutionException cause = new RejectedExecutionException();
                        String exceptionMsg = "";
                        // Only batch tasks get a summary message; any other task is logged with an
                        // empty message and without the PM_PingbackDropped report.
                        if (r instanceof PingbackBatchTask) {

                            StringBuilder builder = new StringBuilder();
                            List<Pingback> pingbacks = ((PingbackBatchTask) r).getPingbacks();
                            if (pingbacks != null) {
                                // The summary is lt plus the batch size, then fields of the first
                                // pingback; missing keys print as null. A batch of 3 whose first
                                // pingback has params t=20 and ct=x and no query params gives
                                // lt3|20|x|null|null@ followed by its URL.
                                builder.append("lt").append(pingbacks.size());
                                if (pingbacks.size() > 0) {
                                    Pingback p = pingbacks.get(0);
                                    if (p != null) {
                                        Map<String, String> params = p.getParams();
                                        if (params != null && !params.isEmpty()) {
                                            builder.append("|").append(params.get("t")).append("|")
                                                    .append(params.get("ct")).append("|")
                                                    .append(params.get("rpage")).append("|")
                                                    .append(params.get("rseat"));
                                        }
                                        Map<String, String> qp = p.getQueryParams();
                                        if (qp != null && !qp.isEmpty()) {
                                            builder.append("#").append(qp.get("t")).append("#")
                                                    .append(qp.get("ct")).append("#")
                                                    .append(qp.get("rpage")).append("#")
                                                    .append(qp.get("rseat"));
                                        }
                                        builder.append("@").append(p.getUrl());
                                    }
                                }
                            }
                            exceptionMsg = builder.toString();
                            PingbackManager.logPingbackError("PM_PingbackDropped", exceptionMsg, cause, true);
                        }
                        ErrorLogger.logError("PingbackManager.PingbackExecutorFactory", new PingbackRuntimeException(exceptionMsg, cause));
                    }
                });
    }

    /**
     * Zero core threads and a maximum of one: tasks queue up to 3000 and run one at a time on a
     * thread started as needed, which ends after 30 idle seconds. Setting allowCoreThreadTimeout
     * also gives that thread normal priority.
     */
    private static PingbackExecutor.ExecutorConfig highConfig() {
        return new PingbackExecutor.ExecutorConfig().setCorePoolSize(0)
                .setMaximumPoolSize(1)
                .setKeepAlive(30, TimeUnit.SECONDS)
                .setThreadName("PbHigh")
                .setAllowCoreThreadTimeout(true)
                .setQueueCapacity(3000)
                .setRejectedHandler(preprocessRejectHandler);
    }

    /**
     * A fixed two threads with a 3000-slot queue; they run at minimum priority because the timeout
     * flag is unset.
     */
    private static PingbackExecutor.ExecutorConfig miscConfig() {
        return new PingbackExecutor.ExecutorConfig().setCorePoolSize(2)
                .setMaximumPoolSize(2)
                .setKeepAlive(30, TimeUnit.SECONDS)
                .setThreadName("PbMisc")
                .setQueueCapacity(3000)
                .setRejectedHandler(preprocessRejectHandler)
                ;

    }

    /**
     * Two core threads, growing up to threadCount; since threadCount is at least 2, the maximum is
     * never below the core size, which ThreadPoolExecutor would reject.
     */
    private static PingbackExecutor.ExecutorConfig processConfig() {
        computeThreadCount();
        return new PingbackExecutor.ExecutorConfig().setCorePoolSize(2)
                .setMaximumPoolSize(threadCount)
                .setKeepAlive(30, TimeUnit.SECONDS)
                .setThreadName("PbProcess")
                .setQueueCapacity(3000)
                .setRejectedHandler(rawRejectHandler)
                ;
    }

    /**
     * One thread, so scheduler tasks run one at a time in submission order.
     */
    private static PingbackExecutor.ExecutorConfig schedulerConfig() {
        return new PingbackExecutor.ExecutorConfig().setCorePoolSize(1)
                .setMaximumPoolSize(1)
                .setKeepAlive(30, TimeUnit.SECONDS)
                .setThreadName("PbScheduler")
                .setQueueCapacity(3000)
                .setRejectedHandler(preprocessRejectHandler);
    }

    /**
     * Same sizes as the db pool but with a 3000-slot queue; rejected batches are saved instead of
     * sent.
     */
    private static PingbackExecutor.ExecutorConfig senderConfig() {
        computeThreadCount();
        return new PingbackExecutor.ExecutorConfig().setCorePoolSize(threadCount)
                .setMaximumPoolSize(threadCount + 2)
                .setKeepAlive(30, TimeUnit.SECONDS)
                .setThreadName("PbSender")
                .setQueueCapacity(3000)
                .setRejectedHandler(preprocessRejectHandler);
    }

    static ThreadPoolExecutor getHighExecutor() {
        if (highExecutor == null) {
            synchronized (PingbackExecutorFactory.class) {
                if (highExecutor == null) {
                    highExecutor = new PingbackExecutor(highConfig());
                }
            }
        }
        return highExecutor;
    }

    /**
     * Clamps available processors to 2–4: 1 core gives 2, 3 give 3 and 8 give 4. Callers reach it
     * from config builders that run under the class lock, and the result is reused once it is
     * positive.
     */
    private static void computeThreadCount() {
        if (threadCount <= 0) {
            int availableCores = Runtime.getRuntime().availableProcessors();

            if (availableCores < 2) {
                threadCount = 2;
            } else if (availableCores > 4) {
                threadCount = 4;
            } else {
                threadCount = availableCores;
            }
        }
    }

    /**
     * Same lazy pattern, but the pool is returned as a plain Executor.
     */
    static Executor getMiscExecutor() {
        if (miscExecutor == null) {
            synchronized (PingbackExecutorFactory.class) {
                if (miscExecutor == null) {
                    if (miscExecutor == null) {
                        miscExecutor = new PingbackExecutor(miscConfig());
                    }
                }
            }
        }
        return miscExecutor;
    }

    static ThreadPoolExecutor getProcessExecutor() {
        if (processExecutor == null) {
            synchronized (PingbackExecutorFactory.class) {
                if (processExecutor == null) {
                    processExecutor = new PingbackExecutor(processConfig());
                }
            }
        }
        return processExecutor;
    }

    static ThreadPoolExecutor getSchedulerExecutor() {
        if (schedulerExecutor == null) {
            synchronized (PingbackExecutorFactory.class) {
                if (schedulerExecutor == null) {
                    schedulerExecutor = new PingbackExecutor(schedulerConfig());
                }
            }
        }
        return schedulerExecutor;
    }

    static ThreadPoolExecutor getSenderExecutor() {
        if (senderExecutor == null) {
            synchronized (PingbackExecutorFactory.class) {
                if (senderExecutor == null) {
                    senderExecutor = new PingbackExecutor(senderConfig());
                }
            }
        }
        return senderExecutor;
    }

    /**
     * Preprocess reject handler: save the pingbacks to #storage, or to #rejectedStorage when they belong in mmkv
     */
    private static final RejectedExecutionHandler preprocessRejectHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // Non-batch tasks and null or empty batches are dropped after this log line.
            Logger2.verbose("PingbackManager.PingbackExecutorFactory", "Rejected: saving rejected pingbacks.");
            if (!(r instanceof PingbackBatchTask)) return;
            List<Pingback> pingbacks = ((PingbackBatchTask) r).getPingbacks();
            if (pingbacks == null || pingbacks.isEmpty()) {
                return;
            }

            for (Pingback p : pingbacks) {
                // Each pingback is routed on its own, so one batch may be split between the mmkv
                // store and the main store.
                if (PingbackMmkvChecker.shouldUseMmkv(p)) {
                    // When setRejectedStorage was never called, an MmkvPingbackStore is created on
                    // first need and kept.
                    if (rejectedStorage == null) {
                        rejectedStorage = new MmkvPingbackStore();
                    }
                    PingbackExecutorUtil.savePingback(p, rejectedStorage);
                } else {
                    // If storage is unset, savePingback returns without saving, so the pingback is
                    // lost.
                    PingbackExecutorUtil.savePingback(p, storage);
                }
            }
        }
    };

    /**
     * Process executor reject handler: save to #storage or #rejectedStorage (without preprocess)
     */
    private static final RejectedExecutionHandler rawRejectHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            Logger2.verbose("PingbackManager.PingbackExecutorFactory", "Rejected: saving rejected pingbacks (without preprocess).");
            if (!(r instanceof PingbackBatchTask)) return;
            List<Pingback> pingbacks = ((PingbackBatchTask) r).getPingbacks();
            if (pingbacks == null || pingbacks.isEmpty()) {
                return;
            }

            for (Pingback p : pingbacks) {
                // Auto parameters are added before the mmkv check, so the check sees the completed
                // pingback.
                p.addAutoParameters();
                if (PingbackMmkvChecker.shouldUseMmkv(p)) {
                    if (rejectedStorage == null) {
                        rejectedStorage = new MmkvPingbackStore();
                    }
                    PingbackExecutorUtil.savePingback(p, rejectedStorage);
                } else {
                    PingbackExecutorUtil.savePingback(p, storage);
                }
            }
        }
    };

    /**
     * Each setter replaces the target used by later rejections; pingbacks already queued for
     * saving keep the store captured when they were queued.
     */
    public static void setStorage(PingbackDataSource dataSource) {
        storage = dataSource;
    }

    public static void setRejectedStorage(PingbackDataSource dataSource) {
        rejectedStorage = dataSource;
    }
}
