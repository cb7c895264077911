package org.velreren.context.utils;

import android.content.Context;

import app.device5.AppPackages;

import org.velreren.context.QyContext;

/**
 * Which app package this is (the main video app, the PPS app, the child app) and the agent type
 * the servers know the client by.
 */
public class ApkInfoUtil {

    /** Agent type of the child app. */
    private static final String AGENT_TYPE_CHILD = "163";

    private ApkInfoUtil() {
    }

    /** Whether this build is not the PPS app (tv.pps.mobile). */
    public static boolean isQiyiPackage(Context context) {
        return AppPackages.isNotMobileTvApp(context != null ? context : QyContext.getAppContext());
    }

    /** Whether this build is the PPS app (tv.pps.mobile). */
    public static boolean isPpsPackage(Context context) {
        return !isQiyiPackage(context);
    }

    /** Whether the full video app is installed. */
    public static boolean hasQiyiAppInstalled(Context context) {
        return AppPackages.isVideoAppInstalled(context);
    }

    /** The client's agent type for request parameters. */
    public static String getAgentType(Context context) {
        return AGENT_TYPE_CHILD;
    }
}
