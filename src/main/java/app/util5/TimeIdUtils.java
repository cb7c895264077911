/*
 * Random numeric ids and local calendar-day checks.
 */
package app.util5;

import java.security.SecureRandom;
import java.util.TimeZone;

public final class TimeIdUtils {
    public static final TimeIdUtils instance = new TimeIdUtils();
    private static final SecureRandom random = new SecureRandom();

    private TimeIdUtils() {
    }

    public final long generateRandomId(int digitCount) {
        // A first digit of 1 to 9 gives exactly digitCount digits with no leading zero; digitCount
        // of 1 or less yields one digit.
        long value = random.nextInt(9) + 1;
        for (int index = 0; index < digitCount - 1; index++) {
            value = (value * 10) + random.nextInt(10);
        }
        return value;
    }

    public final long getDayIndex(long timestamp) {
        // Adding the local zone offset before dividing makes the index change at local midnight.
        return (timestamp + TimeZone.getDefault().getOffset(timestamp)) / 86400000L;
    }

    public final boolean isSameDay(long firstTime, long secondTime) {
        return Math.abs(firstTime - secondTime) < 86400000L && getDayIndex(firstTime) == getDayIndex(secondTime);
    }
}
