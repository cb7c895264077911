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

    public long build() {
        return config;
    }
}
