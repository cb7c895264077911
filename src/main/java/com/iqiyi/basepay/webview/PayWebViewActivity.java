/*
 * Shows a web page on a screen with its own title bar, back, close and style buttons. onCreate
 * runs WebLauncher.prepare, inflates the layout, and reads a PayWebConfiguration from the
 * "webviewConfig" extra into fields; initViews then binds the views, sets the title, and
 * configures and loads the WebView. The order matters because setupTitle and setupWebView read the
 * fields that readConfig fills. Back steps through web history before closing. The style button
 * runs a JavaScript call, with a loader fallback that is tried once. A missing WebView or an empty
 * URL shows an error toast and finishes the activity.
 */
package com.iqiyi.basepay.webview;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basepay.log.ErrorLogger;
import app.util6.ToastUtils;
import com.iqiyi.basepay.util.DimenUtils;
import com.iqiyi.pay.base.PayBaseActivity;

import org.velreren.android.video.pay.R;

/**
 * 基础web页
 */
public class PayWebViewActivity extends PayBaseActivity implements View.OnClickListener {
    private boolean showStyleButton = false;
    /**
     * Filled from the config and replaced by setPageTitle; appendPingbackParams returns it.
     */
    String pageTitle = "";
    String url = "";
    private PayWebConfiguration config;
    /**
     * Defaults to true, so the default title still shows when no config arrives; it is also passed
     * to PayWebChromeClient.
     */
    private boolean useDefaultTitle = true;
    private TextView title;
    private WebView webView;
    private TextView back;
    private TextView close;
    private ImageView styleButton;

    private void initViews() {
        back = (TextView) findViewById(R.id.news_webview_back_btn);
        back.setOnClickListener(this);
        close = (TextView) findViewById(R.id.news_webview_close_btn);
        close.setOnClickListener(this);
        title = (TextView) findViewById(R.id.news_webview_title_content);
        webView = (WebView) findViewById(R.id.news_content_webview);
        styleButton = (ImageView) findViewById(R.id.news_titlebar_background);
        styleButton.setOnClickListener(this);
        setupTitle();
        setupWebView();
    }

    private void readConfig() {
        // The extra is fetched twice, once for the type check and once for the cast. If it is
        // absent or of another type, config stays null and the field defaults remain.
        if (DimenUtils.getParcelableExtra(getIntent(), "webviewConfig") instanceof PayWebConfiguration) {
            config = (PayWebConfiguration) DimenUtils.getParcelableExtra(getIntent(), "webviewConfig");
        }
        if (config != null) {
            pageTitle = config.title;
            url = config.url;
            showStyleButton = config.showStyleButton;
            useDefaultTitle = config.useDefaultTitle;
        }
    }

    private void setupTitle() {
        // An explicit title wins. With none, the string resource is used only when useDefaultTitle
        // is on; otherwise the title view keeps its layout text.
        if (!TextUtils.isEmpty(pageTitle)) {
            title.setText(pageTitle);
        } else if (useDefaultTitle) {
            title.setText(getString(R.string.p_web_tilte));
        }
    }

    private void setupWebView() {
        // Without the WebView the page cannot be shown, so the user gets an error toast and the
        // activity finishes before any settings are touched.
        if (webView == null) {
            ToastUtils.showToast(this, getString(R.string.p_webview_error_message));
            finish();
            return;
        }
        WebSettings settings = webView.getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setAllowFileAccess(true);
            settings.setSaveFormData(false);
            settings.setSupportZoom(true);
            settings.setDisplayZoomControls(false);
            settings.setBuiltInZoomControls(true);
            settings.setLoadWithOverviewMode(true);
        }

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.requestFocusFromTouch();
        // Runs before loadUrl, so the first request already carries the extended user agent.
        setUserAgent();

        webView.setWebViewClient(new PayWebViewClient());
        webView.setWebChromeClient(new PayWebChromeClient(this, useDefaultTitle));

        // The style button's visibility is set only once a load has started; with an empty URL the
        // activity finishes instead.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            updateStyleButton();
        } else {
            ToastUtils.showToast(this, getString(R.string.p_webview_error_message));
            finish();
        }
    }

    private void updateStyleButton() {
        if (showStyleButton) {
            styleButton.setVisibility(View.VISIBLE);
        } else {
            styleButton.setVisibility(View.GONE);
        }
    }

    private void setUserAgent() {
        // Replacing underscores with dots gives "com.example.video". When the package name equals
        // it the flag becomes "example"; otherwise it stays "sample".
        String manifestKey = "com_example_video".replaceAll("_", ".");
        String flag = "sample";
        if (getPackageName().equals(manifestKey)) {
            flag = "example";
        }
        try {
            String appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            String userAgent = webView.getSettings().getUserAgentString();
            StringBuffer userAgentBuffer = new StringBuffer();
            // The result is the WebView's own user agent followed by " ExampleApp/sample
            // ExampleVersion/" (or the "example" flag) and the app's version name.
            userAgentBuffer.append(userAgent).append(" ").append("ExampleApp/").append(flag).append(" ").append("ExampleVersion/").append(appVersion);
            webView.getSettings().setUserAgentString(userAgentBuffer.toString());
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Set the first time the loader fallback runs, so a later failure in the same activity does
     * not start another load.
     */
    boolean fallbackTried = false;

    private void fetchImagesStyle() {
        if (webView != null && !DimenUtils.isEmpty(url)) {
            // evaluateJavascript exists from API 19. On older systems, or if the call throws, the
            // loader fallback is used instead.
            if (Build.VERSION.SDK_INT >= 19) {
                try {
                    webView.evaluateJavascript("getImagesStyle()", new JsStyleCallback(this));
                } catch (Throwable e) {
                    fetchImagesStyleFallback();
                }
            } else {
                fetchImagesStyleFallback();
            }
        }
    }

    private void fetchImagesStyleFallback() {
        if (!fallbackTried) {
            fallbackTried = true;
            ImagesStyleLoader.getInstance().loadImagesStyle(url, new StyleLoadCallback(this));
        }
    }

    public String appendPingbackParams() {
        return pageTitle;
    }

    /**
     * title must already be bound by initViews, because the text is set on it directly.
     */
    public void setPageTitle(@NonNull String pageTitle) {
        this.pageTitle = pageTitle;
        title.setText(this.pageTitle);
    }

    public void initStatistics() {
        // Returns early before the views are bound. The close button shows only while the WebView
        // has history to go back through.
        if (webView == null || close == null) {
            return;
        }
        if (canGoBackInWeb()) {
            close.setVisibility(View.VISIBLE);
        } else {
            close.setVisibility(View.GONE);
        }
    }

    public boolean canGoBackInWeb() {
        return webView.canGoBack();
    }

    @Override
    public void onBackPressed() {
        // Hardware back steps back through web history first and closes the activity only from the
        // first page.
        if (canGoBackInWeb()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.news_webview_back_btn) {
            if (canGoBackInWeb()) {
                webView.goBack();
            } else {
                finish();
            }
        } else if (v.getId() == R.id.news_webview_close_btn) {
            finish();
        } else if (v.getId() == R.id.news_titlebar_background) {
            fetchImagesStyle();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so whatever WebLauncher sets up is in place when the base
        // activity initializes.
        WebLauncher.prepare(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_webview_box);
        readConfig();
        initViews();
    }
}
