/*
 * Text panel of TipsType 3 for NextTvBoxHolder holding auto-play and full-screen flags, a
 * PlayerInfo and a display duration.
 */
package app.ui.panel;

import app.player.model.TipsType;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

import app.ui2.NextTvBoxHolder;

public class PlayerInfoTrack extends TextPanelBase<NextTvBoxHolder> {

    private boolean autoPlay;
    private boolean fullscreen;
    private PlayerInfo playerInfo;
    /** How long the box stays shown, in ms; 0 until the holder sets it. */
    private int displayDuration;

    public PlayerInfoTrack() {
        super(new TipsType(3));
    }

    public PlayerInfo getPlayerInfo() {
        return playerInfo;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * This getter and its setter override TextPanelBase's and use this class's own field, so the
     * base class's duration field is not touched through them.
     */
    public int getDisplayDuration() {
        return displayDuration;
    }

    public void setDisplayDuration(int displayDuration) {
        this.displayDuration = displayDuration;
    }
}
