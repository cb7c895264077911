package app.insets;

/**
 * Inset arithmetic for the cutout-aware paddings.
 */
public final class InsetsHelper {

    private InsetsHelper() {
    }

    /** The largest of the four insets (top, bottom, left, right), whatever side it is on. */
    public static int maxInset(int top, int bottom, int left, int right) {
        return Math.max(Math.max(top, bottom), Math.max(left, right));
    }
}
