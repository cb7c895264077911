package com.iqiyi.video.qyplayersdk.module.statistics;

import com.iqiyi.video.qyplayersdk.module.statistics.event.IStatisticsEvent;

/**
 * Callbacks through which BeatTimeController delivers play-time deltas: periodic beats through
 * onCountDownTimeEnd, and the final remainder through onEndPlayVideo, whose event may be null.
 */
interface IBeatCountDownListener {
    /**
     * 倒计时结束的时候调用 duration
     */
    void onCountDownTimeEnd(int playDuration);

    /**
     * 播放结束的时候调用
     */
    void onEndPlayVideo(boolean isViplaying, int playDuration, IStatisticsEvent statisticsEvent);
}
