package com.iqiyi.pay.coupon.views;

import android.view.View;

/**
 * The unlock window's close and "OK" buttons: a tap closes the window.
 */
class AvatarSaveCallback implements View.OnClickListener {

    private final PayCouponUnlockPopupWindow window;

    AvatarSaveCallback(PayCouponUnlockPopupWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
