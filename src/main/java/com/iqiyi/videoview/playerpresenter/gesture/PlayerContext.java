package com.iqiyi.videoview.playerpresenter.gesture;

import com.iqiyi.video.qyplayersdk.view.QYVideoView;

/**
 * Playback state and time formatting needed by gesture components.
 */
public interface PlayerContext {
    String formatTime(long timeInMillis);

    String getAlbumId();

    int getFontSizeType();

    QYVideoView getQYVideoView();

    int getScreenMode();

    String getTvId();

    boolean isAdPlaying();

    boolean isLocked();

    boolean isPlaying();
}
