package org.velreren.android.cartoon.ui;

import android.view.View;

import org.velreren.android.video.pay.models.PayProduct;

/**
 * The chosen plan's info row: opens the coupon list for the plan.
 */
class PlanInfoClickListener implements View.OnClickListener {

    private final CartoonOrderVipFragment page;
    private final PayProduct product;

    PlanInfoClickListener(CartoonOrderVipFragment page, PayProduct product) {
        this.page = page;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        page.openCouponList();
    }
}
