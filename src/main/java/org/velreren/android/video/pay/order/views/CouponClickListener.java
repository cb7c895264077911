package org.velreren.android.video.pay.order.views;

import android.view.View;

import org.velreren.android.video.pay.order.modles.VipOrderInfo;

/** The VIP order page's coupon row: the coupon list for the chosen product. */
class CouponClickListener implements View.OnClickListener {

    private final VipOrderFragment page;
    private final VipOrderInfo product;

    CouponClickListener(VipOrderFragment page, VipOrderInfo product) {
        this.page = page;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        page.openCouponList();
    }
}
