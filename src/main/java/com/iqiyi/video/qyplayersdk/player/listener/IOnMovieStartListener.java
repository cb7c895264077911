package com.iqiyi.video.qyplayersdk.player.listener;

/** Told when the player starts showing the movie itself (after any pre-roll ad). */
public interface IOnMovieStartListener {

    void onMovieStart();
}
