package org.velreren.basecore.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed get/set/remove on the app's SharedPreferences. Without a file name the default file
 * ("default_sharePreference") is used; writes apply in the background unless commit is asked
 * for. A stored value of another type than asked for reads as the default.
 */
public class SharedPreferencesFactory {

    public static final String DEFAULT_SHAREPREFERENCE_NAME = "default_sharePreference";

    private SharedPreferencesFactory() {
    }

    private static SharedPreferences prefs(Context context, String spName) {
        if (context == null) {
            return null;
        }
        String name = spName == null || spName.isEmpty() ? DEFAULT_SHAREPREFERENCE_NAME : spName;
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void write(SharedPreferences.Editor editor, boolean commit) {
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    // ---- get -------------------------------------------------------------------------------

    public static String get(Context context, String key, String defaultValue) {
        return get(context, key, defaultValue, null);
    }

    public static String get(Context context, String key, String defaultValue, String spName) {
        SharedPreferences sp = prefs(context, spName);
        if (sp == null) {
            return defaultValue;
        }
        try {
            return sp.getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static int get(Context context, String key, int defaultValue) {
        return get(context, key, defaultValue, null);
    }

    public static int get(Context context, String key, int defaultValue, String spName) {
        SharedPreferences sp = prefs(context, spName);
        if (sp == null) {
            return defaultValue;
        }
        try {
            return sp.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static long get(Context context, String key, long defaultValue) {
        return get(context, key, defaultValue, null);
    }

    public static long get(Context context, String key, long defaultValue, String spName) {
        SharedPreferences sp = prefs(context, spName);
        if (sp == null) {
            return defaultValue;
        }
        try {
            return sp.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static float get(Context context, String key, float defaultValue) {
        return get(context, key, defaultValue, null);
    }

    public static float get(Context context, String key, float defaultValue, String spName) {
        SharedPreferences sp = prefs(context, spName);
        if (sp == null) {
            return defaultValue;
        }
        try {
            return sp.getFloat(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static boolean get(Context context, String key, boolean defaultValue) {
        return get(context, key, defaultValue, null);
    }

    public static boolean get(Context context, String key, boolean defaultValue, String spName) {
        SharedPreferences sp = prefs(context, spName);
        if (sp == null) {
            return defaultValue;
        }
        try {
            return sp.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    // ---- set -------------------------------------------------------------------------------

    public static void set(Context context, String key, String value) {
        set(context, key, value, null, false);
    }

    public static void set(Context context, String key, String value, boolean commit) {
        set(context, key, value, null, commit);
    }

    public static void set(Context context, String key, String value, String spName) {
        set(context, key, value, spName, false);
    }

    public static void set(Context context, String key, String value, String spName, boolean commit) {
        SharedPreferences sp = prefs(context, spName);
        if (sp != null) {
            write(sp.edit().putString(key, value), commit);
        }
    }

    public static void set(Context context, String key, int value) {
        set(context, key, value, null, false);
    }

    public static void set(Context context, String key, int value, boolean commit) {
        set(context, key, value, null, commit);
    }

    public static void set(Context context, String key, int value, String spName) {
        set(context, key, value, spName, false);
    }

    public static void set(Context context, String key, int value, String spName, boolean commit) {
        SharedPreferences sp = prefs(context, spName);
        if (sp != null) {
            write(sp.edit().putInt(key, value), commit);
        }
    }

    public static void set(Context context, String key, long value) {
        set(context, key, value, null, false);
    }

    public static void set(Context context, String key, long value, boolean commit) {
        set(context, key, value, null, commit);
    }

    public static void set(Context context, String key, long value, String spName) {
        set(context, key, value, spName, false);
    }

    public static void set(Context context, String key, long value, String spName, boolean commit) {
        SharedPreferences sp = prefs(context, spName);
        if (sp != null) {
            write(sp.edit().putLong(key, value), commit);
        }
    }

    public static void set(Context context, String key, float value) {
        set(context, key, value, null, false);
    }

    public static void set(Context context, String key, float value, boolean commit) {
        set(context, key, value, null, commit);
    }

    public static void set(Context context, String key, float value, String spName) {
        set(context, key, value, spName, false);
    }

    public static void set(Context context, String key, float value, String spName, boolean commit) {
        SharedPreferences sp = prefs(context, spName);
        if (sp != null) {
            write(sp.edit().putFloat(key, value), commit);
        }
    }

    public static void set(Context context, String key, boolean value) {
        set(context, key, value, null, false);
    }

    public static void set(Context context, String key, boolean value, boolean commit) {
        set(context, key, value, null, commit);
    }

    public static void set(Context context, String key, boolean value, String spName) {
        set(context, key, value, spName, false);
    }

    public static void set(Context context, String key, boolean value, String spName, boolean commit) {
        SharedPreferences sp = prefs(context, spName);
        if (sp != null) {
            write(sp.edit().putBoolean(key, value), commit);
        }
    }

    // ---- remove ----------------------------------------------------------------------------

    public static void remove(Context context, String key) {
        remove(context, key, null);
    }

    public static void remove(Context context, String key, String spName) {
        SharedPreferences sp = prefs(context, spName);
        if (sp != null) {
            sp.edit().remove(key).apply();
        }
    }
}
