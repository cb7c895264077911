package com.velreren.video.child.common;

import android.content.Context;

/**
 * Whether the user allows mobile data for playing and loading, and typed access to the app's other
 * stored settings (see {@link SPUtils}, {@link PreferenceUtils}).
 */
public class DataUsageGuard {

    private DataUsageGuard() {
    }

    /** Whether content may load over mobile data (the mobile play switch). */
    public static boolean isMobileDataAllowed(boolean defaultValue) {
        return PreferenceUtils.isMobilePlayOn(defaultValue);
    }

    public static boolean allowsMobileData(boolean defaultValue) {
        return isMobileDataAllowed(defaultValue);
    }

    public static boolean isMobilePlayAllowed(boolean defaultValue) {
        return PreferenceUtils.isMobilePlayOn(defaultValue);
    }

    public static boolean isEnabled(Context context, String key, boolean defaultValue) {
        return SPUtils.getBoolean(context, key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return SPUtils.getBoolean(context, key, defaultValue);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        return SPUtils.get(context, key, defaultValue);
    }

    public static Object getValue(Context context, String key, Object defaultValue) {
        return SPUtils.get(context, key, defaultValue);
    }

    public static void put(Context context, String key, Object value) {
        SPUtils.put(context, key, value);
    }

    public static void putValue(Context context, String key, Object value) {
        SPUtils.put(context, key, value);
    }

    /** Downloads added since the download page was last opened. */
    public static int getRedDotCount(Context context) {
        return PreferenceUtils.getUnreadCount(context);
    }
}
