package org.velreren.basecore.io.multiprocess;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values that every process of the app must read alike (web view switches, the play core's
 * version): kept in one preferences file opened for several processes, so a read in one process
 * sees what another wrote.
 */
public final class ConsistencyDataUtils {

    private static final String FILE = "consistency_data";

    private ConsistencyDataUtils() {
    }

    @SuppressWarnings("deprecation")
    private static SharedPreferences prefs(Context context) {
        Context app = context.getApplicationContext();
        return (app != null ? app : context).getSharedPreferences(FILE, Context.MODE_MULTI_PROCESS);
    }

    /** The value under key, or defaultValue when there is none (or no context). */
    public static String getValueSync(Context context, String key, String defaultValue) {
        if (context == null || key == null) {
            return defaultValue;
        }
        return prefs(context).getString(key, defaultValue);
    }

    /** Stores value under key (a null value removes it); written to disk at once. */
    public static void setValue(Context context, String key, String value) {
        if (context == null || key == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.commit();
    }
}
