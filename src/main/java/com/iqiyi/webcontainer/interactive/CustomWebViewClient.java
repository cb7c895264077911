/*
 * Intercepts navigation and page events of the web view held by a panel, and decides per URL
 * whether the web view loads it, loads it changed, drops it, or passes it to another app through
 * an Intent. shouldOverrideUrlLoading runs a fixed chain of checks: configured prefixes, ad-close
 * links, sandbox policy, forbidden jumps, redirects, ad interception, the wake list and Referer
 * injection. URLs that pass the chain go to launchExternalScheme or openInBrowser, and both end in
 * startSchemeIntent. The allow list is built in the constructor and shared with the JS bridge. The
 * panel's scheme list and valid-click flag are updated in startSchemeIntent and decide when
 * launchExternalScheme asks the user first; page, resource and error events are forwarded to the
 * optional client interface and the panel.
 */
package com.iqiyi.webcontainer.interactive;

import com.velreren.video.child.R;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.Browser;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.dependent.WakeWhiteListDelegate;
import com.iqiyi.webcontainer.webview.QYWebviewCore;
import com.iqiyi.webcontainer.webview.QYWebviewCoreCache;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import com.iqiyi.webview.event.EventDispatcher.LaunchAppResolvedListener;
import com.iqiyi.webview.event.EventDispatcher.LaunchAppResultListener;

import com.velreren.video.child.utils.StringUtils;

import web.switches.AppConfig;
import ad.webview.AdUrlInterceptor;
import jsbridge.JsBridgeState;
import app.calendar.JsItem;
import logging.Logger2;
import app.quanoren.DebugSettings;
import webview.util.UrlSchemeUtils;
import webview.util.WebViewHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.velreren.video.child.utils.NetworkUtils;
import org.velreren.basecore.widget.dialog.AbstractAlertDialog;
import org.velreren.basecore.widget.dialog.AlertDialog2;

/**
 * 自定义WebViewClient
 */
public class CustomWebViewClient extends WebViewClient {
    //与webview通信的内核部分
    public QYWebviewCore webviewCore = null;

    /**
     * Schemes accepted for navigation, filled in initAllowList, extendable through addAllowList,
     * and given to AdUrlInterceptor on each non-http navigation.
     */
    private Set<String> allowList = new HashSet<>();
    /**
     * Optional hook set through setCustomWebViewClientInterface; every use checks it for null.
     */
    private INewBaseWebViewClient clientInterface;
    /**
     * Schemes for which launchExternalScheme returns false, so the web view loads them itself;
     * only http, https, about and javascript.
     */
    private final List<String> schemeWhiteList = new ArrayList<>();
    private final QYWebviewCorePanel webviewCorePanel;

    /**
     * webviewCore keeps the web view the panel had at construction time; both allow lists are
     * filled before any callback can arrive.
     */
    public CustomWebViewClient(QYWebviewCorePanel qywebviewPanel) {
        webviewCorePanel = qywebviewPanel;
        webviewCore = webviewCorePanel.getWebview();
        initAllowList();
    }

    //非 http 类 scheme 通过 Intent 拉起，已记录过的 scheme 在非有效点击时先弹窗确认
    private boolean launchExternalScheme(final String url, final WebView view, final Uri uri) {
        // Returns true when the URL was handled here and the web view must not load it. A native
        // route, then the client interface, may each claim the URL first by returning true.
        WebViewHelper.prepareLoadUrl(webviewCorePanel, url);

        if (WebViewHelper.tryOpenNativeUrl(webviewCorePanel, url)) {
            return true;
        }

        if (clientInterface != null) {
            if (clientInterface.urlLoading(webviewCorePanel, view, url)) {
                return true;
            }
            Logger2.d("CustomWebViewClient","shouldOverrideUrlLoading execute the default method: ", url);
        }

        // A false return lets shouldOverrideUrlLoading continue with its remaining steps for these
        // web schemes.
        if (schemeWhiteList.contains(uri.getScheme())) {
            return false;
        }

        DebugSettings.sendNameValue("registereScheme", uri.toString());

        // BROWSABLE limits resolution to activities that accept links from a browser, and the
        // application id extra carries the host package name.
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, webviewCorePanel.mHostActivity.getPackageName());

        String packageName = webviewCorePanel.mHostActivity.getPackageName();
        // For the two listed host packages, links containing the checked prefix are pinned to the
        // host package so they resolve inside it; every other link gets NEW_TASK so the target
        // starts in its own task.
        if ((packageName.equals("com.velreren.video") || packageName.equals("tv.pps.mobile")) && uri.toString().contains("iqiyi://mobile")) {
            intent.setPackage(webviewCorePanel.mHostActivity.getPackageName());//内部跳转显式指定包名
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // 根据 scheme 判断是否需要弹窗确认
        if (StringUtils.isEmpty(uri.getScheme()) ||
                !webviewCorePanel.getSchemeList().contains(uri.getScheme()) ||
                webviewCorePanel.getIsValidClick()) {
            // Launches at once when the scheme is empty, has not been recorded on the panel, or
            // the current tap is a valid click. Example: for the package startSchemeIntent records
            // schemes for, a first tap on an app scheme launches directly, the scheme is recorded
            // and the flag cleared, so a later non-click navigation to it shows the dialog.
            startSchemeIntent(uri, intent);
            return true;
        }

        // Recorded scheme without a valid click: only the positive button launches. True is
        // returned at once because the dialog does not block.
        AbstractAlertDialog.AbstractAlertDialogBuilder<AlertDialog2> builder = new AlertDialog2.AlertDialog2Builder(webviewCorePanel.mHostActivity)
                .setMessage(webviewCorePanel.mHostActivity.getResources().getString(R.string.open_third_app_confirm))
                .setPositiveButton(webviewCorePanel.mHostActivity.getResources().getString(R.string.query_confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The item here is found by the link URL, while startSchemeIntent
                                // looks one up by the current page URL.
                                JsItem item = DelegateUtil.getInstance().getJsItemFromMap(url);
                                if (item != null) item.launchedScheme = StringUtils.isEmpty(uri.getScheme()) ? "" : uri.getScheme();
                                startSchemeIntent(uri, intent);
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(webviewCorePanel.mHostActivity.getResources().getString(R.string.query_not_confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        builder.show();

        return true;
    }

    //获取自定义的可信白名单
    private String[] getExtraAllowList() {
        // Comma-separated config with no trimming, so spaces around commas stay in each entry; an
        // empty config gives no extra entries.
        String exList = AppConfig.getExtraAllowList();
        if (StringUtils.isEmpty(exList)) {
            return new String[0];
        }
        return exList.split(",");
    }

    //初始化可信白名单
    private void initAllowList() {
        // Fixed base schemes; entries repeated in the extra list are absorbed by the set.
        allowList.add("http");
        allowList.add("https");
        allowList.add("about");
        allowList.add("javascript");
        allowList.add("iqiyi");
        allowList.add("wtai");
        allowList.add("tel");
        allowList.add("iqiyi-phone");
        allowList.add("video");
        allowList.add("qiyimobile");
        allowList.add("qiyinb");
        allowList.add("pps_upload");
        allowList.add("pps_scanfile_pad");
        allowList.add("ppsplay");
        allowList.add("qiyiplug");
        allowList.add("rtsp");
        allowList.add("mms");
        allowList.add("content");
        allowList.add("file");
        allowList.add("ftp");
        allowList.add("tencent206978");
        allowList.add("intent");
        allowList.add("ctrip");
        allowList.add("weixin");
        allowList.add("iqiyipps");

        String[] exAllowList = getExtraAllowList();
        // The extra list is added when it holds at least one entry. The full allow list is then
        // passed to the JS bridge.
        if (exAllowList.length > 0) {
            allowList.addAll(Arrays.asList(exAllowList));
        }
        JsBridgeState.setAllowedHosts(allowList);

        // Separate from allowList: this list only drives the early false return in
        // launchExternalScheme.
        schemeWhiteList.add("http");
        schemeWhiteList.add("https");
        schemeWhiteList.add("about");
        schemeWhiteList.add("javascript");
    }

    //配置中的url直接走默认加载，不做拦截
    private boolean isConfiguredScheme(String url) {
        String exList = AppConfig.getConfiguredUrls();
        if (StringUtils.isEmpty(exList)) {
            return false;
        }

        String[] exAllowList = exList.split(",");
        for (String eachConfiguredUrl : exAllowList) {
            if (url != null && url.startsWith(eachConfiguredUrl)) {
                return true;
            }
        }

        return false;
    }

    private boolean isNotHttpUrl(String url) {
        if (StringUtils.isEmpty(url))
            return false;

        if (!(url.startsWith("http") || url.startsWith("https")))
            return true;

        return false;
    }

    /**
     * 拉起外部scheme
     */
    private void startSchemeIntent(Uri uri, Intent intent) {
        // The resolved event is dispatched enabled before the attempt. The result event starts
        // disabled and is dispatched after the attempt whether or not the Intent resolved.
        LaunchAppResolvedListener launchAppResolvedEvent = new LaunchAppResolvedListener();
        launchAppResolvedEvent.setEnabled(true);
        webviewCorePanel.getWebViewEventDispatcher().dispatchLaunchAppResolvedEvent(launchAppResolvedEvent);

        LaunchAppResultListener launchAppResultEvent = new LaunchAppResultListener();
        launchAppResultEvent.setEnabled(false);

        // When no activity resolves, nothing starts and the result event is sent disabled.
        if (intent.resolveActivity(webviewCorePanel.mHostActivity.getPackageManager()) != null) {
            try {
                webviewCorePanel.mHostActivity.startActivity(intent);
                String currentUrl = webviewCorePanel.getCurrentPagerUrl();
                JsItem item = DelegateUtil.getInstance().getJsItemFromMap(currentUrl);
                if (item != null) {
                    //记录拉起的第三方app scheme
                    item.launchedScheme = StringUtils.isEmpty(uri.getScheme()) ? "" : uri.getScheme();
                }
                DebugSettings.sendNameValue("valid registereScheme", uri.toString());

                //销毁webview
                if (webviewCorePanel.getWebViewConfiguration().mNeedFinishWebKit) {
                    // When the configuration asks for it, the panel's web view is torn down after
                    // the other app starts; destroy comes after the views are removed, and the
                    // shared cached web view is released as well.
                    if (webviewCorePanel.getWebview() != null) {
                        webviewCorePanel.getWebview().setDownloadListener(null);
                        webviewCorePanel.getWebview().setVisibility(View.GONE);
                        webviewCorePanel.getWebview().clearHistory();
                        webviewCorePanel.getWebview().clearCache(false);
                        //强力销毁webview
                        webviewCorePanel.getWebview().removeAllViews();
                        webviewCorePanel.removeAllViews();
                        webviewCorePanel.getWebview().destroy();
                        //释放cache webview
                        QYWebviewCoreCache.shareIntance().destroy();
                    }
                }

                // Only for one host package and links without the checked prefix: the scheme is
                // remembered so later non-click launches of it ask first, and the click flag is
                // cleared so the next tap must mark itself valid again.
                if (!StringUtils.isEmpty(uri.getScheme())) {
                    if (webviewCorePanel.mHostActivity.getPackageName().equals("com.velreren.video") && !uri.toString().contains("iqiyi://mobile")) {
                        webviewCorePanel.addScheme(uri.getScheme());//记录跳转成功的scheme
                        webviewCorePanel.setIsValidClick(false);//再次触发网页点击恢复初始状态
                        Logger2.log("CustomWebViewClient", " webviewCorePanel.getSchemeList() add scheme" + uri.getScheme());
                    }
                }

                // Reached only when nothing above threw; a caught exception leaves the result
                // event disabled.
                launchAppResultEvent.setEnabled(true);
            } catch (SecurityException | ActivityNotFoundException ex) {
                DebugSettings.sendNameValue("invalid registereScheme", uri.toString());
                Logger2.log("CustomWebViewClient", "invalid registereScheme or destroy webview error");
            }
        }
        webviewCorePanel.getWebViewEventDispatcher().dispatchLaunchAppResultEvent(launchAppResultEvent);
    }

    private boolean isAdCloseUrl(String url) {
        if (StringUtils.isEmpty(url))
            return false;
        // Ad-close links are left to default loading in shouldOverrideUrlLoading rather than
        // launched.
        return url.startsWith("iqiyi://adclose");
    }

    /**
     * Same Intent as the unpinned branch of launchExternalScheme, but with no native route, client
     * interface, scheme lists or dialog.
     */
    private void openInBrowser(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, webviewCorePanel.mHostActivity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startSchemeIntent(uri, intent);
    }

    /**
     * Adds to the set used by the ad check; it affects only checks made after this call.
     */
    public void addAllowList(String scheme) {
        allowList.add(scheme);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // Client interface first, then the panel callback; either may be absent.
        if (clientInterface != null) {
            clientInterface.loadResource(view, url);
        }
        if (webviewCorePanel != null && webviewCorePanel.mCallback != null) {
            webviewCorePanel.mCallback.loadResource(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger2.info("CustomWebViewClient", "onFinish, url=", url);
        // Client interface first, then the panel's onPageEnd.
        if (clientInterface != null) {
            clientInterface.pageFinished(webviewCorePanel, view, url);
        }
        if (webviewCorePanel != null) {
            webviewCorePanel.onPageEnd(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The empty layout and share info are reset before any listener runs, and the panel's
        // onPageStart runs last.
        if (webviewCorePanel != null) {
            webviewCorePanel.setEmptyLayout(false);
            //每次刷新页面清空分享信息
            webviewCorePanel.clearWebViewShareItem();
        }
        if (clientInterface != null) {
            clientInterface.pageStarted(webviewCorePanel, view, url, favicon);
        }
        if (webviewCorePanel != null) {
            webviewCorePanel.onPageStart(view, url, favicon);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        Logger2.log("CustomWebViewClient", "onReceivedError : error code", " = ", errorCode, ", arg2 = ", description);

        //如果是下载点击类型的 直接return
        if (webviewCorePanel != null) {
            // Progress is forced to 100 so the bar stops; the current page's JsItem collects the
            // error records.
            webviewCorePanel.dealWithWhenReceivedError();
            webviewCorePanel.getProgressBar().setProgress(100.0F);
            String currentUrl = webviewCorePanel.getCurrentPagerUrl();
            final JsItem jsItem = DelegateUtil.getInstance().getJsItemFromMap(currentUrl);

            // Three paths: no activity, a finishing activity or no network shows the empty layout
            // now; with network and no retry yet, one reload is scheduled after 2000 ms; with
            // network after a retry, the empty layout shows and the retry is marked failed.
            // Download-click flags cut the first and third paths short, clear both flags and skip
            // every notification below.
            if (webviewCorePanel.mHostActivity == null || webviewCorePanel.mHostActivity.isFinishing() || !NetworkUtils.isNetworkAvailable(webviewCorePanel.mHostActivity)) {
                if (webviewCorePanel.getJustDownloadClick() || webviewCorePanel.getAutoDownloadClick()) {
                    webviewCorePanel.setJustDownloadClick(false);
                    webviewCorePanel.setAutoDownloadClick(false);
                    return;
                }
                //没网络的情况记录错误信息
                if (!StringUtils.isEmpty(description) && jsItem != null) {
                    jsItem.errorList.add(description);
                }
                webviewCorePanel.setEmptyLayout(true);

            } else {
                if (!webviewCorePanel.getHasRetry()) {
                    Logger2.log("CustomWebViewClient", "onReceivedError : first time try to reload");
                    // Handler() binds to the looper of the calling thread; the Runnable checks the
                    // activity again since it may finish during the delay.
                    final Handler handler = new Handler();
                    final String desc = description;
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (webviewCorePanel == null || webviewCorePanel.mHostActivity == null || webviewCorePanel.mHostActivity.isFinishing())
                                return;
                            webviewCorePanel.reload();
                            // The flag is set inside the Runnable, so until it runs, each new
                            // error posts another delayed reload.
                            webviewCorePanel.setHasReTry(true);
                            if (jsItem != null) {
                                //记录重试
                                jsItem.retried = "1";
                                // Locale.CHINA fixes how the pattern fields are rendered whatever
                                // the device locale.
                                SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                                jsItem.retryTime = time.format(System.currentTimeMillis());
                            }
                            if (!StringUtils.isEmpty(desc) && jsItem != null) {
                                jsItem.errorList.add("retry|");
                            }
                        }
                    }, 2000);//第一次延迟两秒再尝试重连

                } else {
                    if (webviewCorePanel.getJustDownloadClick() || webviewCorePanel.getAutoDownloadClick()) {
                        webviewCorePanel.setJustDownloadClick(false);
                        webviewCorePanel.setAutoDownloadClick(false);
                        return;
                    }
                    webviewCorePanel.setEmptyLayout(true);
                    //有网络但重试失败的，记录失败
                    if (!StringUtils.isEmpty(description) && jsItem != null) {
                        jsItem.errorList.add("retry failed|");
                        jsItem.retryFailed = "1";
                    }
                }
            }

            // Runs on every path that did not return early. Example: a first error with network
            // stores the description now and "retry|" 2 s later, after the reload.
            if (!StringUtils.isEmpty(description) && jsItem != null) {
                jsItem.errorList.add(description);
            }
        }
        // Listeners are told after the panel handling, and not at all when a download-click flag
        // returned early.
        if (clientInterface != null) {
            clientInterface.receivedError(view, errorCode, description, failingUrl);
        }
        if (webviewCorePanel != null && webviewCorePanel.mCallback != null) {
            webviewCorePanel.mCallback.receivedError(view, errorCode, description, failingUrl);
        }
    }

    public void setCustomWebViewClientInterface(INewBaseWebViewClient listener) {
        this.clientInterface = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        Logger2.d("CustomWebViewClient","shouldOverrideUrlLoading: ", url);
        // True means this client handled the URL and the web view must not load it; super returns
        // false, so the web view loads it. Configured prefixes skip every step below, the URL
        // record included.
        if (isConfiguredScheme(url)) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        //在当前页面的jsItem中记录跳转的url
        String currentUrl = "";
        // The record goes into the item of the page being left; with no panel the lookup uses an
        // empty URL.
        if (webviewCorePanel != null) {
            currentUrl = webviewCorePanel.getURL();
        }
        JsItem item = DelegateUtil.getInstance().getJsItemFromMap(currentUrl);
        if (item != null) {
            //控制记录数量少于10个
            String cache_urls = item.urlRecords;
            // Caps the record at 10 entries: with 9 the check passes and a tenth is appended; with
            // 10 nothing is added. Only the suffix from WebViewHelper is stored, comma-joined.
            if (StringUtils.isEmpty(cache_urls) || cache_urls.split(",").length < 10) {
                String suffix = WebViewHelper.getUrlSuffix(url);
                if (StringUtils.isNotEmpty(cache_urls)) {
                    cache_urls += ",";
                }
                cache_urls += suffix;
                item.urlRecords = cache_urls;
            }
        }

        DebugSettings.sendValue(url);

        if (isAdCloseUrl(url))
            return super.shouldOverrideUrlLoading(view, url);

        // In game-sandbox mode, http(s) navigations the panel's policy refuses are dropped; the
        // lowercase copy serves only the prefix test, and other schemes go on to the later checks.
        if (webviewCorePanel != null && webviewCorePanel.isGameSandbox()) {
            String lowerUrl = (url == null) ? "" : url.toLowerCase(Locale.US);
            boolean isHttpLike = lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://");
            if (isHttpLike && !webviewCorePanel.isGameResourceAllowed(url)) {
                Logger2.d("CustomWebViewClient",
                        "blocked game navigation by policy: ",
                        url);
                return true;
            }
        }

        // With downloads and jumps forbidden, every non-http URL is dropped here, before any
        // launch.
        if (webviewCorePanel != null && webviewCorePanel.getWebViewConfiguration().mForbidDownLoadOrJump && isNotHttpUrl(url))
            return true;

        if (webviewCorePanel != null && WebViewHelper.isRedirectingUrl(webviewCorePanel, url)) {
            WebViewHelper.handleRedirect(webviewCorePanel);
            return true;
        }

        final Uri uri = Uri.parse(url);
        // The interceptor gets the allow list and a Runnable that performs launchExternalScheme,
        // so the launch can be run by the interceptor rather than by the steps below.
        if (isNotHttpUrl(url) && AdUrlInterceptor.shouldBlockNavigation(
                webviewCorePanel,
                url,
                uri,
                allowList,
                new Runnable() {
                    @Override
                    public void run() {
                        launchExternalScheme(url, view, uri);
                    }
                })) {
            return true;
        }

        // 宿主为这些包名（或取不到包名）时，非 http 链接走拉起处理，否则交给外部浏览器
        boolean shouldLaunchApp;
        // A missing panel or activity gives an empty name, which counts as a launch host.
        final String packageName = webviewCorePanel != null && webviewCorePanel.mHostActivity != null ? webviewCorePanel.mHostActivity.getPackageName() : "";
        if (packageName.equals("com.velreren.video") ||
                packageName.equals("com.velreren.video.pad") ||
                packageName.equals("tv.pps.mobile") ||
                packageName.equals("com.velreren.video.lite") || packageName.equals("com.iqiyi.paopao") || packageName.equals(""))
            shouldLaunchApp = true;
        else
            shouldLaunchApp = false;

        // 不在唤起白名单内的 scheme 直接拦截
        WakeWhiteListDelegate wakeWhiteListDelegate = DelegateUtil.getInstance().getWakeWhiteListDelegate();
        // Without a delegate every scheme passes this check.
        if (isNotHttpUrl(url) && wakeWhiteListDelegate != null &&
                !wakeWhiteListDelegate.isAllowedScheme(uri.getScheme())) {
            return true;
        }

        // 携带redirect_domain参数时添加Referer请求头
        if (url.contains("redirect_domain")){
            // Only a non-empty redirect_domain value reloads with the Referer header; the URL
            // itself is loaded unchanged.
            String param = Uri.parse(url).getQueryParameter("redirect_domain");
            if (!StringUtils.isEmpty(param)){
                Map<String,String> map = new HashMap<>();
                map.put("Referer", param);
                view.loadUrl(url, map);
                Logger2.d("CustomWebViewClient", "redirect_domain add request head");
                return true;
            }
        }

        // For launch hosts every remaining URL goes through launchExternalScheme, http included;
        // only a false return falls through to the https step below.
        if (shouldLaunchApp && launchExternalScheme(url, view, uri))
            return true;

        // Other hosts hand every non-http URL to an external handler with no confirmation.
        if (!shouldLaunchApp && isNotHttpUrl(url)) {
            openInBrowser(uri);
            return true;
        }

        //需要替换的url，把http转换为https
        if (webviewCorePanel != null) {
            // URLs the panel marks are reloaded as https, and the flag is set on the item found by
            // the new URL.
            if (webviewCorePanel.needReplaceHttpSchemeUrl(url)) {
                String strTaobaoUrl = UrlSchemeUtils.toHttps(url);
                view.loadUrl(strTaobaoUrl);
                JsItem item1 = DelegateUtil.getInstance().getJsItemFromMap(strTaobaoUrl);
                if (item1 != null) {
                    item1.httpReplaced = "1";
                }
                return true;
            }
        }
        // super returns false, so the web view loads the URL as is.
        return super.shouldOverrideUrlLoading(view, url);
    }

}
