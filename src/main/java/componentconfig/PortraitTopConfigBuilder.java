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

    /** Same as clearAll: every control off, to be switched on one by one. */
    public PortraitTopConfigBuilder disableAll() {
        return clearAll();
    }

    /** Every control on. */
    public PortraitTopConfigBuilder enableAll() {
        config = -1L;
        return this;
    }

    /** The back button (bit 1L, as the component reads it). */
    public PortraitTopConfigBuilder showBack(boolean show) {
        return set(1L, show);
    }

    /** The top background strip (bit 8192L, as the component reads it). */
    public PortraitTopConfigBuilder showBackground(boolean show) {
        return set(8192L, show);
    }

    /** The gyro (panorama) icon (bit 1024L, as the component reads it). */
    public PortraitTopConfigBuilder showGyro(boolean show) {
        return set(1024L, show);
    }

    /** The notch/status-bar fitting (bit 16384L, as the component reads it). */
    public PortraitTopConfigBuilder showImmersive(boolean show) {
        return set(16384L, show);
    }

    /** The audio-only (listen) icon (bit 67108864L, as the component reads it). */
    public PortraitTopConfigBuilder showAudio(boolean show) {
        return set(67108864L, show);
    }

    private PortraitTopConfigBuilder set(long bit, boolean on) {
        config = on ? (config | bit) : (config & ~bit);
        return this;
    }

    public long build() {
        return config;
    }
}
