/*
 * String helpers: an emptiness test that also treats the text null as empty, and UTF-8 URL
 * encoding and decoding that return the input unchanged when it is empty or cannot be converted.
 */
package org.velreren.android.pingback.internal.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        // Null, empty and exactly "null" count as empty; other values go on to the check below.
        if (str == null || "".equals(str) || "null".equals(str)) {
            return true;
        }

        //去除没有空格处理
        if (str.length() == 4 && "null".equalsIgnoreCase(str)) {
            return true;
        }

        return false;
    }

    public static String urlEncode(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                data = URLEncoder.encode(data, "utf-8");
            } catch (UnsupportedEncodingException ignored) {
            }
        }

        return data;
    }

    public static String urlDecode(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                // A malformed escape, such as a lone percent sign, throws
                // IllegalArgumentException, and the original string is returned.
                data = URLDecoder.decode(data, "utf-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
            }
        }

        return data;
    }
}
