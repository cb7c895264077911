/*
 * Local-time helpers formatting times with shared SimpleDateFormat instances in the default zone.
 * Time-of-day checks compare zero-padded "HH:mm" strings, which sort in the same order as the
 * times.
 */
package com.velreren.video.child.cocos;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeZone {
    private final static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Ranges are tested in order, each including its start and excluding its end: 08:15 gives 1,
     * 12:00 gives 21, 15:30 gives 3, 22:10 gives 5, and 10:00 matches none and keeps 6.
     */
    public static int getTimeZone() {
        int defaultTag = 6;
        long current = System.currentTimeMillis();
        String timeHHmm = timeFormat.format(new Date(current));
        if (!TextUtils.isEmpty(timeHHmm)) {
            if (timeHHmm.compareTo("07:00") >= 0 && timeHHmm.compareTo("09:00") < 0) {
                defaultTag = 1;
            } else if (timeHHmm.compareTo("11:30") >= 0 && timeHHmm.compareTo("12:30") < 0) {
                defaultTag = 21;
            } else if (timeHHmm.compareTo("17:30") >= 0 && timeHHmm.compareTo("18:30") < 0) {
                defaultTag = 22;
            } else if (timeHHmm.compareTo("15:00") >= 0 && timeHHmm.compareTo("16:00") < 0) {
                defaultTag = 3;
            } else if (timeHHmm.compareTo("20:00") >= 0 && timeHHmm.compareTo("21:00") < 0) {
                defaultTag = 4;
            } else if (timeHHmm.compareTo("21:00") >= 0 && timeHHmm.compareTo("24:00") < 0) {
                defaultTag = 5;
            }
        }
        return defaultTag;
    }

    public static boolean isDaytime() {
        long current = System.currentTimeMillis();
        String timeHHmm = timeFormat.format(new Date(current));
        return TextUtils.isEmpty(timeHHmm) || (timeHHmm.compareTo("07:00") >= 0
                && timeHHmm.compareTo("21:00") < 0);
    }

    public static String getCurrentDay() {
        long current = System.currentTimeMillis();
        return dateFormat.format(new Date(current));
    }

    /**
     * Compares calendar dates, not elapsed time: 23:59 and 00:01 the next day differ.
     */
    public static boolean isSameDay(long date1, long date2) {
        String sd1 = dateFormat.format(new Date(date1));
        String sd2 = dateFormat.format(new Date(date2));
        return !TextUtils.isEmpty(sd1) && sd1.equals(sd2);
    }

    /**
     * Truncates to whole hours: 59 minutes gives 0 and 2 h 59 min gives 2; an equal or earlier
     * date2 gives 0.
     */
    public static int getHourInterval(long date1, long date2) {
        long timeInterval = date2 - date1;
        if (timeInterval > 0) {
            return (int) (timeInterval / (1000 * 60 * 60));
        } else {
            return 0;
        }
    }
}
