package org.velreren.android.video.pay.activitys;

import android.view.View;

/**
 * The coupon list's use button: returns the chosen coupon.
 */
class CouponActionClickListener implements View.OnClickListener {

    private final PayCouponListActivity page;

    CouponActionClickListener(PayCouponListActivity page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.finishWithResult(page.selectedCoupon);
    }
}
