package com.android.iqiyi.sdk.common.toolbox;

/**
 * String checks for the toolbox helpers.
 */
public class StringUtils {

    /** True when the text is null or has no characters. */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** True when the text is null, empty or only whitespace. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
