package app.calendar2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date parts of a calendar repeat rule (RFC 5545 RRULE): the BYDAY weekday code and the UNTIL time.
 */
public final class RRuleDateFormat {

    private static final String[] WEEK_DAYS = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};

    private RRuleDateFormat() {
    }

    /** The two-letter weekday code (SU..SA) of the given time, in the device's time zone. */
    public static String formatWeekDay(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
    }

    /** The given time as an UNTIL value, UTC in the form yyyyMMdd'T'HHmmss'Z'. */
    public static String formatUntilDate(long timeMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timeMillis));
    }
}
