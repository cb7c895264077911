package session;

import android.app.Activity;
import android.content.Context;

/**
 * Checks on the context a screen element is shown in.
 */
public final class SessionUtils {

    private SessionUtils() {
    }

    /** True for an activity that is neither finishing nor destroyed (a window can be shown on it). */
    public static boolean isContextValid(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
