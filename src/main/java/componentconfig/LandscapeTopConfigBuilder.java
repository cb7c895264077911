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

    /** Same as clearAll: every control off, to be switched on one by one. */
    public LandscapeTopConfigBuilder disableAll() {
        return clearAll();
    }

    /** Every control on. */
    public LandscapeTopConfigBuilder enableAll() {
        config = -1L;
        return this;
    }

    /** The back button (bit 1L, as the component reads it). */
    public LandscapeTopConfigBuilder showBack(boolean show) {
        return set(1L, show);
    }

    /** The title (bit 4L, as the component reads it). */
    public LandscapeTopConfigBuilder showTitle(boolean show) {
        return set(4L, show);
    }

    /** The notch fitting (bit 16384L, as the component reads it). */
    public LandscapeTopConfigBuilder showImmersive(boolean show) {
        return set(16384L, show);
    }

    /** The more button (bit 536870912L, as the component reads it). */
    public LandscapeTopConfigBuilder showMore(boolean show) {
        return set(536870912L, show);
    }

    /** The top background strip (bit 8192L, as the component reads it). */
    public LandscapeTopConfigBuilder showBackground(boolean show) {
        return set(8192L, show);
    }

    /** The gyro (panorama) icon (bit 1024L, as the component reads it). */
    public LandscapeTopConfigBuilder showGyro(boolean show) {
        return set(1024L, show);
    }

    /** The time and battery (bit 68719476736L, as the component reads it). */
    public LandscapeTopConfigBuilder showSysInfo(boolean show) {
        return set(68719476736L, show);
    }

    /** The viewpoint entry (bit 549755813888L, 1L << 39: no component reads such a control; an unused bit of this config -- CHOSEN). */
    public LandscapeTopConfigBuilder showViewpoint(boolean show) {
        return set(549755813888L, show);
    }

    private LandscapeTopConfigBuilder set(long bit, boolean on) {
        config = on ? (config | bit) : (config & ~bit);
        return this;
    }

    public long build() {
        return config;
    }
}
