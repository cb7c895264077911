package com.iqiyi.video.qyplayersdk.player.state;

/**
 * 前贴广告的暂停状态，视频类型 1。
 */
public class PreAdPause extends Pause {

    public PreAdPause(IStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public int getVideoType() {
        return VIDEO_TYPE_PRE_AD;
    }

    @Override
    public String toString() {
        return "PreAdPause{}";
    }
}
