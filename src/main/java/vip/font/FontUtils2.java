/*
 * Loads a Typeface from the app's assets under fonts/, adding a .ttf suffix to the name. A failed
 * load is logged and yields null. getDefaultTypeface loads one fixed font name through the same
 * path.
 */
package vip.font;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;

import logging.DebugLog;

public class FontUtils2 {

    private static boolean debugMode = false;

    public static Typeface createTypeface(Context context, String fontName) {
        try {
            // For example, fontName "IQYHT-Medium" becomes "fonts/IQYHT-Medium.ttf" when
            // File.separator is "/".
            String relPath = "fonts" + File.separator + fontName + ".ttf";
            return Typeface.createFromAsset(context.getAssets(), relPath);
        } catch (Exception e) {
            DebugLog.logError("FontFamilyUtils", "getTypeFace fontFamily=" + fontName + ",error=" + e.getMessage());
            // The exception is rethrown only when both the class flag and the logger's debug mode
            // are on.
            if (debugMode && DebugLog.isDebugMode()) {
                throw e;
            }
        }

        return null;
    }

    public static Typeface getDefaultTypeface(Context context) {
        return createTypeface(context, "IQYHT-Medium");
    }
}
