package org.velreren.android.video.pay.payviews;

import android.view.View;

/**
 * The order pay page's discount row: opens the coupon list.
 */
class OnDiscountClickListener implements View.OnClickListener {

    private final OrderPayFragment page;

    OnDiscountClickListener(OrderPayFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.openCouponList();
    }
}
