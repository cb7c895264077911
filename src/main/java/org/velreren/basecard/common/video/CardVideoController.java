package org.velreren.basecard.common.video;

import android.view.View;

/**
 * Player of one card video as the defaults family sees it: its state, the play info it plays and
 * the view that shows the picture.
 */
public interface CardVideoController {

    /** True while this player owns the card's video (started and not given up). */
    boolean isActive();

    void setActive(boolean active);

    CardVideoPlayInfo getPlayInfo();

    boolean isPreparing();

    boolean isPrepared();

    boolean isPlaying();

    boolean isPaused();

    boolean hasError();

    /** Whether seeking is allowed for the current video. */
    boolean canSeek();

    boolean isSeekDisabled();

    int getDuration();

    int getCurrentPosition();

    /** @param level the pause level sent with the pause/resume events (1 = by the user) */
    void pause(int level);

    void resume(int level);

    View getVideoView();

    /** Called when the card video view leaves the window. */
    void onViewDetached();
}
