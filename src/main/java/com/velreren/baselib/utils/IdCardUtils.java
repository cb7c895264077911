package com.velreren.baselib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks resident identity card numbers: the 15-digit first-generation form (six digits of
 * region, a yyMMdd birth date, three digits of sequence) and the 18-digit form (region, a
 * yyyyMMdd birth date, sequence and a check character computed over the first 17 digits).
 */
public class IdCardUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private IdCardUtils() {
    }

    public static boolean isValidIdCard15(String idCard) {
        if (idCard == null || idCard.length() != 15 || !isDigits(idCard, 15)) {
            return false;
        }
        return isValidDate("19" + idCard.substring(6, 12));
    }

    public static boolean isValidIdCard18(String idCard) {
        if (idCard == null || idCard.length() != 18 || !isDigits(idCard, 17)) {
            return false;
        }
        if (!isValidDate(idCard.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES[sum % 11];
    }

    private static boolean isDigits(String text, int count) {
        for (int i = 0; i < count; i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /** A real calendar day (yyyyMMdd) that is not in the future. */
    private static boolean isValidDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return date != null && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
