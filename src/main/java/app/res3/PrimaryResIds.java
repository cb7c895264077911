/*
 * Holds one int resource id, assigned once in the static initializer.
 */
package app.res3;

public final class PrimaryResIds {

    public static final int primaryResId;

    static {
        int resId = 2131101369;
        primaryResId = resId;
    }
}
