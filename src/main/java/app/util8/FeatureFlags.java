package app.util8;

import android.content.Context;

/** Holds a cached enabled state, optionally forced on. */
public class FeatureFlags {

    public static boolean forceEnabled = false;
    public static boolean enabled = false;

    public static void refreshEnabled(Context context) {
        if (forceEnabled) {
            enabled = true;
            return;
        }
        enabled = ActivityUtils.readFlag(context);
    }
}
