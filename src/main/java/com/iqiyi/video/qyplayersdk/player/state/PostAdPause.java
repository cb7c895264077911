package com.iqiyi.video.qyplayersdk.player.state;

/**
 * 后贴广告的暂停状态，视频类型 4。
 */
public class PostAdPause extends Pause {

    public PostAdPause(IStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public int getVideoType() {
        return VIDEO_TYPE_POST_AD;
    }

    @Override
    public String toString() {
        return "PostAdPause{}";
    }
}
