package org.velreren.android.video.pay.order.modles;

import java.util.ArrayList;

/**
 * The VIP coupon list answer: the user's coupons for the chosen product.
 */
public class CouponListInfo {

    private ArrayList<VipCouponInfo> vipCoupons;

    public ArrayList<VipCouponInfo> getVipCoupons() {
        return vipCoupons;
    }

    public void setVipCoupons(ArrayList<VipCouponInfo> vipCoupons) {
        this.vipCoupons = vipCoupons;
    }
}
