package com.iqiyi.video.qyplayersdk.player.state;

/**
 * 中插广告的停止状态，视频类型 2。
 */
public class MiddleAdStopped extends Stopped {

    public MiddleAdStopped(IStateMachine machine) {
        super(machine);
    }

    @Override
    public int getVideoType() {
        return VIDEO_TYPE_MIDDLE_AD;
    }

    @Override
    public String toString() {
        return "MiddleAdStopped{}";
    }
}
