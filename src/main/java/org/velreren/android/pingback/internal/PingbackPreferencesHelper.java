/*
 * Stores and reads int values in one private SharedPreferences file named "pb_preferences", opened
 * on first use and kept in a static field. With a null context, set does nothing and get returns
 * the default.
 */
package org.velreren.android.pingback.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

/** 向SharedPreferences中记录预置或者关键数据 */
public class PingbackPreferencesHelper {
    public static void set(Context context, String key, int value) {
        if (null != context) {
            initPreferences(context);
            preferences.edit().putInt(key, value).apply();
        }
    }

    public static int get(Context context, String key, int defValue) {
        if (null != context) {
            initPreferences(context);
            return preferences.getInt(key, defValue);
        }
        return defValue;
    }

    private static void initPreferences(@NonNull Context context) {
        if (null == preferences) {
            // The application context is used, so the cached preferences do not keep the caller's
            // context.
            preferences = context.getApplicationContext()
                                 .getSharedPreferences("pb_preferences", Context.MODE_PRIVATE);
        }
    }

    /** No creating instance allowed */
    private PingbackPreferencesHelper() {}

    private static volatile SharedPreferences preferences;
}
