package com.iqiyi.video.qyplayersdk.module.statistics.event;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

/**
 * The play details (vplay) of the video arrived; the VV statistics take the player info from it.
 */
public class FetchVPlayDetailSuccessStatisticsEvent implements IStatisticsEvent {

    private final PlayerInfo mPlayerInfo;

    public FetchVPlayDetailSuccessStatisticsEvent(PlayerInfo playerInfo) {
        mPlayerInfo = playerInfo;
    }

    public PlayerInfo getPlayerInfo() {
        return mPlayerInfo;
    }

    @Override
    public int getStatisticsEventType() {
        return 400;
    }

    @Override
    public String toString() {
        return "FetchVPlayDetailSuccessStatisticsEvent{}";
    }
}
