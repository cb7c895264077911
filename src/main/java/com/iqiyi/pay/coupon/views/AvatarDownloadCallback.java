package com.iqiyi.pay.coupon.views;

import android.view.View;

/**
 * The unlock window's confirm button: a tap sends the unlock request for the window's coupon code.
 */
class AvatarDownloadCallback implements View.OnClickListener {

    private final PayCouponUnlockPopupWindow window;

    AvatarDownloadCallback(PayCouponUnlockPopupWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.submitCoupon();
    }
}
