package app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One named preferences file: typed reads, and writes that either commit at once or apply in the
 * background. Instances are kept per file name.
 */
public class SpManager {
    private static final Map<String, SpManager> INSTANCES = new ConcurrentHashMap<>();

    private final SharedPreferences prefs;

    private SpManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** The manager of the file name; null without a context. */
    public static SpManager get(Context context, String name) {
        if (context == null || name == null) {
            return null;
        }
        SpManager manager = INSTANCES.get(name);
        if (manager == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            manager = new SpManager(app.getSharedPreferences(name, Context.MODE_PRIVATE));
            SpManager prior = INSTANCES.putIfAbsent(name, manager);
            if (prior != null) {
                manager = prior;
            }
        }
        return manager;
    }

    private static void save(SharedPreferences.Editor editor, boolean commit) {
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    public void putString(String key, String value, boolean commit) {
        save(prefs.edit().putString(key, value), commit);
    }

    public void putBoolean(String key, boolean value, boolean commit) {
        save(prefs.edit().putBoolean(key, value), commit);
    }

    /** Writes the value in the background. */
    public void setBoolean(String key, boolean value) {
        putBoolean(key, value, false);
    }

    public void putInt(String key, int value, boolean commit) {
        save(prefs.edit().putInt(key, value), commit);
    }

    public void putLong(String key, long value, boolean commit) {
        save(prefs.edit().putLong(key, value), commit);
    }

    public void putFloat(String key, float value, boolean commit) {
        save(prefs.edit().putFloat(key, value), commit);
    }

    /** Removes every value of the file. */
    public void clear() {
        prefs.edit().clear().apply();
    }
}
