/*
 * Routes WebView navigation and handles certificate errors for the pay pages. URLs with the custom
 * scheme checked below go to the system as ACTION_VIEW intents through the activity; every other
 * non-null URL is loaded in the same WebView. An SSL error opens a confirmation dialog whose
 * listeners receive the SSL handler.
 */
package com.velreren.financesdk.forpay.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velreren.financesdk.forpay.R;
import logging.DbLog;

/**
 * 代理WebView的页面交互，拦截处理或者通知处理。
 */
public class PayWebViewClient extends WebViewClient {

    /**
     * Null when built with the no-argument constructor; only the custom-scheme branch uses it.
     */
    private Activity activity;

    /**
     * 单纯显示web页面，不用处理iqiyi协议。
     */
    public PayWebViewClient() {

    }

    /**
     * 显示web页面，可以处理iqiyi协议。
     *
     * @param activity
     */
    public PayWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false for a null URL leaves the load to the WebView itself.
        if (url == null) {
            return false;
        }
        // Any exception while starting the intent still returns true, so the WebView never tries
        // to load the custom-scheme URL itself.
        try {
            /** 处理这些特殊协议 */
            if (url.startsWith("iqiyi://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            return true;
        }
        // Other URLs are loaded explicitly and true is returned, which keeps navigation inside
        // this WebView.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler,
                                   SslError error) {
        DbLog.i("PayWebViewClient", error.toString());
        // The handler goes to the dialog's listeners, so the load waits for the user's choice; if
        // the dialog cannot be built or shown, the load is cancelled.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle(R.string.p_process_webview_ssl_dialog_title);
            builder.setMessage(R.string.p_process_webview_ssl_dialog_message);
            builder.setPositiveButton(R.string.p_process_webview_ssl_dialog_positive_btn, new SslProceedListener(this, handler));
            builder.setNegativeButton(R.string.p_process_webview_ssl_dialog_negative_btn, new SslCancelListener(this, handler));
            builder.setOnCancelListener(new SslCancelOnCancelListener(this, handler));
            builder.create().show();
        } catch (Exception e) {
            DbLog.e(e);
            handler.cancel();
        }
    }
}
