/*
 * Loads font files from the fonts asset folder and keeps them in a static map keyed by bare file
 * name, so each font is read once per process.
 */
package app.activity;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;
import java.util.HashMap;

/**
 * 用于缓存加载过的Typeface
 */
public class TypefaceCache {

    private static HashMap<String,Typeface> fontCache;

    public static Typeface loadTypeface(Context pcsContext,String fileName){
        Typeface typeface = null;

        try {
            if(pcsContext!=null) {
                typeface = fontCache != null ? fontCache.get(fileName) : null;

                if(typeface==null){
                    // A failed load throws a RuntimeException, which is swallowed so the caller
                    // gets null; failures are not cached and are retried on the next call.
                    typeface = Typeface.createFromAsset(pcsContext.getAssets(),"fonts"+ File.separator+fileName+".ttf");

                    if(typeface!=null) {
                        if(fontCache==null) fontCache = new HashMap<String,Typeface>();
                        fontCache.put(fileName,typeface);
                    }
                }
            }
        }catch (RuntimeException e){

        }
        return typeface;
    }
}
