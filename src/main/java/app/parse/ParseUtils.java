/*
 * Lenient converters from any object to boolean, float, int or long. Each one turns the object
 * into text with String.valueOf and parses it. Null input returns the given default. For the
 * numeric types, empty text or a NumberFormatException also returns the default.
 */
package app.parse;

import android.text.TextUtils;

public final class ParseUtils {

    public static boolean parseBoolean(Object obj, boolean defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        // Anything other than "true", ignoring case, gives false rather than the default; for
        // example, "yes" gives false.
        return Boolean.parseBoolean(String.valueOf(obj));
    }

    public static float parseFloat(Object obj, float defaultValue) {
        try {
            if (obj != null) {
                String string = String.valueOf(obj);
                if (!TextUtils.isEmpty(string)) {
                    // Float.parseFloat ignores surrounding whitespace, so " 1.5 " gives 1.5, and
                    // unparsable text falls back to the default.
                    return Float.parseFloat(string);
                }
            }
        } catch (NumberFormatException ignored) {
        }
        return defaultValue;
    }

    public static int parseInt(Object obj, int defaultValue) {
        try {
            if (obj != null) {
                String string = String.valueOf(obj);
                if (!TextUtils.isEmpty(string)) {
                    // "1.5", " 7" and "3000000000" all throw NumberFormatException, so each
                    // returns the default.
                    return Integer.parseInt(string);
                }
            }
        } catch (NumberFormatException ignored) {
        }
        return defaultValue;
    }

    public static long parseLong(Object obj, long defaultValue) {
        try {
            if (obj != null) {
                String string = String.valueOf(obj);
                if (!TextUtils.isEmpty(string)) {
                    // A Double such as 2.0 becomes "2.0", fails to parse and returns the default.
                    return Long.parseLong(string);
                }
            }
        } catch (NumberFormatException ignored) {
        }
        return defaultValue;
    }

}
