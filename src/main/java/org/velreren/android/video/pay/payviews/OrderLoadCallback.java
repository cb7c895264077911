package org.velreren.android.video.pay.payviews;

import android.view.View;

/** The VIP order page's reload button after a failed order request. */
class OrderLoadCallback implements View.OnClickListener {

    private final OrderVipFragment page;

    OrderLoadCallback(OrderVipFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.loadOrderInfo(page.getCouponKey());
    }
}
