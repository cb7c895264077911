/*
 * Logs a fixed warning under one tag when an interaction handler is absent; both methods ignore
 * every argument they are given, including the error and the params.
 */
package app.utils;

import java.util.Map;

import logging.AppLog;

public class CommonInteractFallback {
    private static final String TAG = "xk0.aux";

    public CommonInteractFallback() {
    }

    public static void logCommonInteractNull(Throwable error, String source, String viewName, String extra, String params) {
        AppLog.warn(TAG, "iCommonInteract is NULL");
    }

    /**
     * Same as the method above except that params is a map; only the warning text differs.
     */
    public static void logNewCommonInteractNull(Throwable error, String source, String viewName, String extra, Map<String, String> params) {
        AppLog.warn(TAG, "iNewCommonInteract is NULL");
    }
}
