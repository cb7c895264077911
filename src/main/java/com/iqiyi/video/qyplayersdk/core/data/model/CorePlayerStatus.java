package com.iqiyi.video.qyplayersdk.core.data.model;

/**
 * 大内核播放器的几项播放状态：是否在后台播放、是否提前进入后台播放、是否在播音频模式广告。
 */
public class CorePlayerStatus {
    private volatile boolean mPlayBackground;
    private volatile boolean mPlayBackgroundInAdvance;
    private volatile boolean mPlayAudioModeAd;

    public boolean isPlayBackground() {
        return mPlayBackground;
    }

    public void setPlayBackground(boolean playBackground) {
        mPlayBackground = playBackground;
    }

    public boolean isPlayBackgroundInAdvance() {
        return mPlayBackgroundInAdvance;
    }

    public void setPlayBackgroundInAdvance(boolean playBackgroundInAdvance) {
        mPlayBackgroundInAdvance = playBackgroundInAdvance;
    }

    public boolean isPlayAudioModeAd() {
        return mPlayAudioModeAd;
    }

    public void setPlayAudioModeAd(boolean playAudioModeAd) {
        mPlayAudioModeAd = playAudioModeAd;
    }
}
