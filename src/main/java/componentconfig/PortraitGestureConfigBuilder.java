package componentconfig;

/**
 * Builds the flags of the player's portrait gesture component for
 * {@code VideoViewConfig.portraitGestureConfig(long)}: one bit per control, every control on until
 * cleared.
 */
public class PortraitGestureConfigBuilder {

    private long config = -1L;

    /** Turns every control of the component off. */
    public PortraitGestureConfigBuilder clearAll() {
        config = 0L;
        return this;
    }

    /** Same as clearAll: every control off, to be switched on one by one. */
    public PortraitGestureConfigBuilder disableAll() {
        return clearAll();
    }

    /** Every control on. */
    public PortraitGestureConfigBuilder enableAll() {
        config = -1L;
        return this;
    }

    /** The horizontal seek (bit 64L, as the component reads it). */
    public PortraitGestureConfigBuilder enableSeek(boolean enable) {
        return set(64L, enable);
    }

    /** The volume slide (bit 16L, as the component reads it). */
    public PortraitGestureConfigBuilder enableVolume(boolean enable) {
        return set(16L, enable);
    }

    /** The brightness slide (bit 128L, as the component reads it). */
    public PortraitGestureConfigBuilder enableBrightness(boolean enable) {
        return set(128L, enable);
    }

    /** The single tap (bit 32L, one of the two tap bits the player's gesture mask builder sets beside seek/volume/brightness; the lower one taken for the single tap -- LIKELY). */
    public PortraitGestureConfigBuilder enableSingleTap(boolean enable) {
        return set(32L, enable);
    }

    /** The double tap (bit 256L, the other tap bit of the player's gesture mask builder -- LIKELY). */
    public PortraitGestureConfigBuilder enableDoubleTap(boolean enable) {
        return set(256L, enable);
    }

    private PortraitGestureConfigBuilder set(long bit, boolean on) {
        config = on ? (config | bit) : (config & ~bit);
        return this;
    }

    public long build() {
        return config;
    }
}
