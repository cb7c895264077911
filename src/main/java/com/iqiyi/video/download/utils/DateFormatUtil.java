package com.iqiyi.video.download.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times for the download logs and records.
 */
public class DateFormatUtil {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    private DateFormatUtil() {
    }

    /**
     * @return the date as "yyyy-MM-dd HH:mm:ss" in the device's time zone
     */
    public static String getStringByFormat(Date date) {
        // SimpleDateFormat is not thread-safe, so each call makes its own
        return new SimpleDateFormat(FORMAT, Locale.getDefault()).format(date);
    }
}
