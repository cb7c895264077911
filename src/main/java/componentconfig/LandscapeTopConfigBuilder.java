package componentconfig;

/**
 * Builds the flags of the player's landscape top component for
 * {@code VideoViewConfig.landscapeTopConfig(long)}: one bit per control, every control on until
 * cleared.
 */
public class LandscapeTopConfigBuilder {

    private long config = -1L;

    /** Turns every control of the component off. */
    public LandscapeTopConfigBuilder clearAll() {
        config = 0L;
        return this;
    }

    public long build() {
        return config;
    }
}
