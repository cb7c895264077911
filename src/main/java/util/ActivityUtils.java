package util;

import android.content.Context;

/**
 * Names an activity for the usage statistics: the key is the context's class name
 * ("a.b.MainActivity"), which the statistics shorten to the simple name.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** The class name of the activity (or other context); "" for null. */
    public static String getActivityKey(Context context) {
        return context == null ? "" : context.getClass().getName();
    }
}
