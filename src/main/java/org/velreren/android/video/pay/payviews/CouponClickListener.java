package org.velreren.android.video.pay.payviews;

import android.view.View;

import org.velreren.android.video.pay.models.PayProduct;

/** The VIP order page's coupon row: the coupon list for the chosen product. */
class CouponClickListener implements View.OnClickListener {

    private final OrderVipFragment page;
    private final PayProduct product;

    CouponClickListener(OrderVipFragment page, PayProduct product) {
        this.page = page;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        page.openCouponList();
    }
}
