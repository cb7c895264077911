/*
 * Statistics event for the start of playback. It carries the debug info statistics object passed
 * to its constructor and reports its event type as the constant 2600.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

import com.iqiyi.video.qyplayersdk.debug.IDebugInfoStatistics;

/**
 * 播放开始事件
 */

public class OnPlayerStartVVEvent implements IStatisticsEvent {
    private IDebugInfoStatistics mDebugInfoStatistics;

    public OnPlayerStartVVEvent(IDebugInfoStatistics debugInfoStatistics) {
        this.mDebugInfoStatistics = debugInfoStatistics;
    }

    public IDebugInfoStatistics getDebugInfoStatistics() {
        return mDebugInfoStatistics;
    }

    @Override
    public int getStatisticsEventType() {
        return 2600;
    }
}
