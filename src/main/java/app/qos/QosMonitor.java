/*
 * Collects pingback quality-of-service counters from the PingbackListener callbacks and a few
 * direct calls, and keeps a self-renewing "auto dump" timer running while there is recent
 * activity. Each callback checks `enabled` and often calls `touch()`. It then posts a small event
 * object to one shared background Handler, so the counters are updated one message at a time on
 * that thread. `touch()` starts the timer and `autoDumpTick()` renews or stops it.
 * `flushStoredPingbacks()` separately merges persisted QosData by category and either reports it
 * or stores the merged result back.
 */
package app.qos;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger2;
import app.pingback4.PingbackRules;
import app.pingback9.AppContextHolder;
import app.util3.ProcessChecker;
import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.internal.db.QosDataStore;
import pingback.PingbackListener;
import pingback.executor.PingbackExecutorUtil;

public final class QosMonitor implements PingbackListener
{
    /**
     * Lazily created singleton. It is volatile so the double-checked locking in getInstance
     * publishes a fully constructed object.
     */
    private static volatile QosMonitor instance;
    /**
     * Shared by every caller, and set once in the static block when the class loads.
     */
    private static Handler handler = null;

    /**
     * Delay between auto-dump ticks: 5 s.
     */
    private long dumpIntervalMs = 5 * 1000;
    /**
     * Idle limit for the auto dump. If no touch() happened within this window, the next tick stops
     * the cycle.
     */
    private long maxAgeMs = 10 * 1000;
    private boolean enabled = true;
    /**
     * Stays -1 until the first touch(). autoDumpTick treats -1 as active, so ticks keep being
     * rescheduled.
     */
    private long lastActiveTime = -1;
    /**
     * When true, the next touch() must schedule the auto dump. cancelAutoDump sets it back to true
     * so activity can restart the cycle.
     */
    private boolean scheduleNeeded = true;

    static
    {
        // One background thread owns the looper, so every posted message is handled in order on
        // that thread.
        HandlerThread handlerThread = new HandlerThread("pb-qos-handler", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        handler = new QosHandler(handlerThread.getLooper());
    }

    private QosMonitor()
    {
    }

    /**
     * Records the activity time that autoDumpTick compares against maxAgeMs, and starts the dump
     * cycle only on the first touch after a cancel.
     */
    private void touch()
    {
        lastActiveTime = System.currentTimeMillis();
        if (scheduleNeeded) {
            scheduleAutoDump();
            scheduleNeeded = false;
        }
    }

    /**
     * Callers only pass non-empty lists, so the loop always leaves a trailing comma for
     * deleteCharAt to strip. For example, uuids a and b give ", uuids: [a,b]". Outside debug
     * builds only the size is returned.
     */
    private String describeBatch(List<Pingback> pingbacks)
    {
        if (!Logger2.isDebug()) {
            return "total count - " + pingbacks.size();
        }

        StringBuilder sb = new StringBuilder(pingbacks.size());
        sb.append(", uuids: [");
        for (Pingback p : pingbacks) {
            sb.append(p.getUuidValue()).append(",");
        }
        return sb.deleteCharAt(sb.length() - 1).append("]").toString();
    }

    /**
     * Double-checked locking: the class lock is taken only while the instance is still null.
     */
    public static QosMonitor getInstance()
    {
        if (instance == null) {
            synchronized (QosMonitor.class) {
                if (instance == null) {
                    instance = new QosMonitor();
                }
            }
        }

        return instance;
    }


    // Message 1 triggers the periodic auto dump.
    private void scheduleAutoDump()
    {

        // A pending message 1 means the cycle is already running, so posting another would double
        // the tick rate.
        if (handler.hasMessages(1)) {
            Logger2.debug("PingbackManager.QosMonitor", "Auto dump is started");
            return;
        }

        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, dumpIntervalMs);
        Logger2.debug("PingbackManager.QosMonitor", "Scheduling auto dump ");
    }

    // Adds step to the counter at index of the given dimension.
    private void sendQosMessage(int dimension, int index, int step)
    {
        // Message 2 carries a pooled CountEvent with the dimension, counter index and step for the
        // handler thread.
        handler.sendMessage(
            handler.obtainMessage(2,
                QosHandler.CountEvent.obtain(dimension, index, step)));
    }

    @Override
    public void onBatchAdded(List<Pingback> pingbacks)
    {
        if (!enabled) {
            return;
        }

        // Touches even for a null or empty batch, so the dump timer is kept alive either way.
        touch();
        String count = "0";
        if (pingbacks != null && !pingbacks.isEmpty()) {
            // Dimension 0, counter 13 is bumped once per non-empty batch. Counter 4 is then bumped
            // once per pingback in that pingback's own dimension.
            sendQosMessage(0, 13, 1);
            count = describeBatch(pingbacks);
            for (Pingback p : pingbacks) {
                int dimension = QosStore.getPingbackType(p);
                sendQosMessage(dimension, 4, 1);
                // Latency is recorded only when a creation time is set (createAt > 0).
                if (p.getCreateAt() > 0) {
                    recordLatency(p);
                }
                int retryCount = p.getRetryCount();
                if (retryCount > 0) {
                    if (Logger2.isDebug()) {
                        Logger2.debug("PingbackManager.QosMonitor", "Update Retry when succeeded ", p.getUuidValue(), " @ ", retryCount);
                    }
                    // The step is the whole retry count. For example, a pingback retried 3 times
                    // adds 3 to counter 5.
                    sendQosMessage(dimension, 5, retryCount);
                }
            }
        }
        if (Logger2.isDebug()) {
            Logger2.debug("PingbackManager.QosMonitor", "Pingback succeeded ", count);
        }
    }

    @Override
    public void onPingbackAdded(Pingback pingback, int retryCount)
    {
        if (!enabled) {
            return;
        }
        int dimension = QosStore.getPingbackType(pingback);
        sendQosMessage(dimension, 6, 1);
        if (Logger2.isDebug()) {
            Logger2.debug("PingbackManager.QosMonitor", "Retrying ", pingback.getUuidValue(), " @ ", retryCount);
        }
    }

    @Override
    public void onPingbackSent(Pingback pingback, int successCount)
    {
        if (!enabled) {
            return;
        }
        touch();
        if (pingback != null) {
            int dimension = QosStore.getPingbackType(pingback);
            // Counter 9 counts every sent pingback. Exactly one of counters 3 or 2 is also bumped,
            // depending on isDelay().
            sendQosMessage(dimension, 9, 1);
            if (pingback.isDelay()) {
                sendQosMessage(dimension, 3, 1);
            } else {
                sendQosMessage(dimension, 2, 1);
            }

            if (Logger2.isDebug()) {
                Logger2.debug("PingbackManager.QosMonitor", "Handling pingback [", successCount, "]@thread-", Thread.currentThread().getId(), " ", pingback.getUuidValue());
            }
        }
    }

    @Override
    public void onPingbackFailed(Pingback pingback, int failureCount)
    {
        if (!enabled) {
            return;
        }
        int dimension = QosStore.getPingbackType(pingback);
        int retryCount = pingback.getRetryCount();
        if (retryCount > 0) {
            // Same counter 5 as in onBatchAdded, so retries are accumulated both when a pingback
            // ends up succeeding and when it is discarded.
            sendQosMessage(dimension, 5, retryCount);
            if (Logger2.isDebug()) {
                Logger2.debug("PingbackManager.QosMonitor", "Update Retry when DISCARD ", pingback.getUuidValue(), " @ ", retryCount);
            }
        }
        sendQosMessage(dimension, 7, 1);
        if (Logger2.isDebug()) {
            Logger2.debug("PingbackManager.QosMonitor", "Discard pingback ", pingback.getUuidValue());
        }
    }

    @Override
    public void onBatchSaved(List<Pingback> pingbacks)
    {
        if (!enabled) {
            return;
        }
        touch();
        String count = "0";
        if (pingbacks != null && !pingbacks.isEmpty()) {
            count = describeBatch(pingbacks);
            // Dimension 0, counter 14 is bumped once per non-empty saved batch, not once per
            // pingback.
            sendQosMessage(0, 14, 1);
        }
        if (Logger2.isDebug()) {
            Logger2.debug("PingbackManager.QosMonitor", "Pingback fail ", count);
        }
    }

    @Override
    public void onBatchRemoved(List<Pingback> pingbacks)
    {
        if (!enabled) {
            return;
        }
        String count = "0";
        if (pingbacks != null && !pingbacks.isEmpty()) {
            count = describeBatch(pingbacks);
            for (Pingback p : pingbacks) {
                // Counter 8 is bumped once per pingback, in that pingback's own dimension.
                sendQosMessage(QosStore.getPingbackType(p), 8, 1);
            }
        }
        if (Logger2.isDebug()) {
            Logger2.debug("PingbackManager.QosMonitor", "Pingback beforeSend ", count);
        }
    }

    @Override
    public void onPingbackDropped(Pingback pingback)
    {
        if (!enabled) {
            return;
        }
        touch();
        if (pingback != null) {
            // The touch above still runs for a null pingback, but the counter does not.
            sendQosMessage(0, 1, 1);
        }
        if (Logger2.isDebug()) {
            Logger2.debug("PingbackManager.QosMonitor", "Adding pingback ", pingback);
        }
    }

    @Override
    public String getName()
    {
        return "QosMonitor";
    }

    /**
     * Setting scheduleNeeded back to true is what lets a later touch() restart the cycle.
     */
    public void cancelAutoDump()
    {
        scheduleNeeded = true;
        handler.removeMessages(1);
        Logger2.debug("PingbackManager.QosMonitor", "Auto dump is canceled");
    }

    public void recordStats(int num, int srcSize, int dstSize, int durationMs, int savedSize)
    {
        if (!enabled) {
            return;
        }
        // Message 4 carries the compression figures as one pooled CompressEvent.
        handler.sendMessage(
            handler.obtainMessage(4,
                QosHandler.CompressEvent.obtain(num, srcSize, dstSize, durationMs, savedSize)));
    }

    public void onCacheFull(Pingback pingback)
    {
        if (!enabled) {
            return;
        }
        // onCacheFull and onCacheOverflow both feed the same counter 10 of dimension 0.
        sendQosMessage(0, 10, 1);
    }

    public void onCacheOverflow(List<Pingback> dropped)
    {
        if (!enabled) {
            return;
        }
        sendQosMessage(0, 10, 1);
    }

    // Keeps dumping while there was activity within maxAgeMs, otherwise stops.
    void autoDumpTick()
    {
        // Example: the last touch was at t=0. A tick at 5 s sees 5000 <= 10000 and reposts message
        // 1. A tick at 15 s sees 15000 > 10000 and cancels.
        if (lastActiveTime == -1 || System.currentTimeMillis() - lastActiveTime <= maxAgeMs) {
            handler.sendEmptyMessageDelayed(1, dumpIntervalMs);
            return;
        }
        cancelAutoDump();
        scheduleNeeded = true;
    }

    /**
     * Unlike the listener callbacks, this runs whatever `enabled` is.
     */
    public void reportNetworkState(int netTraffic)
    {
        touch();
        // Message 5 carries netTraffic in arg1 and -1 in arg2.
        handler.sendMessage(
            handler.obtainMessage(5, netTraffic, -1));
    }

    public void recordLatency(Pingback pingback)
    {
        if (!enabled) {
            return;
        }

        // Example: a pingback created 1500 ms ago gives (1500, 1500) when both PingbackRules
        // checks hold, and (1500, 0) otherwise.
        long lanternLatency = System.currentTimeMillis() - pingback.getCreateAt();
        long phusionLatency = 0;
        if (PingbackRules.isRoutingPingback(pingback) && PingbackRules.isTypeTwenty(pingback)) {
            phusionLatency = lanternLatency;
        }

        handler.sendMessage(
            handler.obtainMessage(6,
                QosHandler.DurationEvent.obtain(lanternLatency, phusionLatency)));
    }

    public void flushStoredPingbacks()
    {
        if (!enabled) {
            return;
        }
        Context context = AppContextHolder.getAppContext();
        // Runs only in the main process and only once an application context is available.
        if (context == null || !ProcessChecker.isMainProcess(context)) {
            return;
        }

        PingbackExecutorUtil.executeMisc(new Runnable()
        {
            @Override
            public void run()
            {
                final QosDataStore dataStore = QosDataStore.getInstance();
                List<QosData> qosDataList = dataStore.loadQosData();
                if (qosDataList == null || qosDataList.isEmpty()) {
                    return;
                }

                QosData qosData;
                // Stored records are merged into one QosData per category. Each source record is
                // removed from the store as soon as it has been merged.
                Map<String, QosData> mergedQos = new HashMap<>(3);
                for (QosData data : qosDataList) {
                    String category = data.category;
                    if (!mergedQos.containsKey(category)) {
                        qosData = new QosData();
                        qosData.category = category;
                        mergedQos.put(category, qosData);
                    } else {
                        qosData = mergedQos.get(category);
                    }

                    if (qosData != null) {
                        qosData.merge(data);
                    }
                    dataStore.removeQosData(data);
                }

                if (!mergedQos.isEmpty()) {
                    // Without a param delegate the merged data is saved back instead of reported.
                    // The originals were already removed, so the store then holds one merged
                    // record per category.
                    if (PingbackManager.getParamDelegate() == null) {
                        Logger2.warn("PingbackManager.QosMonitor", "Qos Data not delivering");
                        for (Map.Entry<String, QosData> entry : mergedQos.entrySet()) {
                            qosData = entry.getValue();
                            qosData.computeAverages();
                            dataStore.saveQosData(qosData);
                        }
                        return;
                    }
                    for (Map.Entry<String, QosData> entry : mergedQos.entrySet()) {
                        qosData = entry.getValue();
                        qosData.computeAverages();
                        QosReporter.report(qosData);
                    }
                }
            }
        });
    }

    @Override
    public void start()
    {
        if (!enabled) {
            return;
        }
        if (Logger2.isDebug()) {
            Logger2.debug("PingbackManager.QosMonitor", "Starting");
        }
        touch();
        // Message 3 is posted after touch(), so the dump cycle is already scheduled when the start
        // message is handled.
        handler.sendMessage(handler.obtainMessage(3));
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

}
