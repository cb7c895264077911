/*
 * Singleton exposing a static flag through isEnabled. The flag starts false, and this class has no
 * setter.
 */
package app.player11;

/**
 * 功能开关状态单例
 */
public final class ToggleState {
    public static final ToggleState INSTANCE = new ToggleState();

    private static boolean enabled = false;

    private ToggleState() { }

    public final boolean isEnabled() {
        return enabled;
    }
}
