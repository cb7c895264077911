/*
 * Configures a WebView for passport pages: JavaScript on, no cache, cookies accepted, no saved
 * passwords or form data, and a user agent tagged with the app's light or dark mode. Each
 * constructor runs init, which applies the settings, adds a thin progress bar coloured from the
 * theme, and installs clients. Those clients drive the bar, forward page titles to onTitleChanged
 * and send every link click through handleInnerUrl. handleInnerUrl remembers the last URL it
 * loaded, so a link to that same URL with a trailing # reloads the page. The back key steps back
 * through page history while there is any.
 */
package com.iqiyi.passportsdk.thirdparty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import keep.KeepAnnotation;

import theme.ThemeConfig;
import theme.ThemeManager;

import passport.util.ExceptionLogger;
import passport.util.PBUtils;
import passport.util.PassportLog;

@KeepAnnotation
public class EzWebView extends WebView {

    private static final String TAG = "PsdkWebview--> ";
    private static final String KEY_URL_ANCHOR = "#";

    public ProgressBar progressBar;

    private String mLastLoadUrl;

    public EzWebView(Context context) {
        super(context);
        init();
    }

    public EzWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EzWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initSettings();

        initProgressBar();

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 hides the bar. Any lower value shows the bar again if it is hidden,
                // so a new load after a finished one brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);
                } else {
                    if (progressBar.getVisibility() == GONE)
                        progressBar.setVisibility(VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                onTitleChanged(title);
            }
        });

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Returning true stops the WebView from loading the URL itself; handleInnerUrl
                // decides whether to load, reload or ignore it.
                handleInnerUrl(view, url);
                return true;
            }
        });
        // Applies only on releases before API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // resumeTimers acts on every WebView in the process, not just this one.
        resumeTimers();
    }

    private void initProgressBar() {
        // Failures are reported instead of thrown, so construction still completes.
        try {
            progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            // Full width and 4 dp high, converted to pixels for this screen.
            progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PBUtils.dipToPxWithContext(getContext(), 4.0f)));
            ThemeConfig themeConfig = ThemeManager.getInstance().getConfig();
            // The clip is anchored left and horizontal, so the coloured part grows from left to
            // right as progress rises.
            ClipDrawable clipDrawable = new ClipDrawable(new ColorDrawable(PBUtils.parseColor(themeConfig.progressBarColor)), Gravity.LEFT, ClipDrawable.HORIZONTAL);
            progressBar.setProgressDrawable(clipDrawable);
            // Added as a child of this WebView, so it is drawn over the page content.
            addView(progressBar);
        } catch (Throwable ex) {
            ExceptionLogger.report(ex);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        // The outer catch keeps construction going if any setting throws; settings applied before
        // the failing one stay in effect.
        try {
            WebSettings settings = getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDefaultTextEncodingName("UTF-8");
            settings.setLoadWithOverviewMode(true);
            settings.setSavePassword(false);
            settings.setSaveFormData(false);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            CookieManager.getInstance().setAcceptCookie(true);
            // Has its own try so that a failure here does not skip the remaining settings.
            try {
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
            } catch (Exception e) {
                ExceptionLogger.log(TAG, e);
            }
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setMediaPlaybackRequiresUserGesture(false);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            // setWebContentsDebuggingEnabled is static, so turning it on affects every WebView in
            // the process.
            if (PassportLog.isDebug()) {
                WebView.setWebContentsDebuggingEnabled(true);
            }

            settings.setLoadsImagesAutomatically(true);
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setUseWideViewPort(true);
            // If TEXT_AUTOSIZING is rejected, the layout falls back to NORMAL.
            try {
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } catch (Exception e) {
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            }
            // Appends QYStyleModel/(dark) or QYStyleModel/(light) according to the app's current
            // mode. The added " " plus the marker's own leading space put two spaces before it.
            String userAgent = settings.getUserAgentString() + " " + (PBUtils.isDarkMode(getContext()) ? " QYStyleModel/(dark)" : " QYStyleModel/(light)");
            settings.setUserAgentString(userAgent);
        } catch (Exception e) {
            ExceptionLogger.log(TAG, e);
        }
    }

    protected void handleInnerUrl(WebView webView, String url) {
        // A null view or an empty URL is ignored.
        if (null == webView || PBUtils.isEmpty(url)) {
            return;
        }
        // 处理锚点问题
        if (!url.endsWith(KEY_URL_ANCHOR)) {
            // A URL without a trailing # is loaded and remembered as the last load.
            webView.loadUrl(url);
            mLastLoadUrl = url;
            return;
        }
        // Strips one trailing #; for example "page#" becomes "page".
        url = url.substring(0, url.length() - 1);
        // If the stripped URL equals the last load, the page is reloaded instead of being loaded
        // again. This branch does not update mLastLoadUrl.
        if (!PBUtils.isEmpty(url) && url.equals(mLastLoadUrl)) {
            webView.reload();
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When there is no history left, the key goes to the default WebView handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Called with each title the page reports; it does nothing here, and subclasses override it.
     */
    public void onTitleChanged(String title) {

    }
}
