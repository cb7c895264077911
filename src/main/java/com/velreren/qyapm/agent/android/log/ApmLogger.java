package com.velreren.qyapm.agent.android.log;

import android.util.Log;

/**
 * The performance monitor's own log lines, written to logcat under tag wapm at the priority set
 * through setLevel (an android.util.Log priority, info until set).
 */
public class ApmLogger {

    private static volatile int level = Log.INFO;

    public static void setLevel(int priority) {
        level = priority;
    }

    public static void log(String msg) {
        Log.println(level, "wapm", msg);
    }
}
