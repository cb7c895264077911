/*
 * A single entry point that routes a collected object by its runtime type to the matching
 * collector: traces, HTTP records, frame-rate traces, debug records, self-check events, memory
 * stats and out-of-memory records. Null and objects of any other type are dropped silently. The
 * first matching instanceof branch wins, so a subtype of an earlier-listed type would go to that
 * earlier collector.
 */
package com.velreren.qyapm.agent.android.collector;

import com.velreren.qyapm.agent.android.checker.CheckSelfEvent;
import com.velreren.qyapm.agent.android.model.HttpModel;
import com.velreren.qyapm.agent.android.model.OLDebugModel;
import com.velreren.qyapm.agent.android.model.OutOfMemoryModel;
import com.velreren.qyapm.agent.android.monitor.FPSTrace;
import com.velreren.qyapm.agent.android.monitor.MemoryStats;
import com.velreren.qyapm.agent.android.tracing.Trace;

public class Collector {

    public static void collect(Object object) {
        if (object == null) {
            return;
        }

        if (object instanceof Trace) {
            TraceCollector.collect((Trace)object);
        } else if (object instanceof HttpModel) {
            HttpCollector.collect((HttpModel)object);
        } else if (object instanceof FPSTrace) {
            FPSTraceCollector.collect((FPSTrace)object);
        } else if (object instanceof OLDebugModel) {
            OLDebugCollector.collect((OLDebugModel)object);
        } else if (object instanceof CheckSelfEvent) {
            CheckSelfCollector.collect((CheckSelfEvent)object);
        } else if (object instanceof MemoryStats) {
            MemoryStatsCollector.collect((MemoryStats)object);
        } else if (object instanceof OutOfMemoryModel) {
            OutOfMemoryCollector.collect((OutOfMemoryModel) object);
        }
    }
}
