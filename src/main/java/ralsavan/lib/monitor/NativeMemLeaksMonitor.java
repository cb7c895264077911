/*
 * Takes one full native allocation dump (NativeMem_dump with 100 traces, dumpAll true) and hands
 * it, with refreshed stats, to the DEFAULT listener. shouldDump is always true once started, so
 * the moment of the dump comes entirely from the first interval.
 */
package ralsavan.lib.monitor;

import java.util.Random;

import app.monitor2.MonitorFacade;
import app.sysutil.Logger2;
import app.sysutil.MemoryStats;

import leak.config.MonitorConfig;

import ralsavan.lib.analysis.AnalysisService;
import ralsavan.lib.common.NativeLibrary;
import ralsavan.lib.listener.MonitorTriggerListener;

public class NativeMemLeaksMonitor implements Monitor {

    private boolean started = false;

    private int dumpCount = 0;
    private MemoryStats state = null;

    public NativeMemLeaksMonitor() {
        state = new MemoryStats();
    }

    public Monitor.Type getType() {
        return Monitor.Type.NATIVE_MEMLEAKS;
    }

    private void dumpNativeMem(MonitorTriggerListener.Type type) {
        try {
            // Incremented first, so any failure still makes getInterval return -1 and stops
            // rescheduling.
            ++dumpCount;
            state.update();

            String report = NativeLibrary.NativeMem_dump(100, true);
            MonitorTriggerListener listener = MonitorConfig.getInstance().getListener(type);
            if (report == null || listener == null) {
                return;
            }
            listener.onTrigger(getType(), report, state);
        } catch (Throwable e) {
            Logger2.errorWithCause("NativeMemLeaksMonitor", "dump failed", e);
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

        // When start left started false, each run draws a fresh interval and reschedules without
        // dumping.
        boolean should = true;
        return should;
    }

    @Override
    public int getInterval() {
        if (dumpCount > 0) {
            return -1;
        }
        if (MonitorFacade.isEnabled()) {
            return 60 * 1000;
        }
        // Without MonitorFacade the delay is uniform in 600,000 to 4,199,999 ms, that is, from 10
        // minutes to just under 70. A new value is drawn on every call.
        return random.nextInt(60 * 60 * 1000) + 10 * 60 * 1000;
    }

    @Override
    public void dump() {
        if (!started || dumpCount > 0) {
            return;
        }

        dumpNativeMem(MonitorTriggerListener.Type.DEFAULT);
    }

    @Override
    public void start() {
        if (!started) {
            if (AnalysisService.isAnalyzing()) {
                return;
            }

            started = true;
        }

        Logger2.info("NativeMemLeaksMonitor", started ? "started" : "disabled");
    }
}
