package com.iqiyi.video.qyplayersdk.module.statistics.event;

/** An event of the player's statistics module; its type says which statistic it feeds. */
public interface IStatisticsEvent {

    int getStatisticsEventType();
}
