package com.iqiyi.video.qyplayersdk.player.listener;

/**
 * Told the steps of playing the next video seamlessly: the previous one has completed, the next
 * one starts preparing, and the next one is set (optionally at the position reached).
 */
public interface IPreloadSuccessListener {
    void onPreviousVideoCompletion();

    void onNextVideoPrepareStart();

    void onSetNextMovie(long position);

    void onSetNextMovie();
}
