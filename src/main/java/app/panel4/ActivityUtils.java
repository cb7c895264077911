package app.panel4;

import android.app.Activity;

/**
 * Activity checks for the window-mode helpers.
 */
public class ActivityUtils {

    /**
     * An activity that is finishing or already destroyed is left out of window-mode checks: its
     * window no longer reflects the screen.
     */
    public static boolean isExcluded(Activity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }
}
