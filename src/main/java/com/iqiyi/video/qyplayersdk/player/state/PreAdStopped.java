package com.iqiyi.video.qyplayersdk.player.state;

/**
 * 前贴广告的停止状态，视频类型 1。
 */
public class PreAdStopped extends Stopped {

    public PreAdStopped(IStateMachine machine) {
        super(machine);
    }

    @Override
    public int getVideoType() {
        return VIDEO_TYPE_PRE_AD;
    }

    @Override
    public String toString() {
        return "PreAdStopped{}";
    }
}
