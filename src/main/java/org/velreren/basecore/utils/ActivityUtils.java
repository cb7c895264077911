package org.velreren.basecore.utils;

import android.app.Activity;
import android.os.Build;

/**
 * Activity checks of the card video views.
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** False for a finishing activity or one shown in multi-window mode, where full screen does not apply. */
    public static boolean canUseFullScreen(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return Build.VERSION.SDK_INT < 24 || !activity.isInMultiWindowMode();
    }
}
