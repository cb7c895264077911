package com.iqiyi.video.qyplayersdk.player.listener;

/**
 * Told when a movie is being prepared (with the position it starts from, and the synchronous
 * variant with the movie's id and audio track language) and when it is ready to play.
 */
public interface IOnPreparedListener {

    void onPrepared();

    void onPrepareMovie(long startPosition);

    void onPrepareMovieSync(long tvId, String audioTrackLang);
}
