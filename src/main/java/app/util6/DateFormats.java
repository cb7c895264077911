/*
 * Keeps shared SimpleDateFormat instances for fixed patterns, plus small helpers that format epoch
 * milliseconds through them and count minutes between two timestamp strings. Each format helper
 * passes a boxed Long to DateFormat.format, which reads any Number as milliseconds since the
 * epoch, using the default time zone and locale. Every caller of a helper uses the same static
 * formatter instance. The public fields are not final, so code elsewhere can replace them.
 */
package app.util6;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DateFormats {
    public static DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static DateFormat dateSlashFormat = new SimpleDateFormat("yyyy/MM/dd");
    public static DateFormat monthDayTimeFormat = new SimpleDateFormat("MM月dd日  HH:mm");
    public static DateFormat dateHourMinFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static DateFormat dateHourFormat = new SimpleDateFormat("yyyy-MM-dd HH");
    public static DateFormat monthSlashDayFormat = new SimpleDateFormat("MM/dd");
    public static DateFormat monthDayHourMinFormat = new SimpleDateFormat("MM-dd HH:mm");
    public static DateFormat yearFormat = new SimpleDateFormat("yyyy");
    public static DateFormat monthDashDayFormat = new SimpleDateFormat("MM-dd");
    /**
     * Keys are pattern strings and values are references read once, when the class initializes.
     * Replacing a public field later leaves the map pointing at the earlier instance.
     */
    private static Map<String, DateFormat> formatsByPattern = new HashMap<String, DateFormat>() {
        {
            put("yyyy-MM-dd HH:mm:ss", DateFormats.dateTimeFormat);
            put("yyyy年MM月dd日", DateFormats.dateSlashFormat);
            put("MM月dd日  HH:mm", DateFormats.monthDayTimeFormat);
            put("yyyy-MM-dd HH:mm", DateFormats.dateHourMinFormat);
            put("HH:mm:ss", DateFormats.timeFormat);
            put("yyyy-MM-dd", DateFormats.dateFormat);
            put("yyyy-MM-dd HH", DateFormats.dateHourFormat);
            put("MM/dd", DateFormats.monthSlashDayFormat);
        }
    };

    public static String formatYear(long j) {
        // DateFormat.format(Object) reads the Long as epoch milliseconds. With a UTC default zone,
        // 0 gives "1970".
        return yearFormat.format(Long.valueOf(j));
    }

    public static String formatMonthDay(long j) {
        return monthDashDayFormat.format(Long.valueOf(j));
    }

    public static String formatDateTime(long j) {
        return dateTimeFormat.format(Long.valueOf(j));
    }

    public static String formatDate(long j) {
        return dateFormat.format(Long.valueOf(j));
    }

    /**
     * Returns whole minutes from the first to the second time, truncated toward zero, for example
     * 10:00:00 to 10:02:59 gives 2. If either string fails to parse, an IllegalArgumentException
     * is thrown.
     */
    public static int minutesBetween(String startText, String endText) {
        // Both start as null so the compiler sees them as assigned. The catch always throws, so
        // both are non-null after the try.
        Date end = null;
        Date start = null;
        try {
            start = dateTimeFormat.parse(startText);
            end = dateTimeFormat.parse(endText);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        long startTime = start.getTime();
        // Integer division truncates toward zero, so an earlier end gives a negative count. For
        // example, 10:00:00 to 09:58:30 is -90000 ms, which gives -1.
        return (int) ((end.getTime() - startTime) / 60000);
    }
}
