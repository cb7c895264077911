package com.iqiyi.video.adview.player;

/**
 * Events of the ad views' video player (QYAdPlayer): the player listener's prepare, start, end and
 * error events plus play progress and the decoded video size.
 */
public interface QYAdPlayerListener {
    void onPrepared();

    void onMovieStart();

    void onCompletion();

    /**
     * @param error the error code as text (numeric code of a V1 error, code string of a V2 error)
     */
    void onError(String error);

    void onProgressChanged(long position);

    void onVideoSizeChanged(int width, int height);
}
