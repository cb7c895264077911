/*
 * Holds a lazily created singleton and the rule for treating a preference string as large. A
 * string is large at 2000 characters or more, and the static block sets the prefix string kept for
 * such values.
 */
package app.utils;

import android.text.TextUtils;

public final class LargeSpConfig {
    static String largeValuePrefix;
    private static int threshold = 2000;
    private static volatile LargeSpConfig instance = null;

    private LargeSpConfig() {
    }

    public static LargeSpConfig getInstance() {
        // Double-checked locking, with the volatile field, makes a fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (LargeSpConfig.class) {
                if (instance == null) {
                    instance = new LargeSpConfig();
                }
            }
        }
        return instance;
    }

    public int getThreshold() {
        return threshold;
    }

    boolean isLargeValue(String value) {
        // Null or empty is never large; 1999 characters gives false and 2000 gives true.
        return !TextUtils.isEmpty(value) && value.length() >= threshold;
    }

    static {
        largeValuePrefix = "LargeSpValue::";
    }
}
