package componentconfig;

/**
 * Builds the flags of the player's landscape gesture component for
 * {@code VideoViewConfig.landscapeGestureConfig(long)}: one bit per control, every control on until
 * cleared.
 */
public class LandscapeGestureConfigBuilder {

    private long config = -1L;

    /** Turns every control of the component off. */
    public LandscapeGestureConfigBuilder clearAll() {
        config = 0L;
        return this;
    }

    /** Same as clearAll: every control off, to be switched on one by one. */
    public LandscapeGestureConfigBuilder disableAll() {
        return clearAll();
    }

    /** Every control on. */
    public LandscapeGestureConfigBuilder enableAll() {
        config = -1L;
        return this;
    }

    /** The horizontal seek (bit 64L, as the component reads it). */
    public LandscapeGestureConfigBuilder enableSeek(boolean enable) {
        return set(64L, enable);
    }

    /** The volume slide (bit 16L, as the component reads it). */
    public LandscapeGestureConfigBuilder enableVolume(boolean enable) {
        return set(16L, enable);
    }

    /** The brightness slide (bit 128L, as the component reads it). */
    public LandscapeGestureConfigBuilder enableBrightness(boolean enable) {
        return set(128L, enable);
    }

    /** The single tap (bit 32L, one of the two tap bits the player's gesture mask builder sets beside seek/volume/brightness; the lower one taken for the single tap -- LIKELY). */
    public LandscapeGestureConfigBuilder enableSingleTap(boolean enable) {
        return set(32L, enable);
    }

    /** The double tap (bit 256L, the other tap bit of the player's gesture mask builder -- LIKELY). */
    public LandscapeGestureConfigBuilder enableDoubleTap(boolean enable) {
        return set(256L, enable);
    }

    /** The long press (bit 1099511627776L, 1L << 40: FastForwardBubble's landscape block names it -- LIKELY). */
    public LandscapeGestureConfigBuilder enableLongPress(boolean enable) {
        return set(1099511627776L, enable);
    }

    /** The two-finger gesture (bit 4096L, the bit AbsCommonControlPresenter's landscape gesture check reads -- LIKELY). */
    public LandscapeGestureConfigBuilder enableDoubleFingerGesture(boolean enable) {
        return set(4096L, enable);
    }

    private LandscapeGestureConfigBuilder set(long bit, boolean on) {
        config = on ? (config | bit) : (config & ~bit);
        return this;
    }

    public long build() {
        return config;
    }
}
