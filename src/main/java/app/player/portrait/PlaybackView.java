/*
 * View side paired with PlayerControlView: play state, video change, mode and volume updates.
 */
package app.player.portrait;

import app.player4.ViewportChangeInfo;

public interface PlaybackView<T extends PlayerControlView> extends TopComponentView<T> {
    void onPlayStateChanged(boolean playing);

    void onVideoChanged(ViewportChangeInfo viewportChangeInfo);

    void setMode(int mode);

    void setVolume(int volume);
}
