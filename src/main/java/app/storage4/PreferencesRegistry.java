package app.storage4;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

import logging.Logger2;

/**
 * Hands out named key-value stores. After {@link #init} each store is an MMKV file (shared between
 * processes); when MMKV's native library cannot be loaded, the stores fall back to the platform's
 * SharedPreferences of the same name, so reads and writes still work.
 */
public class PreferencesRegistry {

    private static final String TAG = "PreferencesRegistry";
    /** Store used for the empty name. */
    private static final String DEFAULT_NAME = "default_kv_store";

    private static Context appContext;
    private static boolean mmkvReady;
    private static final Map<String, KeyValueStore> stores = new HashMap<>();

    private PreferencesRegistry() {
    }

    /** Safe to call more than once; only the first call opens MMKV. */
    public static synchronized void init(Context context) {
        if (appContext != null || context == null) {
            return;
        }
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            MMKV.initialize(appContext);
            mmkvReady = true;
        } catch (Throwable e) {
            // UnsatisfiedLinkError when the native library is missing: keep SharedPreferences.
            mmkvReady = false;
            Logger2.e(TAG, "MMKV init failed, using SharedPreferences: ", e);
        }
    }

    public static synchronized KeyValueStore getStoreByName(String name) {
        String storeName = TextUtils.isEmpty(name) ? DEFAULT_NAME : name;
        KeyValueStore store = stores.get(storeName);
        if (store == null) {
            store = new PrefsStore(open(storeName));
            stores.put(storeName, store);
        }
        return store;
    }

    private static SharedPreferences open(String name) {
        if (appContext == null) {
            throw new IllegalStateException("PreferencesRegistry.init must be called first");
        }
        if (mmkvReady) {
            try {
                return MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE);
            } catch (Throwable e) {
                Logger2.e(TAG, "MMKV open failed for ", name, e);
            }
        }
        return appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** A store over SharedPreferences (MMKV is one too). */
    private static final class PrefsStore implements KeyValueStore {
        private final SharedPreferences prefs;

        PrefsStore(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        @Override
        public boolean contains(String key) {
            return prefs.contains(key);
        }

        @Override
        public String getString(String key, String defValue) {
            try {
                return prefs.getString(key, defValue);
            } catch (ClassCastException e) {
                return defValue;
            }
        }

        @Override
        public void putString(String key, String value) {
            prefs.edit().putString(key, value).apply();
        }

        @Override
        public void put(String key, String value) {
            putString(key, value);
        }

        @Override
        public boolean getBoolean(String key, boolean defValue) {
            try {
                return prefs.getBoolean(key, defValue);
            } catch (ClassCastException e) {
                return defValue;
            }
        }

        @Override
        public void putBoolean(String key, boolean value) {
            prefs.edit().putBoolean(key, value).apply();
        }

        @Override
        public void putBoolean3(String key, boolean value) {
            putBoolean(key, value);
        }

        @Override
        public float getFloat(String key, float defValue) {
            try {
                return prefs.getFloat(key, defValue);
            } catch (ClassCastException e) {
                return defValue;
            }
        }

        @Override
        public void putFloat(String key, float value) {
            prefs.edit().putFloat(key, value).apply();
        }
    }
}
