package app.theme2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.ui.theme.ThemeApplier;

import pay.ColorIds;
import pay.DrawableIds;

/**
 * Fills the inherited drawableRemap table when the class is loaded, pairing each light drawable id
 * with its dark one.
 */
public class ColorCompat extends ThemeApplier {
    static {
        drawableRemap.put(DrawableIds.firstLight, DrawableIds.firstDark);
        drawableRemap.put(DrawableIds.secondLight, DrawableIds.secondDark);
        drawableRemap.put(DrawableIds.thirdLight, DrawableIds.thirdDark);
        drawableRemap.put(DrawableIds.fourthLight, DrawableIds.fourthDark);
        drawableRemap.put(DrawableIds.fifthLight, DrawableIds.fifthDark);
        drawableRemap.put(DrawableIds.sixthLight, DrawableIds.sixthDark);
        drawableRemap.put(DrawableIds.seventhLight, DrawableIds.seventhDark);
        drawableRemap.put(DrawableIds.eighthLight, DrawableIds.eighthDark);
        drawableRemap.put(DrawableIds.ninthLight, DrawableIds.ninthDark);
        drawableRemap.put(DrawableIds.tenthLight, DrawableIds.tenthDark);
        drawableRemap.put(DrawableIds.eleventhLight, DrawableIds.eleventhDark);
    }

    /**
     * Delegates to ThemeApplier, so the lookup goes through its theme handling instead of reading
     * the raw resource.
     */
    public static int getColor(Context context, int id) {
        return ThemeApplier.getColor(context, id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return ThemeApplier.getDrawable(context, id);
    }

    /**
     * Does nothing when context is null or no views are given; a null element inside views would
     * still throw.
     */
    public static void setViewsBackgroundByTheme(Context context, boolean isDark, View... views) {
        if(context == null || views == null || views.length == 0)
            return;

        for (View v : views) {
            // The background comes straight from the dark or light colour id and does not pass
            // through the remap table.
            if(isDark){
                v.setBackgroundColor(ContextCompat.getColor(context, ColorIds.darkBackground));
            } else {
                v.setBackgroundColor(ContextCompat.getColor(context, ColorIds.lightBackground));
            }
        }
    }
}
