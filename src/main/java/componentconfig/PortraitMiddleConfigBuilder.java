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

    public long build() {
        return config;
    }
}
