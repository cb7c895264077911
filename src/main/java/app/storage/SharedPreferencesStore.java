/*
 * Implements the store on Android SharedPreferences, one private preferences file per name. Typed
 * writes fall back to a string when they throw. A typed read that meets a value of another type
 * retries it as a string and parses it, so both forms of a number read back the same.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import passport.util.ExceptionLogger;

/**
 * 封装SharePreference所有的读写函数,对外提供同样的接口
 *
 */
public class SharedPreferencesStore implements KeyValueStore {

    private SharedPreferences.Editor getEditor(Context context, String name) {
        // Each call opens a new editor, so every put is its own edit and apply.
        return getPreferences(context, name).edit();
    }

    private SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public void putLong2(Context context, String name, String key, long value) {
        try {
            getEditor(context, name).putLong(key, value).apply();
        } catch (Exception e) {
            // Stores the decimal text instead, e.g. 42 as "42", which getLong2 parses after its
            // ClassCastException.
            getEditor(context, name).putString(key, String.valueOf(value)).apply();
        }
    }

    @Override
    public long getLong2(Context context, String name, String key, long defValue) {
        try {
            return getPreferences(context, name).getLong(key, defValue);
        } catch (ClassCastException ex) {
            try {
                // If the stored value is neither a long nor a numeric string, this read or the
                // parse throws and defValue is returned.
                String ret = getPreferences(context, name).getString(key, String.valueOf(defValue));
                if (ret != null) {
                    return Long.parseLong(ret);
                }
            } catch (Exception e) {}
            return defValue;
        }
    }

    @Override
    public void putString2(Context context, String name, String key, String value) {
        try {
            getEditor(context, name).putString(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getInt2(Context context, String name, String key, int defValue) {
        try {
            return getPreferences(context, name).getInt(key, defValue);
        } catch (ClassCastException ex) {
            try {
                String ret = getPreferences(context, name).getString(key, String.valueOf(defValue));
                if (ret != null) {
                    return Integer.parseInt(ret);
                }
            } catch (Exception e) {}
            return defValue;
        }
    }

    @Override
    public void clear3(Context context, String name) {
        try {
            SharedPreferences.Editor editor = getEditor(context, name);
            editor.clear();
            // commit writes synchronously before returning, unlike the asynchronous apply used by
            // the put methods.
            editor.commit();
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
    }

    @Override
    public void putInt2(Context context, String name, String key, int value) {
        try {
            getEditor(context, name).putInt(key, value).apply();
        } catch (Exception e) {
            getEditor(context, name).putString(key, String.valueOf(value)).apply();
        }
    }

    @Override
    public String getString2(Context context, String name, String key, String defValue) {
        try {
            return getPreferences(context, name).getString(key, defValue);
        } catch (ClassCastException ex) {
            ex.printStackTrace();
            return defValue;
        }
    }

}
