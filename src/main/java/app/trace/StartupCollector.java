/*
 * Claims every span whose name contains "Application#Startup" by returning true, but reports only
 * some of them as an "Application#Startup" page trace, steered by a static flag.
 */
package app.trace;

import app.delivery.PageStartDeliver;
import app.trace3.TraceSpan;
import logging2.Logger2;

public class StartupCollector {
    private static boolean slowStartupError = false;
    private static long startupThresholdMs = 30L;

    public static boolean handleStartup(TraceSpan traceSpan) {
        String name = traceSpan.getName();
        if (name != null && name.contains("Application#Startup")) {
            // Before the flag is set, error spans are never reported. One over 30 ms (for example
            // 45 ms) sets the flag, while one of 10 ms leaves it false.
            if (!slowStartupError && name.equals("Application#StartupError")) {
                if (traceSpan.getDurationMs() > startupThresholdMs) {
                    slowStartupError = true;
                }
                return true;
            } else {
                // With the flag set, plain Startup spans are dropped, while later error spans fall
                // through and are reported under the Startup name.
                if (slowStartupError && name.equals("Application#Startup")) {
                    return true;
                }
                Logger2.logError(String.format("[startup_collector]: %d ms", traceSpan.getDurationMs()));
                PageStartDeliver.sendPageTrace("Application#Startup", traceSpan.getDurationMs(), traceSpan.getMarkerTime(), traceSpan.getExtraInfo());
                return true;
            }
        }

        return false;
    }
}
