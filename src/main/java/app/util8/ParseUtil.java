/*
 * Converts strings to colours and numbers, and builds an error label, returning a fallback instead
 * of throwing for null, empty or unparsable input.
 */
package app.util8;

import android.graphics.Color;

/** Parses values from strings and other formats into usable types. */
public class ParseUtil {

    public static int parseColor(String strColor) {
        // Only strings starting with # reach Color.parseColor, so a named colour such as red is
        // rejected and yields -1.
        if (!AppUtils.isNullOrEmpty(strColor) && strColor.startsWith("#")) {
            try {
                return Color.parseColor(strColor);
            } catch (Exception e) {
                return -1;
            }
        }
        return -1;
    }

    public static int parseColorOrDefault(String strColor, int def) {
        if (!AppUtils.isNullOrEmpty(strColor) && strColor.startsWith("#")) {
            try {
                return Color.parseColor(strColor);
            } catch (Exception e) {
                return def;
            }
        }
        return def;
    }

    public static float parseFloatOrDefault(String strFloat, float def) {
        if (!AppUtils.isNullOrEmpty(strFloat)) {
            try {
                return Float.parseFloat(strFloat);
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    public static int parseIntOrDefault(String val, int def) {
        if (!AppUtils.isNullOrEmpty(val)) {
            try {
                // Commas are stripped first so grouped numbers parse, e.g. "1,234" gives 1234;
                // values outside int range fall back to def.
                return Integer.parseInt(val.replaceAll(",", ""));
            } catch (Exception e) {
                return def;
            }
        }
        return def;
    }

    public static long parseLongOrDefault(String val, long def) {
        if (!AppUtils.isNullOrEmpty(val)) {
            try {
                // Unlike parseIntOrDefault, commas are not removed here, so "1,234" returns def.
                return Long.parseLong(val);
            } catch (Exception e) {
                return def;
            }
        }
        return def;
    }

    public static String formatErrorMessage(Exception exception) {
        String msg = "ErrorResponse";
        if (null != exception && !AppUtils.isNullOrEmpty(exception.getMessage())) {
            // The trimmed message is appended with no separator, so " timeout " gives
            // ErrorResponsetimeout.
            msg = msg + exception.getMessage().trim();
        }
        return msg;
    }

}
