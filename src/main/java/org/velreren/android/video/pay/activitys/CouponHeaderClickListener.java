package org.velreren.android.video.pay.activitys;

import android.view.View;

/**
 * The coupon list's header row: opens the coupon exchange page.
 */
class CouponHeaderClickListener implements View.OnClickListener {

    private final PayCouponListActivity page;

    CouponHeaderClickListener(PayCouponListActivity page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.openExchange();
    }
}
