package org.velreren.android.video.pay.payviews;

import android.view.View;

/**
 * The ticket order's coupon row: opens the coupon page.
 */
class TicketsCouponRowClickListener implements View.OnClickListener {

    private final TicketsNativePayFragment page;

    TicketsCouponRowClickListener(TicketsNativePayFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.openCouponPage();
    }
}
