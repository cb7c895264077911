/*
 * Loads TTF fonts from assets/fonts by name and caches each result in a lazily created static map,
 * so each name is read from the assets only once per process.
 */
package app.player11;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;
import java.util.HashMap;

import logging.DebugLog;

public class FontLoader {

    private static HashMap<String, Typeface> typefaces = null;

    /**
     * 从 assets/fonts 加载字体，并按名称缓存
     *
     * @param context Context
     * @param name    字体名称
     * @return typeface
     */
    public static Typeface loadFont(Context context, String name) {
        // Only successful loads are cached, so a failed name is retried on the next call. In debug
        // builds the exception reaches the caller. Otherwise the stack trace is printed and null
        // is returned.
        try {
            Typeface typeface = (typefaces != null) ? typefaces.get(name) : null;
            if (typeface == null) {
                // Example: the name "abc" opens "fonts/abc.ttf" when the platform separator is
                // "/".
                typeface = Typeface.createFromAsset(context.getAssets(), ("fonts" + File.separator + name + ".ttf"));
                if (typeface != null) {
                    if (typefaces == null) {
                        typefaces = new HashMap<>();
                    }
                    typefaces.put(name, typeface);
                }
            }
            return typeface;
        } catch (Exception ex) {
            if (DebugLog.isDebug()) {
                throw ex;
            } else {
                ex.printStackTrace();
            }
            return null;
        }
    }

}
