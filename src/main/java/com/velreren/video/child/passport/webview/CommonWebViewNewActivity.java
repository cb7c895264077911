/*
 * Opens a web page in the container panel from one of several intent forms. initContent first runs
 * parseIntent to build a CommonWebViewConfiguration. It then runs setupContentView to place the
 * panel, and loadWebView to register result routing and load the page; subclasses can replace the
 * layout step alone. The configuration field links the three steps, and loadWebView alone fills
 * the url field from that configuration. When no configuration can be built, the panel is shown
 * but nothing is loaded.
 */
package com.velreren.video.child.passport.webview;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.dependent.ContainerPerAndActyRestListener;
import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import cupid.platform.IntentExtras;

import app.url.UrlParamBuilder;
import app.util6.TextHelper;

import logging.Logger2;

import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;

public class CommonWebViewNewActivity extends CommonWebViewBaseActivity {


    /**
     * Null when the intent yields no usable page; loadWebView then returns without loading
     * anything.
     */
    private CommonWebViewConfiguration configuration;
    /**
     * Working URL for loadWebView. It is taken from the configuration, normalized, then given
     * common parameters unless the configuration disables them.
     */
    private String url;
    private final String tag = "CommonWebViewNewActivity";
    private boolean finishToMain = false;


    private void loadWebView() {
        if (configuration == null) return;
        // The base class forwards results to the listener registered with the DelegateUtil
        // singleton, so registering this one sends activity and permission results on to this
        // activity's panel.
        ContainerPerAndActyRestListener containerPerAndActyRestListener = new ContainerPerAndActyRestListener() {

            @Override
            public void activityForResulttCallback(int requestCode, int resultCode, Intent data) {
                webViewPanel.onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void permissionsResultCallback(int requestCode, String[] permissions, int[] grantResults) {
                webViewPanel.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        };
        DelegateUtil.getInstance().registPerAndActyRestListener(containerPerAndActyRestListener);
        // Every callback is empty, and interceptRequest and urlLoading return null and false, so
        // this activity adds no page handling of its own.
        webViewPanel.mCallback = new QYWebviewCorePanel.Callback() {

            @Override
            public void receivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public void pageStarted(QYWebviewCorePanel panel, WebView webView, String url, Bitmap favicon) {

            }

            @Override
            public void pageFinished(QYWebviewCorePanel panel, WebView webView, String url) {

            }

            @Override
            public void onTitleChange(QYWebviewCorePanel panel, String title) {

            }

            @Override
            public void onProgressChange(QYWebviewCorePanel panel, int progress) {

            }

            @Override
            public void loadResource(WebView view, String url) {

            }

            @Override
            public WebResourceResponse interceptRequest(WebView view, WebResourceRequest request) {
                return null;
            }

            @Override
            public boolean urlLoading(QYWebviewCorePanel panel, WebView view, String url) {
                return false;
            }

            @Override
            public void receivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {

            }

        };

        url = configuration.mUrl;
        // Normalizing before appendParams means the parameters are added to the URL that will
        // actually load.
        url = normalizeUrl(url);
        applyOrientation(configuration.mScreenOrientation);
        webViewPanel.setWebViewConfiguration(configuration);
        boolean needFinishToMainActivity = configuration.mFinishToMainActivity;
        if (!configuration.mDisableAutoAddParams) {
            appendParams();
        }
        webViewPanel.loadUrl(url);
    }

    /**
     * Only "portrait", "landscape" and "sensor" change the orientation; null, empty or any other
     * value leaves it as it is. A request that already matches is not set again.
     */
    private void applyOrientation(String screenOrientation) {
        if (TextHelper.isNullString(screenOrientation)) return;

        if (screenOrientation.equals("portrait")) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (screenOrientation.equals("landscape")) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (screenOrientation.equals("sensor")) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
    }

    private void appendParams() {
        // A URL containing this host text loads without the common parameters; every other URL
        // passes through UrlParamBuilder.
        if (url.contains("www.legacy-video.example")) return;
        url = UrlParamBuilder.appendCommonParams(this, url);
    }

    /**
     * Sources are tried in order: a parcelable CONFIGURATION extra, then the intent's data URI,
     * then a plain "url" string extra. If none applies, the configuration is null.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            configuration = null;
            Logger2.log(tag, "intent is null");
        } else if (IntentExtras.getParcelableExtraSafe(intent, "CONFIGURATION") instanceof CommonWebViewConfiguration) {
            configuration = (CommonWebViewConfiguration) IntentExtras.getParcelableExtraSafe(intent, "CONFIGURATION");
            Logger2.logParams(tag, "webViewConfiguration: ", configuration.toString());
        } else if (IntentExtras.getUri(intent) != null) {
            Uri uri = IntentExtras.getUri(intent);
            String title = null;
            // This local shadows the url field, which parseIntent never writes.
            String url = null;
            String fromType = null;
            String deeplink = null;
            String packageName = null;
            String sid = null;
            // A failure while reading query parameters is printed and the values read so far are
            // kept, so later checks see null for the rest.
            try {
                url = uri.getQueryParameter("url");
                fromType = uri.getQueryParameter("fromType");
                title = uri.getQueryParameter("content");
                deeplink = uri.getQueryParameter("deeplink");
                if (TextUtils.isEmpty(deeplink)) {
                    deeplink = uri.getQueryParameter("action");//action类型的uri
                }
                packageName = uri.getQueryParameter("package");
                sid = uri.getQueryParameter("sid");
                Logger2.logParams(tag, "uri=", uri.toString(), "url=", url, "fromType=", fromType, "content=", title,
                        "action=", deeplink);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Without a url parameter, the whole URI is loaded when its scheme starts with http.
            // For any other scheme the method returns and configuration stays null.
            if (TextHelper.isNullString(url)) {
                if (uri.getScheme().startsWith("http")) {
                    url = uri.toString();
                } else {
                    return;
                }
            }
            // A deeplink together with a title, or a package or sid parameter on its own, picks
            // the configuration that finishes to the main activity. For example, a URI with only
            // url and sid takes this branch, while one with url and deeplink but no content falls
            // through to the fromType check.
            if ((!TextHelper.isNullString(deeplink) && !TextHelper.isNullString(title)) || (!TextHelper.isNullString(packageName) || !TextHelper.isNullString(sid))) {
                configuration = new CommonWebViewConfiguration.Builder().setLoadUrl(url).setDisableAutoAddParams(true).setFinishToMainActivity(true).build();
                finishToMain = true;
            } else {
                // Every URI-built configuration disables automatic parameters. A non-empty
                // fromType also asks to finish to the main activity and turns off the old
                // JavaScript or scheme mode.
                if (TextHelper.isNullString(fromType)) {
                    configuration = new CommonWebViewConfiguration.Builder().setDisableAutoAddParams(true).setLoadUrl(url).build();
                } else {
                    configuration = new CommonWebViewConfiguration.Builder().setDisableAutoAddParams(true)
                            .setFinishToMainActivity(true).setLoadUrl(url).setUseOldJavaScriptOrScheme(false).build();
                }
            }
        } else if (!TextHelper.isNullString(IntentExtras.getStringExtraSafe(intent, "url"))) {
            String url = IntentExtras.getStringExtraSafe(intent, "url");
            // Only this plain-extra form leaves automatic parameters enabled, so appendParams may
            // extend its URL.
            configuration = new CommonWebViewConfiguration.Builder().setLoadUrl(url).build();
        } else {
            configuration = null;
            Logger2.log(tag, "webViewConfiguration is wrong");
        }
    }

    protected String normalizeUrl(String url) {
        if (TextHelper.isNullString(url)) return "";
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://" + url;
        }
        return url;
    }

    /**
     * Overridable layout step; by default the panel fills the window.
     */
    protected void setupContentView() {
        setContentView(webViewPanel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger2.log(tag, "=====<<<  onConfigurationChanged  >>>=====");
        // Landscape hides the status bar through the fullscreen window flag and portrait restores
        // it; other orientations leave the flags unchanged.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                Logger2.log(tag, "现在是横屏1");
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                Logger2.log(tag, "现在是竖屏1");
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Order matters: the layout must exist before loadWebView loads into the panel, and
        // loadWebView needs the configuration that parseIntent builds.
        parseIntent();
        setupContentView();
        loadWebView();
    }
}
