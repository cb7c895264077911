/*
 * Sets typefaces on TextViews from font files loaded through TypefaceCache; a null context, a null
 * view or a font that fails to load leaves the view unchanged.
 */
package app.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontStyler {
    public static void applyBlack(Context pcsContext, TextView view){
        if(pcsContext!=null){
            // The apply methods differ only in the bare asset name they pass; TypefaceCache adds
            // the fonts folder and the .ttf extension.
            Typeface blackTypeFace = TypefaceCache.loadTypeface(pcsContext,"IQYHT-Black");
            if(blackTypeFace!=null&&view!=null) view.setTypeface(blackTypeFace);
        }
    }

    public static void applyMedium(Context pcsContext, TextView view){
        if(pcsContext!=null){
            Typeface blackTypeFace = TypefaceCache.loadTypeface(pcsContext,"IQYHT-Medium");
            if(blackTypeFace!=null&&view!=null) view.setTypeface(blackTypeFace);
        }
    }

    public static void applyBold(Context pcsContext, TextView view){
        if(pcsContext!=null){
            Typeface blackTypeFace = TypefaceCache.loadTypeface(pcsContext,"IQYHT-Bold");
            if(blackTypeFace!=null&&view!=null) view.setTypeface(blackTypeFace);
        }
    }

    // The pay views' price face (assets/fonts/p_impact_custom.ttf, as the price cards and the coupon
    // list load it): the numbers, and their unit beside them as the coupon list sets both.
    public static void applyNumberFont(Context pcsContext, TextView view){
        if(pcsContext!=null){
            Typeface numberTypeFace = TypefaceCache.loadTypeface(pcsContext,"p_impact_custom");
            if(numberTypeFace!=null&&view!=null) view.setTypeface(numberTypeFace);
        }
    }

    /**
     * Units share the number face, so changing applyNumberFont changes both.
     */
    public static void applyUnitFont(Context pcsContext, TextView view){
        applyNumberFont(pcsContext, view);
    }
}
