/*
 * Resolves typefaces by file name from a font directory given to setFontDir and caches each one
 * that loads. It falls back to the platform default for the style when custom fonts are off, no
 * directory is set, the file is absent or loading fails. All state is static and shared, so
 * setFontDir and setCustomFont take effect for every later getTypeface call. Fallbacks are not
 * cached, so a later call tries the file again.
 */
package app.util6;

import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.io.File;

public class FontLoader {
    private static String fontDir;
    private static ArrayMap<String, Typeface> cache = new ArrayMap<>();

    private static int useCustomFont = 1; //0 : not use  1:use but may fail

    public static Typeface getTypeface(String fontName, int style) {
        // Only a value of 0 disables lookups; any other value tries the file.
        if (useCustomFont == 0)
            return Typeface.defaultFromStyle(style);

        // The cache is keyed by name alone, so style affects only the fallback, and a cached font
        // is returned whatever style is asked for.
        Typeface ret = cache.get(fontName);
        if (ret == null) {
            try {
                if (!TextUtils.isEmpty(fontDir)) {
                    StringBuffer sb = new StringBuffer(fontDir);//字体文件夹
                    sb.append(File.separator).append(fontName);
                    if (StorageUtils2.fileExists(sb.toString())) {
                        ret = Typeface.createFromFile(sb.toString());
                        cache.put(fontName, ret);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (ret == null)
                ret = Typeface.defaultFromStyle(style);

        }
        return ret;
    }

    public static void setFontDir(String path) {
        fontDir = path;
    }

    public static void setCustomFont(int x) {
        useCustomFont = x;
    }
}
