/*
 * Masks personal strings for display by replacing a fixed span of characters with asterisks.
 */
package forpay.ui;

import android.text.TextUtils;

public class MaskUtils {

    private static String maskRange(String s, int start, int end) {
        char[] nameChar = s.toCharArray();
        // end must not exceed the string length. Both callers guarantee this.
        for (int i = start; i < end; i++) {
            nameChar[i] = '*';
        }
        return String.valueOf(nameChar);
    }


    public static String maskName(String originName) {
        // Names longer than three characters lose their first two characters, others their first:
        // "Alice" becomes "**ice".
        return TextUtils.isEmpty(originName) ? ""
                : maskRange(originName, 0, originName.length() > 3 ? 2 : 1);
    }

    public static String maskPhone(String originPhone) {
        // Values of eight characters or fewer return "". Longer ones hide indices 3 to 6:
        // "12345678901" becomes "123****8901".
        return TextUtils.isEmpty(originPhone) || originPhone.length() <= 8 ? "" :
                maskRange(originPhone, 3, 7);
    }
}
