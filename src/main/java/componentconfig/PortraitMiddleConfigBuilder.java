package componentconfig;

/**
 * Builds the flags of the player's portrait middle component for
 * {@code VideoViewConfig.portraitMiddleConfig(long)}: one bit per control, every control on until
 * cleared.
 */
public class PortraitMiddleConfigBuilder {

    private long config = -1L;

    /** Turns every control of the component off. */
    public PortraitMiddleConfigBuilder clearAll() {
        config = 0L;
        return this;
    }

    /** Same as clearAll: every control off, to be switched on one by one. */
    public PortraitMiddleConfigBuilder disableAll() {
        return clearAll();
    }

    /** Every control on. */
    public PortraitMiddleConfigBuilder enableAll() {
        config = -1L;
        return this;
    }

    /** The centre play/pause button (bit 134217728L, as the component reads it). */
    public PortraitMiddleConfigBuilder showPlayPause(boolean show) {
        return set(134217728L, show);
    }

    private PortraitMiddleConfigBuilder set(long bit, boolean on) {
        config = on ? (config | bit) : (config & ~bit);
        return this;
    }

    public long build() {
        return config;
    }
}
