package com.iqiyi.video.qyplayersdk.behavior;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

/**
 * Start facts of this process that the player's start-up pingbacks report: when the process was
 * created (on the System.nanoTime() scale, so it can be set against the player's event stamps) and
 * whether this run of the app is a cold launch.
 */
public class PushBehaviorPingbackUtil {

    /** The process's creation time in System.nanoTime() units. */
    public static volatile long sCreateTimeNanoTime = processStartNanoTime();

    /**
     * Whether the app was launched cold (a new process). This process was created for this run, so
     * it starts true.
     */
    public static volatile boolean isColdLauncher = true;

    private PushBehaviorPingbackUtil() {
    }

    private static long processStartNanoTime() {
        long now = System.nanoTime();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return now;
        }
        long sinceStartMs = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
        return sinceStartMs > 0 ? now - sinceStartMs * 1000000L : now;
    }
}
