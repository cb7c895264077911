/*
 * Static facade that forwards every call to one ScreenMetrics instance created when the class
 * loads, so all callers share its cached sizes, density and config-change time. Call
 * attachApplication early. Until then, density comes from the system resource metrics and the
 * screen sizes come from the context that AppContextHolder supplies. scaleDimension maps a px
 * value given at density 2.0 to the current density.
 */
package lannenia;

import android.app.Application;
import android.content.Context;

public final class ScreenCompat {
    /**
     * Created eagerly and never replaced. attachApplication on it is a no-op once it has
     * initialized.
     */
    private static ScreenMetrics instance = new ScreenMetrics();

    public static int dpToPx(float dp) {
        return instance.dpToPx(dp);
    }

    public static float dpToPxFloat(float dp) {
        return instance.dpToPxFloat(dp);
    }

    public static int dpToPx(int dp) {
        return instance.dpToPx(dp);
    }

    public static float pxToDp(float valueInPx) {
        return instance.pxToDp(valueInPx);
    }

    public static long getConfigChangeTime() {
        return instance.getConfigChangeTime();
    }

    public static int getContextHeight(Context context) {
        return instance.getContextHeight(context);
    }

    @SuppressWarnings("unused")
    public static int getContextWidth(Context context) {
        return instance.getContextWidth(context);
    }

    public static void attachApplication(Application application) {
        instance.attachApplication(application);
    }

    /**
     * convert px from target device to current device
     * @return scaled px
     */
    public static float scaleDimension(float valueInPx) {
        // Example: 30 px on a density-3.0 device gives 30 / 2 * 3 + 0.5 = 45.5.
        return instance.scaleDimension(valueInPx);
    }
}
