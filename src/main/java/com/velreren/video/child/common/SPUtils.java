package com.velreren.video.child.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * SharedPreferences by value type: get/put take and give the value as an Object whose type follows
 * the default (String, Integer, Boolean, Long, Float). Without a file name the app's default file
 * ("default_sharePreference") is used, the same file the download and player settings live in.
 */
public class SPUtils {

    public static final String FILE_NAME = "default_sharePreference";

    private static final String KEY_SETTING_ALLOW = "KEY_SETTING_ALLOW";
    private static final String KEY_DOWNLOAD_RED_POINT = "DOWNLOAD_RED_POINT_NUM";

    private SPUtils() {
    }

    private static SharedPreferences sp(Context context, String fileName) {
        return context.getSharedPreferences(fileName == null || fileName.isEmpty() ? FILE_NAME : fileName, Context.MODE_PRIVATE);
    }

    // ---- generic ---------------------------------------------------------------------------

    public static void put(Context context, String key, Object value) {
        put(context, key, value, FILE_NAME);
    }

    public static void put(Context context, String key, Object value, String fileName) {
        if (context == null || key == null) {
            return;
        }
        SharedPreferences.Editor editor = sp(context, fileName).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            @SuppressWarnings("unchecked")
            Set<String> set = (Set<String>) value;
            editor.putStringSet(key, set);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static void putValue(Context context, String key, Object value) {
        put(context, key, value, FILE_NAME);
    }

    /** The stored value, read with the type of defaultValue; defaultValue when absent or of another type. */
    public static Object get(Context context, String key, Object defaultValue) {
        return get(context, key, defaultValue, FILE_NAME);
    }

    public static Object get(Context context, String key, Object defaultValue, String fileName) {
        if (context == null || key == null) {
            return defaultValue;
        }
        SharedPreferences sp = sp(context, fileName);
        try {
            if (defaultValue instanceof String) {
                return sp.getString(key, (String) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return sp.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Long) {
                return sp.getLong(key, (Long) defaultValue);
            } else if (defaultValue instanceof Float) {
                return sp.getFloat(key, (Float) defaultValue);
            }
            Object value = sp.getAll().get(key);
            return value != null ? value : defaultValue;
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    // ---- typed -----------------------------------------------------------------------------

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return (Boolean) get(context, key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return (Integer) get(context, key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return (Long) get(context, key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return (String) get(context, key, defaultValue);
    }

    // ---- app settings ----------------------------------------------------------------------

    /** Whether downloading over mobile data is allowed: "1" allowed; defaultValue when never set. */
    public static String getSettingAllow(Context context, String defaultValue) {
        return getString(context, KEY_SETTING_ALLOW, defaultValue);
    }

    /** How many newly added downloads the download entry's red point counts. */
    public static int getRedPointNeedShow(Context context) {
        return getInt(context, KEY_DOWNLOAD_RED_POINT, 0);
    }

    /** Sets the red point count: to 0 when clear is true, to count otherwise. */
    public static void resetRedPointNeedShow(Context context, boolean clear, int count) {
        put(context, KEY_DOWNLOAD_RED_POINT, clear ? 0 : Math.max(0, count));
    }
}
