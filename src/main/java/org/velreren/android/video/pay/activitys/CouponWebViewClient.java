package org.velreren.android.video.pay.activitys;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web client of the coupon page: web pages load in the page (with the loading dialog up), and the
 * coupon page's answer, an address of the app's own scheme, ends the page: with an "action" it
 * closes as the action says, otherwise with the chosen coupons.
 */
class CouponWebViewClient extends WebViewClient {

    private final PayCouponActivity activity;

    CouponWebViewClient(PayCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if (!"iqiyi".equals(uri.getScheme())) {
            return false;
        }
        if (uri.getQueryParameter("action") != null) {
            activity.finishOnAction(uri);
        } else {
            activity.finishWithCoupons(uri);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (!activity.isFinishing()) {
            activity.showSimpleLoading("");
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.dismissLoading();
    }
}
