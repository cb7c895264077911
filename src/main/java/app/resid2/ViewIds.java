/*
 * Holds one int constant that a static block assigns, so callers read it at runtime.
 */
package app.resid2;

public final class ViewIds {

    public static final int firstResId;

    static {
        firstResId = 2131370220;
    }
}
