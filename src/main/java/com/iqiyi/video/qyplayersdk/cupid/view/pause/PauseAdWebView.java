/*
 * Hosts a lazily created WebView for the pause ad inside a given container and routes its page
 * links. loadUrl is the entry point: it builds and configures the WebView on first use, records
 * the ad id and play source, then loads the page. Link clicks go through urlLoading. It hands
 * tracked ad links to a separate ad web container along with a click report, reloads http, https,
 * about and javascript links in place, and sends wtai and tel links to the dialer. It leaves
 * anything else to the WebView. release destroys the WebView, so the next loadUrl builds a fresh
 * one.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pause;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidTransmitData;
import com.iqiyi.video.qyplayersdk.cupid.util.WebviewTool;
import com.norvabex.cupid.constant.AdEvent;

import java.util.ArrayList;
import java.util.List;

import logging.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;
import cupid.platform.PermissionUtil;

public class PauseAdWebView {

    private static final String TAG = "PauseAdWebView";
    final Context mAdContext;
    private WebView mWebView;
    private RelativeLayout mWebViewContainer;
    ProgressBar mProgressBar;
    /**
     * Schemes that urlLoading reloads inside this WebView. The list is static and shared by all
     * instances.
     */
    private static List<String> allowList = new ArrayList<>();

    private String mPlaySource;
    /**
     * Ad id used for the click report. loadUrl sets it before the page loads.
     */
    private int mAdid;

    static {
        allowList.add("http");
        allowList.add("https");
        allowList.add("about");
        allowList.add("javascript");
    }

    public PauseAdWebView(Context adContext, RelativeLayout webview, ProgressBar progressBar) {
        mAdContext = adContext;
        mWebViewContainer = webview;
        mProgressBar = progressBar;
    }

    @JavascriptInterface
    private void initWebView() {

        newWebViewIfNull();

        // Stops when WebView construction threw, because every later step needs the WebView.
        if (mWebView==null) return;

        setWebViewBackgroudAndStyle();

        // Each call empties the container and re-adds the same WebView, so repeated loadUrl calls
        // leave exactly one child.
        clearContainerAndAddWebView();

        setDownloadListener();

        setClient();

        setJavaScript();

        doWebViewSettings();

    }

    private void newWebViewIfNull() {
        // The existing WebView is reused across loadUrl calls. Only the first call after
        // construction or after release creates one.
        if (mWebView == null) {
            try {
                mWebView = new WebView(mAdContext);
            } catch (Exception e) {
                ExceptionUtils.printStackTrace(TAG, e);
            }
        }
    }

    private void setWebViewBackgroudAndStyle() {
        if (mWebView != null) {
            mWebView.setBackgroundColor(0);  // 透明
            mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        }
    }

    private void clearContainerAndAddWebView() {
        if (mWebViewContainer != null) {
            mWebViewContainer.setBackgroundColor(0);  // 透明
            mWebViewContainer.removeAllViews();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mWebViewContainer.addView(mWebView, params);
        }
    }

    private void setDownloadListener() {
        if (mWebView != null) {
            mWebView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    // Without the storage write permission the download is ignored. Otherwise the
                    // URL goes to whichever app handles ACTION_VIEW. NEW_TASK is needed when the
                    // context is not an activity.
                    if(mAdContext != null && PermissionUtil.hasPermission(mAdContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mAdContext.startActivity(intent);
                    }
                }
            });
        }
    }

    private void setClient() {
        if (mWebView != null) {
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return urlLoading(view, url);
                }
            });

            mWebView.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int newProgress) {
                    if (mProgressBar != null) {
                        // At 100 the bar hides and the page takes focus. Any lower value shows the
                        // bar again if it was hidden, so a new load re-shows it.
                        if (newProgress == 100) {
                            mProgressBar.setVisibility(View.GONE);
                            view.requestFocus();
                        } else {
                            if (mProgressBar.getVisibility() == View.GONE) {
                                mProgressBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    super.onProgressChanged(view, newProgress);
                }
            });
        }
    }

    private void setJavaScript() {
        if(mWebView != null) {
            try {
                // A failure here is only logged, and the remaining settings and the load still go
                // ahead.
                mWebView.getSettings().setJavaScriptEnabled(true);
            } catch (Exception e) {
                DebugLog.log("PLAY_SDK_AD",TAG, "setJavaScriptEnabled fail," + e.getMessage());
            }
        }
    }

    private void doWebViewSettings() {
        if (mWebView != null) {
            mWebView.getSettings().setDefaultTextEncodingName("utf-8");
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.getSettings().setLoadsImagesAutomatically(true);
            mWebView.getSettings().setDatabaseEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // The autoplay setter exists only from API 17, hence the guard.
            if (Build.VERSION.SDK_INT >= 17) {
                mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);//是否需要用户操作才能自动播放
            }
            if (Build.VERSION.SDK_INT >= 21) {
                // 在Android 5.0以上支持混合模式，从https跳到http以上
                mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }
    }

    final boolean urlLoading(WebView view, String url) {
        // An empty url returns false, leaving the load to the WebView.
        if (TextUtils.isEmpty(url))
            return false;
        else if (url.contains("qyps=AUDXSID")) {
            //链接里包含fv信息，本地保存
            CupidAdUtils.getAndSaveFV(url);
            // 点击地址，通过点击在内置webview打开
            CupidDeliver.deliverAd(mAdid, AdEvent.AD_EVENT_CLICK);
            // Carries the play source recorded by loadUrl to the ad web container, which opens the
            // link instead of this WebView. Returning true keeps this WebView from navigating.
            CupidTransmitData data = new CupidTransmitData();
            data.setPlaySource(mPlaySource);
            WebviewTool.openAdWebviewContainer(mAdContext, url, data);
            return true;
        } else {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // The match is exact and case-sensitive, so "HTTP" is not matched. A url without a
            // scheme gives null, which is also not in the list, so it falls through.
            if (allowList.contains(scheme)) {
                view.loadUrl(url);
                return true;
            }
            // 处理电话链接
            if ("wtai".equals(scheme) && url.indexOf(';') > -1) {
                int i = url.indexOf(';');
                if (url.length() > i + 1) {
                    uri = Uri.parse("tel:" + url.substring(i + 1));
                    jump2DialPage(uri);
                }
                return true;
            }
            // Any other scheme returns false, so the WebView tries to load it itself.
            if (!"tel".equals(scheme))
                return false;
            jump2DialPage(uri);
            return true;
        }
    }

    public void loadUrl(String url, int adid, String playSource) {
        // The WebView is set up before the ad id and play source are stored. urlLoading reads them
        // only on later link clicks, so they are in place by then.
        initWebView();
        mAdid = adid;
        mPlaySource = playSource;
        // If WebView creation failed, nothing is loaded and no error is raised.
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    public void release() {
        if (mWebView != null) {
            // Nulling the field makes the next loadUrl create and configure a new WebView.
            mWebView.destroy();
            mWebView = null;
        }
    }

    private void jump2DialPage(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Starts the dialer only when some app can handle ACTION_DIAL, which avoids
        // ActivityNotFoundException on devices without one.
        if (mAdContext != null && intent.resolveActivity(mAdContext.getPackageManager()) != null) {
            mAdContext.startActivity(intent);
        }
    }

}
