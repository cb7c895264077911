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

    /** Title of the current multi-view interaction, shown in front of its hot-point tips (may be empty). */
    String getInteractTitle();

    /** Whether hot-point tips are shown while seeking. */
    boolean isHotTipEnabled();

    /** Whether the hot tips come from the host's own list instead of the video's hot points. */
    boolean isCustomHotTipMode();

    /** The host's tip text for the given play position in milliseconds, or empty for none. */
    String getCustomHotTip(long positionMs);

    /** Whether the seek preview's control bar gets the gradient background. */
    boolean needGradientBackground();

    /** Background image URL shown behind the seek preview, or empty for none. */
    String getPreImgBgUrl();
}
