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

    public long build() {
        return config;
    }
}
