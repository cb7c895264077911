/*
 * Holds one fixed layout resource id in a constant that is assigned in a static initializer.
 */
package vip.market.res;

public final class LayoutIds {
    public static final int itemLayoutId;

    static {
        itemLayoutId = 2131559660;
    }
}
