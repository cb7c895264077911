/*
 * Logs the frame statistics every time, but reports them only when hasFrozenPage returns true.
 */
package app.trace;

import app.delivery.FrozenFrameDeliver;
import app.monitor.PageFrameStats;

public class FrozenFrameCollector {
    public static void collect(PageFrameStats pageFrameStats) {
        pageFrameStats.logStats("frozenFrame_trace_collector");
        if (pageFrameStats.hasFrozenPage()){
            FrozenFrameDeliver.reportFrozenFrame(pageFrameStats);
        }
    }
}
