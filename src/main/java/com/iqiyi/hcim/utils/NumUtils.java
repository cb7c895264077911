package com.iqiyi.hcim.utils;

/**
 * Number parsing for ids and times that arrive as text: anything that is not a number reads as 0.
 */
public final class NumUtils {

    private NumUtils() {
    }

    public static long parseLong(String text) {
        if (text == null) {
            return 0L;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
