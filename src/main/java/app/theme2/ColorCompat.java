/*
 * Theme helper built on ThemeApplier. Its static block registers eleven light-to-dark drawable
 * pairs in the inherited drawableRemap. Colour and drawable lookups delegate to ThemeApplier, and
 * a helper paints views with the dark or light background colour.
 */
package app.theme2;

import com.velreren.video.child.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.ui.theme.ThemeApplier;


public class ColorCompat extends ThemeApplier {
    static {
        drawableRemap.put(R.drawable.firstLight, R.drawable.firstDark);
        drawableRemap.put(R.drawable.secondLight, R.drawable.secondDark);
        drawableRemap.put(R.drawable.thirdLight, R.drawable.thirdDark);
        drawableRemap.put(R.drawable.fourthLight, R.drawable.fourthDark);
        drawableRemap.put(R.drawable.fifthLight, R.drawable.fifthDark);
        drawableRemap.put(R.drawable.sixthLight, R.drawable.sixthDark);
        drawableRemap.put(R.drawable.seventhLight, R.drawable.seventhDark);
        drawableRemap.put(R.drawable.eighthLight, R.drawable.eighthDark);
        drawableRemap.put(R.drawable.ninthLight, R.drawable.ninthDark);
        drawableRemap.put(R.drawable.tenthLight, R.drawable.tenthDark);
        drawableRemap.put(R.drawable.eleventhLight, R.drawable.eleventhDark);
    }

    public static int getColor(Context context, int id) {
        return ThemeApplier.getColor(context, id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return ThemeApplier.getDrawable(context, id);
    }

    /**
     * A null context or no views returns at once. Otherwise every view gets the same solid colour:
     * darkBackground when isDark, else lightBackground.
     */
    public static void setViewsBackgroundByTheme(Context context, boolean isDark, View... views) {
        if(context == null || views == null || views.length == 0)
            return;

        for (View v : views) {
            if(isDark){
                v.setBackgroundColor(ContextCompat.getColor(context, R.color.darkBackground));
            } else {
                v.setBackgroundColor(ContextCompat.getColor(context, R.color.lightBackground));
            }
        }
    }
}
