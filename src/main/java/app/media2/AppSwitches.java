/*
 * Exposes one static, mutable, process-wide flag that starts true; the constructor is private.
 */
package app.media2;

/**
 * internal switches
 *
 */
public final class AppSwitches {
    public static final AppSwitches INSTANCE = new AppSwitches();
    public static boolean enabled = true;

    private AppSwitches() {
    }
}
