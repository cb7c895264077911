/*
 * Signals a subtitle picture event of fixed type 3100 that carries no data, so all instances are
 * alike.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

/**
 * 字幕统计事件
 */
public class SubTitlePictureStatisticsEvent implements IStatisticsEvent {

    @Override
    public int getStatisticsEventType() {
        return 3100;
    }

    @Override
    public String toString() {
        return "SubTitlePictureStatisticsEvent";
    }
}
