/*
 * Holds two fixed view resource ids as constants, both assigned in one static initializer.
 */
package vip.market.res;

public final class ViewIds {
    public static final int primaryViewId;
    public static final int secondaryViewId;

    static {
        primaryViewId = 2131364793;
        secondaryViewId = 2131364899;
    }
}
