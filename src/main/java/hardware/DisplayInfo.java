package hardware;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * The device screen as device grading reports it.
 */
public final class DisplayInfo {
    private DisplayInfo() {
    }

    /** The whole screen's metrics (system bars included); the resources' metrics without a display. */
    public static DisplayMetrics getMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getDisplay(context);
        if (display != null) {
            display.getRealMetrics(metrics);
        } else {
            metrics.setTo(context.getResources().getDisplayMetrics());
        }
        return metrics;
    }

    /** The screen's refresh rate in frames per second, rounded; 0 when there is no display. */
    public static int getRefreshRate(Context context) {
        Display display = getDisplay(context);
        return display != null ? Math.round(display.getRefreshRate()) : 0;
    }

    private static Display getDisplay(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm != null ? wm.getDefaultDisplay() : null;
    }
}
