package org.velreren.android.video.pay.order.views;

import java.util.Comparator;

import org.velreren.android.video.pay.order.modles.VipCouponInfo;

/** The VIP coupon list's order: the larger coupon value (fee, as text) first. */
class ShowAnimationListener implements Comparator<VipCouponInfo> {

    private final VipCouponListActivity page;

    ShowAnimationListener(VipCouponListActivity page) {
        this.page = page;
    }

    @Override
    public int compare(VipCouponInfo a, VipCouponInfo b) {
        return Integer.compare(page.parseAmount(b.getFee()), page.parseAmount(a.getFee()));
    }
}
