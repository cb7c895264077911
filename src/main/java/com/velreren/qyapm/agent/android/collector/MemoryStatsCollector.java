package com.velreren.qyapm.agent.android.collector;

import com.velreren.qyapm.agent.android.logging.AgentLog;
import com.velreren.qyapm.agent.android.monitor.MemoryStats;

public class MemoryStatsCollector {

    /**
     * Memory samples have no deliver of their own; they go to the agent log.
     */
    public static void collect(MemoryStats stats) {
        AgentLog.debug("[mem_collector]: " + stats);
    }
}
