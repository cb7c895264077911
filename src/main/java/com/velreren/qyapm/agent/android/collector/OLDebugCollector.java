package com.velreren.qyapm.agent.android.collector;

import com.velreren.qyapm.agent.android.logging.AgentLog;
import com.velreren.qyapm.agent.android.model.OLDebugModel;

public class OLDebugCollector {

    /**
     * Online-debug records have no deliver of their own; they go to the agent log.
     */
    public static void collect(OLDebugModel model) {
        AgentLog.debug(String.format("[oldebug_collector]: %s: %s", model.getTag(), model.getMessage()));
    }
}
