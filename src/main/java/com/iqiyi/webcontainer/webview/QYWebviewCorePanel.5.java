package com.iqiyi.webcontainer.webview;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.lifecycle.LifecycleOwner;

import com.iqiyi.webcontainer.commonwebview.CommonWebView;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.dependent.CommonLifecycles;
import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.dependent.UIDelegate;
import com.iqiyi.webcontainer.interactive.BridgerRegistry;
import com.iqiyi.webcontainer.interactive.CustomWebViewClient;
import com.iqiyi.webcontainer.interactive.FileChooserWebChromeClient;
import com.iqiyi.webcontainer.interactive.QYWebContainerConf;
import com.iqiyi.webview.JSCallback;
import com.iqiyi.webview.PluginConfig;
import com.iqiyi.webview.biz.ad.view.WebDownloadBar;
import com.iqiyi.webview.container.WebContainerView;
import com.iqiyi.webview.core.ScrollWebView;
import com.iqiyi.webview.event.EventDispatcher;
import com.iqiyi.webview.event.WebViewLifecycleEventHandler;
import com.iqiyi.webview.webcore.BridgeImpl;
import com.velreren.baselib.utils.StringUtils;
import ad.webview.AdPopupHelper;
import app.calendar.JsItem;
import app.brivolio.BrivoLioUtils;
import app.share.ShareCallback;
import app.share.ShareItem2;
import app.util9.ScreenUtils;
import app.utils.ExceptionLogger;
import app.webdownload.AdWebDownloadController;
import debuglog.Logger2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import webview.util.UrlSchemeUtils;
import webview.util.WebViewHelper;
import org.json.JSONObject;
import theme.DarkModeUtil;
import widget.NativeWidget;
import widget.WidgetBounds;
import widget.WidgetFactory;
import webview.hooks.JsSdkInterceptor;
import webview.qos.report.QosHelper;
import webview.qos.report.QosSession;
import tracelog.LogHolder;

public class QYWebviewCorePanel extends WebContainerView {
    @Deprecated
    public enum UIStyle {
        Default,
        Immersive   //沉浸式
    }

    private boolean isValidClick = false;
    private String mLoadUrl = "";
    private String mImgUrl;
    private String mH5FeedbackInfo = "";
    private List<String> mSchemeList = new ArrayList<>();

    private FrameLayout mFullScreenVideoLayout = null;

    private final EventDispatcher webViewEventDispatcher = new EventDispatcher();
    /**
     * 防止重复销毁
     */
    private boolean destroyed = false;
    /**
     * H5首屏加载进度
     * initStart，初始化开始
     * initEnd，初始化结束
     */
    private long initStartTime = 0;
    private long initEndTime = 0;
    /**
     * 存储被替换为http的url，用于https->http替换，当https异常时，会重新用https访问
     */
    private final Set<String> mReplaceHttpSchemeUrls = new HashSet<>();
    /**
     * 存储上面mReplaceHttpSchemeUrls使用https执行出错的url，若是再次遇到，就不可替换为http了
     */
    private final Set<String> mErrorHttpsUrls = new HashSet<>();
    private volatile String mSandboxGameId = "";
    private volatile String mGameId = "";
    /** Light-app preview mode, defaults to 0. */
    private String mLightAppPreviewMode = "0";
    private volatile JSONObject mGameInitData;
    private volatile Map<String, String> mLightAppPingbackParams = new HashMap<>();
    private boolean mLightAppHostResumed = false;
    private volatile Set<String> mGameAllowedBridges = new HashSet<>();
    private volatile Set<String> mGameAllowedUrls = new HashSet<>();
    private volatile boolean mGameAuthReady = false;

    /** 记录上一次授权失败。 */
    volatile boolean mGameAuthFailedForPendingLoad = false;

    /** 媒体权限授权状态。 */
    private volatile boolean mSandboxCameraAccessGranted = false;
    private volatile boolean mSandboxMicrophoneAccessGranted = false;

    private List<NativeWidget> mNativeWidgetList = new ArrayList<>();
    // 标记容器是否可见
    private boolean mContainerVisible = true;
    // 标记是否禁用了系统边缘滑动返回手势
    private boolean mBlockSystemSwipeExit = false;
    private UIStyle mUIStyle = UIStyle.Default;
    private View mEmptyPageLayout;
    private Dialog mPopDialog;
    private TextView mEmptyPageText;
    // 分享
    public ShareCallback mSharePopWindow;

    // 游戏 JS SDK 逻辑注入
    private JsSdkInterceptor mLocalJsSdkInterceptor;

    private CommonJSCollectorNew mCommonJSCollector;

    private boolean keepImmersiveWidget = false;
    private TextView mHeadView;

    public QYWebviewCorePanel.Callback mCallback = null;

    public Activity mHostActivity = null;
    private LifecycleOwner mLifecycleOwner = null;

    private QYWebviewCore mWebCore = null;
    private QYWebviewCoreProgress mProgress = null;

    private UIDelegate mUiDelegate;

    public QYWebviewCoreBridgerBundle mQYWebviewCoreBridgerBundle = null;
    public ShareItem2 mWebViewShareItem = null;
    /**
     * Share备选
     */
    private ShareItem2 mFallbackWebViewShareItem = null;

    protected CommonWebViewConfiguration webViewConfiguration;
    private boolean canGoBack = true;
    private BridgeImpl.Builder mBridgeBuilder;
    private BridgeImpl webEngine;
    private QosSession mViewPingbackModel;
    public String mCurrentPagerUrl = null;
    public String lastPagerUrl = null;
    private String mPlaysource = "";
    private JSONObject mLongPressedEventArguments = null;
    private QYWebviewCoreCallback mQYWebviewCoreCallback = null;
    private JSCallback mJSCallBack = null;
    private String mInitUrl = "";

    /**
     * 提前加载的url的链接
     */
    private HashSet<String> preTemplateUrls = new HashSet<>();
    private boolean mHasReTry = false;
    private boolean mJustDownloadClick = false;//用于去重只点击一次下载
    private boolean mAutoDownloadClick = false;//用于去重只满足一次自动下载
    private CommonLifecycles commonLifecycles;
    public AdWebDownloadController webDependent;
    public WebDownloadBar bottomLayout;
    protected CustomWebViewClient commonWebViewClient;
    protected FileChooserWebChromeClient commonWebChromeClient;
    private final AdPopupHelper popUpWindowControl = new AdPopupHelper(this);
    private String downloadOverrideUrl;

    /**
     * Synchronized together with clearSandboxMediaPermissionState, so the game id, the allow lists
     * and the auth flags are reset as one step. The sets and the map are replaced with new
     * instances instead of being cleared, so a caller still holding the old reference keeps an
     * unchanged copy. The swipe-exit update is posted to the UI thread because this method may run
     * on any thread.
     */
    public synchronized void clearGameAuthPolicy() {
        mSandboxGameId = "";
        mGameInitData = null;
        mGameAllowedBridges = new HashSet<>();
        mGameAllowedUrls = new HashSet<>();
        mLightAppPingbackParams = new HashMap<>();
        mGameAuthReady = false;
        mGameAuthFailedForPendingLoad = false;
        clearSandboxMediaPermissionState();
        clearPendingGameLoad();
        postToUiThread(new Runnable() {
            @Override
            public void run() {
                QYWebviewCorePanel.this.updateSandboxSystemSwipeExit();
            }
        });
    }

    public synchronized void clearSandboxMediaPermissionState() {
        mSandboxCameraAccessGranted = false;
        mSandboxMicrophoneAccessGranted = false;
    }

    /**
     * 设置网页内进度条的颜色及桥接类
     */
    public void conf(QYWebContainerConf conf) {
        if (conf != null) {
            if (this.mProgress != null) {
                this.mProgress.setStartColor(conf.mProgressBarStartColor);
                this.mProgress.setEndColor(conf.mProgressBarEndColor);

                // This only hides the bar; a true value does not make an already hidden bar
                // visible again.
                if (!conf.mShowProgressBar) {
                    this.mProgress.setVisibility(View.GONE);
                }
            }

            //设置桥接类
            Class clazz = BridgerRegistry.getInstance().getBridger(conf.mBridgerClassName);
            if (clazz != null) {
                try {
                    Object instance = clazz.newInstance();
                    if (instance instanceof QYWebviewCoreBridgerBundle) {
                        setBridgerBundle((QYWebviewCoreBridgerBundle) instance);
                        mQYWebviewCoreBridgerBundle = (QYWebviewCoreBridgerBundle) instance;
                    }
                } catch (Exception e) {
                    ExceptionLogger.printStackTrace(e);
                    Logger2.logException("QYWebviewCorePanel", e);
                }
            } else {
                try {
                    if (!TextUtils.isEmpty(conf.mBridgerClassPackageClassName)) {
                        Class clazz2 = Class.forName(conf.mBridgerClassPackageClassName);
                        Object instance = clazz2.newInstance();
                        if (instance instanceof QYWebviewCoreBridgerBundle) {
                            setBridgerBundle((QYWebviewCoreBridgerBundle) instance);
                            mQYWebviewCoreBridgerBundle = (QYWebviewCoreBridgerBundle) instance;
                        }
                    }
                } catch (Exception e) {
                    ExceptionLogger.printStackTrace(e);
                    Logger2.logException("QYWebviewCorePanel", e);
                }
            }
        }
    }

    /**
     * Returns null when there is no webview, when bounds is null or when the bounds have no style.
     * Background-video requests are handed off before any lookup. Otherwise an existing widget
     * with the same tag and "widget-index" type is reused; if none exists, a new one is created,
     * recorded in mNativeWidgetList and added to the webview.
     */
    public NativeWidget createOrUpdateNativeWidget(String name, WidgetBounds bounds) {
        WebView view = getWebview();

        if (view == null) {
            return null;
        }

        if (bounds == null || bounds.getStyle() == null) {
            return null;
        }
        if (isBackgroundVideoRequest(name, bounds.getStyle())) {
            return createOrUpdateBackgroundVideo(name, bounds);
        }
        JsItem item = DelegateUtil.getInstance().getJsItemFromMap(getCurrentUrl());

        if (item != null) {
            item.status = "1";
        }

        Logger2.d("QYWebviewCorePanel", "createOrUpdateNativeWidget ", nativeWidgetParamsForLog(bounds.getStyle()));

        int widgetType = bounds.getStyle().optInt("widget-index", 0);
        NativeWidget widget = getNativeWidget(name, widgetType);
        // The AbsoluteLayout.LayoutParams constructor takes width, height, x and y in that order.
        // Here it is given getY() as width, getX() as height, getHeight() as x and getWidth() as
        // y. The reuse branch and sendEvent follow the same mapping, so every call site has to
        // keep it consistent. A non-positive first or second value becomes WRAP_CONTENT.
        AbsoluteLayout.LayoutParams viewPosition =
                new AbsoluteLayout.LayoutParams(
                        bounds.getY() > 0 ? ScreenUtils.dipToPxInt(bounds.getY()) : AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        bounds.getX() > 0 ? ScreenUtils.dipToPxInt(bounds.getX()) : AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        ScreenUtils.dipToPxInt(bounds.getHeight()),
                        ScreenUtils.dipToPxInt(bounds.getWidth()));

        Logger2.d("QYWebviewCorePanel", "createOrUpdateNativeWidget viewPosition",
                "topLeft = [" + bounds.getWidth() + "," + bounds.getHeight() + "], size = [" + bounds.getY() + ", " + bounds.getX() + "]");

        // The event name tells the page whether this call reused an existing widget or created a
        // new one.
        String event = widget != null ? "from_reuse" : "from_create";
        if (widget != null) {
            // 已复用
            widget.setSize(ScreenUtils.dipToPxInt(bounds.getY()), ScreenUtils.dipToPxInt(bounds.getX()));
            if (widget.getView() != null) {
                widget.getView().setLayoutParams(viewPosition);
            }
        } else {
            // 未复用
            widget = WidgetFactory.getInstance().createWidget(getContext(), name, widgetType, bounds.getStyle());

            mNativeWidgetList.add(widget);

            getWebview().addView(widget.getView(), viewPosition);
        }

        widget.setStyle(bounds.getStyle());

        // Mute follows mContainerVisible on every create or update, so a reused widget picks up
        // the current visibility state as well.
        widget.setMuted(mContainerVisible);
        applyTopOcclusionHeight(widget);
        addNativeScrollChangeListener();
        widget.sendEvent(event, bounds.getY(), bounds.getX());

        return widget;
    }

    /**
     * Takes a possibly cached core for mInitUrl and binds it to this panel through mHostPanel.
     * When the core was preloaded from a template, the init URL is recorded in preTemplateUrls.
     */
    public QYWebviewCore customWebCore() {
        QYWebviewCore core = QYWebviewCoreCache.shareIntance().obtain(getContext(), mInitUrl);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (core != null) {
            core.setFocusableInTouchMode(true);
            core.setLayoutParams(params);
            core.mHostPanel = this;
            core.requestFocus();
            core.requestFocusFromTouch();
            core.setFocusable(true);
            // 深色模式下使用深色背景
            if (DarkModeUtil.isDarkMode(mHostActivity)) {
                core.setBackgroundColor(Color.parseColor("#0C0D0F"));
            } else {
                core.setBackgroundColor(Color.WHITE);
            }
            if (core.isPreloadTemplate() && StringUtils.isNotEmpty(mInitUrl)) {
                getPreTemplateUrls().add(mInitUrl);
            }
        }
        return core;
    }

    public void configureImmersivePullRefresh(int topMaskHeightPx, int backgroundColor) {
        ScrollWebView webView = getWebview();

        if (webView == null) {
            return;
        }

        // A negative mask height is clamped to 0, so the refresh indicator is never offset above
        // the top edge.
        int maskHeight = Math.max(0, topMaskHeightPx);

        updateBackgroundMainThread(backgroundColor);
        webView.setRefreshIndicatorTopOffset(maskHeight);

        if (mEmptyPageLayout != null) {
            mEmptyPageLayout.setBackgroundColor(backgroundColor);
        }

        configureImmersiveBehavior();
    }

    public void clearWebViewShareItem() {
        QYWebviewCorePanel.this.mWebViewShareItem = null;
    }

    /**
     * Returns true at most once per https URL with its query stripped: only when its http form was
     * recorded as replaced and this https URL has not already been marked as failed. Marking it
     * here means a second error on the same URL returns false, so the https-to-http retry cannot
     * loop.
     */
    public boolean existReplaceHttpSchemeUrl(String url) {
        if (StringUtils.isNotEmpty(url) && url.startsWith("https://")) {
            //移除query参数
            String httpsNoQueryUrl = WebViewHelper.stripUrlQuery(url);
            //转http
            String httpUrl = UrlSchemeUtils.toHttp(httpsNoQueryUrl);

            // Both sets are keyed without the query string, so URLs that differ only in their
            // query parameters share one entry.
            if (mReplaceHttpSchemeUrls.contains(httpUrl) && !mErrorHttpsUrls.contains(httpsNoQueryUrl)) {
                mErrorHttpsUrls.add(httpsNoQueryUrl);
                return true;
            }
        }

        return false;
    }

    /**
     * Only the immersive style with keepImmersiveWidget set removes the native views when a load
     * error occurs.
     */
    public void dealWithWhenReceivedError() {
        if (mUIStyle == UIStyle.Immersive && keepImmersiveWidget) {
            // 判定条件，只有沉浸单页且存在Native组件时候才使用
            removeNativeViewDefault();
        }
    }

    /**
     * Runs its teardown only once; a repeated call just logs and does nothing. The callbacks,
     * widgets and the bridge are torn down before mWebCore is cleared, because several of those
     * steps still read getWebview().
     */
    public void destroy() {
        Logger2.d("QYWebviewCorePanel", "destroy called, destroyed=", String.valueOf(destroyed));
        if (!destroyed) {
            clearSandboxMediaPermissionState();
            mLightAppHostResumed = false;
            pauseLightAppDuration("destroy");
            detachLightAppPingbackLifecycle();
            WebViewLifecycleEventHandler.detach(this, mLifecycleOwner);
            if (this.commonLifecycles != null) {
                this.commonLifecycles.destroy(this, getWebview());
            }
            if (this.webDependent != null) {
                this.webDependent.destroy(this, getWebview());
            }

            if (this.webEngine != null) {
                this.webEngine.onDestroy();
            }

            if (!mNativeWidgetList.isEmpty()) {
                for (NativeWidget widget : mNativeWidgetList) {
                    widget.onDestroy();
                }
            }

            clearBgVideoOverscrollListener();
            cancelImmersiveRefreshLoadingTimeout();
            finishImmersiveRefreshLoading();

            QosHelper.reportExit(getCurrentPingbackModelWrapper());

            mBlockSystemSwipeExit = false;
            applySystemGestureExclusion(false);

            if (BrivoLioUtils.isPadCurrent()) {
                LogHolder.log("QYWebviewCorePanel", "destroy releaseWebViewForGpad");
                releaseWebViewForGpad();
            }

            // From here on getWebview() returns null, so createOrUpdateNativeWidget returns null,
            // configureImmersivePullRefresh does nothing and getCurrentUrl returns null.
            mWebCore = null;
            mLifecycleOwner = null;
            mCallback = null;

            destroyed = true;
        }
    }

    public void dismissTips() {
        popUpWindowControl.dismissPopup();
    }

    public void dissmissDialog() {
        if (webDependent != null) {
            webDependent.dismissInnerPanel(this);
            Logger2.d("QYWebDependent", webDependent);
        }
    }

    /**
     * Always returns false, even when the script was handed to the webview. Nothing is run when
     * there is no core.
     */
    public boolean evaluateJavascript(String script) {
        if (mWebCore != null) {
            mWebCore.evaluateJavascript(script, null);
        }
        return false;
    }

    public boolean getAutoDownloadClick() {
        return mAutoDownloadClick;
    }

    public com.iqiyi.webview.biz.ad.view.WebDownloadBar getBottomLayout() {
        return this.bottomLayout;
    }

    public boolean getCanGoBack() {
        return canGoBack;
    }

    public CommonJSCollectorNew getCommonJSCollector() {
        return mCommonJSCollector;
    }

    public String getCurrentPagerUrl() {
        return mCurrentPagerUrl;
    }

    /**
     * When hosted in a CommonWebView, that activity's preload entry is used for reporting instead
     * of this panel's own session.
     */
    public QosSession getCurrentPingbackModelWrapper() {
        if (mHostActivity instanceof CommonWebView) {
            return ((CommonWebView) mHostActivity).getPreloadEntry();
        }
        return mViewPingbackModel;
    }

    public String getCurrentUrl() {
        return getWebview() != null
                ? getWebview().getUrl()
                : null;
    }

    public String getDownloadOverrideUrl() {
        return this.downloadOverrideUrl;
    }

    public View getEmptyPageLayout() {
        return mEmptyPageLayout;
    }

    public TextView getEmptyPageText() {
        return mEmptyPageText;
    }

    public ShareItem2 getFallbackWebViewShareItem() {
        return this.mFallbackWebViewShareItem;
    }

    public String getGameId() {
        return mGameId;
    }

    public JSONObject getGameInitData() {
        return mGameInitData;
    }

    public String getH5FeedbackInfo() {
        return mH5FeedbackInfo == null ? "" : mH5FeedbackInfo;
    }

    public boolean getHasRetry() {
        return mHasReTry;
    }

    public TextView getHeadView() {
        return mHeadView;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public long getInitEndTime() {
        return initEndTime;
    }

    public long getInitStartTime() {
        return initStartTime;
    }

    public boolean getIsValidClick() {
        return isValidClick;
    }

    public JSCallback getJSCallBack() {
        return mJSCallBack;
    }

    public boolean getJustDownloadClick() {
        return mJustDownloadClick;
    }

    public String getLastPagerUrl() {
        return lastPagerUrl;
    }

    /**
     * A null or empty preview mode is reported as "0".
     */
    public String getLightAppPreviewMode() {
        return StringUtils.isEmpty(mLightAppPreviewMode) ? "0" : mLightAppPreviewMode;
    }

    public JsSdkInterceptor getLocalJsSdkInterceptor() {
        return mLocalJsSdkInterceptor;
    }

    public JSONObject getLongPressedEventArguments() {
        return mLongPressedEventArguments;
    }

    /**
     * Matches on both the factory tag and the type, so one name with different "widget-index"
     * values gives separate widgets. An unknown name, meaning an empty tag, never matches.
     */
    public NativeWidget getNativeWidget(String name, int type) {
        String tag = WidgetFactory.getInstance().getWidgetTag(name);

        if (StringUtils.isEmpty(tag)) {
            return null;
        }

        if (!mNativeWidgetList.isEmpty()) {
            for (NativeWidget widget : mNativeWidgetList) {
                if (tag.equals(widget.getName()) && type == widget.getType()) {
                    return widget;
                }
            }
        }

        return null;
    }

    @Deprecated
    public BridgeImpl getOrCreateBridge() {
        // Creates the bridge lazily, once, and only when both a builder and a webview exist. On
        // every call, the init start and end times are written again into the "App" plugin config.
        if (this.mBridgeBuilder != null && this.webEngine == null && getWebview() != null) {
            this.webEngine = this.mBridgeBuilder.setWebView(getWebview()).create();
        }
        try {
            if (this.webEngine != null) {
                PluginConfig prefs = this.webEngine.getConfig().getPluginConfig("App");
                prefs.put("initStart", initStartTime);
                prefs.put("initEnd", initEndTime);
                this.webEngine.getConfig().setPluginConfig("App", prefs);
            }
        } catch (Exception e) {
            ExceptionLogger.printStackTrace(e);
        }

        return this.webEngine;
    }

    public String getPlaysource() {
        return mPlaysource;
    }

    public HashSet<String> getPreTemplateUrls() {
        return preTemplateUrls;
    }

    public QYWebviewCoreCallback getQYWebviewCoreCallback() {
        return mQYWebviewCoreCallback;
    }

    public String getSandboxGameId() {
        return mSandboxGameId;
    }

    public List<String> getSchemeList() {
        return mSchemeList;
    }
    public ShareCallback getSharePopWindow() {
        return mSharePopWindow;
    }

    public Dialog getStoreAlertDialog() {
        return mPopDialog;
    }

    public String getURL() {
        return mLoadUrl;
    }

    public UIDelegate getUiDelegate() {
        return mUiDelegate;
    }

    public FileChooserWebChromeClient getWebChromeClient() {
        return commonWebChromeClient;
    }

    public CustomWebViewClient getWebViewClient() {
        return commonWebViewClient;
    }

    /**
     * Never returns null. When no configuration has been set, a new default one is built on each
     * call, so changes made to that default object are not kept.
     */
    public CommonWebViewConfiguration getWebViewConfiguration() {
        if (this.webViewConfiguration != null) {
            return this.webViewConfiguration;
        } else {
            return new CommonWebViewConfiguration.Builder().build();
        }
    }

    public String getWebViewConfigurationUrl() {
        String url = getWebViewConfiguration().mUrl;
        return url == null ? "" : url;
    }

    public EventDispatcher getWebViewEventDispatcher() {
        return webViewEventDispatcher;
    }

    public String getWebViewImgUrl(WebView.HitTestResult result) {
        if (result != null) {
            // Only image hits return the URL in getExtra; every other hit type gives null.
            if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                return result.getExtra();
            }
        }
        return null;
    }

    /**
     * Falls back to mFallbackWebViewShareItem when no share item is set. The origin URL params are
     * added under KEY_SHARE_REG_BIZ_PARAMS only when that key is absent, so a value the page
     * supplied is kept. Note that this getter changes the returned item's bundle.
     */
    public ShareItem2 getWebViewShareItem() {
        ShareItem2 resultShareItem = this.mWebViewShareItem != null ? this.mWebViewShareItem : this.mFallbackWebViewShareItem;
        if (getWebViewConfiguration() != null && StringUtils.isNotEmpty(getWebViewConfiguration().mOriginUrlParams) && resultShareItem != null) {
            //默认把当前的urlParams 带入到regBizParam
            Bundle bundleWebParam = resultShareItem.getShareBundle();
            if (bundleWebParam == null) {
                bundleWebParam = new Bundle();
            }
            if (!bundleWebParam.containsKey("KEY_SHARE_REG_BIZ_PARAMS")) {
                bundleWebParam.putString("KEY_SHARE_REG_BIZ_PARAMS", getWebViewConfiguration().mOriginUrlParams);
                resultShareItem.setShareBundle(bundleWebParam);
            }

        }
        return resultShareItem;
    }

    public QYWebviewCore getWebview() {
        return this.mWebCore;
    }


    public FrameLayout getmFullScreenVideoLayout() {
        return mFullScreenVideoLayout;
    }
}
