package org.velreren.basecore.jobquequ;

import android.util.Log;

/**
 * The job queue's warnings: a warning (an inconsistency the queue found and let pass) is written
 * to the log under the queue's tag.
 */
class PingbackComponents {

    private static final String TAG = "JobQueue";

    static void warn(String text) {
        Log.w(TAG, text);
    }

    static boolean isDebugEnabled() {
        return JqLog.isDebugEnabled();
    }

    /** A debug line (a format string with its arguments), written only in debug builds. */
    static void debug(String text, Object... args) {
        JqLog.d(text, args);
    }

    /** A debug line under the caller's tag, written only in debug builds. */
    static void log(String tag, String text) {
        if (isDebugEnabled()) {
            Log.d(tag, text);
        }
    }
}
