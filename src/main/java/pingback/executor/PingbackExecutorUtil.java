/*
 * Entry points that submit pingback work to the factory's pools: general tasks go to misc,
 * scheduler or high, processing to the process pool, saves to the db pool and sends to the sender
 * pool. Save and send calls wrap their pingbacks in PingbackBatchTask so that a full pool's reject
 * handler can recover the batch. A rejected send is saved through savePingback instead, and a
 * rejected save is logged and dropped.
 */
package pingback.executor;

import android.util.Log;

import logging.Logger2;

import app.pingback.sender.PingbackSenderFactory;
import app.pingback.sender.SendCallback;

import java.util.List;
import java.util.concurrent.Executor;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager3;
import org.velreren.android.pingback.PingbackRecordUtil;

import pingback4.MainPingbackMonitor;

import datasource.PingbackDataSource;
import datasource.PingbackSendCallback;

/**
 * Helper class for various types of pingback task.
 */
public class PingbackExecutorUtil {

    // Runs the task on the misc executor.
    public static void executeMisc(Runnable task) {
        Executor ex = PingbackExecutorFactory.getMiscExecutor();
        ex.execute(task);
    }

    // Runs the task on the scheduler executor.
    public static void execute2(Runnable task) {
        executeWithPriority(task, false);
    }

    // Runs the task on the high-priority or the scheduler executor.
    public static void executeWithPriority(Runnable task, boolean highPriority) {
        if (highPriority) {
            PingbackExecutorFactory.getHighExecutor().execute(task);
        } else {
            PingbackExecutorFactory.getSchedulerExecutor().execute(task);
        }
    }

    // Executor for pingback processor without preprocess.
    public static void executeProcess(Runnable task) {
        PingbackExecutorFactory.getProcessExecutor().execute(task);
    }

    // Executor for saving pingback.
    public static void savePingback(final Pingback pingback, final PingbackDataSource dataSource) {
        // A null store or a null pingback is ignored without any error.
        if (dataSource == null || pingback == null) return;

        final String stackTrace;
        // The stack is captured here on the caller's thread, since inside run it would show only
        // the worker; when debug logging is off, no trace is built.
        if (Logger2.isDebug()) {
            stackTrace = Log.getStackTraceString(new Exception());
        } else {
            stackTrace = "";
        }
        // The single pingback is wrapped as a one-element batch so that a reject handler can read
        // it.
        PingbackExecutorFactory.getDbExecutor().execute(new PingbackBatchTask(pingback) {
            @Override
            public void run() {
                int count = dataSource.saveAll(pingbacks);
                // Each pingback is recycled after saving, whatever count saveAll returns, so the
                // caller must not use it once this task has run.
                for (Pingback p : pingbacks) {
                    p.recycle();
                }
                if (Logger2.isDebug()) {
                    Logger2.verbose("PingbackManager.PingbackExecutorUtil", "[databaseExecutor] Saved pingback count ", String.valueOf(count), " stack:", stackTrace);
                }
            }
        });
    }

    // Executor for batch-saving pingbacks.
    public static void savePingbacks(final List<Pingback> pingbacks, final PingbackDataSource dataSource, final PingbackSendCallback callback) {
        // A null store, a null list or an empty list reports failure at once, passing the list as
        // given, which may be null.
        if (dataSource == null || pingbacks == null || pingbacks.isEmpty()) {
            if (callback != null) {
                callback.onFailure(pingbacks, "null datasource or null pingbacks");
            }
            return;
        }
        PingbackExecutorFactory.getDbExecutor().execute(new PingbackBatchTask(pingbacks) {
            @Override
            public void run() {
                int count = dataSource.saveAll(pingbacks);
                // A count of zero or less is a failure; any positive count, even one below the
                // list size, is a success.
                if (count <= 0) {
                    if (callback != null) {
                        callback.onFailure(pingbacks, "save failed");
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess(pingbacks);
                    }
                }
                Logger2.verbose("PingbackManager.PingbackExecutorUtil", "[databaseExecutor] Saved pingback count ", String.valueOf(count));
            }
        });
    }

    // Executor for batch-sending pingbacks.
    public static void sendPingbacks(final List<Pingback> pingbacks, final SendCallback callback) {
        // Null or empty lists return without calling the callback.
        if (pingbacks == null || pingbacks.isEmpty()) {
            return;
        }
        PingbackExecutorFactory.getSenderExecutor().execute(new PingbackBatchTask(pingbacks) {
            @Override
            public void run() {
                // The monitor is told before sending, even for a batch that the duplicate check
                // below then skips.
                MainPingbackMonitor.getInstance().onBatchRemoved(pingbacks);
                int count = pingbacks.size();
                long startTime = System.currentTimeMillis();
                if (Logger2.isDebug()) {
                    Logger2.verbose("PingbackManager.PingbackExecutorUtil", "[senderExecutor][", startTime, "] Start sending pingbacks count: ", count);
                }

                // Duplicate checking applies only to one-pingback batches, and only when a manager
                // instance with observers exists; larger batches always reach the send.
                if (count == 1 && PingbackManager3.peekInstance() != null && PingbackManager3.peekInstance().getObservers() != null) {
                    if (PingbackRecordUtil.isPrefStorageOrListed(pingbacks.get(0))) {
                        // A duplicate returns early, so neither the send nor the callback runs for
                        // it; otherwise the pingback is recorded before sending.
                        if (PingbackRecordUtil.hasDuplicate(PingbackManager3.peekInstance().getObservers(), pingbacks.get(0))) {
                            return;
                        }
                        PingbackRecordUtil.addRecord(PingbackManager3.peekInstance().getObservers(), pingbacks.get(0));
                    }
                }

                PingbackSenderFactory.send(pingbacks, callback);
                if (Logger2.isDebug()) {
                    Logger2.verbose("PingbackManager.PingbackExecutorUtil", "[senderExecutor][", startTime, "] Done sending pingbacks count: ", count);
                }
            }
        });
    }

    /**
     * Set the storage that is used when executor rejects pingbacks. See {@link PingbackExecutorFactory#storage}
     *
     * @param dataSource storage used when executor rejects pingbacks
     */
    public static void setStorage(PingbackDataSource dataSource) {
        PingbackExecutorFactory.setStorage(dataSource);
    }

    /**
     * Set the storage that is used when executor rejects pingbacks that should save to mmkv.
     *
     * @param dataSource mmkv storage used when executor rejects pingbacks
     */
    public static void setRejectedStorage(PingbackDataSource dataSource) {
        PingbackExecutorFactory.setRejectedStorage(dataSource);
    }
}
