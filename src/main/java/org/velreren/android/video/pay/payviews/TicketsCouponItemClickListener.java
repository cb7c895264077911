package org.velreren.android.video.pay.payviews;

import android.view.View;

/**
 * A coupon row of the ticket order: opens the coupon page.
 */
class TicketsCouponItemClickListener implements View.OnClickListener {

    private final TicketsNativePayFragment page;

    TicketsCouponItemClickListener(TicketsNativePayFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.openCouponPage();
    }
}
