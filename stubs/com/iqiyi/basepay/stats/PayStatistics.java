package com.iqiyi.basepay.stats;

import android.app.Activity;
import android.util.SparseIntArray;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the pay statistics library: the pay host pages hand it numbered options when they
 * are created. Nothing is reported; the options are only kept per page so they can be read back.
 */
public final class PayStatistics {

    private static final PayStatistics INSTANCE = new PayStatistics();

    private final Map<Activity, Options> applied = new WeakHashMap<>();

    private PayStatistics() {
    }

    public static PayStatistics getInstance() {
        return INSTANCE;
    }

    public synchronized void apply(Activity activity, Options options) {
        if (activity != null && options != null) {
            applied.put(activity, options);
        }
    }

    /** Numbered option values; their meaning belongs to the statistics library. */
    public static final class Options {
        private final SparseIntArray values = new SparseIntArray();

        public Options set(int key, int value) {
            values.put(key, value);
            return this;
        }
    }
}
