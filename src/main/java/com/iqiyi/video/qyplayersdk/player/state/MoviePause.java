package com.iqiyi.video.qyplayersdk.player.state;

/**
 * 正片的暂停状态，视频类型 3。
 */
public class MoviePause extends Pause {

    public MoviePause(IStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public int getVideoType() {
        return VIDEO_TYPE_MOVIE;
    }

    @Override
    public String toString() {
        return "MoviePause{}";
    }
}
