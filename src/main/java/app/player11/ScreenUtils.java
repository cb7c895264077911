/*
 * Reports an activity's screen height in pixels by filling a DisplayMetrics from its window's
 * default display. Outside multi-window mode it reads the real metrics, which include the system
 * bars. In multi-window mode it reads the metrics of the app's own area. If the activity is null,
 * no display is found, or the read fails, the metrics keep their defaults and the height is 0.
 */
package app.player11;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import passport.util.ExceptionLogger;
import multiwindow.MultiWindowChecker;

public class ScreenUtils {
    
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        loadDisplayMetrics(activity, metrics);
        return metrics.heightPixels;
    }
    
    private static void loadDisplayMetrics(Activity activity, DisplayMetrics metrics) {
        if (activity != null) {
            Display display = null;
            try {
                WindowManager manager = (WindowManager) activity.getSystemService("window");
                if (manager != null) {
                    display = manager.getDefaultDisplay();
                }
            } catch (RuntimeException e) {
                ExceptionLogger.d(e);
            }
            boolean inMultiWindow = MultiWindowChecker.getInstance().isInMultiWindow(activity);
            if (display != null) {
                if (!inMultiWindow) {
                    try {
                        display.getRealMetrics(metrics);
                    } catch (RuntimeException e) {
                        ExceptionLogger.d(e);
                    }
                } else {
                    // A split or freeform window is smaller than the screen, so the real metrics
                    // would overstate the height.
                    display.getMetrics(metrics);
                }
            }
        }
    }
}
