package org.velreren.basecore.utils;

import logging.DebugLog;

public class PPSUtils {
    // KEY值
    public static final String PPS_DEFAULT_CHANNEL_KEY = "";

    public static String getPackage() {
        boolean debug = PPSUtils.isDebugPPS();
        if (debug) {
            return "tv.pps.mobile";
        } else {
            return "com.velreren.video";
        }
    }

    /**
     * Always returns false whatever the debug state, so getPackage always returns
     * "com.velreren.video".
     */
    public static boolean isDebugPPS() {
        if (DebugLog.isDebug()) {
        }

        return false;
    }
}
