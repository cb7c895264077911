package com.iqiyi.video.qyplayersdk.player.state;

/**
 * 后贴广告的播放状态，视频类型 4。
 */
public class PostAdPlaying extends Playing {

    public PostAdPlaying(IStateMachine machine) {
        super(machine);
    }

    @Override
    public int getVideoType() {
        return VIDEO_TYPE_POST_AD;
    }

    @Override
    public String toString() {
        return "PostAdPlaying{}";
    }
}
