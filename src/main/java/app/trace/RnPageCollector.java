/*
 * Claims spans whose names start with "rn#" and reports them as page ends. Other spans return
 * false so TraceCollector tries its generic path.
 */
package app.trace;

import app.delivery.PageStartDeliver;
import app.trace3.TraceSpan;
import logging2.Logger2;

public class RnPageCollector {
    public static boolean handleRnPage(TraceSpan traceSpan) {
        String name = traceSpan.getName();
        if (name != null && name.startsWith("rn#")) {
            Logger2.logError(String.format("[rn page start time]: %d ms", traceSpan.getDurationMs()));
            // A bare "rn#" becomes "rn", and "rn#Home" becomes "Home".
            String activityName = name.length() > 3 ? name.substring(3) : "rn";
            PageStartDeliver.sendPageEnd(activityName, traceSpan.getDurationMs());
            return true;
        }

        return false;
    }
}
