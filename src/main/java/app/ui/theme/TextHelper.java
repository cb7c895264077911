/*
 * Maps null and "" to "" and returns any other string unchanged.
 */
package app.ui.theme;

import android.text.TextUtils;

public class TextHelper {

    public static String emptyIfNull(String original) {
        if (TextUtils.isEmpty(original)) {
            return "";
        }
        return original;
    }

}
