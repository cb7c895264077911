/*
 * Offers each span to the startup, web page and RN page handlers in that order, and the first one
 * to return true owns it. An unclaimed span is logged and sent as a generic page trace under its
 * own name and duration.
 */
package app.trace;

import app.delivery.PageStartDeliver;
import app.trace3.TraceSpan;
import logging2.Logger2;

public class TraceCollector {
    public static void collect(TraceSpan traceSpan) {
        if (!StartupCollector.handleStartup(traceSpan)) {
            if (!WebPageCollector.handleWebPage(traceSpan)) {
                if (!RnPageCollector.handleRnPage(traceSpan)) {
                    Logger2.logError(String.format("[trace_collector]: %s, %d ms", traceSpan.getName(), traceSpan.getDurationMs()));
                    PageStartDeliver.sendPageTrace(traceSpan.getName(), traceSpan.getDurationMs(), traceSpan.getMarkerTime(), traceSpan.getExtraInfo());
                }
            }
        }
    }
}
