package org.velreren.basecard.common.video;

/**
 * Page that hosts card videos; told when the user drags the progress of a video.
 */
public interface CardVideoPage {
    void onSeeking();

    void onSeekFinished();
}
