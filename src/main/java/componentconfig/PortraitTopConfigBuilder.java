package componentconfig;

/**
 * Builds the flags of the player's portrait top component for
 * {@code VideoViewConfig.portraitTopConfig(long)}: one bit per control, every control on until
 * cleared.
 */
public class PortraitTopConfigBuilder {

    private long config = -1L;

    /** Turns every control of the component off. */
    public PortraitTopConfigBuilder clearAll() {
        config = 0L;
        return this;
    }

    public long build() {
        return config;
    }
}
