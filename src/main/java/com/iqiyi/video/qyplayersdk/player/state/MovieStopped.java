package com.iqiyi.video.qyplayersdk.player.state;

/**
 * 正片的停止状态，视频类型 3。
 */
public class MovieStopped extends Stopped {

    public MovieStopped(IStateMachine machine) {
        super(machine);
    }

    @Override
    public int getVideoType() {
        return VIDEO_TYPE_MOVIE;
    }

    @Override
    public String toString() {
        return "MovieStopped{}";
    }
}
