package org.velreren.android.video.pay.payviews;

import android.view.View;

/**
 * The order pay page's coupon detail text: opens the coupon list.
 */
class OnCouponClickListener implements View.OnClickListener {

    private final OrderPayFragment page;

    OnCouponClickListener(OrderPayFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.openCouponList();
    }
}
