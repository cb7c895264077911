/*
 * Holds one int constant that a static block assigns, so callers read it at runtime.
 */
package app.resid2;

public final class LayoutRes {
    public static final int secondResId;

    static {
        secondResId = 2131560883;
    }
}
