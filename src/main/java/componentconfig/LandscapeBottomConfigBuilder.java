package componentconfig;

/**
 * Builds the flags of the player's landscape bottom component for
 * {@code VideoViewConfig.landscapeBottomConfig(long)}: one bit per control, every control on until
 * cleared.
 */
public class LandscapeBottomConfigBuilder {

    private long config = -1L;

    /** Turns every control of the component off. */
    public LandscapeBottomConfigBuilder clearAll() {
        config = 0L;
        return this;
    }

    /** Same as clearAll: every control off, to be switched on one by one. */
    public LandscapeBottomConfigBuilder disableAll() {
        return clearAll();
    }

    /** Every control on. */
    public LandscapeBottomConfigBuilder enableAll() {
        config = -1L;
        return this;
    }

    /** The play/pause button (bit 2L, as the component reads it). */
    public LandscapeBottomConfigBuilder showPauseStart(boolean show) {
        return set(2L, show);
    }

    /** The seek bar (bit 8L, as the component reads it). */
    public LandscapeBottomConfigBuilder showSeekBar(boolean show) {
        return set(8L, show);
    }

    /** The current and remaining time (bit 8388608L, as the component reads it). */
    public LandscapeBottomConfigBuilder showPositionDuration(boolean show) {
        return set(8388608L, show);
    }

    /** The definition (bit rate) entry (bit 16777216L, as the component reads it). */
    public LandscapeBottomConfigBuilder showBitStream(boolean show) {
        return set(16777216L, show);
    }

    /** The audio track button (bit 67108864L, as the component reads it). */
    public LandscapeBottomConfigBuilder showAudioTrack(boolean show) {
        return set(67108864L, show);
    }

    /** The play speed entry (bit 17179869184L, as the component reads it). */
    public LandscapeBottomConfigBuilder showSpeedPlay(boolean show) {
        return set(17179869184L, show);
    }

    /** The danmaku switch (bit 2147483648L, as the component reads it). */
    public LandscapeBottomConfigBuilder showDanmaku(boolean show) {
        return set(2147483648L, show);
    }

    /** The danmaku settings (bit 4294967296L, as the component reads it). */
    public LandscapeBottomConfigBuilder showDanmakuSettings(boolean show) {
        return set(4294967296L, show);
    }

    /** The seek bar while the screen is locked (bit 274877906944L, as the component reads it). */
    public LandscapeBottomConfigBuilder showLockScreenSeekBar(boolean show) {
        return set(274877906944L, show);
    }

    /** The bottom background strip (bit 8192L, as the component reads it). */
    public LandscapeBottomConfigBuilder showBackground(boolean show) {
        return set(8192L, show);
    }

    /** The multi entry (bit 35184372088832L, 1L << 45: the component's isMultiRateEnabled reads it and a change of it refreshes the audio-track text -- LIKELY, not certain). */
    public LandscapeBottomConfigBuilder showMultiView(boolean show) {
        return set(35184372088832L, show);
    }

    /** The subtitle entry (bit 2199023255552L, 1L << 41: the one landscape bottom bit the player's mask builder sets that no component reads -- CHOSEN). */
    public LandscapeBottomConfigBuilder showSubtitle(boolean show) {
        return set(2199023255552L, show);
    }

    /** The "only you" entry (bit 4398046511104L, 1L << 42: no component reads such a control; an unused bit of this config -- CHOSEN). */
    public LandscapeBottomConfigBuilder showOnlyYou(boolean show) {
        return set(4398046511104L, show);
    }

    /** The tip over the locked-screen seek bar (bit 8796093022208L, 1L << 43: no component reads such a control; an unused bit of this config -- CHOSEN). */
    public LandscapeBottomConfigBuilder showLockScreenSeekBarTip(boolean show) {
        return set(8796093022208L, show);
    }

    private LandscapeBottomConfigBuilder set(long bit, boolean on) {
        config = on ? (config | bit) : (config & ~bit);
        return this;
    }

    public long build() {
        return config;
    }
}
