/*
 * Reports a non-null OpenGLLeakInfo through GlLeakDeliver.reportGlLeak, and ignores null.
 */
package app.trace;

import app.delivery.GlLeakDeliver;
import app.monitor.OpenGLLeakInfo;

public class SummaryCollector {
    public static void collect(OpenGLLeakInfo info)
    {
        if (info != null) {
            GlLeakDeliver.reportGlLeak(info);
        }
    }
}
