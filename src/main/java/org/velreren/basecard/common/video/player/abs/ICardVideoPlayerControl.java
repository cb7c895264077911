package org.velreren.basecard.common.video.player.abs;

/**
 * Drives the progress updates a card video view sends its layers while a video plays.
 */
public interface ICardVideoPlayerControl {
    void pauseProgressUpdate();

    void resumeProgressUpdate();
}
