package com.iqiyi.video.adview.commonverlay.flexbox.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * Converts the text values of a flexbox ad's background description (colors with their alpha,
 * gradient direction, corner radii in dp) into the values a GradientDrawable takes.
 */
public class AdConvertUtils {

    private AdConvertUtils() {
    }

    /**
     * A color such as "#FF6600" (the leading '#' may be left out) with an alpha between 0 and 1
     * (e.g. "0.5"; an empty or unreadable alpha keeps the color's own). Returns defaultColor when
     * the color can't be read.
     */
    public static int convertColor(String color, String alpha, int defaultColor) {
        if (AdUtils.isEmpty(color)) {
            return defaultColor;
        }
        String text = color.trim();
        if (!text.startsWith("#")) {
            text = "#" + text;
        }
        int parsed;
        try {
            parsed = Color.parseColor(text);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
        float fraction = AdUtils.toFloat(alpha, -1f);
        if (fraction < 0f) {
            return parsed;
        }
        int a = Math.round(Math.min(fraction, 1f) * 255);
        return Color.argb(a, Color.red(parsed), Color.green(parsed), Color.blue(parsed));
    }

    /**
     * The gradient direction as an angle in degrees, counted as in a gradient drawable's
     * "angle" attribute: 0 left to right, 90 bottom to top, 180 right to left, 270 top to
     * bottom, and the diagonals between. Unreadable text gives left to right.
     */
    public static GradientDrawable.Orientation convertGradientOrientation(String direction) {
        int angle = AdUtils.toInt(direction == null ? null : direction.trim(), 0);
        angle = ((angle % 360) + 360) % 360;
        switch (angle) {
            case 45:
                return GradientDrawable.Orientation.BL_TR;
            case 90:
                return GradientDrawable.Orientation.BOTTOM_TOP;
            case 135:
                return GradientDrawable.Orientation.BR_TL;
            case 180:
                return GradientDrawable.Orientation.RIGHT_LEFT;
            case 225:
                return GradientDrawable.Orientation.TR_BL;
            case 270:
                return GradientDrawable.Orientation.TOP_BOTTOM;
            case 315:
                return GradientDrawable.Orientation.TL_BR;
            default:
                return GradientDrawable.Orientation.LEFT_RIGHT;
        }
    }

    /** A size in dp (e.g. "8" or "4.5") in pixels; unreadable text gives 0. */
    public static int convertDimension(String dp) {
        return AdUtils.dip2px(AdUtils.toFloat(dp == null ? null : dp.trim(), 0f));
    }
}
