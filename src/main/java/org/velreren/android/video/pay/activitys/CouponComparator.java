package org.velreren.android.video.pay.activitys;

import java.util.Comparator;
import org.velreren.android.video.pay.models.CouponInfo;

/**
 * Orders coupons by their value, the largest first.
 */
class CouponComparator implements Comparator<CouponInfo> {

    private final PayCouponListActivity page;

    CouponComparator(PayCouponListActivity page) {
        this.page = page;
    }

    @Override
    public int compare(CouponInfo a, CouponInfo b) {
        return Integer.compare(b.getFee(), a.getFee());
    }
}
