package app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file. get, getInstance and create all open the file by name (private
 * to the app); with no context there is no file and they return null. Every write takes a commit
 * flag: true writes at once (commit), false in the background (apply).
 */
public class SpManager {
    private final SharedPreferences mPreferences;

    private SpManager(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public static SpManager get(Context context, String name) {
        if (context == null) {
            return null;
        }
        return new SpManager(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public static SpManager getInstance(Context context, String name) {
        return get(context, name);
    }

    public static SpManager create(Context context, String name) {
        return get(context, name);
    }

    private static void save(SharedPreferences.Editor editor, boolean commit) {
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public void putString(String key, String value, boolean commit) {
        save(mPreferences.edit().putString(key, value), commit);
    }

    public void putBoolean(String key, boolean value, boolean commit) {
        save(mPreferences.edit().putBoolean(key, value), commit);
    }

    /** Written in the background, as putBoolean(key, value, false). */
    public void setBoolean(String key, boolean value) {
        putBoolean(key, value, false);
    }

    public void putInt(String key, int value, boolean commit) {
        save(mPreferences.edit().putInt(key, value), commit);
    }

    public void putLong(String key, long value, boolean commit) {
        save(mPreferences.edit().putLong(key, value), commit);
    }

    public void putFloat(String key, float value, boolean commit) {
        save(mPreferences.edit().putFloat(key, value), commit);
    }

    public void remove(String key, boolean commit) {
        save(mPreferences.edit().remove(key), commit);
    }

    public void clear() {
        save(mPreferences.edit().clear(), false);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return mPreferences.getFloat(key, defValue);
    }
}
