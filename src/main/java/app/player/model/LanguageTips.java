/*
 * Audio-track tip with type id 7 that carries the default and current AudioTrack and a forced
 * flag. Its setters return this, so they chain.
 */
package app.player.model;

import app.player.ui.AudioTrackPanel;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;

public class LanguageTips extends BaseTips<AudioTrackPanel, BaseTips.DefaultLayoutProvider> {
    private AudioTrack defaultTrack;
    private AudioTrack currentTrack;
    private boolean forced;

    public LanguageTips(boolean showForFullscreen) {
        super(new TipsType(7));
        // The constructor argument goes straight to setPersistent, so whether the tip persists is
        // fixed when it is built.
        setPersistent(showForFullscreen);
    }

    public AudioTrack getCurrentTrack() {
        return currentTrack;
    }

    public boolean isForced() {
        return forced;
    }

    public LanguageTips setForced(boolean forced) {
        this.forced = forced;
        return this;
    }

    public LanguageTips setDefaultTrack(AudioTrack defaultTrack) {
        this.defaultTrack = defaultTrack;
        return this;
    }

    public LanguageTips setCurrentTrack(AudioTrack currentTrack) {
        this.currentTrack = currentTrack;
        return this;
    }
}
