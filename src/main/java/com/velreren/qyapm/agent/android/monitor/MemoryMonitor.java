/*
 * Decides once per process whether memory sampling is active and, if so, runs a periodic
 * MemorySampleTask on a single-threaded scheduler. isEnabled makes a sampled decision and caches
 * it, and both registerNative and start depend on it. registerNative loads the native library and
 * initialises native monitoring with an interval, marking the instance registered on success.
 * start resolves the process name if it was not given, then schedules the sampling task exactly
 * once per instance. getProcessName finds the current process by matching its pid among the
 * running app processes.
 */
package com.velreren.qyapm.agent.android.monitor;

import android.app.ActivityManager;
import android.content.Context;

import com.velreren.qyapm.agent.android.QyApm;
import com.velreren.qyapm.agent.android.jni.NativeLoader;
import com.velreren.qyapm.agent.android.jni.NativeMemoryMonitor;
import com.velreren.qyapm.agent.android.logging.AgentLog;

import java.util.List;
import java.util.Random;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MemoryMonitor {

    private boolean started = false;
    private boolean registered = false;
    /**
     * -1 means undecided, 1 enabled, 0 disabled; once set it is never reset, so the random draw
     * happens at most once.
     */
    private int enabledState = -1;

    /**
     * One worker thread, so sample tasks never run concurrently with each other.
     */
    private ScheduledThreadPoolExecutor scheduler = null;
    Random random = new Random();
    long sampleCount = 0;

    String processName = null;

    private static class SingletonHolder {

        private static final MemoryMonitor instance = new MemoryMonitor();
    }

    public static MemoryMonitor getInstance() {
        return MemoryMonitor.SingletonHolder.instance;
    }

    public MemoryMonitor() {
        scheduler = new ScheduledThreadPoolExecutor(1);
    }

    public MemoryMonitor(String processName) {
        scheduler = new ScheduledThreadPoolExecutor(1);
        this.processName = processName;
    }

    /**
     * Returns null if the running-process list is unavailable, the pid is not in it, or any lookup
     * step throws.
     */
    public static String getProcessName() {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) QyApm.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
            if (runningAppProcessInfoList == null) {
                return null;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfoList) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    public synchronized boolean isRegistered() {
        return registered;
    }

    public synchronized boolean isEnabled() {
        if (enabledState < 0) {
            // Debug mode enables sampling outright; otherwise the switches must be on and a draw
            // below the rate, so rate 5 with base 100 enables about 5% of processes.
            if (QyApm.isDebug() || QyApm.isStarted() && QyApm.isQyapmSwitch() && QyApm.isMemMonitorSwitch() && QyApm.getMemMonitorUserSamplingRate() != 0
                    && random.nextInt(QyApm.getMemMonitorUserSamplingRateBase()) < QyApm.getMemMonitorUserSamplingRate()) {
                enabledState = 1;
            } else {
                enabledState = 0;
            }
        }
        return enabledState == 1;
    }

    /**
     * Each step returns false on failure before registered is set, so registered is true only
     * after the library loaded and native init succeeded.
     */
    public synchronized boolean registerNative(int interval) {
        try {
            AgentLog.debug("[mem_monitor]: register ..");

            if (!isEnabled()) {
                return false;
            }

            if (!NativeLoader.load()) {
                return false;
            }

            if (!NativeMemoryMonitor.init(interval)) {
                return false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            QyApm.setMemMonitorSwitch(false);
            return false;
        }
        try {
            registered = true;

            AgentLog.debug("[mem_monitor]: register ok!");
        } catch (Throwable e) {
            e.printStackTrace();
            QyApm.setMemMonitorSwitch(false);
        }

        return true;
    }

    /**
     * The started flag makes repeated calls schedule the task only once for this instance.
     */
    public void start() {
        if (!isEnabled()) {
            return;
        }

        if (started) {
            return;
        }

        AgentLog.debug("[mem_monitor]: start");

        // Initial delay is 1 s in debug and 10 s otherwise; the repeat period is 10 s in debug and
        // 60 s otherwise.
        long samplePeriod = QyApm.isDebug() ? 1000 : 10000;
        long samplePeriodStable = QyApm.isDebug() ? 10000 : 1000 * 60;

        if (processName == null) {
            processName = getProcessName();
        }

        // scheduleAtFixedRate takes the initial delay first and then the period.
        scheduler.scheduleAtFixedRate(new MemorySampleTask(this), samplePeriod, samplePeriodStable, TimeUnit.MILLISECONDS);

        started = true;
    }

}
