/*
 * Formats the current time, or a millisecond timestamp string, as text in the default locale. A
 * shared yyyy-MM-dd HH:mm:ss formatter is used when no pattern is given.
 */
package media.util;

import com.velreren.video.child.utils.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils2 {
    private static final DateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static String now() {
        return DEFAULT_FORMAT.format(new Date());
    }

    /**
     * An empty pattern uses DEFAULT_FORMAT, and any other pattern builds a new formatter per call.
     */
    public static String formatNow(String pattern) {
        DateFormat sdf = StringUtils.isEmpty(pattern) ? DEFAULT_FORMAT : new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * The timestamp is read as epoch milliseconds through StringUtils.toLong, with 0L passed as
     * the default. A null or malformed pattern makes the SimpleDateFormat constructor throw.
     */
    public static String formatTimestamp(String timestamp, String pattern) {
        DateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(StringUtils.toLong(timestamp, 0L));
    }
}
