package com.iqiyi.video.qyplayersdk.view.masklayer.tkcloud;

import org.teldetix.video.statistics.PingbackReporter;

/**
 * Pingback values of the ticket-cloud buy layer and its buttons.
 */
public final class TKCloudBuyPingBackTool {

    private TKCloudBuyPingBackTool() {
    }

    /** The page the ticket-cloud pingbacks report on: the player page of the play mode (half, full, vertical). */
    public static String getRpage(int playMode) {
        return PingbackReporter.resolvePageName(playMode);
    }
}
