package com.iqiyi.passportsdk.utils;

/**
 * The length of a nickname or intro as the account pages limit it: a character outside ASCII
 * (Chinese and other full-width text) counts two units, any other one.
 */
public class TextLengthUtils {

    private TextLengthUtils() {
    }

    /** The text's length in units; 0 for null. */
    public static int getLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) > 0x7f ? 2 : 1;
        }
        return length;
    }
}
