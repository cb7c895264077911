package org.velreren.basecore.jobquequ;

import logging.DebugLog;

/** Whether the job queue runs in debug mode: then a failed job's error is thrown, not only reported. */
public final class DebugSwitch {

    private DebugSwitch() {
    }

    public static boolean isDebug() {
        return DebugLog.isDebug();
    }
}
