package org.velreren.android.video.pay.payviews;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web client of the Baidu wallet pay page: the pay channel's redirect to the app's own scheme is
 * the pay answer and goes to the page, other pages open in the web view, and the page shows once
 * loaded.
 */
class PayWebViewClient extends WebViewClient {

    private final PhonePayBaiFuBao page;

    PayWebViewClient(PhonePayBaiFuBao page) {
        this.page = page;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if ("iqiyi".equals(uri.getScheme())) {
            page.handlePayCallback(uri);
            return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (page.isAdded()) {
            page.showWebContainer();
        }
    }
}
