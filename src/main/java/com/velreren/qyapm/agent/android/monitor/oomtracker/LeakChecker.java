package com.velreren.qyapm.agent.android.monitor.oomtracker;

import android.content.Context;

import com.velreren.qyapm.agent.android.QyApm;

/**
 * Whether a dump gets the leak analysis on the device: in a debug run of the agent every dump
 * does; otherwise the dump is uploaded or gets the big-memory analysis.
 */
final class LeakChecker {

    private LeakChecker() {
    }

    static boolean shouldAnalyzeLeak(Context context, String stableId) {
        return QyApm.isDebug();
    }
}
