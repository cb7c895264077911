package app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * One SharedPreferences file, shared per file name within the process. Each write either commits
 * (blocking, on the calling thread) or applies (written to disk in the background).
 */
public class SpManager {

    private static final Map<String, SpManager> INSTANCES = new HashMap<>();

    private final SharedPreferences preferences;

    private SpManager(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Returns the manager of the named file, or null when there is no context.
     */
    public static SpManager get(Context context, String file) {
        if (context == null) {
            return null;
        }
        synchronized (INSTANCES) {
            SpManager manager = INSTANCES.get(file);
            if (manager == null) {
                Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                manager = new SpManager(appContext.getSharedPreferences(file, Context.MODE_PRIVATE));
                INSTANCES.put(file, manager);
            }
            return manager;
        }
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public void putString(String key, String value, boolean commit) {
        save(preferences.edit().putString(key, value), commit);
    }

    public void putBoolean(String key, boolean value, boolean commit) {
        save(preferences.edit().putBoolean(key, value), commit);
    }

    public void putInt(String key, int value, boolean commit) {
        save(preferences.edit().putInt(key, value), commit);
    }

    public void putLong(String key, long value, boolean commit) {
        save(preferences.edit().putLong(key, value), commit);
    }

    public void putFloat(String key, float value, boolean commit) {
        save(preferences.edit().putFloat(key, value), commit);
    }

    /** Stores the value in the background, with no commit option. */
    public void setBoolean(String key, boolean value) {
        save(preferences.edit().putBoolean(key, value), false);
    }

    public void remove(String key, boolean commit) {
        save(preferences.edit().remove(key), commit);
    }

    /** Removes every value of this file. */
    public void clear() {
        save(preferences.edit().clear(), false);
    }

    private static void save(SharedPreferences.Editor editor, boolean commit) {
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
