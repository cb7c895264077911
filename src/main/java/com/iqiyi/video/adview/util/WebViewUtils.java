package com.iqiyi.video.adview.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

/**
 * Warms an ad's landing page while the ad shows: the ad's preLoadUrl is loaded once in an
 * off-screen web view, so that the page comes from the web view cache when the user opens it.
 * One page loads at a time; a new ad's page replaces the one still loading.
 */
public final class WebViewUtils {

    private static final String TAG = "WebViewUtils";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static WebView sPreloadWebView;
    private static String sLastPreloadUrl;

    private WebViewUtils() {
    }

    public static void preLoadWebByCupidAD(final Context context, CupidAD<?> cupidAD) {
        if (context == null || cupidAD == null) {
            return;
        }
        final String url = cupidAD.getPreLoadUrl();
        if (TextUtils.isEmpty(url) || url.equals(sLastPreloadUrl)) {
            return;
        }
        sLastPreloadUrl = url;
        PlayerSdkLog.d("PLAY_SDK_AD", TAG, " preLoadWebByCupidAD: ", url);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                try {
                    releasePreloadWebView();
                    WebView webView = new WebView(context.getApplicationContext());
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String finishedUrl) {
                            if (view == sPreloadWebView) {
                                releasePreloadWebView();
                            }
                        }
                    });
                    sPreloadWebView = webView;
                    webView.loadUrl(url);
                } catch (Exception e) {
                    // A device without a usable web view skips the preload.
                    PlayerSdkLog.e("PLAY_SDK_AD", TAG, " preload failed: ", e);
                    releasePreloadWebView();
                }
            }
        });
    }

    private static void releasePreloadWebView() {
        WebView webView = sPreloadWebView;
        sPreloadWebView = null;
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
    }
}
