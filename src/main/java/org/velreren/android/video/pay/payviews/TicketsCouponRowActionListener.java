package org.velreren.android.video.pay.payviews;

import android.view.View;

/**
 * The coupon row's action text: opens the coupon page.
 */
class TicketsCouponRowActionListener implements View.OnClickListener {

    private final TicketsNativePayFragment page;

    TicketsCouponRowActionListener(TicketsNativePayFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.openCouponPage();
    }
}
