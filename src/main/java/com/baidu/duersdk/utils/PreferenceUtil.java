package com.baidu.duersdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The voice SDK's small settings store (one private preferences file). Reads give the default
 * when there is no context or no value.
 */
public final class PreferenceUtil {

    private static final String PREFS_NAME = "duersdk_preferences";

    private PreferenceUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        SharedPreferences p = prefs(context);
        if (p != null) {
            p.edit().putString(key, value).apply();
        }
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences p = prefs(context);
        return p == null ? defValue : p.getString(key, defValue);
    }

    public static void saveFloat(Context context, String key, float value) {
        SharedPreferences p = prefs(context);
        if (p != null) {
            p.edit().putFloat(key, value).apply();
        }
    }

    public static float getFloat(Context context, String key, float defValue) {
        SharedPreferences p = prefs(context);
        return p == null ? defValue : p.getFloat(key, defValue);
    }

    public static void saveLong(Context context, String key, long value) {
        SharedPreferences p = prefs(context);
        if (p != null) {
            p.edit().putLong(key, value).apply();
        }
    }

    public static long getLong(Context context, String key, long defValue) {
        SharedPreferences p = prefs(context);
        return p == null ? defValue : p.getLong(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences p = prefs(context);
        return p == null ? defValue : p.getBoolean(key, defValue);
    }
}
