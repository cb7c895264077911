package com.iqiyi.webcontainer.webview;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ServiceWorkerController;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import appstate.AppStateHelper;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.dependent.SaveBitmap2Album;
import com.iqiyi.webcontainer.dependent.ShareWindow;
import com.iqiyi.webcontainer.interactive.CustomWebViewClient;
import com.iqiyi.webcontainer.interactive.FileChooserWebChromeClient;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.container.WebContainerView;
import com.iqiyi.webview.event.EventDispatcher;
import com.iqiyi.webview.event.WebViewLifecycleEventHandler;
import com.iqiyi.webview.jsbridge.LegacyJsBridgeCompatPlugin;
import com.iqiyi.webview.plugins.AdPlugin;
import com.iqiyi.webview.plugins.ApiCallPlugin;
import com.iqiyi.webview.plugins.BaseLinePlugin;
import com.iqiyi.webview.plugins.CameraPlugin;
import com.iqiyi.webview.plugins.CarrierPlugin;
import com.iqiyi.webview.plugins.CoverImagePlugin;
import com.iqiyi.webview.plugins.CoverViewPlugin;
import com.iqiyi.webview.plugins.DownloadPlugin;
import com.iqiyi.webview.plugins.LottieAnimationViewPlugin;
import com.iqiyi.webview.plugins.MicrophonePlugin;
import com.iqiyi.webview.plugins.PermissionPlugin;
import com.iqiyi.webview.plugins.QYAnimationPlugin;
import com.iqiyi.webview.plugins.QYRNGradientStrokeViewPlugin;
import com.iqiyi.webview.plugins.QYVideoPlugin;
import com.iqiyi.webview.plugins.SharePlugin;
import com.iqiyi.webview.plugins.StoragePlugin;
import com.iqiyi.webview.plugins.UIPlugin;
import com.iqiyi.webview.webcore.AuthorizationController;
import com.iqiyi.webview.webcore.BridgeImpl;
import com.iqiyi.webview.webcore.BridgeServiceWorkerClient;
import com.iqiyi.webview.webcore.PluginCallSite;
import com.iqiyi.webview.widget.WebNavigationListener;
import com.iqiyi.webview.widget.WebProgressBarListener;
import com.velreren.baselib.utils.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import app.cupid.JsPermissionAuth;
import jsbridge.JsBridgeActions;
import logging.Logger2;
import oem.OemConfig;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.widget.commonwebview.webviewutils.WebViewSwitchHelper;
import org.velreren.context.QyContext;
import webconfig.AppConfig;
import app.webdownload.AdWebDownloadController;
import webview.hooks.GameResourceInterceptor;
import webview.hooks.ImageCapListInterceptor;
import webview.hooks.JsSdkInterceptor;
import webview.hooks.LegacyWebViewListener;
import webview.hooks.LocalResourceCacheInterceptor;
import webview.hooks.MemoryResourceCacheInterceptor;
import webview.hooks.OemRequestReplaceInterceptor;
import webview.hooks.PageLifecycleLogger;
import webview.hooks.PathOfflineInterceptor;
import webview.hooks.PreloadTemplateInterceptor;
import webview.hooks.SslErrorConfirmHandler;
import webview.util.ClickCallbackRegistry;
import webview.util.WebViewHelper;
import widget.NativeWidget;

public class QYWebviewCorePanel extends WebContainerView {

    protected FileChooserWebChromeClient commonWebChromeClient;
    protected CustomWebViewClient commonWebViewClient;
    protected CommonWebViewConfiguration webViewConfiguration;
    public AdWebDownloadController webDependent;
    private BridgeImpl webEngine;
    private BridgeImpl.Builder mBridgeBuilder;
    private boolean isValidClick = false;
    private final EventDispatcher webViewEventDispatcher = new EventDispatcher();
    private String downloadOverrideUrl;
    private String oldDownloadUrl = "";
    /**
     * 游戏信任的鉴权 - 缓存
     */
    private volatile JSONObject mGameInitData;
    private volatile String mSandboxGameId = "";
    private volatile String mGameId = "";
    private volatile Set<String> mGameAllowedBridges = new HashSet<>();
    private volatile Set<String> mGameAllowedUrls = new HashSet<>();
    private CommonJSCollectorNew mCommonJSCollector;
    private JsSdkInterceptor mLocalJsSdkInterceptor;
    private List<NativeWidget> mNativeWidgetList = new ArrayList<>();
    private boolean mContainerVisible = true;
    private LifecycleOwner mLifecycleOwner = null;
    private QYWebviewCore mWebCore = null;
    private QYWebviewCoreProgress mProgress = null;
    private boolean mIsShouldAddJs = false;
    private HashSet<String> preTemplateUrls = new HashSet<>();

    public void onStop() {
        handleStop();
    }

    public void onTitleChange(String title) {
        if (mCallback != null) {
            mCallback.onTitleChange(this, title);
        }
    }

    private boolean disableGesture = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (disableGesture) {
            return true;
        }

        return super.onTouchEvent(event);
    }

    public void onVisible(boolean isVisible) {
        if (webEngine != null) {
            webEngine.onVisible(isVisible);
        }
        mContainerVisible = isVisible;
        if (isVisible) {
            tryRecoverLightAppDurationByCurrentState();
        } else {
            pauseLightAppDuration("container_invisible");
        }
        if (!mNativeWidgetList.isEmpty()) {
            for (NativeWidget nativeWidget : mNativeWidgetList) {
                if (nativeWidget == null) {
                    continue;
                }
                nativeWidget.onVisibilityChanged(isVisible);
            }
        }
    }

    public interface Callback {

        void pageFinished(QYWebviewCorePanel panel, WebView view, String url);

        void pageStarted(QYWebviewCorePanel panel, WebView view, String url, Bitmap favicon);

        @Deprecated
        void loadResource(WebView view, String url);

        @Deprecated
        WebResourceResponse interceptRequest(WebView view, WebResourceRequest request);

        @Deprecated
        boolean urlLoading(QYWebviewCorePanel panel, WebView view, String url);

        void onProgressChange(QYWebviewCorePanel panel, int progress);

        void onTitleChange(QYWebviewCorePanel panel, String title);

        void receivedError(WebView view, int errorCode, String description, String failingUrl);

        void receivedError(WebView view, WebResourceRequest request, WebResourceError error);
    }

    public Callback mCallback = null;

    public Activity mHostActivity = null;

    private volatile boolean mGameAuthReady = false;
    volatile boolean mGameAuthFailedForPendingLoad = false;
    private volatile Map<String, String> mLightAppPingbackParams = new HashMap<>();
    private boolean mGameInitSettled = false;

    private static final class GameSandboxConfig {
        private final List<LightAppPingbackRecord> entries = new ArrayList<>();
        private final Set<String> allowedBridges = new HashSet<>();
        private final Map<String, List<String>> allowedBridgesByUrl = new HashMap<>();
        private int heartbeatSeconds = 30;
    }

    public synchronized void prepareGameAuthPolicy(String gameId) {
        mSandboxGameId = StringUtils.isEmpty(gameId) ? "" : gameId;
        if (!StringUtils.isEmpty(gameId)) {
            mGameId = gameId;
        }
        mGameInitData = null;
        mGameAllowedBridges = new HashSet<>();
        mGameAllowedUrls = new HashSet<>();
        mLightAppPingbackParams = new HashMap<>();
        mGameAuthReady = false;
        mGameAuthFailedForPendingLoad = false;
        mGameInitSettled = false;
        clearSandboxMediaPermissionState();
    }

    public void realInitWebView() {
        // 接管 webView 的生命周期
        WebViewLifecycleEventHandler.attach(this, mLifecycleOwner);
        attachLightAppPingbackLifecycle();
        isValidClick = false;
        if (mWebCore != null && !mWebCore.isPreloadTemplate()) {
            setUserAgent("");
        }

        setSharePopWindow(ShareWindow.createSharePopWindow(this));
        commonWebViewClient = new CustomWebViewClient(this);
        commonWebChromeClient = new FileChooserWebChromeClient(this);

        final QYWebviewCorePanel me = this;

        if (getWebview() != null) {

            if (mBridgeBuilder == null) {
                mBridgeBuilder = new BridgeImpl.Builder((FragmentActivity) mHostActivity);
            }

            final LegacyWebViewListener legacyListener = new LegacyWebViewListener(me);

            /*插入基础模块：以 plugin 形式提供能力*/
            mBridgeBuilder.addInnerPlugin(LegacyJsBridgeCompatPlugin.class).addInnerPluginInstance(new AdPlugin(me))
                    .addInnerPluginInstance(new ApiCallPlugin(me)).addInnerPluginInstance(new StoragePlugin(me))
                    .addInnerPluginInstance(new BaseLinePlugin(me))
                    .addInnerPluginInstance(new DownloadPlugin(me))
                    .addInnerPluginInstance(new SharePlugin(me))
                            .addInnerPluginInstance(new UIPlugin(me))
                    .addInnerPluginInstance(new QYVideoPlugin(me))
                    .addInnerPluginInstance(new CoverImagePlugin(me))
                    .addInnerPluginInstance(new CoverViewPlugin(me))
                    .addInnerPluginInstance(new LottieAnimationViewPlugin(me))
                    .addInnerPluginInstance(new QYAnimationPlugin(me))
                    .addInnerPluginInstance(new QYRNGradientStrokeViewPlugin(me))
                    .addInnerPluginInstance(new CarrierPlugin(me))
                    .addInnerPluginInstance(new PermissionPlugin())
                    .addInnerPluginInstance(new CameraPlugin(me))
                    .addInnerPluginInstance(new MicrophonePlugin(me))
                    .addInnerPlugins(getDefaultPluginsForPanel())
                    .setWebView(getWebview())
                    .addWebViewListener(new PageLifecycleLogger())
                    .addWebViewListener(legacyListener)
                    .addWebViewListener(new WebProgressBarListener(this.mProgress))

                    .setSslErrorListener(new SslErrorConfirmHandler(me))
                    .setAuthorizationController(new AuthorizationController() {
                        @Override
                        public boolean authorizePluginCall(PluginCall pluginCall, PluginCallSite pluginCallSite) {

                            String url = pluginCallSite.getUrl();
                            if (StringUtils.isEmpty(url)) {
                                url = getURL();
                            }

                            //在游戏沙盒内，使用另一套鉴权规则
                            if (isGameSandbox()) {
                                if ("legacyCompat".equals(pluginCall.getPluginId())) {

                                    String action = "";
                                    if (pluginCall.getData() != null) {
                                        action = pluginCall.getData().getString("func", "");
                                    }

                                    boolean allow = isGameBridgeAllowed(action);
                                    if (!allow) {
                                        Logger2.debug("QYWebviewCorePanel", "blocked game js bridge, gameId=", mSandboxGameId,
                                                ", func=", action, ", url=", url);
                                    }
                                    return allow;
                                } else {
                                    String apiName = pluginCall.getPluginId() + "." + pluginCall.getMethodName();

                                    boolean allow = isGameBridgeAllowed(apiName);
                                    if (!allow) {
                                        Logger2.debug("QYWebviewCorePanel", "blocked game js bridge, gameId=", mSandboxGameId,
                                                ", api=", apiName, ", url=", url);
                                    }
                                    return allow;
                                }
                                //游戏沙盒内的鉴权 end
                            }

                            if ("legacyCompat".equals(pluginCall.getPluginId())) {
                                String action = "";

                                if (pluginCall.getData() != null) {
                                    action = pluginCall.getData().getString("func", "");
                                }

                                boolean isInApiWhiteList = false;
                                // 添加业务特殊API接口
                                if (WebViewHelper.isNativeFeatureOn()) {
                                    isInApiWhiteList = WebViewHelper.isTrustedHttpHost(url)
                                            || isIsShouldAddJs()
                                            || getWebViewConfiguration().mIsShouldAddJs
                                            || JsBridgeActions.isRegisteredAction(action)
                                            || isWhileHostSpecialApi(action);
                                } else {
                                    isInApiWhiteList = !(mHostActivity instanceof QYWebContainer)
                                            || isIsShouldAddJs()
                                            || getWebViewConfiguration().mIsShouldAddJs
                                            || JsBridgeActions.isRegisteredAction(action)
                                            || isWhileHostSpecialApi(action);
                                }


                                return isInApiWhiteList && !WebViewHelper.isInApiBlackListWithHost(url, action);

                            } else {
                                String apiName = pluginCall.getPluginId() + "." + pluginCall.getMethodName();

                                boolean isInApiWhiteList = WebViewHelper.isTrustedHttpHost(url)
                                        || WebViewHelper.isInApiWhiteList(url)
                                        || WebViewHelper.isInSpecialApiHostWhiteList(url, apiName)
                                        || isIsShouldAddJs()
                                        || getWebViewConfiguration().mIsShouldAddJs;

                                return isInApiWhiteList && !WebViewHelper.isInApiBlackListWithHost(url, apiName);
                            }
                        }

                        @Override
                        public void iqiyiPermissionIntercept(PluginCall pluginCall, final IqiyiPermissionCallback callback) {
                            if (callback == null) {
                                return;
                            }
                            JsPermissionAuth.authorizeJsCall(me, pluginCall, new JsPermissionAuth.AuthCallback() {
                                @Override
                                public void onGranted() {
                                    callback.onAllow();
                                }

                                @Override
                                public void onDenied(String reason, String pluginId) {
                                    callback.onBlock(reason, pluginId);
                                }
                            });
                        }

                        @Override
                        public boolean unsupportedApiIntercept(PluginCall pluginCall) {
                            return JsPermissionAuth.tryShowUnsupportedDialog(me, pluginCall);
                        }
                    })


                    .setWebChromeClient(commonWebChromeClient);

            if(mHostActivity instanceof QYWebContainer){
                mBridgeBuilder.addWebViewListener(new WebNavigationListener(((QYWebContainer) mHostActivity).getNavigation()));
            }

            /*添加定制的网络请求处理模块*/
            if (WebViewSwitchHelper.getInstance().isSwitchOn("interceptJSSDK")){ //判断开关
                mLocalJsSdkInterceptor = new JsSdkInterceptor();
                mBridgeBuilder.addRequestInterceptor(mLocalJsSdkInterceptor);
            }

            // 游戏相关的拦截器
            mBridgeBuilder.addRequestInterceptor(new GameResourceInterceptor());

            if (AppConfig.isPreloadTemplateEnabled()) {
                mBridgeBuilder.addRequestInterceptor(new PreloadTemplateInterceptor(preTemplateUrls));

            }

            if (DelegateUtil.getInstance().delegate!=null && (DelegateUtil.getInstance().delegate.getWebviewOptimizel(QyContext.j()) == 1)) {
                mBridgeBuilder.addRequestInterceptor(new LocalResourceCacheInterceptor());
            }

            if (AppConfig.isPathOfflineEnabled()) {
                mBridgeBuilder.addRequestInterceptor(new PathOfflineInterceptor());
            }

            if (!AppStateHelper.isMemoryCacheDisabled()) {
                mBridgeBuilder.addRequestInterceptor(new MemoryResourceCacheInterceptor());
            }

            if(DelegateUtil.getInstance().delegate != null && DelegateUtil.getInstance().delegate.getAddImgSuffixFlag(mHostActivity)!=0) {
                mBridgeBuilder.addRequestInterceptor(new ImageCapListInterceptor());
            }

            if (OemConfig.isRequestReplaceEnabled()) {
                mBridgeBuilder.addRequestInterceptor(new OemRequestReplaceInterceptor());

            }
            if (webEngine == null) {
                getOrCreateBridge();
            }

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !AppConfig.isServiceWorkerDisabled()) {
                ServiceWorkerController swController = ServiceWorkerController.getInstance();
                if (swController != null) {
                    if (swController.getServiceWorkerWebSettings() != null) {
                        swController.getServiceWorkerWebSettings().setAllowContentAccess(true);
                    }
                    if (webEngine != null && webEngine.getWebViewClient() != null && getWebview() != null) {
                        swController.setServiceWorkerClient(new BridgeServiceWorkerClient(webEngine.getWebViewClient(), getWebview()));
                    }
                }
            }

            getWebview().setDownloadListener(new DownloadListener() {

                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                            long contentLength) {
                    Logger2.info("QYWebviewCorePanel", "receive onclick event");
                    String finalUrl = StringUtils.isNotEmpty(downloadOverrideUrl) ? downloadOverrideUrl : url;
                    if (DelegateUtil.getInstance().getDownloadListenerDelegate() != null) {
                        DelegateUtil.getInstance().getDownloadListenerDelegate()
                                .interceptDownloadListener(finalUrl, userAgent, contentDisposition, mimetype, contentLength);
                    } else {
                        if (isValidClick) {
                            setJustDownloadClick(true);
                        }
                        if (WebViewHelper
                                .isCurrentProcessListed((mHostActivity))
                                || (webViewConfiguration != null && webViewConfiguration.mForbidDownLoadOrJump)) {
                            return;
                        }
                        if (isValidClick || Build.MANUFACTURER.toLowerCase().contains("samsung")) {
                            webDependent.handleDownloadClick(getCurrentUrl(), finalUrl, oldDownloadUrl);
                            oldDownloadUrl = finalUrl;
                            Logger2.info("QYWebviewCorePanel", "us:", userAgent, "content:", contentDisposition, "mime:", mimetype, "length:", contentLength);
                        } else {
                            setAutoDownloadClick(true);
                            Logger2.verbose("QYWebviewCorePanel", "user click,but not deal with");
                        }
                    }


                }

            });

            getWebview().setOnkeyDownListener(new QYWebviewCore.OnWebViewkeyDownListener() {
                @Override
                public boolean onKeyDown() {
                    Logger2.debug("QYWebviewCorePanel", "receive click event ");
                    isValidClick = true;

                    if (webViewConfiguration != null && (webViewConfiguration.mJumpType == 0
                            || webViewConfiguration.mJumpType == 11)) {
                        ClickCallbackRegistry.getInstance().notifyClick();
                        Logger2.debug("QYWebviewCorePanel", "nodifyObservers");
                    }
                    if (webViewEventDispatcher.dispatchViewClickEvent(new EventDispatcher.ViewClickEvent())) {
                        return true;
                    }
                    return false;
                }
            });

            getWebview().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    setImgUrl(getWebViewImgUrl(((WebView) v).getHitTestResult()));

                    if (getLongPressedEventArguments() == null
                            || getLongPressedEventArguments().optInt("INTERCEPT_LONG_PRESSED") == 0
                            || TextUtils.isEmpty(getImgUrl())) {
                        return false;
                    }
                    if (getLongPressedEventArguments().optInt("isHideShare") == 1 &&
                            getLongPressedEventArguments().optInt("isHideSave") == 1) {
                        if (getQYWebviewCoreCallback() != null) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("url", getImgUrl());
                                getQYWebviewCoreCallback().invoke(createJsNeedJsonObject(jsonObject, 1), true);
                            } catch (JSONException e) {
                                Logger2.debug("QYWebviewCorePanel", e);
                                getQYWebviewCoreCallback().invoke(createJsNeedJsonObject(jsonObject, 0), true);
                            }
                        }
                    } else {
                        SaveBitmap2Album.saveBitmap2AlbumDialog(me, getImgUrl());
                    }
                    return true;
                }
            });

        }

        if (Logger2.isDebugEnabled()) {
            try {
                WebView.setWebContentsDebuggingEnabled(true);
            } catch (Exception e) {
                Logger2.error("QYWebviewCorePanel", "fail to setWebContentsDebuggingEnabled");
            }
        }
        mCommonJSCollector = new CommonJSCollectorNew(mHostActivity);
        mCommonJSCollector.setParamBuilder(new QYJSCollectorParamsBuilder());
        addJavascriptInterface(mCommonJSCollector, "qyJsCollector");
    }


}
