package com.velreren.qyapm.agent.android.monitor;

import com.velreren.qyapm.agent.android.collector.Collector;
import com.velreren.qyapm.agent.android.model.OutOfMemoryModel;

/**
 * Sends the result of a heap dump analysis to the collector, as an {@link OutOfMemoryModel}
 * tagged with the name of the process the dump came from.
 */
public class OutOfMemoryMonitor {

    private static final OutOfMemoryMonitor INSTANCE = new OutOfMemoryMonitor();

    public static OutOfMemoryMonitor getInstance() {
        return INSTANCE;
    }

    private OutOfMemoryMonitor() {
    }

    public void report(String processName, String traceLog, long traceTime, String traceStat, int traceCount,
                       String traceError, long heapSize, long maxMemory) {
        Collector.collect(new OutOfMemoryModel(processName, traceLog, traceTime, traceStat, traceCount, traceError,
                heapSize, maxMemory));
    }
}
