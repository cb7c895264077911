/*
 * Converts a count of seconds into a clock-style string, showing hours only when they are nonzero.
 */
package app.time;

public final class TimeFormatter {

    /**
     * Formats a number of seconds as [hh:]mm:ss.
     */
    public static final String formatDuration(long seconds) {
        // 3725 seconds gives 1 hour, 125 left over, 2 minutes and 5 seconds, so "01:02:05"; 65
        // gives "01:05". Each part below 10 gets a leading zero.
        long hours = seconds / (long)3600;
        long remainder = seconds - hours * (long)3600;
        long minutes = remainder / (long)60;
        long secs = remainder - minutes * (long)60;
        StringBuffer buffer = (new StringBuffer());
        if (hours > (long)0) {
            buffer.append(hours < (long)10 ? "0" : "");
            buffer.append(hours);
            buffer.append(":");
        }

        buffer.append(minutes < (long)10 ? "0" : "");
        buffer.append(minutes);
        buffer.append(":");
        buffer.append(secs < (long)10 ? "0" : "");
        String result = "" + buffer.append(secs);
        return result;
    }
}
