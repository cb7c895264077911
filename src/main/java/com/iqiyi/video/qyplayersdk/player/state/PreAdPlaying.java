package com.iqiyi.video.qyplayersdk.player.state;

/**
 * 前贴广告的播放状态，视频类型 1。
 */
public class PreAdPlaying extends Playing {

    public PreAdPlaying(IStateMachine machine) {
        super(machine);
    }

    @Override
    public int getVideoType() {
        return VIDEO_TYPE_PRE_AD;
    }

    @Override
    public String toString() {
        return "PreAdPlaying{}";
    }
}
