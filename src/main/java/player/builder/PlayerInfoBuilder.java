/*
 * Holds player settings for a tip whose type is built from TipsType(4), reading each back through
 * a plain getter. The setters for player info, index and audio track info return this, so they can
 * be chained in one expression, while setSkipAd returns void and ends a chain.
 */
package player.builder;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;

import app.ui.panel.MovieTrack;
import app.player.model.TipsType;
import player.dolby.DolbyTipPresenter;

public class PlayerInfoBuilder extends MovieTrack<DolbyTipPresenter, MovieTrack.PresenterCallback> {
    private PlayerInfo playerInfo;
    private long startTimeMillis;
    private boolean autoPlay;
    private boolean live;
    private boolean skipAd;
    private int quality;
    private int index;
    private boolean cached;
    private AudioTrackInfo audioTrackInfo;

    public PlayerInfoBuilder() {
        // The superclass receives its tip type here, before any field of this class is set.
        super(new TipsType(4));
        // Uses the inherited setCloseable, so each new instance starts out closeable without a
        // further call.
        setCloseable(true);
    }

    public boolean isCached() {
        return cached;
    }

    public long getStartTimeMillis() {
        return this.startTimeMillis;
    }

    public boolean isAutoPlay() {
        return this.autoPlay;
    }

    public boolean isLive() {
        return this.live;
    }

    public PlayerInfo getPlayerInfo() {
        return this.playerInfo;
    }

    public void setSkipAd(boolean skipAd) {
        this.skipAd = skipAd;
    }

    public int getQuality() {
        return this.quality;
    }

    public int getIndex() {
        return this.index;
    }

    public AudioTrackInfo getAudioTrackInfo() {
        return this.audioTrackInfo;
    }

    /**
     * The reference is stored as given, null included, and getPlayerInfo returns that same object.
     */
    public PlayerInfoBuilder setPlayerInfo(PlayerInfo t) {
        this.playerInfo = t;
        return this;
    }

    public PlayerInfoBuilder setIndex(int v) {
        this.index = v;
        return this;
    }

    public PlayerInfoBuilder setAudioTrackInfo(AudioTrackInfo v) {
        this.audioTrackInfo = v;
        return this;
    }
}
