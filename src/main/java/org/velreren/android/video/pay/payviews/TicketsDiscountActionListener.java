package org.velreren.android.video.pay.payviews;

import android.view.View;

/**
 * The discount row's action text: opens the coupon page.
 */
class TicketsDiscountActionListener implements View.OnClickListener {

    private final TicketsNativePayFragment page;

    TicketsDiscountActionListener(TicketsNativePayFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.openCouponPage();
    }
}
