package com.iqiyi.video.qyplayersdk.player.state;

/**
 * 中插广告的暂停状态，视频类型 2。
 */
public class MiddleAdPause extends Pause {

    public MiddleAdPause(IStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public int getVideoType() {
        return VIDEO_TYPE_MIDDLE_AD;
    }

    @Override
    public String toString() {
        return "MiddleAdPause{}";
    }
}
