package org.velreren.android.video.pay.activitys;

import android.view.View;

/**
 * The empty coupon list's action: opens the coupon exchange page.
 */
class CouponEmptyClickListener implements View.OnClickListener {

    private final PayCouponListActivity page;

    CouponEmptyClickListener(PayCouponListActivity page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.openExchange();
    }
}
