/*
 * String helpers: one tests for null, empty or any capitalization of "null", and the other
 * URL-encodes a string but returns the input if encoding fails.
 */
package app.util3;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtils {
    public static boolean isNullString(String str) {
        if (str == null          || "".equals(str)          || "null".equals(str)) {
            return true;
        }

        // Catches other capitalizations such as "NULL" or "Null"; the length check skips the
        // comparison for strings of any other length.
        if (str.length() == 4 && "null".equalsIgnoreCase(str)) {
            return true;
        }
        return false;
    }

    public static String urlEncode(String urlString) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(urlString))
            return urlString;
        try {
            // Form encoding in UTF-8, so a space becomes a plus sign and "a b&c" becomes
            // "a+b%26c".
            return URLEncoder.encode(urlString, "utf-8");
        } catch (UnsupportedEncodingException unused1) {
            return urlString;
        }
    }
}
