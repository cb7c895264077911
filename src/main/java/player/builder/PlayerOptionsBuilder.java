/*
 * Holds player options for a tip whose type is built from TipsType(4), pairing most private fields
 * with a getter and a setter. Setters that return this can be strung together, as in new
 * PlayerOptionsBuilder().setQuality(q).setLooping(true), while setFullscreen and setFenleNex end a
 * chain. No setter checks or changes its argument, so getters return exactly what was last stored,
 * or the field default of false, 0 or null if nothing was set.
 */
package player.builder;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;

import org.teldetix.video.mode.FenleNex;

import app.player.model.BaseTips;
import app.player.model.TipsType;
import player.dolby.DolbySwitchPresenter;

public class PlayerOptionsBuilder extends BaseTips<DolbySwitchPresenter, BaseTips.DefaultLayoutProvider> {
    private boolean pinned2;
    private boolean enabled2;
    private boolean fullscreen;
    private boolean looping;
    private boolean skipAd;
    private long startTimeMillis;
    private FenleNex fenleNex;
    private AudioTrack audioTrack;
    private AudioTrack backupAudioTrack;
    private PlayerInfo playerInfo;
    private AudioTrackInfo audioTrackInfo;
    private int quality;

    public PlayerOptionsBuilder() {
        // The superclass receives its tip type here, before any option field is set.
        super(new TipsType(4));
    }

    public boolean isEnabled2() {
        return this.enabled2;
    }

    public boolean isFullscreen() {
        return this.fullscreen;
    }

    public int getQuality() {
        return this.quality;
    }

    public long getStartTimeMillis() {
        return this.startTimeMillis;
    }

    public boolean isLooping() {
        return this.looping;
    }

    public AudioTrack getAudioTrack() {
        return this.audioTrack;
    }

    public PlayerInfo getPlayerInfo() {
        return this.playerInfo;
    }

    public AudioTrackInfo getAudioTrackInfo() {
        return this.audioTrackInfo;
    }

    public FenleNex getFenleNex() {
        return this.fenleNex;
    }

    public AudioTrack getBackupAudioTrack() {
        return this.backupAudioTrack;
    }

    public boolean isPinned2() {
        return this.pinned2;
    }

    /**
     * The method name drops the 2, but the value goes into enabled2, the field that isEnabled2
     * reads.
     */
    public PlayerOptionsBuilder setEnabled(boolean t) {
        this.enabled2 = t;
        return this;
    }

    /**
     * Unlike most setters here, this one and setFenleNex return void, so they cannot be chained.
     */
    public void setFullscreen(boolean v) {
        this.fullscreen = v;
    }

    public PlayerOptionsBuilder setSkipAd(boolean t) {
        this.skipAd = t;
        return this;
    }

    /**
     * Stores the flag that isPinned2 later returns.
     */
    public PlayerOptionsBuilder setPinned2(boolean pinned2) {
        this.pinned2 = pinned2;
        return this;
    }

    public PlayerOptionsBuilder setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }

    /**
     * Any long is kept as given, with no range check, so zero and negative values come back
     * unchanged from getStartTimeMillis.
     */
    public PlayerOptionsBuilder setStartTimeMillis(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
        return this;
    }

    public void setFenleNex(FenleNex t) {
        this.fenleNex = t;
    }

    /**
     * Only the primary track is set here; backupAudioTrack is a separate field with its own
     * setter, and neither setter alters the other.
     */
    public PlayerOptionsBuilder setAudioTrack(AudioTrack t) {
        this.audioTrack = t;
        return this;
    }

    /**
     * Writes only the backup field, so getAudioTrack is unaffected.
     */
    public PlayerOptionsBuilder setBackupAudioTrack(AudioTrack t) {
        this.backupAudioTrack = t;
        return this;
    }

    /**
     * The int is stored without validation and returned as is by getQuality.
     */
    public PlayerOptionsBuilder setQuality(int t) {
        this.quality = t;
        return this;
    }

    public PlayerOptionsBuilder setPlayerInfo(PlayerInfo t) {
        this.playerInfo = t;
        return this;
    }

    public PlayerOptionsBuilder setAudioTrackInfo(AudioTrackInfo t) {
        this.audioTrackInfo = t;
        return this;
    }
}
