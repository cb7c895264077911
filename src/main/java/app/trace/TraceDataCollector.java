/*
 * Sends a non-null OpenGLLeakRecord to MemLeakDeliver.send, and drops null records.
 */
package app.trace;

import app.delivery.MemLeakDeliver;
import app.monitor.OpenGLLeakRecord;

public class TraceDataCollector {
    public static void collect(OpenGLLeakRecord item)
    {
        if (item != null) {
            MemLeakDeliver.send(item);
        }
    }
}
