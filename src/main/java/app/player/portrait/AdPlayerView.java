/*
 * View-side contract for ad display, paired with FullPlayerView through type parameters that bound
 * each other: ad state, pip mode, video changes and visibility toggles.
 */
package app.player.portrait;

import app.player4.ViewportChangeInfo;

public interface AdPlayerView<T extends FullPlayerView> extends TopComponentView<T> {
    boolean isAdPlaying();

    void onAdStateChange(int state);

    void onPipModeChanged(boolean inPipMode);

    void onVideoChanged(ViewportChangeInfo viewportChangeInfo);

    void setAdEnabled(boolean enabled);

    void setAdPaused(boolean paused);

    void setAdVisible(boolean visible);

    void setViewAlpha(boolean isHide);
}
