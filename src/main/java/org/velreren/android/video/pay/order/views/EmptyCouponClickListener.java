package org.velreren.android.video.pay.order.views;

import android.view.View;

/** The VIP order page's coupon row with no coupon yet: the coupon list. */
class EmptyCouponClickListener implements View.OnClickListener {

    private final VipOrderFragment page;

    EmptyCouponClickListener(VipOrderFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.openCouponList();
    }
}
