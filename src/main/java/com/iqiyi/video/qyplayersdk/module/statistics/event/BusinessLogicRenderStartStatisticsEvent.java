/*
 * Marker event with type code 2700 that may carry a statistics config; the no-argument constructor
 * leaves that config null, so its getter then returns null.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;

public class BusinessLogicRenderStartStatisticsEvent implements IStatisticsEvent {

    public BusinessLogicRenderStartStatisticsEvent() {
    }

    public BusinessLogicRenderStartStatisticsEvent(QYPlayerStatisticsConfig qyPlayerStatisticsConfig) {
        mQYPlayerStatisticsConfig = qyPlayerStatisticsConfig;
    }

    public QYPlayerStatisticsConfig getQYPlayerStatisticsConfig() {
        return mQYPlayerStatisticsConfig;
    }

    private QYPlayerStatisticsConfig mQYPlayerStatisticsConfig;

    @Override
    public int getStatisticsEventType() {
        return 2700;
    }

    @Override
    public String toString() {
        // Fixed text; the config is not included.
        return "BusinessLogicRenderStartStatisticsEvent";
    }
}
