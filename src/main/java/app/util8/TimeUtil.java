/*
 * Formats dates and durations as strings, and measures elapsed time from wall-clock or monotonic
 * timestamps. Formatting uses the default locale and time zone.
 */
package app.util8;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Utility class for time utility operations. */
public class TimeUtil {

    public static String nowDateTime() {
        Date date = new Date();
        // Date and time are joined by a dash rather than a space.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        return formatter.format(date);
    }

    public static String today() {
        Date now = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(now);
    }

    public static String formatTimestamp(String timestamp, String pattern) {
        if (!AppUtils.isNullOrEmpty(timestamp)) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat(pattern);
                // An unparsable timestamp becomes 0 and is formatted as the epoch instead of
                // returning empty. Only an invalid pattern, which makes SimpleDateFormat throw,
                // returns "".
                long time = ParseUtil.parseLongOrDefault(timestamp, 0);
                Date date = new Date(time);
                return formatter.format(date);
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    public static long elapsedSince(long timestamp) {
        long diff = System.currentTimeMillis() - timestamp;
        // A timestamp in the future yields 0 instead of a negative gap.
        return diff > 0 ? diff : 0;
    }

    public static long absoluteElapsed(long timestamp) {
        return Math.abs(System.currentTimeMillis() - timestamp);
    }

    public static String elapsedMillisText(long startNanoValue) {
        // Expects a value from System.nanoTime, not currentTimeMillis; the nanosecond gap is
        // divided down to whole milliseconds.
        long diff = (System.nanoTime() - startNanoValue) / 1000000L;
        return diff > 0 ? String.valueOf(diff) : "0";
    }

    public static String formatTimeUnit(int value, int unit) {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(value);
        String[] strary = {"", "天", "月", "小时", "分钟", "秒", "周", "年"};
        // Unit 0, or any value outside 1 to 7, appends no suffix, so formatTimeUnit(3, 0) returns
        // "3".
        if (unit < 8 && unit > 0) {
            strBuilder.append(strary[unit]);
        }
        return strBuilder.toString();
    }

    public static String formatDuration(Context context, long mDuration) {
        long totalSeconds = mDuration / 1000;
        // Durations under one second, or a null context, give an empty string.
        if (totalSeconds <= 0 || context == null) {
            return "";
        }
        StringBuilder mFormatBuilder = new StringBuilder();
        int hours = (int)(totalSeconds / 3600);
        int minutes = (int)(totalSeconds / 60 - hours * 60);
        int seconds = (int)(totalSeconds - minutes * 60 - hours * 3600);

        if(hours > 0){
            mFormatBuilder.append(String.valueOf(hours));
            mFormatBuilder.append(":");
        }

        // Minutes and seconds are padded to two digits, but hours never are, and the minutes field
        // is dropped when both hours and minutes are 0. For example, 3725000 ms gives 1:02:05,
        // 65000 gives 01:05 and 30000 gives 30.
        if(minutes > 0){
            mFormatBuilder.append(String.valueOf(minutes < 10 ? "0" + minutes : minutes));
            mFormatBuilder.append(":");
        }else if(hours > 0){
            mFormatBuilder.append("00");
            mFormatBuilder.append(":");
        }

        if(seconds > 0){
            mFormatBuilder.append((String.valueOf(seconds < 10 ? "0" + seconds : seconds)));
        }else{
            mFormatBuilder.append((String.valueOf("00")));
        }

        return mFormatBuilder.toString();
    }
}
