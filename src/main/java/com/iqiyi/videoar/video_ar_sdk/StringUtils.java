/*
 * Reports null, the empty string and the text null in any letter case as empty; every other
 * string, blanks included, is not.
 */
package com.iqiyi.videoar.video_ar_sdk;

public class StringUtils {
    public static boolean isEmpty(String string) {
        boolean ret = false;

        if (string == null || "".equals(string) || "null".equals(string)) {
            ret = true;
        } else if (string.length() <= 4 && string.equalsIgnoreCase("null")) {
            ret = true;
        }

        return ret;
    }
}
