/*
 * Callback through which the play-duration timer hands out elapsed play time, once at playback end
 * and again whenever its countdown expires.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.cloud;

import com.iqiyi.video.qyplayersdk.module.statistics.event.IStatisticsEvent;

public interface IYunBaoChangListener {
    void onEndPlayVideo(boolean isV3, int duration, long currentPosition, long firstFrameTime, long startPlayTime, IStatisticsEvent statisticsEvent);
    void onCountDownTimeEnd(int duration, long currentPosition, long firstFrameTime, long startPlayTime);
}
