/*
 * Treats null, the empty string and the text "null" in any letter case as empty, and nullToEmpty
 * maps all three to "".
 */
package text;

import android.text.TextUtils;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str);
    }

    public static String nullToEmpty(String s) {
        if (isEmpty(s)) {
            return "";
        }
        return s;
    }
}
