package s00;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;

import org.velreren.basecore.uiutils.UIUtils;

/**
 * Window facts of an activity: status bar height and the orientation its screen is in now.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static int getStatusBarHeight(Activity activity) {
        return UIUtils.getStatusBarHeight(activity);
    }

    /**
     * The current orientation as an ActivityInfo.SCREEN_ORIENTATION_* value (0 landscape,
     * 1 portrait, 8 reverse landscape, 9 reverse portrait), from the display rotation and the
     * device's natural orientation; SCREEN_ORIENTATION_UNSPECIFIED when context is no activity.
     */
    public static int getScreenOrientation(Context context) {
        if (!(context instanceof Activity)) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        boolean turned = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
        boolean naturalPortrait = turned ? width > height : height > width;
        if (naturalPortrait) {
            switch (rotation) {
                case Surface.ROTATION_90:
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                case Surface.ROTATION_180:
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                case Surface.ROTATION_270:
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                default:
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        }
        switch (rotation) {
            case Surface.ROTATION_90:
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            case Surface.ROTATION_180:
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            case Surface.ROTATION_270:
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            default:
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
    }
}
