package org.velreren.android.statistics;

import com.jalsavan.analytics.a.nul;

/**
 * The debug callback HVTAgentStatistics passes with its start and end events in debug builds;
 * it belongs to the statistics object that sends them.
 */
public class HvtDebugCallback implements nul {

    private final HVTAgentStatistics statistics;

    public HvtDebugCallback(HVTAgentStatistics statistics) {
        this.statistics = statistics;
    }
}
