/*
 * Stand-in for the offline-package channel that delivers bundles (its SDK and server are not
 * available here): no bundle is ever delivered, so every query answers an empty list and callers
 * use the copies packed with the app.
 */
package bundlecount;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import bundledata.BundleProvider;
import bundledata.ConfigEntry;

public final class CountBundleProvider implements BundleProvider {

    private static final CountBundleProvider INSTANCE = new CountBundleProvider();

    private CountBundleProvider() {
    }

    public static BundleProvider get(Context context) {
        return INSTANCE;
    }

    @Override
    public List<ConfigEntry> query(String page, String block) {
        return new ArrayList<>();
    }
}
