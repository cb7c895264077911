package org.velreren.context.constants;

/**
 * Paths of the card pages that the wallet home opens (the coupon and media coupon lists). The tree
 * names no card page path for them, so each is empty and the page asks for nothing.
 */
public final class PagePaths {

    private PagePaths() {
    }

    public static String getCouponPath() {
        return "";
    }

    public static String getMediaCouponPath() {
        return "";
    }
}
