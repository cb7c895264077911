package com.velreren.baselib.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Small string helpers: null-safe conversion, emptiness, URL encoding.
 */
public final class StringHelper {

    private StringHelper() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * The object's text, or defaultValue when it is null.
     */
    public static String toStr(Object value, String defaultValue) {
        return value == null ? defaultValue : String.valueOf(value);
    }

    /**
     * Whether the text parses as a long; false for null or empty text.
     */
    public static boolean isLong(String text) {
        if (isEmpty(text)) {
            return false;
        }
        try {
            Long.parseLong(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The text without surrounding spaces; "" for null.
     */
    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }

    /**
     * Whether the array is null or has fewer than length elements.
     */
    public static boolean isArrayShorterThan(Object[] array, int length) {
        return array == null || array.length < length;
    }

    /**
     * The text URL-encoded as UTF-8; "" for null.
     */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
