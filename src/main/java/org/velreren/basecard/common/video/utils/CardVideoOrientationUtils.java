package org.velreren.basecard.common.video.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;

/**
 * The activity a card video view is shown in, and its screen orientation for full-screen play.
 */
public final class CardVideoOrientationUtils {
    private CardVideoOrientationUtils() {
    }

    /** The activity behind context (unwrapping context wrappers), or null. */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void requestLandscape(Context context) {
        Activity activity = getActivity(context);
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    public static void requestPortrait(Context context) {
        Activity activity = getActivity(context);
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
