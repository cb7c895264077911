package org.velreren.android.corejar.deliver.controller;

import android.app.Activity;

import org.velreren.android.statistics.HMTAgentStatistics;

/**
 * Page visits for the iResearch audience measurement: screens report their resume and pause here,
 * and the HMT agent records them when its switch is on (HMTAgentStatistics checks it).
 */
public final class IResearchStatisticsController {

    private IResearchStatisticsController() {
    }

    public static void onResume(Activity activity) {
        HMTAgentStatistics.onResume(activity);
    }

    public static void onPause(Activity activity) {
        HMTAgentStatistics.onPause(activity);
    }
}
