/*
 * Converts strings for routing: URL encoding and decoding in UTF-8, and lenient parsing of numbers
 * and booleans that returns a caller-supplied default instead of throwing. Inputs are read through
 * String.valueOf, so boxed numbers parse from their text form.
 */
package org.velreren.video.router.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public final class ParseUtils {

    /**
     * Null gives "". Plus signs become spaces, so "a+b%20c" decodes to "a b c". Only the encoding
     * exception is caught; a bad escape such as "%zz" makes URLDecoder throw
     * IllegalArgumentException to the caller.
     */
    public static String decode(String source) {
        if (null == source) {
            return "";
        } else {
            String ret = "";

            try {
                ret = URLDecoder.decode(source, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger2.error("QYRouter", "error=" + e);
            }

            return ret;
        }
    }

    /**
     * Null gives "", and spaces encode as "+", so "a b" becomes "a+b".
     */
    public static String encode(String source) {
        if (null == source) {
            return "";
        } else {
            String ret = "";

            try {
                ret = URLEncoder.encode(source, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger2.error("QYRouter", "error=" + e);
            }

            return ret;
        }
    }

    public static int parseInt(String intStr) {
        return parseIntOrDefault(intStr, 0);
    }

    /**
     * Null or empty returns defValue without logging; text such as "1.5", or a number past the int
     * range like "3000000000", logs and returns defValue.
     */
    public static int parseIntOrDefault(String intStr, int defValue) {
        if (TextUtils.isEmpty(intStr)) {
            return defValue;
        }
        try {
            return Integer.parseInt(intStr);
        } catch (Exception e) {
            Logger2.error("QYRouter", "error=" + e);
            return defValue;
        }
    }

    /**
     * Only null yields def. parseBoolean does not throw, so any text other than a case-insensitive
     * "true", such as "yes", yields false even when def is true.
     */
    public static boolean toBooleanOrDefault(Object val, boolean def) {
        if (val == null) {
            return def;
        }
        try {
            return Boolean.parseBoolean(String.valueOf(val));
        } catch (Exception e) {
            Logger2.error("QYRouter", "error=" + e);
            return def;
        }
    }

    public static double toDoubleOrDefault(Object val, double def) {
        if (val == null) {
            return def;
        }
        try {
            return Double.parseDouble(String.valueOf(val));
        } catch (Exception e) {
            Logger2.error("QYRouter", "error=" + e);
            return def;
        }
    }

    public static float toFloatOrDefault(Object val, float def) {
        if (val == null) {
            return def;
        }
        try {
            return Float.parseFloat(String.valueOf(val));
        } catch (Exception e) {
            Logger2.error("QYRouter", "error=" + e);
            return def;
        }
    }

    /**
     * Accepts an Integer or its text; "5.0" or a number past the int range returns def.
     */
    public static int toIntOrDefault(Object val, int def) {
        if (val == null) {
            return def;
        }
        try {
            return Integer.parseInt(String.valueOf(val));
        } catch (Exception e) {
            Logger2.error("QYRouter", "error=" + e);
            return def;
        }
    }

    public static long toLongOrDefault(Object val, long def) {
        if (val == null) {
            return def;
        }
        try {
            return Long.parseLong(String.valueOf(val));
        } catch (Exception e) {
            Logger2.error("QYRouter", "error=" + e);
            return def;
        }
    }
}
