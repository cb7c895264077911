/*
 * Keeps one shared instance that starts HVTAgentStatistics with the app context on the first
 * initHVTStatistics call and does nothing on later calls.
 */
package com.iqiyi.video.qyplayersdk.player;

import org.teldetix.video.mode.PlayerGlobals;
import org.velreren.android.statistics.HVTAgentStatistics;

public class PlayerInitController {

    private volatile boolean mInitHVTStatistics;

    private PlayerInitController() {
    }

    private static final PlayerInitController INSTANCE = new PlayerInitController();

    public static PlayerInitController getInstance() {
        return INSTANCE;
    }

    public void initHVTStatistics() {
        if (!mInitHVTStatistics) {
            // The flag is set before initSdk runs, so an init that throws is not retried.
            mInitHVTStatistics = true;
            HVTAgentStatistics.initSdk(PlayerGlobals.appContext);
        }
    }

}
