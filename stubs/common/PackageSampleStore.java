/*
 * Stand-in for the device fingerprint SDK's package sample store (the SDK's bundled sample data
 * is not served): samples by package name. Without the data nothing is loaded, so the map stays
 * empty and no package is matched.
 */
package common;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PackageSampleStore {

    public static final Map<String, List<PackageSample>> samples = new HashMap<>();

    private PackageSampleStore() {
    }

    /**
     * Loads up to count samples from offset skip into {@link #samples}; returns how many were
     * loaded (none without the SDK's data).
     */
    public static int load(Context context, int skip, int count) {
        return 0;
    }
}
