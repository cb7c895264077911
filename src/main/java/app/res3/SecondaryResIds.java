/*
 * Holds two int resource ids, each assigned once in the static initializer.
 */
package app.res3;

public final class SecondaryResIds {

    public static final int firstResId;

    public static final int secondResId;

    static {
        firstResId = 2131230931;
        secondResId = 2131234722;
    }
}
