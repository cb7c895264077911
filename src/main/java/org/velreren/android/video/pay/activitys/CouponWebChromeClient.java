package org.velreren.android.video.pay.activitys;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of the coupon page: the web page's title becomes the page's title.
 */
class CouponWebChromeClient extends WebChromeClient {

    private final PayCouponActivity activity;

    CouponWebChromeClient(PayCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.setTitleText(title);
    }
}
