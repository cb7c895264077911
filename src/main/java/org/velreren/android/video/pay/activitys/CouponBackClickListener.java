package org.velreren.android.video.pay.activitys;

import android.view.View;

/**
 * The coupon list's back button: returns the chosen coupon, as the back key does.
 */
class CouponBackClickListener implements View.OnClickListener {

    private final PayCouponListActivity page;

    CouponBackClickListener(PayCouponListActivity page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.dismissLoading();
        page.finishWithResult(page.selectedCoupon);
    }
}
