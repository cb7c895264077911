package org.velreren.basecore.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen facts for the device report.
 */
public class ScreenTool {

    /**
     * The screen's diagonal in inches, from the real (full) display size and its pixel densities,
     * e.g. 1080 x 2340 px at 400 dpi gives about 6.4. 0 when the display can't be read.
     */
    public static double getScreenRealSize(Context context) {
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(dm);
            double w = dm.widthPixels / dm.xdpi;
            double h = dm.heightPixels / dm.ydpi;
            return Math.sqrt(w * w + h * h);
        } catch (Exception e) {
            return 0;
        }
    }
}
