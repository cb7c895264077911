/*
 * Builds rounded-rectangle GradientDrawable backgrounds: either a two-colour horizontal gradient
 * or a solid fill with an outline. Each call returns a new drawable.
 */
package app.player11;

import android.graphics.drawable.GradientDrawable;

public final class GradientDrawables {
    
    public static final GradientDrawable createGradient(int startColor, int endColor, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColors(new int[]{startColor, endColor});
        // Shape 0 is RECTANGLE, which is the shape the corner radius applies to.
        drawable.setShape(0);
        // Type 0 is LINEAR_GRADIENT, so the gradient runs from startColor at the left to endColor
        // at the right.
        drawable.setGradientType(0);
        drawable.setCornerRadius(cornerRadius);
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        return drawable;
    }
    
    public static final GradientDrawable createStrokedBackground(int fillColor, int strokeColor, int strokeWidth, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setColor(fillColor);
        drawable.setShape(0);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }
}
