/*
 * Loads font files from the assets path fonts/<name>.ttf into Typeface objects and caches each by
 * name in a lazily created static map, so each font is read from assets only once.
 */
package app.util8;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;

/** Utility class for font utility operations. */
public class FontUtil {

    private static HashMap<String, Typeface> typefaceCache;

    public static Typeface loadTypeface(Context context, String filename) {
        try{
            Typeface typeface = null;
            if(null != context){
                typeface = typefaceCache != null ? typefaceCache.get(filename) : null;
                if (typeface == null) {
                    // createFromAsset throws a RuntimeException when the asset is missing. The
                    // catch turns that, like a null context, into a null result, and nothing is
                    // cached.
                    typeface = Typeface.createFromAsset(context.getAssets(), "fonts" + File.separator + filename
                        + ".ttf");
                    if (typeface != null) {
                        if (typefaceCache == null) {
                            typefaceCache = new HashMap<String, Typeface>();
                        }
                        typefaceCache.put(filename, typeface);
                    }
                }
                return typeface;
            }
        }catch(RuntimeException e){

        }
        return null;
    }

    public static void applyTypeface(Context context, TextView textView) {
        if (null != context) {
            // Always asks for the IQYHT-Medium font; a missing font or a null view leaves the text
            // untouched.
            Typeface tf = loadTypeface(context, "IQYHT-Medium");
            if (tf != null) {
                if(textView!=null){
                    textView.setTypeface(tf);
                }
            }
        }
    }

}
