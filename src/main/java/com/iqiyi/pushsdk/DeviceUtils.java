package com.iqiyi.pushsdk;

import android.os.Build;

/**
 * Device facts the push SDK's pingbacks carry.
 */
public class DeviceUtils {

    /** The Android release, e.g. "13". */
    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The device model (Build.MODEL). */
    public static String getUA() {
        return Build.MODEL;
    }
}
