package org.velreren.basecore.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * A named key/value configuration file kept in private SharedPreferences, one instance per file
 * name. The boolean of the writers says whether to write through at once (commit) or in the
 * background (apply).
 */
public class ConfigurationHelper {
    private static final Map<String, ConfigurationHelper> INSTANCES = new HashMap<>();

    private final SharedPreferences prefs;

    private ConfigurationHelper(Context context, String name) {
        this.prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static synchronized ConfigurationHelper getInstance(Context context, String name) {
        ConfigurationHelper helper = INSTANCES.get(name);
        if (helper == null) {
            helper = new ConfigurationHelper(context, name);
            INSTANCES.put(name, helper);
        }
        return helper;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value, boolean commitNow) {
        SharedPreferences.Editor editor = prefs.edit().putString(key, value);
        if (commitNow) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public void remove(String key, boolean commitNow) {
        SharedPreferences.Editor editor = prefs.edit().remove(key);
        if (commitNow) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
