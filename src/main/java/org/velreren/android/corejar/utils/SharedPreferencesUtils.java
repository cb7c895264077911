package org.velreren.android.corejar.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * One named preference store: typed reads and writes, where each write is applied in the
 * background or, with {@code commit}, written at once. A long read also accepts a value stored
 * as an int. Listeners are registered per key.
 */
public final class SharedPreferencesUtils {

    private static final Map<String, SharedPreferencesUtils> INSTANCES = new HashMap<>();

    private final SharedPreferences prefs;
    private final Map<String, PreferenceChangeListener> listeners = new HashMap<>();
    private final SharedPreferences.OnSharedPreferenceChangeListener dispatcher = (sp, key) -> {
        PreferenceChangeListener l;
        synchronized (this) {
            l = listeners.get(key);
        }
        if (l != null) {
            l.onPreferenceChanged(key);
        }
    };

    private SharedPreferencesUtils(Context context, String name) {
        prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesUtils getInstance(Context context, String name) {
        SharedPreferencesUtils utils = INSTANCES.get(name);
        if (utils == null) {
            utils = new SharedPreferencesUtils(context, name);
            INSTANCES.put(name, utils);
        }
        return utils;
    }

    private static void save(SharedPreferences.Editor editor, boolean commit) {
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public void put(String key, String value, boolean commit) {
        save(prefs.edit().putString(key, value), commit);
    }

    public void put(String key, int value, boolean commit) {
        save(prefs.edit().putInt(key, value), commit);
    }

    public void put(String key, long value, boolean commit) {
        save(prefs.edit().putLong(key, value), commit);
    }

    public void put(String key, boolean value, boolean commit) {
        save(prefs.edit().putBoolean(key, value), commit);
    }

    public String get(String key, String defaultValue) {
        try {
            return prefs.getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public int get(String key, int defaultValue) {
        try {
            return prefs.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public long get(String key, long defaultValue) {
        try {
            return prefs.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            try {
                return prefs.getInt(key, (int) defaultValue);
            } catch (ClassCastException e2) {
                return defaultValue;
            }
        }
    }

    public boolean get(String key, boolean defaultValue) {
        try {
            return prefs.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public void remove(String key, boolean commit) {
        save(prefs.edit().remove(key), commit);
    }

    public void clear() {
        prefs.edit().clear().apply();
    }

    /** The listener replaces any listener registered before for the key. */
    public synchronized void register(String key, PreferenceChangeListener listener) {
        if (listeners.isEmpty()) {
            prefs.registerOnSharedPreferenceChangeListener(dispatcher);
        }
        listeners.put(key, listener);
    }
}
