package com.android.iqiyi.sdk.common.toolbox;

import android.os.Build;

/**
 * Facts about the device the app runs on.
 */
public class DeviceUtils {

    /** The device's model name as the build reports it (Build.MODEL). */
    public static String getBuildModel() {
        return Build.MODEL;
    }

    /** The platform's API level (Build.VERSION.SDK_INT). */
    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
