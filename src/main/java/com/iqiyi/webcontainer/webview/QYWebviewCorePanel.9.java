package com.iqiyi.webcontainer.webview;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.dependent.CommonLifecycles;
import com.iqiyi.webcontainer.interactive.FileChooserWebChromeClient;
import com.iqiyi.webcontainer.interactive.QYWebContainerConf;
import com.iqiyi.webcontainer.nativewidget.video.WebBackgroundVideoView;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.container.WebContainerView;
import com.iqiyi.webview.event.WebViewLifecycleEventHandler;
import com.iqiyi.webview.plugins.PassportPlugin;
import com.iqiyi.webview.webcore.BridgeImpl;
import com.iqiyi.webview.webcore.PluginHandleImpl;
import com.iqiyi.webview.webcore.utils.WebColorUtil;
import com.iqiyi.webview.widget.WebLoadingView;
import com.velreren.baselib.utils.StringUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import ad.webview.AdBusinessExtension;
import ad.webview.AdPopupHelper;
import app.webview.ondemand.OnDemandInitializerHolder;
import config.UrlRewriteConfig;
import app.webdownload.AdWebDownloadController;
import webview.util.WebViewHelper;
import logging.Logger2;
import widget.NativeWidget;
import widget.WidgetBounds;
import org.json.JSONObject;
import pingback.PingbackBuilder;
import app.share.ShareItem2;
import url.UrlRewriter;

import app.util9.ScreenUtils;

public class QYWebviewCorePanel extends WebContainerView {

    private AdBusinessExtension adExt;
    protected FileChooserWebChromeClient commonWebChromeClient;
    private TextView mHeadView;//头部
    private ImageView mLoadingBackBtn;
    private WebLoadingView mWebLoadingView;
    private BridgeImpl webEngine;
    protected CommonWebViewConfiguration webViewConfiguration;
    private FrameLayout mFullScreenVideoLayout = null;
    private long initStartTime = 0;
    private long initEndTime = 0;
    /** 沙盒游戏短 id。 */
    private volatile String mSandboxGameId = "";
    private String mLightAppPreviewMode = "0";
    private String mLightAppExposeReportedGameId = "";
    private volatile Map<String, String> mLightAppPingbackParams = new HashMap<>();
    /**
     * Taken from the clock when the panel is created, so two panels created in the same
     * millisecond share one session id.
     */
    private final String mLightAppSessionId = String.valueOf(System.currentTimeMillis());
    private boolean mLightAppHostResumed = false;
    private volatile Set<String> mGameAllowedBridges = new HashSet<>();
    private volatile Set<String> mGameAllowedUrls = new HashSet<>();
    private volatile boolean mGameAuthReady = false;
    private List<NativeWidget> mNativeWidgetList = new ArrayList<>();
    public Activity mHostActivity = null;
    private LifecycleOwner mLifecycleOwner = null;
    private QYWebviewCore mWebCore = null;
    private QYWebviewCoreProgress mProgress = null;
    public ShareItem2 mWebViewShareItem = null;
    private String mInitUrl = "";
    private final AdPopupHelper popUpWindowControl = new AdPopupHelper(this);
    private BridgeImpl.Builder mBridgeBuilder;
    private CommonLifecycles commonLifecycles;
    public AdWebDownloadController webDependent;

    private class LightAppPingbackLifecycleObserver implements LifecycleObserver {

        @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_RESUME)
        void onResume() {
            Logger2.debugParts("QYWebviewCorePanel", "lightapp pingback onResume, exposeGameId=", mLightAppExposeReportedGameId,
                    ", currentGameId=", getSandboxGameId());
            // The resumed flag is set before trying to start the duration timer, since that
            // attempt may depend on the host being marked as resumed.
            mLightAppHostResumed = true;
            tryStartLightAppDurationOnResume();
        }

        @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE)
        void onPause() {
            Logger2.debugParts("QYWebviewCorePanel", "lightapp pingback onPause, exposeGameId=", mLightAppExposeReportedGameId,
                    ", currentGameId=", getSandboxGameId());
            // Cleared before pausing, so a later start attempt cannot run while the host is in the
            // background.
            mLightAppHostResumed = false;
            pauseLightAppDuration("lifecycle_pause");
        }
    }

    public interface Callback {
        void pageStarted(QYWebviewCorePanel kiwiWebview, WebView view, String url, Bitmap favicon);

        void pageFinished(QYWebviewCorePanel kiwiWebview, WebView view, String url);

        void receivedError(WebView view, WebResourceRequest request, WebResourceError error);

        void receivedError(WebView view, int errorCode, String description, String failingUrl);

        @Deprecated
        boolean urlLoading(QYWebviewCorePanel kiwiWebview, WebView view, String url);

        void onProgressChange(QYWebviewCorePanel kiwiWebview, int newProgress);

        void onTitleChange(QYWebviewCorePanel kiwiWebview, String title);

        @Deprecated
        WebResourceResponse interceptRequest(final WebView view, final WebResourceRequest request);

        @Deprecated
        void loadResource(WebView view, String url);
    }

    public interface H5LoadingCallback {
        /**
         * H5请求立刻隐藏loadingview
         */
        void onRequestHideLoadingFromH5();
    }

    public interface UIReloadCallback {
        void reloadPage();
    }

    @Deprecated
    public enum UIStyle {
        Default,
        Immersive
    }

    public enum SceneDefine {
        Default,
        ImmersiveHole
    }

    static class TextTriple {
        private final String first;
        private final String second;
        final String third;

        private TextTriple(String first, String second, String third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }
    }

    interface JsonResultCallback {
        void onFailed();

        void onSuccess(JSONObject result);
    }

    private static final class RuleSet {
        private final List<PatternRule> rules = new ArrayList<>();
        private final Set<String> names = new HashSet<>();
        private final Map<String, List<String>> groups = new HashMap<>();
        /**
         * The default limit is 30.
         */
        private int limit = 30;
    }

    private static final class PatternRule {
        private final String key;
        private final String value;
        private final Pattern pattern;

        private PatternRule(String key, String value, Pattern pattern) {
            this.key = key;
            this.value = value;
            this.pattern = pattern;
        }
    }

    @Deprecated
    public QYWebviewCorePanel(Activity activity) {
        this(activity, null);
    }

    public QYWebviewCorePanel(QYWebviewCorePanel panel) {
        this(panel.mHostActivity, panel.mLifecycleOwner);
    }

    @Deprecated
    public QYWebviewCorePanel(Activity activity, boolean abTest) {
        super(activity);
        // initStartTime and initEndTime bracket the whole constructor, so anything added between
        // them counts toward init time.
        initStartTime = System.currentTimeMillis();
        // On-demand init and the data directory suffix are set up before anything else that may
        // create a WebView, since the directory suffix has to be set before the first WebView in
        // the process.
        OnDemandInitializerHolder.run();
        initDataDirectorySuffix(activity);
        // This cast throws ClassCastException if the activity is not a FragmentActivity, even
        // though the field type is plain Activity.
        mHostActivity = (FragmentActivity) activity;
        if (abTest) {
            Logger2.debug("QYWebviewCorePanel", "AB test");
        }
        commonLifecycles = new CommonLifecycles();

        webDependent = new AdWebDownloadController(this);

        resetJsItemParams();
        initEndTime = System.currentTimeMillis();
    }

    @Deprecated
    public QYWebviewCorePanel(Activity activity, boolean abTest, LifecycleOwner lifecycleOwner) {
        super(activity);
        initStartTime = System.currentTimeMillis();
        OnDemandInitializerHolder.run();
        initDataDirectorySuffix(activity);
        mHostActivity = (FragmentActivity) activity;
        mLifecycleOwner = lifecycleOwner;
        if (abTest) {
            Logger2.debug("QYWebviewCorePanel", "AB test");
        }
        commonLifecycles = new CommonLifecycles();

        webDependent = new AdWebDownloadController(this);

        resetJsItemParams();
        initEndTime = System.currentTimeMillis();
    }

    public QYWebviewCorePanel(Activity activity, LifecycleOwner lifecycleOwner) {
        this(activity, lifecycleOwner, null);
    }


    @Override
    @Deprecated
    public BridgeImpl getBridge() {
        return webEngine;
    }

    @Override
    public QYWebviewCoreProgress getProgressBar() {
        return mProgress;
    }

    /**
     * 创建WebviewPanel
     * @param activity
     * @param lifecycleOwner 指定的WebView绑定的生命周期对象
     * @param bridgeBuilder WebView前端Js可调用的的桥接对象
     * @param mInitUrl 页面偏好url
     *
     */
    public QYWebviewCorePanel(Activity activity, LifecycleOwner lifecycleOwner , BridgeImpl.Builder bridgeBuilder, String mInitUrl) {
        // The cast runs before any field is set, so a non-FragmentActivity fails at once with
        // ClassCastException.
        super((FragmentActivity) activity);
        this.mInitUrl = mInitUrl;
        initStartTime = System.currentTimeMillis();
        OnDemandInitializerHolder.run();
        initDataDirectorySuffix(activity);
        this.mHostActivity = (FragmentActivity) activity;
        mBridgeBuilder = bridgeBuilder;
        mLifecycleOwner = lifecycleOwner;
        commonLifecycles = new CommonLifecycles();

        webDependent = new AdWebDownloadController(this);
        // Order matters here: the content view has to exist before hardware acceleration is
        // adjusted and before the WebView is set up inside it, and the bottom button is added last
        // on top of the built view.
        buildContentView();
        disableHardwareAccelerationInSamsung();
        realInitWebView();
        initBottomBtn();

        resetJsItemParams();
        initEndTime = System.currentTimeMillis();
    }

    public QYWebviewCorePanel(Activity hostActivity, LifecycleOwner lifecycleOwner , BridgeImpl.Builder bridgeBuilder) {
        this(hostActivity, lifecycleOwner, bridgeBuilder, "");
    }

    public void setHostActivity(FragmentActivity hostActivity, LifecycleOwner lifecycleOwner) {
        this.mHostActivity = hostActivity;
        this.mLifecycleOwner = lifecycleOwner;
        WebViewLifecycleEventHandler.register(this, lifecycleOwner);
        attachLightAppPingbackLifecycle();
    }

    public void loadUrl(String url, Map<String, String> headers) {
        // When loading is not allowed the call returns before the load pingback, so blocked loads
        // are never reported.
        if (!canLoadUrl()) {
            return;
        }
        // The pingback is sent with the URL as given, before rewriting; setURL below stores the
        // rewritten one.
        initAndSendLoadPingback(url);
        if (UrlRewriteConfig.isEnabled()) {
            url = UrlRewriter.rewrite(url);
        }
        commonLifecycles.loadUrl(this, url, headers);
        setURL(url);
        tryUpdateInitBottom();
    }

    /**
     * 设置属性主要用来配置当前WebView的样式、行为、功能等
     */
    public void setWebViewConfiguration(CommonWebViewConfiguration configuration) {
        // A null configuration is ignored and keeps the current settings; the inner null checks on
        // webViewConfiguration always pass once it has been assigned.
        if (configuration != null) {
            Logger2.debug("QYWebviewCorePanel", configuration.toString());
            webViewConfiguration = configuration;
            setFilterToNativePlayer(webViewConfiguration.mFilterToNativePlayer);
            setPlaysource(webViewConfiguration.mPlaySource);
            setCatchJSError(webViewConfiguration.mIsCatchJSError);
            // A transparent theme also hides the head view and turns off WebView scrolling, not
            // just the background.
            if (webViewConfiguration.mThemeTransparent) {
                setBackgroundColor(Color.TRANSPARENT);
                if (mWebCore != null)
                    mWebCore.setBackgroundColor(Color.TRANSPARENT);
                if (mHeadView != null)
                    mHeadView.setVisibility(View.GONE);
                if(getWebview() != null)
                    getWebview().setScrollEnable(false);
            }
            // Progress colors come from a new default QYWebContainerConf each time, not from this
            // configuration.
            if (webViewConfiguration.mShowProgressBar) {
                QYWebContainerConf qywebContainerConf = new QYWebContainerConf();
                if (mProgress != null) {
                    mProgress.setStartColor(qywebContainerConf.mProgressBarStartColor);
                    mProgress.setEndColor(qywebContainerConf.mProgressBarEndColor);
                }
            }
            if(webViewConfiguration != null){
                adExt = AdBusinessExtension.enable(this);
            }

            if(getWebview() != null && webViewConfiguration != null){
                if(webViewConfiguration.mFitSideScroll){
                    getWebview().setFitSideScrollEnable(webViewConfiguration.mFitSideScroll);
                }
            }

            if (webViewConfiguration != null) {
                // 添加自定义插件
                addCustomPlugin();
            }

            // 配置位置权限通知标识
            if (commonWebChromeClient != null && webViewConfiguration != null
                    && StringUtils.isNotEmpty(webViewConfiguration.mLocationPermissionNotification)) {
                commonWebChromeClient.setLocationPermissionNotification(
                        webViewConfiguration.mLocationPermissionNotification);
            }
        }
    }

    /**
     * 分享到第三方平台
     */
    public void shareToThirdParty(String name) {
        WebViewHelper.shareWebPage(this, name);
    }

    public void setWebViewShareItem(ShareItem2 shareItem) {
        mWebViewShareItem = shareItem;
        Logger2.debug("QYWebviewCorePanel", "setWebViewShareItem link=" + (shareItem == null ? "null" : shareItem.getLink()) + ", title="
                + (shareItem == null ? "null" : shareItem.getTitle()) + ", platform="
                + (shareItem == null ? "null" : shareItem.getPlatform()) + ", lastPlatforms="
                + (shareItem == null ? "null" : Arrays.toString(shareItem.getLastSharePlatforms())));
        // The stack trace is logged to show which caller set the share item.
        Logger2.debug("QYWebviewCorePanel", "setWebViewShareItem stack:\n" + Log.getStackTraceString(new Throwable()));
    }

    public void setmFullScreenVideoLayout(FrameLayout layout) {
        mFullScreenVideoLayout = layout;
    }

    public boolean shouldDisableReloadAfterLogin() {
        // webEngine is dereferenced without a null check, so this throws NullPointerException if
        // no bridge has been assigned yet.
        PluginHandleImpl pluginHandle = webEngine.getPlugin("Passport");
        if (pluginHandle != null) {
            Plugin passportPlugin = pluginHandle.getInstance();
            if (passportPlugin instanceof PassportPlugin) {
                // Returns false when the Passport plugin is missing or is not a PassportPlugin.
                return ((PassportPlugin)passportPlugin).getLoginCalledFlag();
            }
        }
        return false;
    }


    public void showBackgroundVideoCover() {
        for (NativeWidget nativeWidget : mNativeWidgetList) {
            if (nativeWidget instanceof WebBackgroundVideoView) {
                ((WebBackgroundVideoView)nativeWidget).showCover();
            }
        }
    }


    public void showLoadingView() {
        // The loading view is created and added only once; later calls do nothing while it exists.
        if (mWebLoadingView == null) {
            mWebLoadingView = new WebLoadingView(getContext());
            addView(mWebLoadingView,
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT) {
                        {
                            addRule(CENTER_IN_PARENT);
                        }
                    });
        }
    }

    public void showLoadingWithBackView(int backColor) {
        showLoadingView();
        // The back button and its color are set only on the first call; later calls keep the first
        // color.
        if (mLoadingBackBtn == null) {
            mLoadingBackBtn = createAddBackBtn();
            // 100 表示使用主题文字颜色
            mLoadingBackBtn.setColorFilter(backColor == 100 ? WebColorUtil.getThemeTextColor(getContext()) : backColor);
            mLoadingBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click finishes the host activity, so it closes the whole screen, not
                    // just this panel.
                    if (mHostActivity != null) {
                        mHostActivity.finish();
                    }
                }
            });
        }
    }

    public void showTipsPopwindow(long duration, String text) {
        popUpWindowControl.showPopup(duration, text);
    }

    /**
     * 更新整体背景：
     *    1.设置当前webviewcorepanel的背景
     *    2.设置WebView的背景（有背景视频控件时为透明）
     *    3.设置headview的背景（有背景视频控件时为透明）
     */
    public void updateBackgroundMainThread(final int color) {
        setBackgroundColor(color);
        if (mWebCore != null) {
            // With a background video widget the WebView and head view stay transparent so the
            // video shows through; only the panel itself takes the color.
            if (hasBackgroundVideoWidget()) {
                mWebCore.setBackgroundColor(Color.TRANSPARENT);
            } else {
                mWebCore.setBackgroundColor(color);
            }
        }
        if (mHeadView != null) {
            if (hasBackgroundVideoWidget()) {
                mHeadView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                mHeadView.setBackgroundColor(color);
            }
        }
    }

    /**
     * 更新 JSB 白名单
     *
     * @param bridges  白名单原始列表
     * @param urlRules urlWhiteList，可为 null
     */
    public synchronized void updateGameAuthBridges(Set<String> bridges, Set<String> urlRules) {
        // Both sets are copied into fresh HashSets and the fields are volatile, so readers on
        // other threads see either the old or the new set, never a half-filled one; null input
        // clears the list to empty instead of keeping the previous entries.
        mGameAllowedBridges = bridges != null ? new HashSet<>(bridges) : new HashSet<>();
        mGameAllowedUrls = urlRules != null ? new HashSet<>(urlRules) : new HashSet<>();
        Logger2.debugParts("QYWebviewCorePanel", "updateGameAuthBridges gameId=", mSandboxGameId,
                ", bridgeCount=", String.valueOf(mGameAllowedBridges.size()),
                ", bridges=", String.valueOf(mGameAllowedBridges),
                ", urlCount=", String.valueOf(mGameAllowedUrls.size()),
                ", urls=", String.valueOf(mGameAllowedUrls));
        // The ready flag is raised only after both sets are replaced, so any reader that sees it
        // true also sees the new whitelist.
        mGameAuthReady = true;
        // The swipe-exit update touches views, so it is posted to the UI thread rather than run on
        // the caller's thread, which may be a background one.
        postToUiThread(new Runnable() {
            @Override
            public void run() {
                updateSandboxSystemSwipeExit();
            }
        });
    }

    public void updateHeadTextColorMainThread(int color) {
        if (mHeadView != null) {
            mHeadView.setTextColor(color);
        }
    }

    public void updateLoginCallFrag(boolean phoneNFCFlag) {
        PluginHandleImpl passportPluginHandle = webEngine.getPlugin("Passport");
        if (passportPluginHandle != null) {
            Plugin passportPlugin = passportPluginHandle.getInstance();
            if (passportPlugin instanceof PassportPlugin) {
                ((PassportPlugin)passportPlugin).setLoginCalledFlag(phoneNFCFlag);
            }
        }
    }

    /**
     * 同步原生控件的位置与大小
     * @param moduleName 控件所属模块名
     * @param positionInfo 控件位置信息
    */
    public void updateNativeWidgetPosition(final String moduleName ,WidgetBounds positionInfo) {
        // Updates are dropped when there is no WebView, no bounds or no style object.
        if (getWebview() == null || positionInfo == null) {
            return;
        }
        if(positionInfo.getStyle() == null) {
            return;
        }
        // When the style has no "widget-index", index 0 is used, so the first widget of the module
        // is updated.
        NativeWidget nativeWidgetView = getNativeWidget(moduleName, positionInfo.getStyle().optInt("widget-index", 0));
        if (nativeWidgetView != null) {//同步子view的坐标系
            if (nativeWidgetView instanceof WebBackgroundVideoView) {
                updateBackgroundVideoPosition((WebBackgroundVideoView)nativeWidgetView, positionInfo);
            } else {
                // The dip values are converted to pixels; a non-positive size falls back to
                // WRAP_CONTENT.
                AbsoluteLayout.LayoutParams nativeWidgetViewParams = null;
                nativeWidgetViewParams = new AbsoluteLayout.LayoutParams(
                        positionInfo.getY() > 0 ? ScreenUtils.dipToPxInt(positionInfo.getY()) : ViewGroup.LayoutParams.WRAP_CONTENT,//width
                        positionInfo.getX() > 0 ? ScreenUtils.dipToPxInt(positionInfo.getX()) : ViewGroup.LayoutParams.WRAP_CONTENT,//height
                        ScreenUtils.dipToPxInt(positionInfo.getHeight()), //x轴最左侧偏移多少
                        ScreenUtils.dipToPxInt(positionInfo.getWidth())     //y轴最小向上偏移多少
                );
                Logger2.debugParts("QYWebviewCorePanel","updateNativeWidgetPosition viewPosition"," topLeft = [" + positionInfo.getWidth() + "," + positionInfo.getHeight()
                        + "], size = [" + positionInfo.getY() + ", " + positionInfo.getX() +"]");
                nativeWidgetView.setSize(ScreenUtils.dipToPxInt(positionInfo.getY()), ScreenUtils.dipToPxInt(positionInfo.getX()));
                if(nativeWidgetView.getView() != null){
                    nativeWidgetView.getView().setLayoutParams(nativeWidgetViewParams);
                }
                // The widget is told its new size with the raw dip values, not the pixel ones.
                nativeWidgetView.sendEvent("from_update", positionInfo.getY(),positionInfo.getX());
            }
        }

    }

    private void sendLightAppPingback(String type, String gameId, long duration, Map<String, String> extraParams) {
        // Pings with an empty type or game id are dropped without logging.
        if (!StringUtils.isEmpty(type) && !StringUtils.isEmpty(gameId)) {
            // 预览模式不上报
            if ("1".equals(mLightAppPreviewMode)) {
                Logger2.debugParts("QYWebviewCorePanel", "sendLightAppPingback skip preview mode, t=", type, ", gameId=", gameId);
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("t", type);
            params.put("rpage", "lightapp");
            params.put("r", gameId);
            params.put("iscache", "0");
            Map<String, String> pingbackParams = mLightAppPingbackParams;
            if (pingbackParams != null && !pingbackParams.isEmpty()) {
                // The shared map is copied before merging, so a concurrent swap of the volatile
                // field cannot change what is merged part way through.
                params.putAll(new HashMap<>(pingbackParams));
            }
            if (extraParams != null && !extraParams.isEmpty()) {
                // Extra params are merged last, so they override both the base keys such as "t"
                // and "r" and the shared pingback params.
                params.putAll(extraParams);
            }
            // 时长类型附带时长与会话 id
            if ("30".equals(type)) {
                // Durations are clamped at zero, so a negative value from a clock shift or a
                // mistimed pause is reported as "0", never as a negative string.
                params.put("tm", String.valueOf(Math.max(0L, duration)));
                // The session id is fixed when the panel is built, so every duration ping from
                // this panel instance shares one id.
                params.put("session_id", mLightAppSessionId);
                Logger2.debugParts("QYWebviewCorePanel", "sendLightAppPingback t=30, gameId=", gameId, ", tm=", params.get("tm"),
                        ", session_id=", mLightAppSessionId);
            }
            appendBizStatisticsParams(params);
            // Any Throwable from building or sending is caught and logged, so a failed ping never
            // breaks the page flow that called it.
            try {
                PingbackBuilder.create(type, params).send();
            } catch (Throwable e) {
                Logger2.error("QYWebviewCorePanel", "sendLightAppPingback send err, t=", e, ", gameId=", gameId);
            }
        }
    }

}
