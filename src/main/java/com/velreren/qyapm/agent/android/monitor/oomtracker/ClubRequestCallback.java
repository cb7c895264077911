package com.velreren.qyapm.agent.android.monitor.oomtracker;

import java.util.TimerTask;

/**
 * The tracker's periodic check: once the heap in use passes 80% of the most the process may use,
 * the check stops and a heap dump is taken (if the disk has room for it), to be analysed at the
 * next start.
 */
class ClubRequestCallback extends TimerTask {

    private static final float DUMP_RATIO = 0.8f;

    private final OOMTracker tracker;

    ClubRequestCallback(OOMTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        if (used > DUMP_RATIO * runtime.maxMemory()) {
            cancel();
            tracker.dumpHprofIfSpace(used / (1024f * 1024f));
        }
    }
}
