package org.velreren.context.screenshot;

import logging.DebugLog;

/**
 * The screenshot listener's log: each line goes to the debug log under the listener's tag.
 */
public final class ScreenShotLogger {

    private static final String TAG = "ScreenShotListener";

    private ScreenShotLogger() {
    }

    public static void write(String msg) {
        DebugLog.d(TAG, msg);
    }
}
