package org.velreren.android.video.pay.models;

import java.util.ArrayList;

/**
 * The coupon list answer: the user's coupons for the product.
 */
public class CouponListData {
    public ArrayList<CouponInfo> coupons;
}
