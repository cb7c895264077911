/*
 * Routes page loads for a web container panel and handles its pause, resume and destroy. Most load
 * paths run in the same order: open the URL natively and finish the host activity if possible,
 * filter the URL, sync the auth cookie when the delegate's switch allows it, load the URL, then
 * store the user agent. The main load path can also take a preload-template route, which injects a
 * local bundle into a template page that is already loaded instead of fetching the URL. Shared
 * state lives in DelegateUtil and in the static cached HTML, which destroy resets.
 */
package com.iqiyi.webcontainer.dependent;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.webview.QYWebviewCore;
import com.iqiyi.webcontainer.webview.QYWebviewCoreCache;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.velreren.video.child.utils.StringUtils;

import app.offlinepage.OfflinePageManager;

import org.velreren.basecore.utils.FileUtils;

import app.webview3.JsInjector;

import app.calendar.JsItem;

import app.webcore.WebCoreHolder;

import passport.util.ExceptionLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

import jsbridge.JsBridgeState;

import webview.util.WebViewHelper;
import webview.util.WebViewTimeStore;

import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

import app.quanoren.DebugSettings;
import app.quanoren.DebugSwitch;

import app.webbridge2.WebBridgeCallbackImp;

import webview.hooks.JsSdkInterceptor;

import webview.qos.report.QosHelper;

import logging.Logger2;

public class CommonLifecycles {
    private static final String LOG_TAG = "CommonLifecycles";
    /**
     * Static, so it is shared by every instance; destroy clears it, and loadUrlAfterPre loads it
     * as page data only when it is non-empty.
     */
    private static String cachedHtml = "";
    private boolean firstLoadDone = false;

    /**
     * Sync is on only when the delegate's switch value is non-empty and not "0". For example "1"
     * gives true, while "0", "" or null (no delegate set) give false.
     */
    private boolean isCookieSyncEnabled(QYWebviewCorePanel panel) {
        String tauthCookieSwitch = getTauthCookieSwitch(panel.mHostActivity.getApplicationContext());
        return !TextUtils.isEmpty(tauthCookieSwitch) && !"0".equals(tauthCookieSwitch);
    }

    /**
     * Marks how the timing entry for this URL was loaded: "-100" when the offline manager would
     * intercept it, otherwise "0". URLs without an entry are left alone.
     */
    private void updateJsItemPreloadState(String targetUrl) {
        JsItem item = DelegateUtil.getInstance().getJsItemFromMap(targetUrl);
        if (item == null) {
            return;
        }
        item.preloadStatus = OfflinePageManager.getInstance().shouldIntercept(targetUrl) ? "-100" : "0";
    }

    /**
     * The redirect_domain case returns before URL filtering and cookie sync, so that URL is loaded
     * exactly as given with the parameter as its Referer.
     */
    public void loadUrl(QYWebviewCorePanel panel, QYWebviewCore webView, String url) {
        DebugSettings.sendValue(url);
        if (panel == null || webView == null) {
            return;
        }
        if (WebViewHelper.tryOpenNativeUrl(panel, url)) {
            panel.mHostActivity.finish();
            return;
        }
        if (url.contains("redirect_domain")) {
            String domain = Uri.parse(url).getQueryParameter("redirect_domain");
            if (!StringUtils.isEmpty(domain)) {
                Map<String, String> headers = new HashMap<>();
                headers.put("Referer", domain);
                loadUrlWithHeaders(webView, url, headers);
                Logger2.debug(LOG_TAG, "redirect_domain request，add to header");
                return;
            }
        }
        String urlOk = WebViewHelper.prepareJsUrl(panel, url);
        DebugSettings.sendNameValue("after Filter", urlOk);
        if (isCookieSyncEnabled(panel)) {
            syncCookie(panel, urlOk);
            Logger2.debug(LOG_TAG, "syncCookie");
        } else {
            Logger2.debug(LOG_TAG, "intercept url");
        }
        Logger2.debug(LOG_TAG, "loadUrlOk = ", urlOk);
        DebugSettings.sendNameValue("last load url ", urlOk);
        // Checked against the unfiltered URL, while the load below uses the filtered one.
        boolean canPreloadTemplate = OfflinePageManager.getInstance().shouldIntercept(url);
        // The normal load runs unless all three hold: the view is a preload template, the template
        // is not yet loaded, and the offline manager intercepts the URL. For example, with
        // template=true, loaded=false and intercept=true, control falls through to the template
        // path.
        if (!webView.isPreloadTemplate() || webView.isPreloadTemplateLoaded() || !canPreloadTemplate) {
            Logger2.debug(LOG_TAG, "preload loadUrl bypass, isPreloadTemplate=", String.valueOf(webView.isPreloadTemplate()), ", isPreloadTemplateLoaded=", String.valueOf(webView.isPreloadTemplateLoaded()), ", canPreloadTemplate=", String.valueOf(canPreloadTemplate), ", url=", urlOk);
            loadUrlSafely(webView, urlOk);
            updateJsItemPreloadState(urlOk);
            saveUserAgent(panel);
            return;
        }
        Logger2.debug(LOG_TAG, "preload loadUrl enter, urlOk=", urlOk, ", originHost=", webView.getOriginHost(), ", currentHost=", StringUtils.getHost(urlOk), ", replaced=", String.valueOf(webView.isReplacedUrl()));
        // Records the URL and hides the progress bar itself, because no real page load will drive
        // them on this path.
        panel.setCurrentPagerUrl(urlOk);
        if (panel.getProgressBar() != null) {
            panel.getProgressBar().setVisibility(View.GONE);
        }
        QYWebviewCoreCache.shareIntance().reloadPreTemplateUrl(webView, urlOk, false);
        loadForPreloadTemplate(panel, webView, urlOk);
        saveUserAgent(panel);
    }

    /**
     * Unlike loadUrl, this checks redirect_domain before the native-URL check, does not null-check
     * the panel, and never syncs cookies. Every exit turns the debug switch off, so the
     * first-screen branch runs at most once until something enables the switch again.
     */
    public void loadUrlAfterPre(QYWebviewCorePanel panel, String url) {
        if (url.contains("redirect_domain")) {
            String domain = Uri.parse(url).getQueryParameter("redirect_domain");
            if (!StringUtils.isEmpty(domain)) {
                Map<String, String> headers = new HashMap<>();
                headers.put("Referer", domain);
                loadUrlWithHeaders(panel.getWebview(), url, headers);
                Logger2.debug(LOG_TAG, "redirect_domain request，add to header");
                DebugSwitch.getInstance().setEnabled(false);
                return;
            }
        }
        if (WebViewHelper.tryOpenNativeUrl(panel, url)) {
            panel.mHostActivity.finish();
            DebugSwitch.getInstance().setEnabled(false);
            return;
        }
        String urlOk = WebViewHelper.prepareJsUrl(panel, url);

        if (DebugSwitch.getInstance().isEnabled() && !firstLoadDone) { //首屏第一个url
            if (!StringUtils.isEmpty(cachedHtml)) {
                Logger2.info(LOG_TAG, "finish webview init over，pre laod finish over , begin load data", new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss:SSS", Locale.CHINA).format(new Date()));
                // The URL is passed as the base URL, so relative links and resources in the cached
                // HTML resolve against the real page address.
                panel.getWebview().loadDataWithBaseURL(urlOk, cachedHtml, "text/HTML", "UTF-8", null);
                saveUserAgent(panel);
                DebugSwitch.getInstance().setEnabled(false);
            } else {
                DebugSwitch.getInstance().setEnabled(false);
                Logger2.info(LOG_TAG, "first load，no cached html, load url ");
                loadUrlSafely(panel.getWebview(), urlOk);
                if (panel.getWebview() != null) {
                    saveUserAgent(panel);
                }
            }
        } else {
            Logger2.info(LOG_TAG, "not first load or load error，use orgin webkit load", new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss:SSS", Locale.CHINA).format(new Date()));
            loadUrlSafely(panel.getWebview(), urlOk);
            saveUserAgent(panel);
            DebugSwitch.getInstance().setEnabled(false);
        }
    }

    /**
     * Loads nothing. It only filters the URL, syncs the cookie and logs the resulting cookie and
     * user agent. An ad extras string containing "proxyOff" stops it before any of that happens.
     */
    public void loadUrlPre(QYWebviewCorePanel panel, String url) {
        DebugSettings.sendValue(url);
        if (panel == null) {
            return;
        }
        if (WebViewHelper.tryOpenNativeUrl(panel, url)) {
            panel.mHostActivity.finish();
            return;
        }
        if (panel.getWebViewConfiguration() != null) {
            if (!StringUtils.isEmpty(panel.getWebViewConfiguration().mAdExtrasInfo) && panel.getWebViewConfiguration().mAdExtrasInfo.contains("proxyOff")) {
                return;
            }
        }
        String urlOk = WebViewHelper.prepareJsUrl(panel, url);

        DebugSettings.sendNameValue("after Filter", urlOk);
        if (isCookieSyncEnabled(panel)) {
            syncCookie(panel, urlOk);
            Logger2.debug(LOG_TAG, "syncCookie");
        } else {
            Logger2.debug(LOG_TAG, "intercept url");
        }
        Logger2.debug(LOG_TAG, "loadUrlOk = ", urlOk);
        DebugSettings.sendNameValue("last load url ", urlOk);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss:SSS", Locale.CHINA);
        Logger2.info(LOG_TAG, "get cookie", getCookie2(panel, urlOk), dateFormat.format(new Date()));
        Logger2.info(LOG_TAG, "get ua ", getUserAgent(panel), dateFormat.format(new Date()));
    }

    /**
     * Skips prepareJsUrl, so the URL reaches the web view unchanged. It is stored on the panel
     * with setURL only after the load call.
     */
    public void loadUrlWithOutFilter(QYWebviewCorePanel panel, String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        if (WebViewHelper.tryOpenNativeUrl(panel, url)) {
            panel.mHostActivity.finish();
            return;
        }
        if (panel.getWebview() == null) {
            Logger2.debug(LOG_TAG, "webView is null");
            return;
        }
        if (isCookieSyncEnabled(panel)) {
            syncCookie(panel, url);
            Logger2.debug(LOG_TAG, "syncCookie");
        } else {
            Logger2.debug(LOG_TAG, "intercept url");
        }
        Logger2.debug(LOG_TAG, "loadUrl = ", url);
        loadUrlSafely(panel.getWebview(), url);
        saveUserAgent(panel);
        panel.setURL(url);
    }

    /**
     * The interceptor's own FMP timing is disabled before the sampling check, so it stays off even
     * for URLs that are not sampled.
     */
    private void injectFmpTimingScript(QYWebviewCorePanel panel, final QYWebviewCore webviewCore, String url) {
        if (panel.getLocalJsSdkInterceptor() != null) {
            panel.getLocalJsSdkInterceptor().setFmpTimingDisabled(true);
        }
        if (!JsSdkInterceptor.shouldSample(url)) {
            return;
        }
        // Posted to the main looper because Android web views must be called on the UI thread. The
        // asset is read when the task runs, not at post time.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webviewCore.callJs(FileUtils.readAsset(webviewCore.getContext(), "fmp_timing.js"));
            }
        });
    }

    /**
     * The injected script sets the QYC_PR=1 flag, adds a tag for each stylesheet the offline
     * manager lists, and then loads the local bundle. When no styles are listed, only the flag and
     * the bundle script are sent.
     */
    private void callPrJs(QYWebviewCore webView, String bundleUrl) {
        if (StringUtils.isEmpty(bundleUrl)) {
            Logger2.debug(LOG_TAG, "preload callPRJs skip, bundleUrl is empty");
            return;
        }
        String localBundleUrl = OfflinePageManager.getInstance().buildBundleUrl(bundleUrl);
        List<String> styles = OfflinePageManager.getInstance().getStyles(localBundleUrl);
        String cssScript = styles != null ? JsInjector.buildStylesheetScript(styles) : "";
        Logger2.debug(LOG_TAG, "preload callPRJs inject, localBundleUrl=", localBundleUrl, ", bundleUrl=", bundleUrl, ", cssCount=", String.valueOf(styles == null ? 0 : styles.size()));
        webView.callJs("QYC_PR=1;" + cssScript + JsInjector.buildScriptInjection(localBundleUrl));
    }

    /**
     * Records how long after panel init the template was used. For example, an init start of 1000
     * ms and a current time of 1350 ms store "350", with a status of "1".
     */
    private void recordPageInitTime(QYWebviewCorePanel panel, String cleanUrl) {
        JsItem urlTiming = DelegateUtil.getInstance().getJsItemFromMap(cleanUrl);
        if (urlTiming == null) {
            return;
        }
        urlTiming.preloadStatus = "1";
        urlTiming.initDuration = String.valueOf(System.currentTimeMillis() - panel.getInitStartTime());
    }

    /**
     * Hides the bar with INVISIBLE, which keeps its layout space, and reports 100 to the
     * container's window delegate so the template page counts as fully loaded.
     */
    private void resetLoadProgress(QYWebviewCorePanel panel) {
        if (panel.getProgressBar() != null) {
            panel.getProgressBar().setVisibility(View.INVISIBLE);
        }
        Activity hostActivity = panel.mHostActivity;
        if (hostActivity instanceof QYWebContainer) {
            QYWebContainer container = (QYWebContainer) hostActivity;
            if (container.wndDelegate != null) {
                container.wndDelegate.onProgressChanged(container, 100);
            }
        }
    }

    /**
     * Only a same-host URL on a template that has not been loaded reuses the template. For
     * example, with an origin host of a.com, a URL on a.com proceeds, but b.com, an empty origin
     * host or an already loaded template returns without loading anything.
     */
    public void loadForPreloadTemplate(QYWebviewCorePanel panel, QYWebviewCore webView, String url) {
        String originHost = webView.getOriginHost();
        String currentHost = StringUtils.getHost(url);
        Logger2.debug(LOG_TAG, "preload loadForPreloadTemplate check, originHost=", originHost, ", currentHost=", currentHost, ", isLoaded=", String.valueOf(webView.isPreloadTemplateLoaded()), ", replaced=", String.valueOf(webView.isReplacedUrl()), ", url=", url);
        if (!StringUtils.isNotEmpty(originHost) || !originHost.equals(currentHost) || webView.isPreloadTemplateLoaded()) {
            Logger2.debug(LOG_TAG, "preload loadForPreloadTemplate skip, originHost=", originHost, ", currentHost=", currentHost, ", isLoaded=", String.valueOf(webView.isPreloadTemplateLoaded()), ", url=", url);
            return;
        }
        panel.setUserAgent("");
        String bundleUrl = OfflinePageManager.getInstance().rewriteUrl(url);
        Logger2.debug(LOG_TAG, "preload loadForPreloadTemplate bundle, bundleUrl=", bundleUrl);
        if (StringUtils.isEmpty(bundleUrl)) {
            Logger2.debug(LOG_TAG, "preload template bundle is empty, fallback to normal load: " + url);
            // Clearing the template flag sends later loadUrl calls down the normal path, since its
            // bypass condition then holds.
            webView.setPreloadTemplate(false);
            loadUrlSafely(webView, url);
            updateJsItemPreloadState(url);
            return;
        }
        // Set before anything is injected, so a second call for the same view stops at the check
        // above.
        webView.setPreloadTemplateLoaded(true);
        QosHelper.reportRequest(panel.getCurrentPingbackModelWrapper());
        DelegateUtil.getInstance().setShouldPingback(true);
        if (panel.getBridge() != null) {
            panel.getBridge().reset(url);
        }
        recordPageInitTime(panel, url);
        resetLoadProgress(panel);
        callPrJs(webView, bundleUrl);
        injectFmpTimingScript(panel, webView, url);
        Logger2.debug(LOG_TAG, "preload loadForPreloadTemplate done, url=", url);
    }

    /**
     * Safely load URL, catch RejectedExecutionException when webview is destroyed
     */
    private void loadUrlSafely(QYWebviewCore webView, String url) {
        if (webView == null) return;
        try {
            webView.loadUrl(url);
        } catch (RejectedExecutionException e) {
            Logger2.error(LOG_TAG, "loadUrl rejected, webview may be destroyed, url=", url, ", e=", e.toString());
            return;
        }
    }

    /**
     * Safely load URL with headers, catch RejectedExecutionException when webview is destroyed
     */
    private void loadUrlWithHeaders(QYWebviewCore webView, String url, Map<String, String> headers) {
        if (webView == null) return;
        try {
            webView.loadUrl(url, headers);
        } catch (RejectedExecutionException e) {
            Logger2.error(LOG_TAG, "loadUrl rejected, webview may be destroyed, url=", url, ", e=", e.toString());
            return;
        }
    }

    /**
     * Unlike the other loaders, this skips URL filtering, and the caller's header map is passed
     * through unchanged.
     */
    public void loadUrl(QYWebviewCorePanel panel, String url, Map<String, String> headers) {
        if (StringUtils.isEmpty(url) || panel == null) {
            return;
        }
        if (WebViewHelper.tryOpenNativeUrl(panel, url)) {
            panel.mHostActivity.finish();
            return;
        }
        QYWebviewCore qywebView = panel.getWebview();
        if (qywebView == null) {
            Logger2.info(LOG_TAG, "webView is null");
            return;
        }
        if (isCookieSyncEnabled(panel)) {
            syncCookie(panel, url);
            Logger2.debug(LOG_TAG, "syncCookie");
        } else {
            Logger2.debug(LOG_TAG, "intercept url");
        }
        Logger2.debug(LOG_TAG, "loadUrl = ", url);
        loadUrlWithHeaders(qywebView, url, headers);
        saveUserAgent(panel);
    }

    /**
     * Turns a null or empty cookie into "" so it can be logged directly.
     */
    private String getCookie2(QYWebviewCorePanel panel, String url) {
        String cookie;
        CookieManager cookieManager = CookieManager.getInstance();
        cookie = cookieManager.getCookie(url);
        if (StringUtils.isEmpty(cookie)) {
            return "";
        }
        return cookie;
    }

    /**
     * flush writes the cookie store to persistent storage right away rather than waiting for the
     * platform's periodic sync.
     */
    private void syncCookie(QYWebviewCorePanel panel, String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, getTauthCookie());
        cookieManager.flush();
    }

    private String getTauthCookie() {
        if (DelegateUtil.getInstance().delegate != null) {
            return DelegateUtil.getInstance().delegate.getTauthCookie();
        }
        return null;
    }

    private String getTauthCookieSwitch(Context context) {
        if (DelegateUtil.getInstance().delegate != null) {
            return DelegateUtil.getInstance().delegate.getTauthcookieSwitch(context);
        }
        return null;
    }

    /**
     * The pingback URL is the current pager URL, falling back to the panel's URL when that is
     * empty. Pingbacks, the static cache reset and the delegate's destroy all run even when panel
     * is null.
     */
    public void destroy(QYWebviewCorePanel panel, QYWebviewCore webview) {
        String url = panel != null ? panel.getCurrentPagerUrl() : null;
        WebViewHelper.sendPingbacks(StringUtils.isEmpty(url) && panel != null ? panel.getURL() : url);
        cachedHtml = "";
        firstLoadDone = false;
        if (DelegateUtil.getInstance().delegate != null) {
            DelegateUtil.getInstance().delegate.destroy();
        }
        if (panel == null) {
            return;
        }
        if (panel.getWebChromeClient() != null) {
            panel.getWebChromeClient().onDestroy();
        }
        if (panel.getUiDelegate() != null) {
            panel.getUiDelegate().destroy();
        }
        if (DelegateUtil.getInstance().getUIDelegate() != null) {
            DelegateUtil.getInstance().getUIDelegate().destroy();
            DelegateUtil.getInstance().setUIDelegate(null);
        }
        // The view is hidden and detached from the panel before destroy is called. Any Throwable
        // is logged so the cleanup steps that follow still run.
        if (webview != null) {
            try {
                webview.setVisibility(View.GONE);
                webview.clearHistory();
                webview.removeAllViews();
                panel.removeAllViews();
                webview.destroy();
                QYWebviewCoreCache.shareIntance().destroy();
            } catch (Throwable e) {
                ExceptionLogger.log(e);
                Logger2.debug(LOG_TAG, "onDestroy e = ", e.toString());
            }
        }
        if (panel.mCallback != null) {
            panel.mCallback = null;
        }
        if (panel.mHostActivity != null && panel.mHostActivity instanceof QYWebContainer && !panel.mHostActivity.isFinishing()) {
            panel.mHostActivity.finish();
        }
        // Clearing the host activity makes later saveUserAgent calls on this panel return early.
        panel.mHostActivity = null;
        DelegateUtil.getInstance().unregistPerAndActyRestListener();

        DelegateUtil.getInstance().setWebLoadFinishCallback(null);
        WebCoreHolder.getInstance().releasePanel();
        Logger2.debug(LOG_TAG, "onDestroy ");
    }

    public void pause(QYWebviewCorePanel panel) {
        if (panel == null) {
            return;
        }

        if (panel.getWebview() != null) {
            panel.getWebview().onPause();
            Logger2.debug(LOG_TAG, "onPause");
        }
    }

    /**
     * Timers are resumed before onResume. Pause does not pause them, so this only matters when
     * other code has paused them.
     */
    public void resume(QYWebviewCorePanel panel) {
        if (panel != null && panel.getWebview() != null) {
            panel.getWebview().resumeTimers();
            Logger2.debug(LOG_TAG, "resumeTimers");
            panel.getWebview().onResume();
            Logger2.debug(LOG_TAG, "getCurrentUrl:" + panel.getURL());
            Logger2.debug(LOG_TAG, "getWebview().getUrl():" + panel.getWebview().getUrl());
            Logger2.debug(LOG_TAG, "QYWebViewCoreBridgerAgentCallbackImp.getInstance().getNextUrl():" + WebBridgeCallbackImp.getInstance().getReturnUrl());
            // The login check runs only when the panel URL, the web view URL and a pending return
            // URL are all non-empty. The return URL is cleared afterwards whether or not the user
            // is logged in.
            if (!StringUtils.isEmpty(panel.getURL()) && !StringUtils.isEmpty(panel.getWebview().getUrl()) && !StringUtils.isEmpty(WebBridgeCallbackImp.getInstance().getReturnUrl())) {
                ICommunication communication = ModuleManager.getInstance().getPassportModule();
                PassportExBean bean = PassportExBean.obtain(100);
                boolean isLogin = false;
                //判断登陆成功后刷新
                if (communication != null && bean != null) {
                    isLogin = (boolean) communication.getDataFromModule(bean);
                }
                if (isLogin && !panel.shouldDisableReloadAfterLogin()) {
                    // A host that is not a web container loads the pending return URL. A web
                    // container host, or a missing host, reloads the panel URL only when the web
                    // view is showing a different one.
                    if (panel.mHostActivity != null && !(panel.mHostActivity instanceof QYWebContainer)) {

                        loadUrlSafely(panel.getWebview(), WebBridgeCallbackImp.getInstance().getReturnUrl());
                        Logger2.debug(LOG_TAG, "getWebview().getUrl():" + panel.getWebview().getUrl());
                    } else if (!panel.getURL().equals(panel.getWebview().getUrl())) {
                        loadUrlSafely(panel.getWebview(), panel.getURL());
                    }
                }
                WebBridgeCallbackImp.getInstance().clearReturnUrl();
            }
            Logger2.debug(LOG_TAG, "onResume");
        }
    }

    /**
     * Sources in order of preference: the live web view's UA, then the UA stored for the host
     * activity, then the SDK suffix alone. The first two have the SDK suffix appended. Any
     * exception leaves the result as "".
     */
    private String getUserAgent(QYWebviewCorePanel panel) {
        String ua = "";
        try {
            if (panel.getWebview() != null) {
                ua = panel.getWebview().getSettings().getUserAgentString() + DelegateUtil.getInstance().initUserAgent();
            } else if (!StringUtils.isEmpty(WebViewTimeStore.getHistoryUa(panel.mHostActivity))) {
                ua = WebViewTimeStore.getHistoryUa(panel.mHostActivity) + DelegateUtil.getInstance().initUserAgent();
            } else {
                ua = DelegateUtil.getInstance().initUserAgent();
            }
        } catch (Throwable e) {
            Logger2.debug(LOG_TAG, e);
        }
        if (!StringUtils.isEmpty(ua)) {
            return ua;
        }

        return "";
    }

    /**
     * Stores the UA without the SDK suffix, so getUserAgent can append the suffix later without
     * doubling it. For example, "Base Sfx" with the suffix "Sfx" is stored as "Base ". The write
     * is skipped when the stripped value equals the one already recorded in JsBridgeState.
     */
    private void saveUserAgent(QYWebviewCorePanel panel) {
        if (panel == null || panel.mHostActivity == null) {
            return;
        }
        String ua = "";
        //存储ua
        if (panel.getWebview() != null) {
            ua = panel.getWebview().getSettings().getUserAgentString();
        }
        if (!StringUtils.isEmpty(ua)) {
            String qysdk = DelegateUtil.getInstance().initUserAgent();
            if (!StringUtils.isEmpty(qysdk) && ua.contains(qysdk)) {
                ua = ua.replace(qysdk, "");
            }
            if (!StringUtils.isEmpty(JsBridgeState.getPluginName()) && ua.equals(JsBridgeState.getPluginName())) {
                Logger2.verbose(LOG_TAG, "ua has already saved： " + ua);
            } else {
                WebViewTimeStore.saveHistoryUa(panel.mHostActivity, ua);
                JsBridgeState.setPluginName(ua);
            }
        }
    }
}
