/*
 * Renders a duration in milliseconds as hours, minutes and seconds with localized unit labels; a
 * duration under one second or a null Context gives "".
 */
package com.iqiyi.basepay.util;

import android.content.Context;

import com.iqiyi.basepay.R;

public class TimeUtil {

    private TimeUtil() {
    }

    public static String toTimeStyle(Context ctx, long timeInMillis) {
        String ret = "";
        long timeInSecond = timeInMillis / 1000;
        if (timeInSecond > 0 && ctx != null) {
            StringBuilder sb = new StringBuilder();
            // For example, 3725000 ms is 3725 s, giving hour 1, minute 2 and second 5, rendered as
            // 1, the hour label, 02, the minute label, 05 and the second label.
            int hour = (int) (timeInSecond / 3600);
            int minute = (int) (timeInSecond / 60 - hour * 60);
            int second = (int) (timeInSecond - 60 * minute - hour * 60 * 60);
            if (hour > 0) {
                sb.append(String.valueOf(hour));
                sb.append(ctx.getString(R.string.p_hour));
            }
            // Minutes are zero-padded, and a zero minute is shown as "00" only when hours are
            // present. Seconds are always shown, so 60000 ms gives "01" minutes and "00" seconds.
            if (minute > 0) {
                sb.append(String.valueOf(minute < 10 ? "0" + minute : minute));
                sb.append(ctx.getString(R.string.p_min));
            } else if (hour > 0) {
                sb.append(String.valueOf("00"));
                sb.append(ctx.getString(R.string.p_min));
            }
            if (second > 0) {
                sb.append(String.valueOf(second < 10 ? "0" + second : second));
                sb.append(ctx.getString(R.string.p_sec));
            } else {
                sb.append(String.valueOf("00"));
                sb.append(ctx.getString(R.string.p_sec));
            }
            ret = sb.toString();
        }
        return ret;
    }

}
