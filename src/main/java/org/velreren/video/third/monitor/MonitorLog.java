package org.velreren.video.third.monitor;

import logging.DebugLog;

/**
 * Log of the third-party monitor: each watched call (device ids, phone number ...) is written
 * under its caller's tag.
 */
public final class MonitorLog {

    private MonitorLog() {
    }

    public static void log(String tag, String action) {
        DebugLog.log(tag, action);
    }
}
