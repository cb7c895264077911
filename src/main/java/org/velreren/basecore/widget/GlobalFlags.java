package org.velreren.basecore.widget;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * App-wide flags that widgets read, keyed by name (for example "is_splash_showing" = "1" while the
 * splash screen shows). Whoever owns a state writes it into VALUES.
 */
public final class GlobalFlags {

    public static final Map<String, Object> VALUES = new ConcurrentHashMap<>();

    private GlobalFlags() {
    }

    /**
     * The flag's value, or null when it was never set.
     */
    public static Object get(String key) {
        return key == null ? null : VALUES.get(key);
    }
}
