/*
 * Holds a single process-wide switch. Nothing in the class writes enabled, so isEnabled always
 * returns true.
 */
package effects;

/**
 * 功能开关
 */
public final class FeatureFlag {
    public static final FeatureFlag INSTANCE = new FeatureFlag();
    private static boolean enabled = true;

    private FeatureFlag() {}

    public final boolean isEnabled() {
        return enabled;
    }
}
