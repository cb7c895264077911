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

    public long build() {
        return config;
    }
}
