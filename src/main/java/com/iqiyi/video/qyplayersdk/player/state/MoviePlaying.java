package com.iqiyi.video.qyplayersdk.player.state;

/**
 * 正片的播放状态，视频类型 3。
 */
public class MoviePlaying extends Playing {

    public MoviePlaying(IStateMachine machine) {
        super(machine);
    }

    @Override
    public int getVideoType() {
        return VIDEO_TYPE_MOVIE;
    }

    @Override
    public String toString() {
        return "MoviePlaying{}";
    }
}
