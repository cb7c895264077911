package org.velreren.android.video.pay.activitys;

import android.view.View;

/**
 * The coupon page's title button: it leaves the page with no coupon chosen.
 */
class CouponUseClickListener implements View.OnClickListener {

    private final PayCouponActivity activity;

    CouponUseClickListener(PayCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithEmptyResult();
    }
}
