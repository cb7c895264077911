/*
 * Static entry point that routes pingback work onto the executors supplied by PingbackThreadPools.
 * Plain tasks go to the task executor, sending goes to the network executor wrapped in a
 * SendPingbacksTask, and saving goes to the database executor wrapped in a SavePingbacksTask.
 */
package org.velreren.android.pingback.internal.executor;

import java.util.List;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.internal.db.PingbackDataSource;
import org.velreren.android.pingback.internal.sender.SenderCallback;

/**
 * The entrance class of Executor
 *
 */
public class PingbackExecutorUtil {

    private PingbackExecutorUtil() {
    }

    /**
     * Passes the data source straight to PingbackThreadPools; this class keeps no state of its
     * own.
     */
    public static void setDataSource(PingbackDataSource dataSource) {
        PingbackThreadPools.setDataSource(dataSource);
    }

    public static void post(Runnable runnable) {
        PingbackThreadPools.getTaskExecutor().execute(runnable);
    }

    /**
     * A null or empty list returns at once, so no task is queued and the callback is never
     * invoked.
     */
    public static void sendPingbacks(List<Pingback> pingbacks, SenderCallback senderCallback) {
        if (pingbacks == null || pingbacks.isEmpty()) {
            return;
        }
        PingbackThreadPools.getNetworkExecutor().execute(new SendPingbacksTask(pingbacks, senderCallback));
    }

    /**
     * Also returns without queuing anything when the data source is null.
     */
    public static void savePingbacks(List<Pingback> pingbacks, PingbackDataSource pingbackDataSource) {
        if (pingbackDataSource == null || pingbacks == null || pingbacks.isEmpty()) {
            return;
        }
        PingbackThreadPools.getDatabaseExecutor().execute(new SavePingbacksTask(pingbacks, pingbackDataSource));
    }
}
