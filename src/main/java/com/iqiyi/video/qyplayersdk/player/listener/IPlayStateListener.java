package com.iqiyi.video.qyplayersdk.player.listener;

/** Told when playback starts, pauses or stops, and when the movie plays after a pre-roll ad. */
public interface IPlayStateListener {

    void onPlaying();

    void onPaused();

    void onStopped();

    /** The movie itself plays now that the ad is over; by default the same as {@link #onPlaying()}. */
    default void onMoviePlayingAfterAd() {
        onPlaying();
    }
}
