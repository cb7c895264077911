package org.velreren.android.video.pay.activitys;

import android.view.View;

/**
 * The coupon list's reload bar after a failed load: asks the coupons again.
 */
class CouponReloadListener implements View.OnClickListener {

    private final PayCouponListActivity page;

    CouponReloadListener(PayCouponListActivity page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.hideBottomBar();
        page.requestCoupons();
    }
}
