/*
 * Builds a PorterDuff color filter whose color is the tint list's entry for the drawable's current
 * state; returns null when the tint or mode is missing.
 */
package graphics;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public final class TintColorFilters {

    public static PorterDuffColorFilter createTintFilter(Drawable drawable, ColorStateList tint, PorterDuff.Mode mode) {
        if (tint == null || mode == null) {
            return null;
        }

        // If no state in the tint list matches, the default 0 is used, which is fully transparent.
        int color = tint.getColorForState(drawable.getState(), 0);
        return new PorterDuffColorFilter(color, mode);
    }
}
