package org.velreren.android.video.pay.payviews;

import android.view.View;

/**
 * The order pay page's retry button after a failed load: asks the order again, with no coupon.
 */
class OrderReloadCallback implements View.OnClickListener {

    private final OrderPayFragment page;

    OrderReloadCallback(OrderPayFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.requestOrder("");
    }
}
