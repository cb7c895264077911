/*
 * Loads a TrueType font from the app assets at fonts/<fontName>.ttf and keeps it in a lazily
 * created static map keyed by fontName, so later calls skip the asset read.
 */
package com.iqiyi.pui.util;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;
import java.util.HashMap;

public class FontCache {

    private static HashMap<String, Typeface> typefaceCache;

    public static Typeface loadTypeface(Context context, String fontName) {
        try {
            Typeface typeface = typefaceCache != null ? typefaceCache.get(fontName) : null;
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(),
                        "fonts" + File.separator + fontName + ".ttf");
                if (typeface != null) {
                    if (typefaceCache == null) {
                        typefaceCache = new HashMap<String, Typeface>();
                    }
                    typefaceCache.put(fontName, typeface);
                }
            }
            // Any exception is printed and yields null; failed loads are never cached, so the next
            // call tries the asset again.
            return typeface;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
