/*
 * Schedules the client heartbeat. startPingTask picks either a fixed-period task for the "tvguo"
 * service or a dynamic task whose period follows HeartbeatState; a task run pings, records the
 * last heartbeat time, and on some ping counts syncs standard time or checks how long the
 * connection has lived. HeartbeatState calls onStateChanged, which reschedules the dynamic task,
 * and the dynamic task also reschedules itself when it sees the period has changed. A start within
 * two seconds of the previous one is ignored, and sendOnChildThread and checkConnState run one-off
 * work on the SDK executor.
 */
package com.iqiyi.hcim.core.im;

import android.content.Context;
import android.os.SystemClock;

import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.hcim.core.listener.AppLifecycleTracker;
import com.iqiyi.hcim.manager.HeartbeatState;
import com.iqiyi.hcim.manager.QuillHelper;
import com.iqiyi.hcim.service.conn.ConnState;
import com.iqiyi.hcim.utils.HCPrefUtils;
import com.iqiyi.hcim.utils.L;
import com.iqiyi.hcim.utils.StandardTimeUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 发送 ping 包
 * <p>
 * 1. 周期性的发送 ping 包
 * 2. 动态 ping
 */
public enum HCPing implements HeartbeatState.HeartbeatCallback {
    INSTANCE;

    private static final String TAG = "HCPing";
    private ScheduledExecutorService dynamicHeartbeatExecutor;
    private ScheduledExecutorService stableHeartbeatExecutor;
    private ExecutorService instantHeartbeatExecutor;
    /**
     * The period in seconds the dynamic task was last scheduled with; each run compares it with
     * the current state.
     */
    private long lastHeartbeatPeriod;
    /**
     * Built by startDynamicHeartbeatThread; until then cancelAndRestart cancels but schedules
     * nothing, so state changes before startPingTask start no heartbeat.
     */
    private Runnable dynamicCommand;
    private long lastPingTaskCreateTime;
    private boolean needSyncTime;
    private boolean needCheckDuration;
    private ScheduledFuture<?> scheduledFuture;
    private ScheduledFuture<?> stableScheduledFuture;

    /**
     * Registers for heartbeat state changes when the enum constant is first initialized.
     */
    HCPing() {
        HeartbeatState.setOnStateChangedListener(this);
    }

    /**
     * A period of zero or less returns early and keeps the current schedule; cancel(false) lets a
     * ping already running finish before the new fixed-rate schedule, in seconds, takes over.
     */
    private void cancelAndRestart(long firstDelay, long period) {
        if (period <= 0) {
            return;
        }
        if (scheduledFuture != null) {
            scheduledFuture.cancel(false);
        }

        if (dynamicHeartbeatExecutor != null
                && dynamicCommand != null) {
            scheduledFuture = dynamicHeartbeatExecutor.scheduleAtFixedRate(dynamicCommand, firstDelay, period, TimeUnit.SECONDS);
        }
    }

    /**
     * Reschedules with no delay, using the period of the state object HeartbeatState passes in.
     */
    @Override
    public void onStateChanged(HeartbeatState oldState) {
        // 心跳频率变化，重写调整
        cancelAndRestart(0, oldState.getPeriodSeconds());
    }

    private ExecutorService getInstantHeartbeatExecutor() {
        if (instantHeartbeatExecutor == null) {
            instantHeartbeatExecutor = HCSDK.getInstance().getExecutor();
        }
        return instantHeartbeatExecutor;
    }

    @Deprecated
    public void sendHeartbeat() {
        sendOnChildThread();
    }

    /**
     * Sends one ping on the SDK executor, outside the periodic schedule.
     */
    public void sendOnChildThread() {
        getInstantHeartbeatExecutor().execute(new Runnable() {
            @Override
            public void run() {
                L.d("[HCPing] sendOnChildThread.");
                HeartbeatState.sendPingPacket();
            }
        });
    }

    /**
     * The first heartbeat runs five seconds after the start in both modes.
     */
    public void startPingTask() {
        if (isRepeatTrigger()) {
            L.d("[HCPing] startPingTask, repeat trigger...");
            return;
        }
        lastPingTaskCreateTime = SystemClock.elapsedRealtime();

        HCConfig config = HCSDK.getInstance().getConfig();
        if (config != null && "tvguo".equals(config.getServiceName())) {
            // For the "tvguo" service the heartbeat runs at a fixed minimum period and does not
            // follow state changes; it is scheduled again each call, replacing the previous task.
            startStableHeartbeatThread(5, HeartbeatState.getMinHeart());
        } else {
            startDynamicHeartbeatThread(5);
        }
    }

    /**
     * Example: a start at 10,000 ms elapsed time followed by a call at 11,500 ms gives a
     * difference of 1,500 ms, under 2,000, so the call is ignored; a negative difference is not
     * treated as a repeat.
     */
    private boolean isRepeatTrigger() {
        if (lastPingTaskCreateTime == 0) {
            return false;
        }
        long timeDiff = SystemClock.elapsedRealtime() - lastPingTaskCreateTime;
        L.d("[HCPing] isRepeat, timeDiff: " + timeDiff + ", lastTime: " + lastPingTaskCreateTime);
        if (timeDiff < TimeUnit.SECONDS.toMillis(2) && timeDiff >= 0){
            return true;
        }
        return false;
    }

    /**
     * Each call replaces dynamicCommand and reschedules it, so only one dynamic task stays active
     * on this executor.
     */
    private void startDynamicHeartbeatThread(long initialDelay) {
        if (dynamicHeartbeatExecutor == null) {
            L.d("[HCPing] startDynamicHeartbeatThread, new executor.");
            dynamicHeartbeatExecutor = HCSDK.getInstance().getScheduledExecutor();
        }

        lastHeartbeatPeriod = HeartbeatState.getState().getPeriodSeconds();

        dynamicCommand = new Runnable() {
            @Override
            public void run() {
                try {
                    HeartbeatState state = HeartbeatState.getState();
                    // Example: scheduled at 60 s and the state now gives 30 s; this run sends
                    // nothing, and the task is rescheduled at 30 s with no delay, so the next run
                    // pings at once.
                    if (lastHeartbeatPeriod != state.getPeriodSeconds()) {
                        lastHeartbeatPeriod = state.getPeriodSeconds();
                        cancelAndRestart(0, state.getPeriodSeconds());
                        return;
                    }
                    Context context = HCSDK.getInstance().getSDKContext();
                    sendHeartbeat(context);
                    handleOther();
                } catch (Exception e) {
                    L.e("[HCPing] startHeartbeatLoop", e);
                }
            }
        };
        cancelAndRestart(initialDelay, lastHeartbeatPeriod);
    }

    private void startStableHeartbeatThread(long initialDelay, long period) {
        if (stableHeartbeatExecutor == null) {
            L.d("[HCPing] startDynamicHeartbeatThread, new executor.");
            stableHeartbeatExecutor = HCSDK.getInstance().getScheduledExecutor();
        }

        // Cancels the earlier stable schedule so that repeated starts do not stack tasks.
        if (stableScheduledFuture != null) {
            stableScheduledFuture.cancel(false);
        }
        stableScheduledFuture = stableHeartbeatExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                Context context = HCSDK.getInstance().getSDKContext();
                sendHeartbeat(context);
                handleOther();
            }
        }, initialDelay, period, TimeUnit.SECONDS);
    }

    /**
     * The last heartbeat time is recorded only if ping does not throw; any Throwable is logged and
     * swallowed.
     */
    public void sendHeartbeat(Context context) {
        try {
            HeartbeatState state = HeartbeatState.getState();
            state.ping();  // 发起 ping 操作
            HCPrefUtils.setLastHeartbeatTime(context, SystemClock.elapsedRealtime());
        } catch (Throwable e) {
            L.e("[HCPing] sendHeartbeat", e);
        }
    }

    /**
     * Flags are raised from the ping count and cleared after use. Example: a count of 33 is
     * divisible by 11 and 3, so it both syncs time and checks the connection age, while 22 only
     * syncs.
     */
    private void handleOther() {
        Context context = HCSDK.getInstance().getSDKContext();
        int pingCount = HeartbeatState.getPingCount();
        if (pingCount % 11 == 0) {
            needSyncTime = true;
        }
        if (pingCount % 3 == 0) {
            needCheckDuration = true;
        }

        if (needSyncTime) {
            StandardTimeUtils.sync(context);
            needSyncTime = false;
        }

        if (needCheckDuration) {
            checkConnDuration(context);
            needCheckDuration = false;
        }
    }

    /**
     * 检测连接的存活时间
     */
    private void checkConnDuration(Context context) {
        // Only applies in the background. A connection age under one day returns; one day or more,
        // or a start time later than now, disconnects and restarts. Example: a start at 1,000,000
        // ms and now at 87,400,000 ms gives exactly 86,400,000 ms, which restarts.
        if (AppLifecycleTracker.isAppForeground()) {
            L.d("[HCPing] checkConnDuration, isRunningForeground, return.");
            return;
        }
        long connectedTime = HCPrefUtils.getConnectStartTime(context);
        long duration = SystemClock.elapsedRealtime() - connectedTime;
        if (duration >= 0 && duration < TimeUnit.DAYS.toMillis(1)) {
            return;
        }
        QuillHelper.pd(TAG, "checkConnDuration, will asyncRestart.");
        Connector.INSTANCE.disconnect();
        HCRestart.INSTANCE.asyncRestart();
    }

    /**
     * Runs on the SDK executor; state 6002, which HCLogin.relogin sets for "other" states, starts
     * a relogin with no listener, and the last heartbeat time is updated either way.
     */
    public void checkConnState() {
        HCSDK.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (ConnState.getInstance().getState() == 6002) {
                    HCLogin.getInstance().relogin(null);
                }
                HCPrefUtils.setLastHeartbeatTime(HCSDK.getInstance().getSDKContext(), SystemClock.elapsedRealtime());
            }
        });
    }
}
