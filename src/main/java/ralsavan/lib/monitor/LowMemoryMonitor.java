/*
 * Polls Java heap usage every 5 seconds. When usage gets within 10 points of the configured Java
 * threshold, it reports a graded level to the config's callback. shouldDump refreshes state and
 * rate-limits the reports. dump then reads that same state to pick the level.
 */
package ralsavan.lib.monitor;

import app.sysutil.Logger2;
import app.sysutil.MemoryStats;

import leak.config.MonitorConfig;

import pay.listener.PayResultCallback;

public class LowMemoryMonitor implements Monitor {

    private boolean started = false;

    private MemoryStats state;

    public LowMemoryMonitor() {
        state = new MemoryStats();
    }

    /**
     * Level bands with a threshold of 0.9 (levels 90): usage 92 gives 80; 86 gives 60, since 86+5
     * reaches 90; 81 gives 40; 79 reports nothing.
     */
    private void dumpLowMemory() {
        try {
            PayResultCallback listener = MonitorConfig.getInstance().getCallback();
            if (listener == null) {
                return;
            }

            long usages = state.heapPercent;
            long levels = (long) (MonitorConfig.getInstance().getJavaThreshold() * 100);

            int level = 0;
            if (usages >= levels) {
                level = 80;
            } else if (usages + 5 >= levels) {
                level = 60;
            } else if (usages + 10 >= levels) {
                level = 40;
            }

            if (level > 0) {
                listener.onResult(level, state);
            }
        } catch (Throwable e) {
            Logger2.errorWithCause("LowMemoryMonitor", "dump failed", e);
        }
    }

    private int countdown = 0;

    @Override
    public boolean shouldDump() {
        if (!started) {
            return false;
        }
        try {
            if (!state.update()) {
                return false;
            }
            if (state.heapPercent + 10 >= (long) (MonitorConfig.getInstance().getJavaThreshold() * 100)) {
                // Reports fire on the first qualifying check and then on every fifth. At 0 a
                // report fires and countdown is set to 4. The next four qualifying checks count it
                // down to 0 without firing. Checks below the band leave countdown unchanged.
                if (countdown <= 0) {
                    countdown = 4;
                    return true;
                } else {
                    --countdown;
                }
            }
        } catch (Throwable e) {
            Logger2.errorWithCause("LowMemoryMonitor", "get heap status failed!", e);
        }
        return false;
    }

    @Override
    public int getInterval() {
        return 5000;
    }

    @Override
    public void dump() {
        if (!started) {
            return;
        }

        dumpLowMemory();
    }

    @Override
    public void start() {
        if (!started) {
            started = true;
            Logger2.info("LowMemoryMonitor", "start");
        }
    }
}
