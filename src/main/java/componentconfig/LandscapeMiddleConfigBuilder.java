package componentconfig;

/**
 * Builds the flags of the player's landscape middle component for
 * {@code VideoViewConfig.landscapeMiddleConfig(long)}: one bit per control, every control on until
 * cleared.
 */
public class LandscapeMiddleConfigBuilder {

    private long config = -1L;

    /** Turns every control of the component off. */
    public LandscapeMiddleConfigBuilder clearAll() {
        config = 0L;
        return this;
    }

    /** Same as clearAll: every control off, to be switched on one by one. */
    public LandscapeMiddleConfigBuilder disableAll() {
        return clearAll();
    }

    /** Every control on. */
    public LandscapeMiddleConfigBuilder enableAll() {
        config = -1L;
        return this;
    }

    /** The notch fitting (bit 16384L, as the component reads it). */
    public LandscapeMiddleConfigBuilder showImmersive(boolean show) {
        return set(16384L, show);
    }

    /** The screen lock button (bit 1073741824L, as the component reads it). */
    public LandscapeMiddleConfigBuilder showLockScreenOrientation(boolean show) {
        return set(1073741824L, show);
    }

    /** The gravity (orientation sensor) switching (bit 137438953472L, as the component reads it). */
    public LandscapeMiddleConfigBuilder enableGravityDetector(boolean enable) {
        return set(137438953472L, enable);
    }

    private LandscapeMiddleConfigBuilder set(long bit, boolean on) {
        config = on ? (config | bit) : (config & ~bit);
        return this;
    }

    public long build() {
        return config;
    }
}
