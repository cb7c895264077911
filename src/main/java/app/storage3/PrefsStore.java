/*
 * Thin helpers over private-mode SharedPreferences: getString7 reads one string with a default,
 * and putStrings writes every map entry through one editor.
 */
package app.storage3;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharedPreference 读写
 */
public final class PrefsStore {
    public static String getString7(Context context, String name, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    public static void putStrings(Context context, String name, Map<String, String> kvs) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (editor != null) {
            for (String key : kvs.keySet()) {
                editor.putString(key, kvs.get(key));
            }
            // commit blocks until the values are persisted, unlike apply, and its boolean result
            // is ignored here.
            editor.commit();
        }
    }
}
