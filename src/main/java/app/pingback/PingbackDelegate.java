package app.pingback;

/**
 * Where PingbackManager hands its error and log reports: the tag, the message, the throwable whose
 * stack is sent when withStackTrace is set, and how many stack frames to keep.
 */
public interface PingbackDelegate {
    void report(String tag, String msg, Throwable throwable, boolean withStackTrace, int stackTraceLimit);
}
