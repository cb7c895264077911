/*
 * Declares setters for a gradient's size, corner radii, stroke, orientation, colours and radius,
 * and get returns the resulting Drawable.
 */
package app.ui.gradient;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public interface GradientConfigurator {
    void setSize(int width, int height);

    void setCornerRadii(float[] radii);

    void setStroke(float width, float dashWidth, float dashGap, int color);

    void setOrientation(GradientDrawable.Orientation orientation);

    void setColor(int startColor);

    void setColors(int[] colors);

    void setRadius(float radius);

    Drawable get();
}
