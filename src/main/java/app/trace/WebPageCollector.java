/*
 * Claims spans named with the "webview#*#" prefix and reports a page start, with an activity name
 * and URL cut out of the name.
 */
package app.trace;

import app.delivery.PageStartDeliver;
import app.trace3.TraceSpan;
import logging2.Logger2;

public class WebPageCollector {
    public static boolean handleWebPage(TraceSpan traceSpan) {
        String name = traceSpan.getName();
        if (name != null && name.startsWith("webview#*#")) {
            Logger2.logError(String.format("[web page start time]: %d ms", traceSpan.getDurationMs()));
            int index = name.indexOf("#*#");
            int last = name.lastIndexOf("#*#");
            String activityName = "";
            String pageUrl = "";
            try {
                // For "webview#*#Main#*#page1" the outer markers give activity "Main" and URL
                // "page1". With one marker, both indexes match, so the activity is empty.
                activityName = last >= index + 3 ? name.substring(index + 3, last) : "";
                pageUrl = name.substring(last + 3);
                PageStartDeliver.sendPageStart(activityName, pageUrl, traceSpan.getDurationMs());
            } catch (Throwable t) {
            }
            // The span stays claimed even if parsing or delivery threw.
            return true;
        }

        return false;
    }
}
