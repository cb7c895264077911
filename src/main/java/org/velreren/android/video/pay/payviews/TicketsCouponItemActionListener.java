package org.velreren.android.video.pay.payviews;

import android.view.View;

/**
 * A coupon row's action text: opens the coupon page.
 */
class TicketsCouponItemActionListener implements View.OnClickListener {

    private final TicketsNativePayFragment page;

    TicketsCouponItemActionListener(TicketsNativePayFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.openCouponPage();
    }
}
