package statusbar;

/**
 * The pay pages' status bar style, applied after a page or dialog has set its icon colour through
 * StatusBarUtils: the colour is set on the window at once, so nothing is kept here to re-apply.
 */
public final class StatusBarStyler {

    private StatusBarStyler() {
    }

    public static void apply() {
    }
}
