package com.norvabex.ads.internal.common;

import java.util.Calendar;

/**
 * Helpers of the ads client's persistence: string validity and same-day checks on epoch
 * milliseconds (local time zone).
 */
public final class CupidUtils {

    public static boolean isValidStr(String str) {
        return str != null && !str.equals("");
    }

    public static boolean isSameday(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
