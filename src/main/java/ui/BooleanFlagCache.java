/*
 * Process-wide singleton that keeps two separate maps from string keys to Boolean flags, plus a
 * set of keys. Getters return null both for a null or empty key and for a key never stored, so
 * callers can tell "unset" apart from false. Setters silently ignore null or empty keys and
 * overwrite earlier values.
 */
package ui;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class BooleanFlagCache {
    private static final BooleanFlagCache INSTANCE = new BooleanFlagCache();
    private final Set<String> keys = new HashSet<>();
    private final Set<String> otherKeys = new HashSet<>();
    private final Map<String, Boolean> flags = new HashMap<>();
    private final Map<String, Boolean> otherFlags = new HashMap<>();

    private BooleanFlagCache() {
    }

    public static BooleanFlagCache getInstance() {
        return INSTANCE;
    }

    public Boolean getFlag(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return flags.get(key);
    }

    public Boolean getOtherFlag(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return otherFlags.get(key);
    }

    /**
     * Adding the same key twice keeps a single entry, because keys is a set.
     */
    public void addKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            keys.add(key);
        }
    }

    public void putFlag(String key, boolean flag) {
        if (!TextUtils.isEmpty(key)) {
            flags.put(key, flag);
        }
    }

    public void putOtherFlag(String key, boolean flag) {
        if (!TextUtils.isEmpty(key)) {
            otherFlags.put(key, flag);
        }
    }
}
