package org.velreren.android.video.pay.activitys;

import android.view.View;

/**
 * The coupon page's retry bar (shown with no network): it hides and loads the coupon list again.
 */
class CouponRetryClickListener implements View.OnClickListener {

    private final PayCouponActivity activity;

    CouponRetryClickListener(PayCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideBottomBar();
        if (activity.webView != null) {
            activity.webView.loadUrl(activity.buildCouponUrl());
        }
    }
}
