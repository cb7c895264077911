/*
 * Shows one web page under a title bar with back and close buttons, driven by a
 * PayWebConfiguration passed as the "webviewConfig" intent extra. onCreate calls
 * PayWebViewUtils.checkAndSetAbiInfo before super.onCreate, inflates the layout and copies title,
 * URL and default-title flag out of the configuration. initView then sets the title and configures
 * the WebView, its user agent and its clients before loading the URL. A missing WebView or an
 * empty URL shows a load-failure toast and finishes. Both back paths step through WebView history
 * first and finish only when no history is left.
 */
package com.velreren.financesdk.forpay.webview;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import forpay.ui.CommonUtils;
import forpay.ui.PayInfoUtils;
import forpay.ui.ThemeColorHelper;

import com.velreren.video.child.R;
import payres.StringRes;

import logging4.Logger2;

import com.velreren.financesdk.forpay.base.toast.ToastUtils;

/**
 * Web页面
 */
public class PayWebViewActivity extends FragmentActivity implements View.OnClickListener {

    private TextView backButton;

    private TextView closeButton;

    private TextView titleView;

    private WebView webView;

    private PayWebConfiguration config;

    private String pageTitle = "";

    private String url = "";

    private boolean showDefaultTitle = true;

    private boolean initialized = false;

    /**
     * When the extra is absent or of another type, the fields keep their defaults, so url stays
     * empty and setupWebView finishes the activity.
     */
    private void loadConfig() {
        Object o = CommonUtils.getParcelableExtra(getIntent(), "webviewConfig");
        if (o instanceof PayWebConfiguration) {
            config = (PayWebConfiguration) CommonUtils.getParcelableExtra(getIntent(), "webviewConfig");
        }
        if (config != null) {
            pageTitle = config.pageTitle;
            url = config.url;
            showDefaultTitle = config.showDefaultTitle;
        }
    }

    private void setupWebView() {
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                // Settings are applied before the clients are set and before loadUrl, so the first
                // page load already uses them.
                settings.setJavaScriptEnabled(true);
                settings.setAllowFileAccess(true);
                settings.setSaveFormData(false);
                settings.setSupportZoom(true);
                settings.setDisplayZoomControls(false);
                settings.setBuiltInZoomControls(true);
                settings.setLoadWithOverviewMode(true);
                settings.setSavePassword(false);
            }
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.requestFocusFromTouch();
            // The user agent is set before loadUrl so the first request carries it.
            setUserAgent();
            // Both clients receive this activity, and the chrome client also gets
            // showDefaultTitle.
            webView.setWebViewClient(new PayWebViewClient(this));
            webView.setWebChromeClient(new PayWebChromeClient(this, showDefaultTitle));

            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            } else {
                ToastUtils.showToast(this, getString(StringRes.web_load_fail));
                finish();
            }
        } else {
            ToastUtils.showToast(this, getString(StringRes.web_load_fail));
            finish();
        }
    }

    private void setUserAgent() {
        String mqyAppName;
        try {
            // Compares the running package name with the underscore string turned into dots, and
            // picks one of two app-name tokens.
            String mqyAppPackage = "com_velreren_video".replaceAll("_", ".");
            if (this.getPackageName().equals(mqyAppPackage)) {
                mqyAppName = "iqiyi";
            } else {
                mqyAppName = "pps";
            }
            // Appends three tokens to the WebView's existing user agent, each after a space: the
            // app-name token, the installed version name and the tag from getStyleModelTag.
            // setUserAgentString is the last step, so if anything throws first, such as the
            // package lookup, the exception is logged and the user agent is left unchanged.
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            String appVersionName = packageInfo.versionName;
            String oldAgent = webView.getSettings().getUserAgentString();
            StringBuffer userAgent = new StringBuffer();
            userAgent.append(oldAgent);
            userAgent.append(" ");
            userAgent.append("IqiyiApp/" + mqyAppName);
            userAgent.append(" ");
            userAgent.append("IqiyiVersion/" + appVersionName);
            userAgent.append(" ");
            userAgent.append(getStyleModelTag());
            webView.getSettings().setUserAgentString(userAgent.toString());
        } catch (Throwable e) {
            Logger2.logException(e);
        }
    }

    private void initTitle() {
        // An explicit title wins. Otherwise the default title is shown only when showDefaultTitle
        // is set, and with neither the view keeps its layout text.
        if (!TextUtils.isEmpty(pageTitle)) {
            titleView.setText(pageTitle);
        } else if (showDefaultTitle) {
            titleView.setText(getString(StringRes.default_web_title));
        }
    }

    private void initView() {
        // Views are looked up before initTitle and setupWebView use them. setupWebView may finish
        // the activity, so it runs last.
        findViewById(R.id.title_web_layout).setBackgroundColor(ThemeColorHelper.getColor(this, R.color.banner_color));

        backButton = findViewById(R.id.titlebar_back);
        backButton.setOnClickListener(this);
        closeButton = findViewById(R.id.titlebar_close);
        closeButton.setOnClickListener(this);
        titleView = findViewById(R.id.title);
        webView = findViewById(R.id.webview);
        initTitle();
        setupWebView();
    }

    private String getStyleModelTag() {
        // Example: in night mode the tag is "QYStyleModel/(dark)", otherwise
        // "QYStyleModel/(light)".
        String theme = PayInfoUtils.isAppNightMode(this) ? "dark" : "light";
        StringBuilder styleModelTag = new StringBuilder();
        styleModelTag.append("QYStyleModel/(");
        styleModelTag.append(theme);
        styleModelTag.append(")");
        return styleModelTag.toString();
    }

    /**
     * The close button appears only when there is history to go back through. With no history,
     * back already finishes the activity.
     */
    public void updateCloseButtonVisibility() {
        if (webView != null && closeButton != null) {
            if (canWebViewGoBack()) {
                closeButton.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Needs initView to have run, because titleView is assigned there.
     */
    public void setPageTitle(String title) {
        this.pageTitle = title;
        titleView.setText(title);
    }

    @Override
    public void onBackPressed() {
        if (canWebViewGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titlebar_back) {
            if (canWebViewGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else if (v.getId() == R.id.titlebar_close) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PayWebViewUtils.checkAndSetAbiInfo(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_web_view_activity);
        loadConfig();
        initView();
    }

    /**
     * Relies on webView having been found in initView; onBackPressed and the back button both call
     * it.
     */
    public boolean canWebViewGoBack() {
        return webView.canGoBack();
    }

    public String getPageTitle() {
        return pageTitle;
    }

}
