package com.velreren.baselib.utils.calc;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

/**
 * Parsing, fading and blending colours.
 */
public final class ColorUtil {

    private ColorUtil() {
    }

    /**
     * Parses "#RRGGBB", "#AARRGGBB" or a colour name; def_val when the string is empty or not a
     * colour.
     */
    public static int parseColor(String color_string, int def_val) {
        if (TextUtils.isEmpty(color_string)) {
            return def_val;
        }
        try {
            return Color.parseColor(color_string.trim());
        } catch (IllegalArgumentException e) {
            return def_val;
        }
    }

    /**
     * The colour with its alpha set to percent (0 to 1) of opaque.
     */
    public static int alphaColor(float percent, int color) {
        float p = Math.max(0F, Math.min(1F, percent));
        int alpha = Math.round(p * 255);
        return (alpha << 24) | (color & 0x00FFFFFF);
    }

    /**
     * The colour resource with its alpha set to alpha (0 to 255).
     */
    @SuppressWarnings("deprecation")
    public static int getColor(Resources resources, int color, int alpha) {
        int value = resources.getColor(color);
        int a = Math.max(0, Math.min(255, alpha));
        return (a << 24) | (value & 0x00FFFFFF);
    }

    /**
     * Sets the view's opacity to percent (0 to 100); def_val is used when percent is outside that
     * range.
     */
    public static void setAlpha(View v, int percent, int def_val) {
        if (v == null) {
            return;
        }
        int p = (percent < 0 || percent > 100) ? def_val : percent;
        p = Math.max(0, Math.min(100, p));
        v.setAlpha(p / 100F);
    }

    /**
     * The colour halfway between pre and next.
     */
    public static int getMedianColor(int pre, int next) {
        return getMedianColor(pre, next, 0.5F);
    }

    /**
     * The colour percent (0 to 1) of the way from pre to next, channel by channel.
     */
    public static int getMedianColor(int pre, int next, float percent) {
        float p = Math.max(0F, Math.min(1F, percent));
        int a = blend(Color.alpha(pre), Color.alpha(next), p);
        int r = blend(Color.red(pre), Color.red(next), p);
        int g = blend(Color.green(pre), Color.green(next), p);
        int b = blend(Color.blue(pre), Color.blue(next), p);
        return Color.argb(a, r, g, b);
    }

    private static int blend(int from, int to, float p) {
        return Math.round(from + (to - from) * p);
    }
}
