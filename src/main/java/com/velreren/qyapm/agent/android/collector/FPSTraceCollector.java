package com.velreren.qyapm.agent.android.collector;

import com.velreren.qyapm.agent.android.deliver.FPSTraceDeliver;
import com.velreren.qyapm.agent.android.logging.AgentLog;
import com.velreren.qyapm.agent.android.monitor.FPSTrace;

public class FPSTraceCollector {

    /**
     * Sends a page's frame statistics; a trace that never recorded a frame is dropped.
     */
    public static void collect(FPSTrace trace) {
        if (trace.getFrameCount() <= 0) {
            return;
        }
        AgentLog.debug(String.format("[fps_collector]: %s, fps %d, frames %d, skipped %d",
                trace.getTag(), trace.getFrameRate(), trace.getFrameCount(), trace.getSkipFrameCount()));
        FPSTraceDeliver.send(trace.getTag(), trace.getFrameTime(), trace.getFrameCount(),
                trace.getSkipFrameCount(), trace.getFrameRate(), trace.getPluginName(), trace.getPluginVersion());
    }
}
