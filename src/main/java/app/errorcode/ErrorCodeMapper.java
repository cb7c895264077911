/*
 * Converts an error message into a numeric code string by testing substrings in a fixed order and
 * returning on the first hit, with "-1" when none match. The order decides overlaps: a message
 * containing both "Socket" and "timeout" gets "4", and one containing "SSL" and
 * "ProtocolException" gets "9". A null message throws NullPointerException at the first contains
 * call.
 */
package app.errorcode;

public class ErrorCodeMapper {
    // Maps an error message to a numeric error code string, "-1" when nothing matches.
    public static String toErrorCode(String str) {
        if (str.contains("PoolSizeViolationException")) {
            return "1";
        }
        if (str.contains("Unexpected")) {
            return "2";
        }
        if (str.contains("FileNotFoundException")) {
            return "3";
        }
        if (str.contains("Socket")) {
            return "4";
        }
        if (str.contains("format") || str.contains("timeout") || str.contains("ERR_CONNECTION_TIMED_OUT")) {
            return "5";
        }
        if (str.contains("NullPointerException")) {
            return "6";
        }
        if (str.contains("ConnectException")) {
            return "7";
        }
        if (str.contains("UnknownHostException")) {
            return "8";
        }
        if (str.contains("SSL")) {
            return "9";
        }
        if (str.contains("ProtocolException")) {
            return "10";
        }
        return str.contains("NoRouteToHostException") ? "11" : "-1";
    }
}
