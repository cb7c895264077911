/*
 * Masks parts of names, phone numbers and ID numbers with '*' through maskRange, and gives "" for
 * null or empty input.
 */
package com.velreren.financesdk.forpay.util;

import android.text.TextUtils;

public class WDesensitizeUtils {
    private WDesensitizeUtils() {

    }

    /**
     * Keeps only the last character: "Alice" becomes "****e", and a one-character name comes back
     * unchanged.
     */
    public static String desensitizeName(String oringinal) {
        if (TextUtils.isEmpty(oringinal)) {
            return "";
        }
        return maskRange(oringinal, 0, oringinal.length() - 1);
    }

    public static String desensitizeTelephone(String telephone) {
        if (TextUtils.isEmpty(telephone)) {
            return "";
        }
        if (telephone.length() > 8) {
            // Masks indices 4 to 6: "13812345678" becomes "1381***5678". Numbers of 8 or fewer
            // characters give "".
            return maskRange(telephone, 4, 7);
        }
        return "";
    }

    public static String desensitizeIDNumber(String idNumber) {
        if (TextUtils.isEmpty(idNumber)) {
            return "";
        }
        // Keeps the first and last characters: "110105X" becomes "1*****X".
        return maskRange(idNumber, 1, idNumber.length() - 1);
    }

    /**
     * Replaces the characters in [begin, end), with end excluded; when begin >= end nothing
     * changes.
     */
    private static String maskRange(String oringinal, int begin, int end) {
        char[] charsArys = oringinal.toCharArray();
        for (int i = begin; i < end; i++) {
            charsArys[i] = '*';
        }
        return String.valueOf(charsArys);
    }
}
