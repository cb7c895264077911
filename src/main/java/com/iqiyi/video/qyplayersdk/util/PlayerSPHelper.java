package com.iqiyi.video.qyplayersdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values the player keeps between runs (switches, counters, shown tips), in the app's
 * SharedPreferences. Without a file name the values go to the default file; a null context reads
 * the default value and writes nothing.
 */
public final class PlayerSPHelper {

    /** File used when the caller names none. */
    public static final String DEFAULT_SP_NAME = "default_sharePreference";

    private PlayerSPHelper() {
    }

    private static SharedPreferences prefs(Context context, String spName) {
        return context.getApplicationContext().getSharedPreferences(
                spName == null || spName.isEmpty() ? DEFAULT_SP_NAME : spName, Context.MODE_PRIVATE);
    }

    public static int get(Context context, String key, int defValue) {
        return get(context, key, defValue, DEFAULT_SP_NAME);
    }

    public static int get(Context context, String key, int defValue, String spName) {
        if (context == null || key == null) {
            return defValue;
        }
        try {
            return prefs(context, spName).getInt(key, defValue);
        } catch (ClassCastException e) {
            // stored under the same key with another type
            return defValue;
        }
    }

    public static void set(Context context, String key, int value) {
        set(context, key, value, DEFAULT_SP_NAME, false);
    }

    public static void set(Context context, String key, int value, String spName) {
        set(context, key, value, spName, false);
    }

    private static void set(Context context, String key, int value, String spName, boolean commitNow) {
        if (context == null || key == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs(context, spName).edit().putInt(key, value);
        if (commitNow) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static long get(Context context, String key, long defValue) {
        return get(context, key, defValue, DEFAULT_SP_NAME);
    }

    public static long get(Context context, String key, long defValue, String spName) {
        if (context == null || key == null) {
            return defValue;
        }
        try {
            return prefs(context, spName).getLong(key, defValue);
        } catch (ClassCastException e) {
            // stored under the same key with another type
            return defValue;
        }
    }

    public static void set(Context context, String key, long value) {
        set(context, key, value, DEFAULT_SP_NAME, false);
    }

    public static void set(Context context, String key, long value, String spName) {
        set(context, key, value, spName, false);
    }

    private static void set(Context context, String key, long value, String spName, boolean commitNow) {
        if (context == null || key == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs(context, spName).edit().putLong(key, value);
        if (commitNow) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static boolean get(Context context, String key, boolean defValue) {
        return get(context, key, defValue, DEFAULT_SP_NAME);
    }

    public static boolean get(Context context, String key, boolean defValue, String spName) {
        if (context == null || key == null) {
            return defValue;
        }
        try {
            return prefs(context, spName).getBoolean(key, defValue);
        } catch (ClassCastException e) {
            // stored under the same key with another type
            return defValue;
        }
    }

    public static void set(Context context, String key, boolean value) {
        set(context, key, value, DEFAULT_SP_NAME, false);
    }

    public static void set(Context context, String key, boolean value, String spName) {
        set(context, key, value, spName, false);
    }

    private static void set(Context context, String key, boolean value, String spName, boolean commitNow) {
        if (context == null || key == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs(context, spName).edit().putBoolean(key, value);
        if (commitNow) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static String get(Context context, String key, String defValue) {
        return get(context, key, defValue, DEFAULT_SP_NAME);
    }

    public static String get(Context context, String key, String defValue, String spName) {
        if (context == null || key == null) {
            return defValue;
        }
        try {
            return prefs(context, spName).getString(key, defValue);
        } catch (ClassCastException e) {
            // stored under the same key with another type
            return defValue;
        }
    }

    public static void set(Context context, String key, String value) {
        set(context, key, value, DEFAULT_SP_NAME, false);
    }

    public static void set(Context context, String key, String value, String spName) {
        set(context, key, value, spName, false);
    }

    /** With commitNow the value is written before the call returns, otherwise in the background. */
    public static void set(Context context, String key, String value, String spName, boolean commitNow) {
        if (context == null || key == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs(context, spName).edit().putString(key, value);
        if (commitNow) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
