package app.pingback4;

import java.util.List;

import org.velreren.android.pingback.Pingback;

/**
 * Helpers of the pingback sender and scheduler.
 */
public final class PingbackUtils {

    private PingbackUtils() {
    }

    /**
     * The uuids of the pingbacks, comma separated, for the logs ("" for none; a null entry shows
     * as "null").
     */
    public static String collectUuids(List<Pingback> pingbacks) {
        if (pingbacks == null || pingbacks.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Pingback pingback : pingbacks) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(pingback == null ? "null" : pingback.getUuidValue());
        }
        return sb.toString();
    }
}
