package app.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Each method applies the named asset font; a null context, null view or failed load leaves the
 * view unchanged.
 */
public class FontStyler {
    public static void applyBlack(Context pcsContext, TextView view){
        if(pcsContext!=null){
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
}
