/*
 * Small string helpers for URL coding and for treating null, empty, "null" or -1 values as unset.
 */
package app.push2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;

public class StringUtils {
    protected static final DecimalFormat decimalFormat = new DecimalFormat("#0.0");
    private static final char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public StringUtils() {
    }

    public static String decodeUrl(String urlString) {
        // Null-like input gives "" without decoding; the one-argument decode uses the platform
        // default charset.
        return isNullString(urlString)?"":URLDecoder.decode(urlString);
    }

    public static String encodeUrl(String urlString) {
        try {
            return isNullString(urlString)?"":URLEncoder.encode(urlString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ExceptionLogger.logException(e);
            return "";
        }
    }

    public static boolean isUnset(int value) {
        return isEqual(value, -1);
    }

    public static boolean isEqual(int a, int b) {
        return a == b;
    }

    public static boolean isNullString(String str) {
        // Null, empty and "null" in any casing all count as null, e.g. "NULL" matches the last
        // clause.
        return str == null || "".equals(str) || "null".equals(str) || str.length() == "null".length() && str.toLowerCase().equals("null");
    }

    public static boolean isEmptyString(String str) {
        return str == null || "".equals(str);
    }

    public static String toStringOrDefault(int i, String defaultStr) {
        // -1 yields the default, e.g. (-1, "x") gives "x" and (5, "x") gives "5".
        return isUnset(i)?defaultStr:String.valueOf(i);
    }

    public static String defaultIfEmpty(String str, String defaultStr) {
        return isEmptyString(str)?defaultStr:str;
    }
}
