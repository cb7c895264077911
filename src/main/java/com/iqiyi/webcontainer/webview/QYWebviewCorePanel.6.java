package com.iqiyi.webcontainer.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import app.calendar.JsItem;
import app.cupid.JsPermissionAuth;
import app.offlinepage.OfflinePageManager;
import app.resources2.ToastStringIds;
import app.settings4.AppConfig;
import app.utils.ExceptionLogger;
import app.webbridge2.WebBridgeCallbackImp;
import app.webdownload.AdWebDownloadController;
import app.webview2.ExternalUrlSecurity;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.dependent.CommonLifecycles;
import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.dependent.SaveBitmap2Album;
import com.iqiyi.webview.container.WebContainerView;
import com.iqiyi.webview.core.WebViewCore;
import com.iqiyi.webview.event.EventDispatcher;
import com.iqiyi.webview.event.WebViewLifecycleEventHandler;
import com.iqiyi.webview.webcore.BridgeImpl;
import com.iqiyi.webview.widget.WebLoadingView;
import com.velreren.baselib.utils.StringUtils;
import common.listener.Event2;
import net.dalrozo.HostRedirector;
import org.velreren.basecore.widget.commonwebview.webviewutils.WebViewToast;
import webconfig.HttpsUpgradeConfig;
import weblog.Logger2;
import webview.qos.report.QosHelper;
import webview.util.UrlSchemeUtils;
import webview.util.WebViewHelper;
import widget.NativeWidget;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class QYWebviewCorePanel extends WebContainerView {
    private CommonJSCollectorNew mCommonJSCollector;
    private boolean mImmersiveRefreshInProgress;
    private ImageView mLoadingBackBtn;
    private WebLoadingView mWebLoadingView;
    private BridgeImpl webEngine;
    protected CommonWebViewConfiguration webViewConfiguration;
    private final EventDispatcher webViewEventDispatcher = new EventDispatcher();
    // 是否已销毁
    private boolean destroyed = false;
    // 需要强制替换为HTTPS的URL列表
    private final Set<String> mReplaceHttpSchemeUrls = new HashSet<>();
    private final Set<String> mErrorHttpsUrls = new HashSet<>();
    private volatile String mSandboxGameId = "";
    private boolean mLightAppHostResumed = false;
    private volatile Set<String> mGameAllowedBridges = new HashSet<>();
    private volatile Set<String> mGameAllowedUrls = new HashSet<>();
    private volatile boolean mGameAuthReady = false;
    volatile boolean mGameAuthFailedForPendingLoad = false;
    private volatile boolean mSandboxCameraAccessGranted = false;
    private volatile boolean mSandboxMicrophoneAccessGranted = false;
    private List<NativeWidget> mNativeWidgetList = new ArrayList<>();
    private boolean mContainerVisible = true;
    private boolean disableGesture = false;
    // 是否屏蔽系统边缘滑动退出
    private boolean mBlockSystemSwipeExit = false;
    private SceneDefine mCurrentScene = SceneDefine.Default;
    public Callback mCallback = null;
    public Activity mHostActivity = null;
    private QYWebviewCore mWebCore = null;
    private QYWebviewCoreProgress mProgress = null;
    private boolean mIsShouldAddJs = false;
    private boolean mIsEmptyLayout = false;
    public String mCurrentPagerUrl = null;
    private boolean mFilterToNativePlayer = true;
    private boolean catchJSError = true;
    private CommonLifecycles commonLifecycles;
    public AdWebDownloadController webDependent;

    public interface Callback {
        @Deprecated
        WebResourceResponse interceptRequest(WebView webView, WebResourceRequest webResourceRequest);

        @Deprecated
        void loadResource(WebView webView, String url);

        void onProgressChange(QYWebviewCorePanel panel, int progress);

        void onTitleChange(QYWebviewCorePanel panel, String title);

        void pageFinished(QYWebviewCorePanel panel, WebView webView, String url);

        void pageStarted(QYWebviewCorePanel panel, WebView webView, String url, Bitmap favicon);

        void receivedError(WebView webView, int errorCode, String description, String failingUrl);

        void receivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError);

        @Deprecated
        boolean urlLoading(QYWebviewCorePanel panel, WebView webView, String url);
    }

    public enum SceneDefine {
        Default,
        ImmersiveHole
    }

    static class GameUrlInfo {
        private final String host;
        private final String path;
        final String gameId;

        private GameUrlInfo(String host, String path, String gameId) {
            this.host = host;
            this.path = path;
            this.gameId = gameId;
        }
    }

    public void goBack() {
        if (this.mWebCore != null) {
            getWebview().setMayBeRedirect(true);
            setLastPagerUrl(getCurrentPagerUrl());
            try {
                if (!this.mErrorHttpsUrls.isEmpty()) {
                    WebBackForwardList copyBackForwardList = this.mWebCore.copyBackForwardList();
                    int currentIndex = copyBackForwardList.getCurrentIndex();
                    // 跳过历史记录中出错的HTTPS页面和外链确认页
                    while (currentIndex - 1 >= 0) {
                        // Walks backward from the entry just before the current one, calling
                        // goBack for each entry whose query-stripped URL is a recorded
                        // failed-HTTPS page or the external-link confirm page. The loop stops at
                        // the first entry that is neither, and the goBack after the loop then
                        // lands on it. Index 0 bounds the walk.
                        String strippedUrl = WebViewHelper.stripUrlQuery(copyBackForwardList.getItemAtIndex(currentIndex - 1).getUrl());
                        if (!this.mErrorHttpsUrls.contains(strippedUrl)) {
                            if (!strippedUrl.equals(WebViewHelper.stripUrlQuery(ExternalUrlSecurity.getConfirmPageUrl()))) {
                                break;
                            }
                            this.mWebCore.goBack();
                            currentIndex--;
                        } else {
                            this.mWebCore.goBack();
                            currentIndex--;
                        }
                    }
                }
                // Always runs once, even when mErrorHttpsUrls is empty and no skipping happened,
                // so a plain back step stays a single goBack.
                this.mWebCore.goBack();
            } catch (Exception e) {
                ExceptionLogger.log(e);
                Logger2.log("QYWebviewCorePanel", "GoBack: ", e.getMessage());
            }
        }
    }

    public void goForward() {
        if (this.mWebCore != null) {
            this.mWebCore.goForward();
        }
    }

    public void handlePause() {
        // Pause does nothing after destroy. Order: common lifecycles first, then the bridge
        // engine, then native widgets.
        if (!this.destroyed) {
            CommonLifecycles commonLifecycles = this.commonLifecycles;
            if (commonLifecycles != null) {
                commonLifecycles.pause(this);
            }
            BridgeImpl bridgeImpl = this.webEngine;
            if (bridgeImpl != null) {
                bridgeImpl.onPause();
            }
            if (!this.mNativeWidgetList.isEmpty()) {
                for (NativeWidget nativeWidget : this.mNativeWidgetList) {
                    nativeWidget.onPause();
                }
            }
        }
    }

    public void handleResume() {
        if (!this.destroyed) {
            CommonLifecycles commonLifecycles = this.commonLifecycles;
            if (commonLifecycles != null) {
                commonLifecycles.resume(this);
            }
            AdWebDownloadController adWebDownloadController = this.webDependent;
            if (adWebDownloadController != null) {
                adWebDownloadController.onResume(this);
            }
            BridgeImpl bridgeImpl = this.webEngine;
            if (bridgeImpl != null) {
                bridgeImpl.onResume();
            }
            if (!this.mNativeWidgetList.isEmpty()) {
                for (NativeWidget nativeWidget : this.mNativeWidgetList) {
                    nativeWidget.onResume();
                }
            }
        }
    }

    public void handleStop() {
        Logger2.debug("QYWebDependent", "handleStop");
        // Only the ImmersiveHole scene shows the background video cover on stop.
        if (SceneDefine.ImmersiveHole == this.mCurrentScene) {
            showBackgroundVideoCover();
        }
    }

    public synchronized boolean hasSandboxCameraPermissionGrant() {
        return this.mSandboxCameraAccessGranted;
    }

    public synchronized boolean hasSandboxMicrophonePermissionGrant() {
        return this.mSandboxMicrophoneAccessGranted;
    }

    public void hideLoadingView() {
        if (this.mWebLoadingView != null) {
            ViewParent parent = this.mWebLoadingView.getParent();
            // The views are detached only when their parent is a ViewGroup. Both references are
            // always nulled so that a later show creates fresh views.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.mWebLoadingView);
            }
            this.mWebLoadingView = null;
        }
        if (this.mLoadingBackBtn != null) {
            ViewParent parent2 = this.mLoadingBackBtn.getParent();
            if (parent2 instanceof ViewGroup) {
                ((ViewGroup) parent2).removeView(this.mLoadingBackBtn);
            }
            this.mLoadingBackBtn = null;
        }
    }

    public void hideProgressBar() {
        if (getProgressBar() != null) {
            // 8 is View.GONE.
            getProgressBar().setVisibility(8);
        }
    }

    @Deprecated
    public void initWebView() {
        // Nothing is built without a host activity. The steps must run in this order: content
        // view, the hardware-acceleration tweak, WebView init, then the bottom buttons.
        if (this.mHostActivity != null) {
            Logger2.log("QYWebviewCorePanel", "-------QYWebviewCorePanel initWebView begin", new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss:SSS").format(new Date()));
            buildContentView();
            disableHardwareAccelerationInSamsung();
            realInitWebView();
            initBottomBtn();
        }
    }

    public boolean isCanGoBack() {
        if (this.mWebCore != null && getCanGoBack()) {
            try {
                if (!this.mErrorHttpsUrls.isEmpty()) {
                    WebBackForwardList copyBackForwardList = this.mWebCore.copyBackForwardList();
                    int currentIndex = copyBackForwardList.getCurrentIndex();
                    int skippedCount = 0;
                    // Counts every skippable entry below the current index, not only a contiguous
                    // run next to it. Example: currentIndex 3 with entries 0 and 2 skippable gives
                    // 3 - 2 = 1 > 0, so back is allowed. This must stay consistent with the
                    // skipping rules in goBack.
                    for (int index = 0; index < currentIndex; index++) {
                        String strippedUrl = WebViewHelper.stripUrlQuery(copyBackForwardList.getItemAtIndex(index).getUrl());
                        if (this.mErrorHttpsUrls.contains(strippedUrl) || strippedUrl.equals(WebViewHelper.stripUrlQuery(ExternalUrlSecurity.getConfirmPageUrl()))) {
                            skippedCount++;
                        }
                    }
                    return currentIndex - skippedCount > 0;
                }
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
            // Reached when the error set is empty or the history walk threw. It falls back to the
            // WebView's own answer.
            return this.mWebCore.canGoBack();
        }
        return false;
    }

    public boolean isCatchJSError() {
        return this.catchJSError;
    }

    public boolean isEmptyLayout() {
        return this.mIsEmptyLayout;
    }

    public boolean isFilterToNativePlayer() {
        return this.mFilterToNativePlayer;
    }

    public boolean isGameBridgeAllowed(String bridgeName) {
        if (StringUtils.isEmpty(bridgeName)) {
            return false;
        }
        sendGameBridgePermissionPingback(bridgeName);
        Set<String> allowedBridges = this.mGameAllowedBridges;
        // A bridge is allowed when it is in the allowed-bridge set or when the game init data
        // carries its flag. The pingback is sent before the check, so it fires for both allowed
        // and denied names.
        return (allowedBridges != null && allowedBridges.contains(bridgeName)) || JsPermissionAuth.hasBridgeFlag(getGameInitData(), bridgeName);
    }

    public boolean isGameResourceAllowed(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        // With no sandbox game id, nothing is restricted and every non-empty URL passes.
        if (StringUtils.isEmpty(this.mSandboxGameId)) {
            return true;
        }
        // Inside a sandbox, everything is denied until the auth policy is ready, so resources
        // requested before auth completes fail closed.
        if (!this.mGameAuthReady) {
            return false;
        }
        try {
            Uri parse = Uri.parse(url);
            if (parse == null) {
                return false;
            }
            String scheme = parse.getScheme();
            if (StringUtils.isEmpty(scheme)) {
                return false;
            }
            String lowerCase = scheme.toLowerCase(Locale.US);
            // Scheme checks are case-insensitive because the scheme is lowercased with Locale.US.
            // data, blob, about, javascript and file always pass. Only http and https go through
            // the sandbox block check and then the URL whitelist. Any other scheme is denied.
            if (!"data".equals(lowerCase) && !"blob".equals(lowerCase) && !"about".equals(lowerCase) && !"javascript".equals(lowerCase) && !"file".equals(lowerCase)) {
                if ("http".equals(lowerCase) || "https".equals(lowerCase)) {
                    if (isBlockedBySandboxConfig(url, this.mSandboxGameId)) {
                        Logger2.debug("QYWebviewCorePanel", "isGameResourceAllowed blocked by sandbox, gameId=", this.mSandboxGameId, ", url=", url);
                        return false;
                    }
                    boolean isUrlMatchedByRules = isUrlMatchedByRules(url, this.mGameAllowedUrls);
                    if (!isUrlMatchedByRules) {
                        Logger2.debug("QYWebviewCorePanel", "isGameResourceAllowed denied by whitelist, gameId=", this.mSandboxGameId, ", url=", url);
                    }
                    return isUrlMatchedByRules;
                }
                return false;
            }
            return true;
        } catch (Exception e) {
            Logger2.error("QYWebviewCorePanel", "isGameResourceAllowed parse url failed: ", url);
            return false;
        }
    }

    public boolean isGameSandbox() {
        return !StringUtils.isEmpty(this.mSandboxGameId);
    }

    public boolean isIsShouldAddJs() {
        // A trusted HTTP host always gets JS injected, whatever mIsShouldAddJs says.
        if (WebViewHelper.isTrustedHttpHost(this.mCurrentPagerUrl)) {
            return true;
        }
        return this.mIsShouldAddJs;
    }

    public boolean isReallyShowing() {
        // Every condition must hold: not destroyed, host resumed, container visible, host activity
        // alive, attached, shown, and a non-empty global visible rect. A view scrolled fully off
        // screen therefore counts as not showing.
        if (this.destroyed || !this.mLightAppHostResumed || !this.mContainerVisible) {
            return false;
        }
        if (!isLightAppHostActivityAlive()) {
            return false;
        }
        if (!isAttachedToWindow()) {
            return false;
        }
        if (!isShown()) {
            return false;
        }
        Rect rect = new Rect();
        if (getGlobalVisibleRect(rect) && !rect.isEmpty()) {
            return true;
        }
        return false;
    }

    public boolean isScrollToTop() {
        if (this.mWebCore == null || !this.mWebCore.isScrollToTop()) {
            return false;
        }
        return true;
    }

    public boolean isShowLoadingUrl() {
        return getWebViewConfiguration().mShowLoading;
    }

    public boolean isWhileHostSpecialApi(String apiName) {
        String pageUrl = this.mCurrentPagerUrl;
        if (StringUtils.isEmpty(pageUrl)) {
            pageUrl = getURL();
        }
        return WebViewHelper.isInSpecialApiHostWhiteList(pageUrl, apiName);
    }

    public void loadUrl(String url) {
        if (canLoadUrl()) {
            // A game URL is not loaded here. Its auth policy is prepared and the load is cached as
            // pending, and the actual load is left to GameAuthCallback. shouldSkipGameAuthOnce
            // lets the follow-up load bypass this branch.
            if (!shouldSkipGameAuthOnce(url)) {
                GameUrlInfo gameUrlInfo = parseGameUrlInfo(url);
                if (gameUrlInfo != null) {
                    prepareGameAuthPolicy(gameUrlInfo.gameId);
                    updateLightAppPreviewMode(url);
                    cachePendingGameLoad(url);
                    requestGameAuthBySubscribeInfo(gameUrlInfo.gameId, url, new GameAuthCallback(this, gameUrlInfo, url));
                    return;
                }
                // A non-game load clears any pending game state and the preview mode, so a stale
                // auth failure does not carry over to this page.
                this.mGameAuthFailedForPendingLoad = false;
                clearPendingGameLoad();
                updateLightAppPreviewMode((String) null);
            }
            initAndSendLoadPingback(url);
            String redirectedUrl = url;
            // Host rewriting only happens once AppConfig is ready. Before that the URL keeps its
            // original host.
            if (AppConfig.isReady()) {
                redirectedUrl = HostRedirector.rewriteUrl(redirectedUrl);
            }
            String finalUrl = appendMC(redirectedUrl);
            // The HTTPS upgrade applies to the URL after the rewrite and appendMC, so the JsItem
            // lookup and setURL both see the final upgraded form.
            if (needReplaceHttpSchemeUrl(finalUrl)) {
                finalUrl = UrlSchemeUtils.toHttps(finalUrl);
                JsItem jsItemFromMap = DelegateUtil.getInstance().getJsItemFromMap(finalUrl);
                if (jsItemFromMap != null) {
                    jsItemFromMap.httpsUpgraded = "1";
                }
            }
            // commonLifecycles is dereferenced without a null check, so it must be set before any
            // load.
            this.commonLifecycles.loadUrl(this, getWebview(), finalUrl);
            setURL(finalUrl);
            tryUpdateInitBottom();
            JsItem jsItemFromMap2 = DelegateUtil.getInstance().getJsItemFromMap(finalUrl);
            if (jsItemFromMap2 != null) {
                jsItemFromMap2.loadStartTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Long.valueOf(System.currentTimeMillis()));
            }
        }
    }

    /**
     * This path skips game auth, appendMC and the HTTPS upgrade. Only the host rewrite is applied.
     */
    public void loadUrlWithOutFilter(String url) {
        if (canLoadUrl()) {
            initAndSendLoadPingback(url);
            String redirectedUrl = url;
            if (AppConfig.isReady()) {
                redirectedUrl = HostRedirector.rewriteUrl(redirectedUrl);
            }
            this.commonLifecycles.loadUrlWithOutFilter(this, redirectedUrl);
            setURL(redirectedUrl);
            tryUpdateInitBottom();
        }
    }

    /**
     * Grants only apply while a sandbox game id is set. Unknown actions are ignored, and a grant,
     * once set, is never cleared here.
     */
    public synchronized void markSandboxMediaPermissionGranted(String permissionAction) {
        if (isGameSandbox() && !StringUtils.isEmpty(permissionAction)) {
            // These are exact action strings from the bridge. The flags are read by the
            // synchronized has*PermissionGrant getters.
            if ("Camera.requestAccess".equals(permissionAction)) {
                this.mSandboxCameraAccessGranted = true;
                Logger2.debug("QYWebviewCorePanel", "sandbox media grant camera, gameId=", this.mSandboxGameId);
            } else if ("Microphone.requestAccess".equals(permissionAction)) {
                this.mSandboxMicrophoneAccessGranted = true;
                Logger2.debug("QYWebviewCorePanel", "sandbox media grant microphone, gameId=", this.mSandboxGameId);
            }
        }
    }

    public boolean needReplaceHttpSchemeUrl(String url) {
        if (StringUtils.isNotEmpty(url) && url.startsWith("http://")) {
            String strippedUrl = WebViewHelper.stripUrlQuery(url);
            if (this.mReplaceHttpSchemeUrls.contains(strippedUrl)) {
                return false;
            }
            try {
                String whiteList = HttpsUpgradeConfig.getHttpHostWhiteList();
                boolean needReplace = true;
                // 白名单中的域名（或 "*"）保持HTTP
                if (StringUtils.isNotEmpty(whiteList)) {
                    String[] split = whiteList.split(",");
                    // The whitelist is comma-separated and matched by exact host equality, with no
                    // trimming. A "*" entry keeps every host on HTTP. A URL without a host throws
                    // here and is caught as "no replace".
                    String host = Uri.parse(strippedUrl).getHost();
                    for (String item : split) {
                        if ("*".equals(item) || host.equals(item)) {
                            needReplace = false;
                            break;
                        }
                    }
                }
                if (needReplace) {
                    this.mReplaceHttpSchemeUrls.add(strippedUrl);
                }
                return needReplace;
            } catch (Exception e) {
                ExceptionLogger.log(e);
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // webEngine is used without a null check, so results must not arrive before the engine is
        // created.
        this.webEngine.onActivityResult(requestCode, resultCode, intent);
        getWebChromeClient().onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (!this.mNativeWidgetList.isEmpty()) {
            for (NativeWidget nativeWidget : this.mNativeWidgetList) {
                nativeWidget.onConfigurationChanged(configuration);
            }
        }
        // The exclusion rects depend on view size and orientation, so they are reapplied on
        // configuration and size changes while blocking is on.
        if (this.mBlockSystemSwipeExit) {
            applySystemGestureExclusion(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // While gestures are disabled, every intercept pass asks the parent not to steal touches.
        // The event itself still goes through normal interception.
        if (this.disableGesture) {
            ViewParent parent = findViewParentIfNeeds(this);
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    public void onPageEnd(WebView webView, String url) {
        // A preload template that has not loaded yet and whose URL the offline manager intercepts
        // gets its real content loaded into the template here.
        if (getWebview() != null && getWebview().isPreloadTemplate() && !getWebview().isPreloadTemplateLoaded() && OfflinePageManager.getInstance().shouldIntercept(url)) {
            getWebview().setOriginHost(StringUtils.extractHost(url));
            CommonLifecycles commonLifecycles = this.commonLifecycles;
            if (commonLifecycles != null) {
                commonLifecycles.loadForPreloadTemplate(this, getWebview(), url);
            }
        }
        // Skipped at API 21 and below. The script URL is concatenated into the JS string
        // unescaped.
        if (!(this.webViewConfiguration == null || TextUtils.isEmpty(this.webViewConfiguration.mInjectJSUrl) || Build.VERSION.SDK_INT <= 21)) {
            webView.evaluateJavascript("var newscript = document.createElement(\"script\");newscript.src=\"" + this.webViewConfiguration.mInjectJSUrl + "\";document.body.appendChild(newscript);", null);
        }
        fixBackgroundClipText(webView);
        // The clear-history flag is consumed once per finished page, so only the load that set it
        // clears history.
        if ((webView instanceof WebViewCore) && ((WebViewCore) webView).isNeedClearHistory()) {
            ((WebViewCore) webView).setNeedClearHistory(false);
            webView.clearHistory();
        }
        this.webViewEventDispatcher.dispatch(new Event2() {
        });
        if (this.mCallback != null) {
            this.mCallback.pageFinished(this, webView, url);
        }
        QosHelper.reportSuccess(getCurrentPingbackModelWrapper());
        tryReportLightAppExposeAndStartDuration(true);
        // Immersive refresh ends on whichever comes first, page finish or progress reaching 100.
        // Both paths call finishImmersiveRefreshLoading.
        if (this.mImmersiveRefreshInProgress) {
            finishImmersiveRefreshLoading();
        }
    }

    public void onPageStart(WebView webView, String url, Bitmap bitmap) {
        if (this.mCallback != null) {
            this.mCallback.pageStarted(this, webView, url, bitmap);
        }
        if (this.mCommonJSCollector != null) {
            this.mCommonJSCollector.setCurrentPageUrl(url);
        }
        setOriginView(url);
        removeNativeView();
        QosHelper.reportRequest(getCurrentPingbackModelWrapper());
        if (!isShowLoadingUrl()) {
            hideLoadingView();
        }
    }

    public void onPause() {
        // When the lifecycle handler manages this panel, it drives handlePause itself, so calling
        // it here would pause twice.
        if (!WebViewLifecycleEventHandler.isLifecycleManaged(this)) {
            handlePause();
        }
    }

    public void onProgressChange(int progress) {
        Logger2.log("QYWebviewCorePanel", "progress = " + progress);
        if (!(this.webViewConfiguration == null || this.mProgress == null || !this.webViewConfiguration.mHidePregessBar)) {
            // 4 is View.INVISIBLE. The bar keeps its layout space but is hidden when the
            // configuration asks to hide it.
            this.mProgress.setVisibility(4);
        }
        if (this.mCallback != null) {
            this.mCallback.onProgressChange(this, progress);
        }
        updateBackBtn();
        if (this.mImmersiveRefreshInProgress && progress >= 100) {
            finishImmersiveRefreshLoading();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        this.webEngine.onRequestPermissionsResult(requestCode, permissions, grantResults);
        getWebChromeClient().onRequestPermissionsResult(requestCode, permissions, grantResults);
        WebBridgeCallbackImp.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 105, used by the save-to-album flow, is handled here. An empty result
        // or a first result that is not granted (0) shows the denied toast, and a grant retries
        // the save without asking again.
        if (requestCode == 105) {
            SaveBitmap2Album.hidePermissionPopupWindow();
            if (grantResults.length <= 0 || grantResults[0] != 0) {
                WebViewToast.show(this.mHostActivity.getApplicationContext(), this.mHostActivity.getApplicationContext().getString(ToastStringIds.savePermissionDenied));
            } else {
                SaveBitmap2Album.checkPermissionAndSaveBitmap(false, this, getImgUrl());
            }
        }
    }

    public void onResume() {
        if (!WebViewLifecycleEventHandler.isLifecycleManaged(this)) {
            handleResume();
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (this.mBlockSystemSwipeExit) {
            applySystemGestureExclusion(true);
        }
    }
}
