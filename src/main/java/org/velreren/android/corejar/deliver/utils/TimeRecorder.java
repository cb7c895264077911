/*
 * Measures task durations that survive restarts by storing a start timestamp in the private
 * "time_recoder" preferences file under a caller's key. onTaskStart stores the current time, or
 * putTaskLong stores a chosen time. A later onTaskEnd reads that start, works out the elapsed
 * milliseconds and saves the result under key + "_SAVED". The start value stays in place, so
 * repeated end calls measure from the same start. The other helpers read and write plain booleans,
 * strings and longs in the same file, and each write goes through the shared commit helper.
 */
package org.velreren.android.corejar.deliver.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.util.Log;

public class TimeRecorder {
    public static final String TAG = "TimeRecorder";
    public static final String _SAVED = "_SAVED";
    private final static String KEY_SHAREDPREFERENCE = "time_recoder";

    /**
     * Can be used to set a start timestamp directly, because onTaskEnd reads any long stored under
     * the key as the start time.
     */
    public static void putTaskLong(final Context context, final String key, final long value) {
        SharedPreferences params = context
                .getSharedPreferences(KEY_SHAREDPREFERENCE, Context.MODE_PRIVATE);
        Editor e = params.edit();
        e.putLong(key, value);
        commit(e);
        Log.i(TAG, key + ">>>value = " + value);
    }

    public static void onTaskStart(final Context context, final String key) {
        long ts = System.currentTimeMillis();
        SharedPreferences params = context
                .getSharedPreferences(KEY_SHAREDPREFERENCE, Context.MODE_PRIVATE);
        Editor e = params.edit();
        e.putLong(key, ts);
        commit(e);
        Log.i(TAG, key + ">>>start = " + ts);
    }

    /**
     * A missing start (stored as 0) returns 0 and saves nothing. If the clock has moved back since
     * the start, the negative difference is saved as 0. For example, a start of 10000 and an end
     * of 12500 returns and saves 2500.
     */
    public static long onTaskEnd(final Context context, String key) {
        long ts = 0;
        long duration = 0;
        SharedPreferences params = context
                .getSharedPreferences(KEY_SHAREDPREFERENCE, Context.MODE_PRIVATE);
        ts = System.currentTimeMillis();
        long startTime = params.getLong(key, 0);
        duration = ts - startTime;
        if (startTime != 0) {
            if (duration < 0) {
                duration = 0;
            }
            Log.i(TAG, key + ">>>end = " + ts);
            Log.i(TAG, key + ">>>duration = " + duration);
            Editor e = params.edit();
            e.putLong(key + _SAVED, duration);
            commit(e);
        } else {
            duration = 0;
        }
        return duration;
    }

    /**
     * Same as the other onTaskEnd, except the duration is divided by divisor using integer
     * division before it is saved. For example, 2500 ms with a divisor of 1000 gives 2. Only a
     * divisor of 0 skips the division, which avoids an ArithmeticException.
     */
    public static long onTaskEnd(final Context context, String key, long divisor) {
        long ts = 0;
        long duration = 0;
        SharedPreferences params = context
                .getSharedPreferences(KEY_SHAREDPREFERENCE, Context.MODE_PRIVATE);
        ts = System.currentTimeMillis();
        long startTime = params.getLong(key, 0);
        duration = ts - startTime;
        if (startTime == 0) {
            duration = 0;
        } else {
            if (duration < 0) {
                duration = 0;
            }
            if (divisor != 0) {
                duration = duration / divisor;
            }
            Log.i(TAG, key + ">>>end = " + ts);
            Log.i(TAG, key + ">>>duration = " + duration);
            Editor e = params.edit();
            e.putLong(key + _SAVED, duration);
            commit(e);
        }

        return duration;
    }

    /**
     * Returns 0 when the key is absent, which is the same value onTaskEnd treats as no start
     * recorded.
     */
    public static long fecthTime(Context context, String key) {
        SharedPreferences params = context
                .getSharedPreferences(KEY_SHAREDPREFERENCE, Context.MODE_PRIVATE);

        return params.getLong(key, 0);
    }

    public static void removeTag(final Context context, String key) {
        SharedPreferences params = context
                .getSharedPreferences(KEY_SHAREDPREFERENCE, Context.MODE_PRIVATE);
        Editor e = params.edit();
        e.remove(key);
        commit(e);
    }

    public static void putTaskBoolean(final Context context, String key, boolean value) {
        SharedPreferences params = context
                .getSharedPreferences(KEY_SHAREDPREFERENCE, Context.MODE_PRIVATE);
        Editor e = params.edit();
        e.putBoolean(key, value);
        commit(e);
    }

    public static boolean getTaskBoolean(final Context context, String key) {
        SharedPreferences params = context
                .getSharedPreferences(KEY_SHAREDPREFERENCE, Context.MODE_PRIVATE);
        return params.getBoolean(key, false);
    }

    public static String getTaskString(final Context context, String key) {
        SharedPreferences params = context
                .getSharedPreferences(KEY_SHAREDPREFERENCE, Context.MODE_PRIVATE);
        // An absent key returns the empty string, never null.
        return params.getString(key, "");
    }

    public static void putTaskString(final Context context, String key, String value) {
        SharedPreferences params = context
                .getSharedPreferences(KEY_SHAREDPREFERENCE, Context.MODE_PRIVATE);
        Editor e = params.edit();
        e.putString(key, value);
        commit(e);
    }

    public static void deleteQosTag(final Context context) {
    }

    /**
     * apply() writes to memory at once and to disk in the background on API 9 and later. Older
     * versions fall back to the synchronous commit().
     */
    private static void commit(SharedPreferences.Editor editor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

}
