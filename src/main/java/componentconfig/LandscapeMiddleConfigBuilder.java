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

    public long build() {
        return config;
    }
}
