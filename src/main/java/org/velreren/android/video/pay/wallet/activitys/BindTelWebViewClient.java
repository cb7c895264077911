package org.velreren.android.video.pay.wallet.activitys;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web client of the phone binding page: pages open in the page's own web view, and the loading
 * dialog shows while a page loads.
 */
class BindTelWebViewClient extends WebViewClient {

    private final WalletBindTelActivity activity;

    BindTelWebViewClient(WalletBindTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (!activity.isFinishing()) {
            activity.showLoading("");
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.dismissLoadingDialog();
    }
}
