/*
 * Offers each trace to the startup, web page and RN page collectors in that order and stops at the
 * first that claims it. Anything unclaimed is logged and sent under its own tag. Order matters: a
 * tag that would match more than one collector goes only to the earliest.
 */
package com.velreren.qyapm.agent.android.collector;

import com.velreren.qyapm.agent.android.deliver.TraceDeliver;
import com.velreren.qyapm.agent.android.logging.AgentLog;
import com.velreren.qyapm.agent.android.tracing.Trace;

public class TraceCollector {

    /**
     * 打点的分类汇总
     * @param trace
     */
    public static void collect(Trace trace) {
        if (StartupTraceCollector.collect(trace)) return;
        if (WebPageCollector.collect(trace)) return;
        if (RNPageCollector.collect(trace)) return;
        AgentLog.debug(String.format("[trace_collector]: %s, %d ms", trace.getTag(), trace.getIntervalTime()));
        TraceDeliver.send(trace.getTag(), trace.getIntervalTime());
    }
}
