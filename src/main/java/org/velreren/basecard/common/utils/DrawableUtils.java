package org.velreren.basecard.common.utils;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Drawables the card widgets build in code.
 */
public final class DrawableUtils {
    private DrawableUtils() {
    }

    /**
     * A rounded rectangle background: normalColor, pressedColor while pressed, with a stroke of
     * strokeWidth px in strokeColor (none at 0).
     */
    public static StateListDrawable createStateListDrawable(int normalColor, int pressedColor, int strokeColor,
                                                            int cornerRadius, int strokeWidth) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed},
                roundRect(pressedColor, strokeColor, cornerRadius, strokeWidth));
        drawable.addState(new int[0], roundRect(normalColor, strokeColor, cornerRadius, strokeWidth));
        return drawable;
    }

    private static GradientDrawable roundRect(int color, int strokeColor, int cornerRadius, int strokeWidth) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(cornerRadius);
        if (strokeWidth > 0) {
            shape.setStroke(strokeWidth, strokeColor);
        }
        return shape;
    }
}
