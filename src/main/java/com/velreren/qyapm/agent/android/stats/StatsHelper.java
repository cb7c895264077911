package com.velreren.qyapm.agent.android.stats;

import com.velreren.qyapm.agent.android.log.ApmLogger;

import java.util.HashMap;
import java.util.Map;

/** Counts, per tag, the paths the agent takes (for example which analysis a heap dump went to). */
public final class StatsHelper {

    private static final Map<String, Integer> COUNTS = new HashMap<>();

    private StatsHelper() {
    }

    public static synchronized void record(String tag) {
        Integer count = COUNTS.get(tag);
        COUNTS.put(tag, count == null ? 1 : count + 1);
        ApmLogger.log("stats " + tag + ": " + COUNTS.get(tag));
    }
}
