package componentconfig;

/**
 * Builds the flags of the player's portrait bottom component for
 * {@code VideoViewConfig.portraitBottomConfig(long)}: one bit per control, every control on until
 * cleared.
 */
public class PortraitBottomConfigBuilder {

    private long config = -1L;

    /** Turns every control of the component off. */
    public PortraitBottomConfigBuilder clearAll() {
        config = 0L;
        return this;
    }

    /** Same as clearAll: every control off, to be switched on one by one. */
    public PortraitBottomConfigBuilder disableAll() {
        return clearAll();
    }

    /** Every control on. */
    public PortraitBottomConfigBuilder enableAll() {
        config = -1L;
        return this;
    }

    /** The play/pause button (bit 2L, as the component reads it). */
    public PortraitBottomConfigBuilder showPauseStart(boolean show) {
        return set(2L, show);
    }

    /** The seek bar (bit 8L, as the component reads it). */
    public PortraitBottomConfigBuilder showSeekBar(boolean show) {
        return set(8L, show);
    }

    /** The current time (bit 8388608L, as the component reads it). */
    public PortraitBottomConfigBuilder showCurrentPosition(boolean show) {
        return set(8388608L, show);
    }

    /** The duration (bit 16777216L, as the component reads it). */
    public PortraitBottomConfigBuilder showDuration(boolean show) {
        return set(16777216L, show);
    }

    /** The full-screen (magnify) button (bit 33554432L, as the component reads it). */
    public PortraitBottomConfigBuilder showToLandscape(boolean show) {
        return set(33554432L, show);
    }

    /** The bottom background strip (bit 8192L, as the component reads it). */
    public PortraitBottomConfigBuilder showBackground(boolean show) {
        return set(8192L, show);
    }

    /** The notch fitting (bit 16384L, as the component reads it). */
    public PortraitBottomConfigBuilder showImmersive(boolean show) {
        return set(16384L, show);
    }

    /** The picture-in-picture (shrink) button (bit 268435456L, as the component reads it). */
    public PortraitBottomConfigBuilder showPip(boolean show) {
        return set(268435456L, show);
    }

    private PortraitBottomConfigBuilder set(long bit, boolean on) {
        config = on ? (config | bit) : (config & ~bit);
        return this;
    }

    public long build() {
        return config;
    }
}
