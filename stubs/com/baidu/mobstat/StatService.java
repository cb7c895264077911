package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

/**
 * Stand-in for the Baidu mobile statistics SDK's StatService (the SDK is not available here): it
 * keeps the app key, channel and debug flag it is given and reports nothing; with debug on, each
 * call is logged.
 */
public class StatService {

    private static final String TAG = "StatService";

    private static boolean sDebugOn;
    private static String sAppKey;
    private static String sChannel;

    public static void setDebugOn(boolean debugOn) {
        sDebugOn = debugOn;
    }

    public static void setAppKey(String appKey) {
        sAppKey = appKey;
    }

    public static void setAppChannel(Context context, String channel, boolean saveChannel) {
        sChannel = channel;
        log("setAppChannel " + channel);
    }

    public static void onResume(Context context) {
        log("onResume " + context);
    }

    public static void onPause(Context context) {
        log("onPause " + context);
    }

    public static void onResume(Fragment fragment) {
        log("onResume " + fragment);
    }

    public static void onPause(Fragment fragment) {
        log("onPause " + fragment);
    }

    public static void onEvent(Context context, String eventId, String label) {
        log("onEvent " + eventId + " " + label);
    }

    public static void onPageStart(Context context, String page) {
        log("onPageStart " + page);
    }

    public static void onPageEnd(Context context, String page) {
        log("onPageEnd " + page);
    }

    private static void log(String message) {
        if (sDebugOn) {
            Log.d(TAG, message + " (key " + sAppKey + ", channel " + sChannel + ", not reported)");
        }
    }
}
