package org.velreren.net;

import android.util.Log;

/**
 * The network library's log: written only while DEBUG is set (the performance and statistics
 * listeners also do their work only then).
 */
public final class HttpLog {

    public static final String TAG = "HttpLog";

    public static boolean DEBUG = false;

    private HttpLog() {
    }

    public static void v(String msg) {
        if (DEBUG) {
            Log.v(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (DEBUG) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    /**
     * Written whatever DEBUG says: for the lines the caller must always see.
     */
    public static void logForce(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }

    /** A debug line built from format and args, written only while DEBUG is set. */
    public static void d(String format, Object... args) {
        if (DEBUG) {
            Log.d(TAG, args == null || args.length == 0 ? String.valueOf(format) : String.format(format, args));
        }
    }
}
