/*
 * Forwards report messages to one static ReportSink installed through setSink. While no sink is
 * set, both report methods return without doing anything, the callback is not invoked, and isReady
 * returns false.
 */
package app.reporting;

import java.util.Map;

import callback3.StringCallback;

public final class ReportHub {
    private static ReportSink sink;

    public static void reportEvent(String message, StringCallback callback) {
        // read the field once so a concurrent setSink cannot null it between check and call
        ReportSink sink = ReportHub.sink;
        if (sink != null) {
            sink.send(message, callback);
        }
    }

    public static boolean isReady() {
        return sink != null;
    }

    public static void reportEventWithParams(String message, Map<String, String> params, StringCallback callback) {
        ReportSink sink = ReportHub.sink;
        if (sink != null) {
            sink.sendWithParams(message, params, callback);
        }
    }

    /**
     * Passing null switches reporting off again.
     */
    public static void setSink(ReportSink sink) {
        ReportHub.sink = sink;
    }
}
