/*
 * Millisecond date arithmetic on whole 86,400,000 ms days, using the device's default time zone
 * for day boundaries.
 */
package app.util9;

import java.util.TimeZone;

import com.velreren.video.child.passport.CartoonPassportUtils;

public final class DateUtil {

    public static final int getDaysSinceStart() {
        long start = CartoonPassportUtils.getLongestVipDeadline();
        return (int) daysBetween(start, System.currentTimeMillis());
    }

    public static final long daysBetween(long time1, long time2) {
        return (time1 - time2) / (24 * 60 * 60 * 1000);
    }

    public static final long getDayStart(long timeMill) {
        TimeZone tz = TimeZone.getDefault();
        // Rounds down to local midnight using the raw offset, with no daylight saving: at UTC+8,
        // 100,000,000 ms gives 57,600,000, which is 00:00 local.
        return timeMill - (timeMill + tz.getRawOffset()) % (24 * 60 * 60 * 1000);
    }

    public static final boolean isSameDay(long timeMill) {
        final long now = System.currentTimeMillis();
        final long days = daysBetween(getDayStart(now), getDayStart(timeMill));
        return days == 0;
    }

}
