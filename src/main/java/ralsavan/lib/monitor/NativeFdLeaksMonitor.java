/*
 * Watches the open fd count every 5 seconds. The first time the count is strictly above the
 * configured fd threshold, it sends one NativeFd_dump report, with up to 6 traces, to the DEFAULT
 * listener. After that single attempt dumpCount stays above zero. shouldDump and dump then do
 * nothing, and getInterval returns -1, which ends the polling.
 */
package ralsavan.lib.monitor;

import java.util.Random;

import app.sysutil.Logger2;
import app.sysutil.MemoryStats;

import leak.config.MonitorConfig;

import ralsavan.lib.analysis.AnalysisService;
import ralsavan.lib.common.NativeLibrary;
import ralsavan.lib.listener.MonitorTriggerListener;

public class NativeFdLeaksMonitor implements Monitor {

    private boolean started = false;
    private int dumpCount = 0;

    public Monitor.Type getType() {
        return Monitor.Type.NATIVE_FDLEAKS;
    }

    private void dumpNativeFd(MonitorTriggerListener.Type type) {
        try {
            // Counted before the dump, so a failed dump, a null report or a missing listener still
            // ends monitoring without a retry.
            ++dumpCount;

            String report = NativeLibrary.NativeFd_dump(6);
            MonitorTriggerListener listener = MonitorConfig.getInstance().getListener(type);
            if (report == null || listener == null) {
                return;
            }
            // The heap summary is a freshly constructed MemoryStats on which update is not called
            // here.
            listener.onTrigger(getType(), report, new MemoryStats());
        } catch (Throwable e) {
            Logger2.errorWithCause("NativeFdLeaksMonitor", "dump failed", e);
        }
    }

    private Random random = new Random();

    /**
     * 获取当前时间适合做个dump
     */
    @Override
    public boolean shouldDump() {
        if (!started || dumpCount > 0) {
            return false;
        }

        boolean should = false;
        try {
            int fdCount = NativeLibrary.NativeFd_count();
            Logger2.debug("NativeFdLeaksMonitor", String.format("fd count: %d < %d", fdCount, MonitorConfig.getInstance().getFdThreshold()));
            if (fdCount > MonitorConfig.getInstance().getFdThreshold()) {
                should = true;
            }
        } catch (Throwable e) {
            Logger2.errorWithCause("NativeFdLeaksMonitor", "get heap status failed!", e);
        }

        return should;
    }

    @Override
    public int getInterval() {
        if (dumpCount > 0) {
            return -1;
        }
        return 5000;
    }

    @Override
    public void dump() {
        if (!started || dumpCount > 0) {
            return;
        }

        dumpNativeFd(MonitorTriggerListener.Type.DEFAULT);
    }

    @Override
    public void start() {
        // If a heap analysis is running, started stays false and the task keeps being rescheduled
        // without ever checking or dumping.
        if (!started) {
            if (AnalysisService.isAnalyzing()) {
                return;
            }

            started = true;
        }

        Logger2.info("NativeFdLeaksMonitor", started ? "started" : "disabled");
    }
}
