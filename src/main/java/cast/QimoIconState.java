package cast;

/**
 * Whether a screen currently shows the casting icon, kept for the whole process: each screen that
 * shows or hides its icon records it here.
 */
public final class QimoIconState {
    private static volatile boolean showing;

    private QimoIconState() {
    }

    public static void setShowing(boolean isShowing) {
        showing = isShowing;
    }
}
