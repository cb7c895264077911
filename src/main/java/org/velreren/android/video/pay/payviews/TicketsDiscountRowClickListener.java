package org.velreren.android.video.pay.payviews;

import android.view.View;
import org.velreren.android.video.pay.models.OrderInfo2;

/**
 * The ticket order's discount row: opens the coupon page of a loaded order.
 */
class TicketsDiscountRowClickListener implements View.OnClickListener {

    private final TicketsNativePayFragment page;
    private final OrderInfo2 data;

    TicketsDiscountRowClickListener(TicketsNativePayFragment page, OrderInfo2 data) {
        this.page = page;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        if (data != null && data.orderDetail != null) {
            page.openCouponPage();
        }
    }
}
