package componentconfig;

/**
 * Builds the flags of the player's portrait bottom component for
 * {@code VideoViewConfig.portraitBottomConfig(long)}: one bit per control, every control on until
 * cleared.
 */
public class PortraitBottomConfigBuilder {

    private long config = -1L;

    /** Turns every control of the component off. */
    public PortraitBottomConfigBuilder clearAll() {
        config = 0L;
        return this;
    }

    public long build() {
        return config;
    }
}
