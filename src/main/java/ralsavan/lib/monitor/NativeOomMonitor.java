/*
 * Polls memory stats every 5 seconds. Once the native heap is large and total usage has reached
 * the native OOM threshold, it sends a single short native dump (3 traces, dumpAll false) to the
 * DEFAULT listener. The stats passed along are the ones refreshed by the triggering shouldDump
 * call, because the dump path does not update them.
 */
package ralsavan.lib.monitor;

import app.sysutil.Logger2;
import app.sysutil.MemoryStats;

import leak.config.MonitorConfig;

import ralsavan.lib.analysis.AnalysisService;
import ralsavan.lib.common.NativeLibrary;
import ralsavan.lib.listener.MonitorTriggerListener;

public class NativeOomMonitor implements Monitor {

    private boolean started = false;

    private int dumpCount = 0;
    private MemoryStats state = null;

    public NativeOomMonitor() {
        state = new MemoryStats();
    }

    public Monitor.Type getType() {
        return Monitor.Type.NATIVE_OOM;
    }

    private void dumpNativeOom(MonitorTriggerListener.Type type) {
        try {
            ++dumpCount;
            // dumpCount is already incremented, so this is the only attempt even if the report or
            // the listener is null.
            String report = NativeLibrary.NativeMem_dump(3, false);
            MonitorTriggerListener listener = MonitorConfig.getInstance().getListener(type);
            if (report == null || listener == null) {
                return;
            }
            listener.onTrigger(getType(), report, state);
        } catch (Throwable e) {
            Logger2.errorWithCause("NativeOOMMonitor", "dump failed", e);
        }
    }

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
            if (!state.update()) {
                return false;
            }

            long nativeHeap = state.nativeHeap;
            long percentUSed = state.usedPercent;
            float threshold = MonitorConfig.getInstance().getNativeOomThreshold();
            Logger2.debug("NativeOOMMonitor", String.format("native: %d MB, threshold: %d MB, total usage rate (%d%% < %d%%)",
                    nativeHeap / (1024*1024), state.threshold / (1024*1024), percentUSed, (long)(threshold * 100)));
            // Both conditions must hold: nativeHeap above 104,857,600 bytes and usedPercent at or
            // above threshold×100, truncated. With threshold 0.8 and 150 MiB native, usedPercent
            // 79 does not trigger but 80 does.
            if (nativeHeap > 100 * 1024 * 1024 && percentUSed >= (long)(threshold * 100)) {
                should = true;
            }
        } catch (Throwable e) {
            Logger2.errorWithCause("NativeOOMMonitor", "get heap status failed!", e);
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

        dumpNativeOom(MonitorTriggerListener.Type.DEFAULT);
    }

    @Override
    public void start() {
        // While an analysis runs, started stays false and this monitor never dumps.
        if (!started) {
            if (AnalysisService.isAnalyzing()) {
                return;
            }

            started = true;
        }

        Logger2.info("NativeOOMMonitor", started ? "started" : "disabled");
    }
}
