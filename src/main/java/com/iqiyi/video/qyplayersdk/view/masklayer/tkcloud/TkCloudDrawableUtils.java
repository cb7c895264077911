package com.iqiyi.video.qyplayersdk.view.masklayer.tkcloud;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Rounded backgrounds of the ticket-cloud layer's buttons. The radius is in pixels, as the callers
 * work it out from the button's laid-out height (half of it gives a pill shape).
 */
public final class TkCloudDrawableUtils {

    private TkCloudDrawableUtils() {
    }

    /** A left-to-right gradient over the three colours with rounded corners. */
    public static void setGradientRadiusColorDp(View view, int startColor, int centerColor, int endColor, float radius) {
        if (view == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, centerColor, endColor});
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }

    /** A solid colour with rounded corners. */
    public static void setRadiusColorDp(View view, int color, float radius) {
        if (view == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }
}
