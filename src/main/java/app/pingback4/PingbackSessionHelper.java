/*
 * Static pass-throughs to PingbackDeviceInfo for session time and session-sequence suffixing.
 */
package app.pingback4;

public class PingbackSessionHelper {

    public static long getSessionTime() {
        return PingbackDeviceInfo.getSessionTime();
    }

    public static String appendSessionSeq(String value) {
        return PingbackDeviceInfo.appendSessionSeq(value);
    }

}
