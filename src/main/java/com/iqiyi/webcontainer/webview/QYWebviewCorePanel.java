/*
 * Hosts a web page in a panel that builds a QYWebviewCore, a header text view, a pull-refresh
 * animation, an error page and a progress bar, then wires a BridgeImpl with built-in plugins,
 * request interceptors, an authorization controller and download, key and long-press listeners.
 * loadUrl first asks whether the URL is a game page. If it is, it resets the per-game policy,
 * caches the URL, sends an init request with a GameAuthCallback and returns without loading.
 * Otherwise it rewrites the host, tags the cache state, may upgrade http to https and hands the
 * URL to CommonLifecycles. While a sandbox game id is set, plugin calls and resource URLs are
 * checked against the allowed bridge and URL sets and the shared sandbox config, and light-app
 * pingbacks report exposure once and heartbeat-driven duration while the panel is really showing.
 * Native widgets the page asks for live in one list, are laid over or behind the WebView and
 * follow its scrolling; destroy tears everything down once.
 */
package com.iqiyi.webcontainer.webview;
import com.velreren.video.child.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.lifecycle.LifecycleOwner;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.dependent.CommonLifecycles;
import com.iqiyi.webcontainer.dependent.UIDelegate;
import com.iqiyi.webcontainer.interactive.CustomWebViewClient;
import com.iqiyi.webcontainer.interactive.FileChooserWebChromeClient;
import com.iqiyi.webcontainer.nativewidget.video.ImmersiveWebVideoView;
import com.iqiyi.webcontainer.nativewidget.video.WebBackgroundVideoView;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.JsonConfigEntry;
import com.iqiyi.webview.container.WebContainerView;
import com.iqiyi.webview.core.IScrollChangeListener;
import com.iqiyi.webview.core.ScrollWebView;
import com.iqiyi.webview.webcore.BridgeImpl;
import com.iqiyi.webview.webcore.PluginConstraintHelper;
import com.iqiyi.webview.webcore.deletate.QYWebCoreDelegateUtil;
import com.iqiyi.webview.widget.WebLoadingView;
import com.iqiyi.webview.widget.WebSafeLottieView;
import com.velreren.video.child.utils.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import ad.webview.AdBusinessExtension;
import ad.webview.AdPopupHelper;
import memcache.MemoryCacheManager;
import app.device5.UrlParams;
import app.webview.delegate.WebDelegateImpl;
import webview.hooks.JsSdkInterceptor;
import logging.Logger2;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;
import app.utils.SharedPrefs;
import state.AppStateHelper;
import app.webdownload.AdWebDownloadController;
import widget.NativeWidget;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import androidx.viewpager.widget.ViewPager;
import app.calendar.JsItem;
import app.cupid.DisplayScaler;
import app.cupid.PluginRegistry;
import app.screen.DensityUtil;
import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.dependent.impl.CommonUIDelegateImpl;
import com.iqiyi.webview.widget.WebErrorView;
import com.velreren.baselib.utils.JsonUtil;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import web.switches.AppConfig;
import app.theme6.DarkModeUtil;
import lannenia.ScreenCompat;
import com.velreren.baselib.utils.ui.ScreenTool;
import webview.util.IdConverter;
import widget.WidgetBounds;
import widget.WidgetFactory;
import org.json.JSONArray;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.iqiyi.webcontainer.commonwebview.CommonWebView;
import com.iqiyi.webcontainer.nativewidget.overlay.OverlayUtils;
import com.iqiyi.webview.biz.ad.view.WebDownloadBar;
import com.iqiyi.webview.qos.PageTypeEnum;
import org.velreren.basecore.widget.ToastUtils;
import passport.util.ExceptionLogger;
import webview.qos.report.QosHelper;
import webview.qos.report.QosSession;
import android.annotation.SuppressLint;
import android.graphics.Insets;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.WindowInsets;
import com.iqiyi.webview.widget.IWebWidget;
import app.util9.ScreenUtils;
import org.velreren.basecore.utils.FileUtils;
import webview.util.WebViewRequestUtils;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import android.widget.AbsoluteLayout;
import com.iqiyi.webcontainer.interactive.BridgerRegistry;
import com.iqiyi.webcontainer.interactive.QYWebContainerConf;
import com.iqiyi.webview.JSCallback;
import com.iqiyi.webview.event.EventDispatcher;
import com.iqiyi.webview.event.WebViewLifecycleEventHandler;
import app.brivolio.BrivoLioUtils;
import app.share.ShareCallback;
import app.share.ShareItem2;
import webview.util.UrlSchemeUtils;
import webview.util.WebViewHelper;
import logging.LogHolder;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.webkit.WebBackForwardList;
import app.cupid.JsPermissionAuth;
import app.offlinepage.OfflinePageManager;
import app.webbridge2.WebBridgeCallbackImp;
import app.webview2.ExternalUrlSecurity;
import com.iqiyi.webcontainer.dependent.SaveBitmap2Album;
import com.iqiyi.webview.core.WebViewCore;
import common.listener.Event2;
import net.dalrozo.HostRedirector;
import org.velreren.basecore.widget.commonwebview.webviewutils.WebViewToast;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.webkit.DownloadListener;
import android.webkit.ServiceWorkerController;
import androidx.fragment.app.FragmentActivity;
import com.iqiyi.webcontainer.dependent.ShareWindow;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webview.PluginCall;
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
import com.iqiyi.webview.webcore.BridgeServiceWorkerClient;
import com.iqiyi.webview.webcore.PluginCallSite;
import com.iqiyi.webview.widget.WebNavigationListener;
import com.iqiyi.webview.widget.WebProgressBarListener;
import jsbridge.JsBridgeActions;
import org.velreren.basecore.widget.commonwebview.webviewutils.CommonOldWebViewHelper;
import webview.hooks.GameResourceInterceptor;
import webview.hooks.ImageCapListInterceptor;
import webview.hooks.LegacyWebViewListener;
import webview.hooks.LocalResourceCacheInterceptor;
import webview.hooks.MemoryResourceCacheInterceptor;
import webview.hooks.OemRequestReplaceInterceptor;
import webview.hooks.PageLifecycleLogger;
import webview.hooks.PathOfflineInterceptor;
import webview.hooks.PreloadTemplateInterceptor;
import webview.hooks.SslErrorConfirmHandler;
import webview.util.ClickCallbackRegistry;
import com.iqiyi.webview.widget.WebEmptyView;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;
import app.storage4.PreferencesRegistry;
import common.listener.Config2;
import common.listener.EventListener2;
import common.listener.Handler2;
import common.listener.EventFilter;
import android.util.Log;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import com.iqiyi.webview.plugins.PassportPlugin;
import com.iqiyi.webview.webcore.PluginHandleImpl;
import com.iqiyi.webview.webcore.utils.WebColorUtil;
import app.webview.ondemand.OnDemandInitializerHolder;
import app.pingback5.PingbackFactory;

/**
 * WebView Container with a platform widget and a QY WebView core.<br/>
 * 老 QYWebView 适配层，基于 WebContainerView 实现。<br/><br/>
 */
@SuppressWarnings({"unused", "rawtypes", "deprecation"})
public class QYWebviewCorePanel extends WebContainerView {
    private static final int DEFAULT_GAME_HEARTBEAT_SECONDS = 30;
    private static final String GAME_DEFAULT_PRIVILEGE_ASSET = "webview_game_default_privilege.json";
    private static final String GAME_HOST = "play.apps.example";
    private static final String GAME_PATH_PREFIX = "/h_";
    private static final String GAME_PRIVILEGE_SP_KEY = "light_app_privilege_cache";
    private static final String HTML = ".html";
    private static final int IMMERSIVE_REFRESH_HEAD_LOADING_HEIGHT_DP = 40;
    private static final long IMMERSIVE_REFRESH_LOADING_TIMEOUT_MS = 5000L;
    private static final long MIN_LIGHT_APP_DURATION_REPORT_MS = 1000L;
    private static final int QYC_TITLE_STYLE_NEW = 1;
    private static final float REFRESH_HEAD_LOADING_LOTTIE_SIZE_DP = 120.0F;
    private static final long SECONDS_TO_MILLIS = 1000L;
    private static final float SYSTEM_GESTURE_EXCLUSION_EDGE_DP = 40.0F;
    private static final String TAG = "QYWebviewCorePanel";
    public static final String VIRTUALAPP = "virtualApp";
    public static final String WEBVIEW_INFO = "webview_info";
    // Raw sandbox config string last read from AppConfig and its parsed form, shared by every
    // panel. getGameSandboxConfig reparses only when the raw string changes, so repeated URL
    // checks reuse one parsed object.
    private static volatile String sGameSandboxConfigRaw;
    private static volatile GameSandboxConfig sGameSandboxConfig;
    private AdBusinessExtension adExt;
    private ImageView backBtn;
    public WebDownloadBar bottomLayout;
    // Internal manipulation
    protected FileChooserWebChromeClient commonWebChromeClient;
    protected CustomWebViewClient commonWebViewClient;
    private String downloadOverrideUrl;
    private boolean lockProgressBarHide;
    // Single action waiting for settleGameInit. runAfterGameInit stores it under the panel lock,
    // and a later store replaces an earlier one that was not yet run.
    private Runnable mAfterGameInit;
    /**
     * set bizStatistics
     */
    private String mBizStatistics;
    private CommonJSCollectorNew mCommonJSCollector;
    // Memo for resolveGamePrivilege: the last non-null auth passed in, or else the privilege read
    // once from shared preferences or the bundled asset.
    private volatile JSONObject mDefaultGamePrivilege;
    //空页面，顶部图标
    private View mEmptyPageLayout;
    private TextView mEmptyPageText;
    /**
     * 游戏信任的鉴权 - 缓存
     */
    private volatile JSONObject mGameInitData;
    private H5LoadingCallback mH5LoadingCallback;
    private TextView mHeadView;//头部
    private String mImgUrl;
    // True from beginImmersiveRefreshLoading until finishImmersiveRefreshLoading. While true,
    // further pull gestures in immersive mode are ignored.
    private boolean mImmersiveRefreshInProgress;
    // Owner whose lifecycle currently holds the pingback observer. detachLightAppPingbackLifecycle
    // removes the observer from this same owner, even after mHostActivity or mLifecycleOwner has
    // changed.
    private LifecycleOwner mLightAppPingbackLifecycleOwner;
    private ImageView mLoadingBackBtn;
    //js sdk拦截管理类
    // 游戏 JS SDK 逻辑注入
    private JsSdkInterceptor mLocalJsSdkInterceptor;
    // Created at most once by addNativeScrollChangeListener; null means no listener is registered
    // on the WebView. The remove paths set it back to null so the next widget registers a fresh
    // one.
    private IScrollChangeListener mNativeWidgetScrollChangeListener;
    //弹窗
    private Dialog mPopDialog;
    private WebSafeLottieView mRefreshHeadLoading;
    //分享弹窗
    // 分享
    public ShareCallback mSharePopWindow;
    // Height in pixels, clamped to zero or more, that applyTopOcclusionHeight passes to immersive
    // and background video widgets.
    private int mTopOcclusionHeightPx;
    private UIDelegate mUiDelegate;
    private QosSession mViewPingbackModel;  //view 的 pingback
    private WebLoadingView mWebLoadingView;
    // Created from mBridgeBuilder by getOrCreateBridge, and set to null again by
    // releaseWebViewForGpad.
    private BridgeImpl webEngine;
    // Engine / Mode
    protected CommonWebViewConfiguration webViewConfiguration;
    private boolean isValidClick = false;
    // Last URL that setURL accepted. Empty and javascript: URLs never replace it.
    private String mLoadUrl = "";
    private String mH5FeedbackInfo = "";
    private List<String> mSchemeList = new ArrayList<>();
    private FrameLayout mFullScreenVideoLayout = null;
    // User agent captured on the first setUserAgent call with an empty argument. setAPPSpecialUA
    // builds the app-specific UA on top of it.
    private String originUA = "";
    private final EventDispatcher webViewEventDispatcher = new EventDispatcher();
    // 是否已销毁
    /**
     * 防止重复销毁
     */
    private boolean destroyed = false;
    /**
     * H5首屏加载进度
     * initStart，初始化开始
     * initEnd，初始化结束
     */
    private long initStartTime = 0L;
    // initStartTime and initEndTime bracket the constructor. getOrCreateBridge copies both into
    // the bridge's "App" config entry as initStart and initEnd.
    private long initEndTime = 0L;
    // Previous download URL. The download listener passes it to handleDownloadClick next to the
    // new one, then replaces it.
    private String oldDownloadUrl = "";
    // 需要强制替换为HTTPS的URL列表
    /**
     * 存储被替换为http的url，用于https->http替换，当https异常时，会重新用https访问
     */
    private final Set<String> mReplaceHttpSchemeUrls = new HashSet<>();
    /**
     * 存储上面mReplaceHttpSchemeUrls使用https执行出错的url，若是再次遇到，就不可替换为http了
     */
    private final Set<String> mErrorHttpsUrls = new HashSet<>();
    /** 沙盒游戏短 id。 */
    private volatile String mSandboxGameId = "";
    // Unlike mSandboxGameId, which clearGameAuthPolicy empties, this keeps the last non-empty game
    // id that prepareGameAuthPolicy received.
    private volatile String mGameId = "";
    // 轻应用打点相关
    private String mLightAppUrlPs2 = "";
    // The ps2 and ps3 query values of the last parsed game URL. appendBizStatisticsParams adds
    // them to pingbacks only where the keys are still missing.
    private String mLightAppUrlPs3 = "";
    /** Light-app preview mode, defaults to 0. */
    private String mLightAppPreviewMode = "0";
    // 小程序曝光打点已上报的 gameid，清空后可对同一 gameid 重新上报
    /** 已发送 lightAppExpose(曝光打点) 的 gameId，避免重复上报 */
    private String mLightAppExposeReportedGameId = "";
    // elapsedRealtime at which duration tracking last started; 0 means not tracking. The
    // heartbeat, startLightAppDurationHeartbeat and reportLightAppDurationOnce all treat a value
    // of 0 or less as "stop".
    private long mLightAppResumeElapsedRealtimeMs = 0L;
    // elapsedRealtime of the last duration report, the start of the next measured slice.
    // reportLightAppDurationOnce falls back to the resume time when this is 0.
    private long mLightAppLastReportElapsedRealtimeMs = 0L;
    // Extra pingback fields from the "pingback" object of the game auth data. The map is replaced
    // as a whole, never changed in place, so sendLightAppPingback can read it without the lock.
    private volatile Map<String, String> mLightAppPingbackParams = new HashMap<>();
    // Panel creation time in milliseconds as a string. It is sent as session_id with every type
    // "30" duration pingback of this panel.
    private final String mLightAppSessionId = String.valueOf(System.currentTimeMillis());
    // Set by the lifecycle observer on resume and cleared on pause or destroy. isReallyShowing
    // returns false while it is false.
    private boolean mLightAppHostResumed = false;
    // Heartbeat handler on the main looper, so the heartbeat runnable always runs on the UI thread
    // whatever thread starts it.
    private final Handler mLightAppHeartbeatHandler = new Handler(Looper.getMainLooper());
    private final LightAppPingbackLifecycleObserver mLightAppPingbackLifecycleObserver = new LightAppPingbackLifecycleObserver();
    // 小游戏展示期间定时上报时长，并按心跳间隔重新投递自身
    private final Runnable mLightAppDurationHeartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable keeps reposting itself while the panel lives, a game id is set and
            // tracking is active. It reports only while isReallyShowing holds, so a hidden panel
            // keeps ticking without reporting.
            if (!destroyed && !StringUtils.isEmpty(getSandboxGameId())
                    && mLightAppResumeElapsedRealtimeMs > 0L) {
                if (isReallyShowing()) {
                    reportLightAppDurationOnce();
                }
                // A slice that goes unreported for several intervals is later capped at one
                // interval by reportLightAppDurationOnce.
                mLightAppHeartbeatHandler.postDelayed(this, getLightAppHeartbeatIntervalMs());
            }
        }
    };
    // Allowed bridge names and URL rules of the current game. Both sets are swapped whole by
    // updateGameAuthBridges and the reset methods, so readers can take one reference without
    // locking.
    private volatile Set<String> mGameAllowedBridges = new HashSet<>();
    private volatile Set<String> mGameAllowedUrls = new HashSet<>();
    // Set only by updateGameAuthBridges. Until then isGameResourceAllowed denies every resource of
    // a sandbox game, and swipe-exit blocking stays off.
    private volatile boolean mGameAuthReady = false;
    /** 记录上一次授权失败。 */
    volatile boolean mGameAuthFailedForPendingLoad = false;
    // Set by settleGameInit and reset by prepareGameAuthPolicy. It decides whether
    // runAfterGameInit posts at once or stores the action.
    private boolean mGameInitSettled = false;
    /** 鉴权未通过时缓存的待加载地址，reload 时重新加载 */
    private volatile String mPendingGameLoadUrl = "";
    /** 需跳过一次游戏鉴权的 URL，空串表示不跳过。 */
    private volatile String mSkipGameAuthOnceUrl = "";
    /** 媒体权限授权状态。 */
    private volatile boolean mSandboxCameraAccessGranted = false;
    // Media grants recorded by markSandboxMediaPermissionGranted. They are cleared on every policy
    // change and on destroy, so a grant never carries over to another game.
    private volatile boolean mSandboxMicrophoneAccessGranted = false;
	// 原生的Widget 列表
    private List<NativeWidget> mNativeWidgetList = new ArrayList<>();
	// 背景视频时添加的H5位移逻辑
    private int mWebViewTranslateY = 0;
    // 标记容器是否可见
    private boolean mContainerVisible = true;
    // When true, onTouchEvent consumes every touch and onInterceptTouchEvent asks a parent not to
    // intercept.
    private boolean disableGesture = false;
    // 是否屏蔽系统边缘滑动退出
    // 标记是否禁用了系统边缘滑动返回手势
    private boolean mBlockSystemSwipeExit = false;
    private UIStyle mUIStyle = UIStyle.Default;
    // Set by reload in Immersive style and cleared by setURL. While it is set,
    // removeNativeViewImmersive keeps one ImmersiveWebVideoView across the page restart.
    private boolean keepImmersiveWidget = false;
    // ImmersiveHole once configureImmersiveBehavior has run. handleStop then shows the cover of
    // every background video.
    private SceneDefine mCurrentScene = SceneDefine.Default;
    public Callback mCallback = null;
    public Activity mHostActivity = null;
    private LifecycleOwner mLifecycleOwner = null;
    private QYWebviewCore mWebCore = null;
    private QYWebviewCoreProgress mProgress = null;
    private boolean mProgressForceFinish = false;
    // Safety net posted by beginImmersiveRefreshLoading. It ends the refresh after
    // IMMERSIVE_REFRESH_LOADING_TIMEOUT_MS (5000 ms) when neither progress 100 nor onPageEnd
    // arrives first.
    private final Runnable mImmersiveRefreshTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            finishImmersiveRefreshLoading();
        }
    };
    public QYWebviewCoreBridgerBundle mQYWebviewCoreBridgerBundle = null;
    public ShareItem2 mWebViewShareItem = null;
    /**
     * Share备选
     */
    private ShareItem2 mFallbackWebViewShareItem = null;
    private boolean mIsShouldAddJs = false;
    private boolean mIsEmptyLayout = false;
    // Gate for isCanGoBack; when false, isCanGoBack returns false whatever the history holds.
    private boolean canGoBack = true;
    public String mCurrentPagerUrl = null;
    public String lastPagerUrl = null;
    private boolean mFilterToNativePlayer = true;
    private boolean catchJSError = true;
    private String mPlaysource = "";
    private JSONObject mLongPressedEventArguments = null;
    private QYWebviewCoreCallback mQYWebviewCoreCallback = null;
    private JSCallback mJSCallBack = null;
    private String mInitUrl = "";
    /**
     * 提前加载的url的链接
     */
    private HashSet<String> preTemplateUrls = new HashSet<>();
    // Set by setHasReTry and read by getHasRetry; nothing in this class changes it on its own.
    private boolean mHasReTry = false;
    // Set by the download listener after a user key press and read through getJustDownloadClick,
    // so one click is handled only once.
    private boolean mJustDownloadClick = false;//用于去重只点击一次下载
    //自动点击下载按钮
    private boolean mAutoDownloadClick = false;//用于去重只满足一次自动下载
    private final AdPopupHelper popUpWindowControl = new AdPopupHelper(this);
    // Either passed to the four-argument constructor or created in realInitWebView from the host
    // activity, which must then be a FragmentActivity.
    private BridgeImpl.Builder mBridgeBuilder;
    private CommonLifecycles commonLifecycles;
    // Download controller created in every public constructor. The download listener calls it
    // without a null check.
    public AdWebDownloadController webDependent;
    private static final String LOG_TAG = "QYWebviewCorePanel";
    private static final String LIGHT_APP_PRIVILEGE_CACHE_KEY = "light_app_privilege_cache";
    private static final String LIGHT_APP_PRIVILEGE_ASSET = "webview_game_default_privilege.json";
    private static final long FUNCTION_BALL_SIDE_WIDTH_DP = 40L;

    static {
        // Runs once when the class loads. It installs the web core delegate before any panel
        // exists and starts the sandbox cache empty.
        QYWebCoreDelegateUtil.getInstance().setQYWebCoreDelegate(new WebDelegateImpl());
        sGameSandboxConfigRaw = "";
        sGameSandboxConfig = new GameSandboxConfig();
    }

    private QYWebviewCorePanel(Context context) {
        super(context);
    }

    /**
     * 监听 WebView 的 overscroll 位移，并将其同步给背景视频。
     */
    private void addBgVideoOverscrollListener() {
        // Objects.nonNull is negated, so a missing WebView leaves no listener behind.
        ScrollWebView webView = getWebview();
        if (!Objects.nonNull(webView)) return;

        // Replaces any earlier listener. Each callback stores the overscroll offset and pushes
        // -scrollY + offset to every background video; for example scrollY 120 with an overscroll
        // of 30 gives a vertical offset of -90.
        webView.setOnOverscrollTranslateListener(new ScrollWebView.OnOverscrollTranslateListener() {
            @Override
            public void onOverscrollTranslate(int offset) {
                mWebViewTranslateY = offset;

                // 把偏移下发给所有背景视频
                for (NativeWidget widget : mNativeWidgetList) {
                    if (widget instanceof WebBackgroundVideoView) {
                        ((WebBackgroundVideoView) widget)
                                .setVerticalOffset(computeBgVideoTranslationY());
                    }
                }
            }
        });
    }

    /**
     * 注册配置中声明的自定义 Plugin 及其配置
     */
    private void addCustomPlugin() {
        // Needs both the bridge and a configuration. Without them nothing is registered, even when
        // the configuration names plugins.
        if (webEngine != null && webViewConfiguration != null) {

            if (StringUtils.isNotEmpty(webViewConfiguration.mPluginClassList)) {
                // Entries are comma separated, each "className" or "className;1". For
                // "a.b.FooPlugin;1,a.b.BarPlugin", FooPlugin is trusted and registered as it is,
                // while BarPlugin must pass isValidCustomPlugin.
                String[] plugins = webViewConfiguration.mPluginClassList.split(",");
                for (String plugin : plugins) {
                    try {
                        // Only a two-part entry can be trusted. An entry with three or more parts
                        // falls to the else branch and keeps only its class name.
                        String[] pluginStr = plugin.split(";");
                        boolean isTrustPlugin = false;
                        String pluginBaseStr;
                        if (pluginStr.length == 2) {
                            pluginBaseStr = pluginStr[0];
                            isTrustPlugin = TextUtils.equals(pluginStr[1], "1");
                        } else {
                            pluginBaseStr = pluginStr[0];
                        }

                        // Each entry has its own try block, so a class that cannot be loaded only
                        // skips that entry. A class that is not a Plugin is skipped without a log.
                        Class targetClazz = Class.forName(pluginBaseStr);
                        if (Plugin.class.isAssignableFrom(targetClazz)) {
                            @SuppressWarnings("unchecked")
                            Class<? extends Plugin> pluginClass = targetClazz.asSubclass(Plugin.class);
                            if (PluginConstraintHelper.isValidCustomPlugin(pluginClass) || isTrustPlugin) {
                                webEngine.registerPlugin(pluginClass);
                            } else {
                                Logger2.error(TAG, "Plugin实现方式有问题，请配置Name，并保证和基础Plugin无冲突");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Each top-level key of mPluginConfigJSON becomes a config entry of that name,
            // wrapping the key's object. A bad JSON string drops every entry.
            if (StringUtils.isNotEmpty(webViewConfiguration.mPluginConfigJSON)) {
                try {
                    JSONObject pluginConfig = new JSONObject(webViewConfiguration.mPluginConfigJSON);
                    Iterator<String> it = pluginConfig.keys();

                    while (it.hasNext()) {
                        String pluginName = it.next();
                        webEngine
                                .getConfig()
                                .putEntry(
                                        pluginName,
                                        new JsonConfigEntry(pluginConfig.optJSONObject(pluginName)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void addNativeScrollChangeListener() {
        if (mNativeWidgetScrollChangeListener == null) {
            // One shared listener serves all widgets. It recomputes background video offsets and
            // calls onShow or onHide on each widget based on isPlaying2, skipping widgets without
            // a view.
            mNativeWidgetScrollChangeListener = new IScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    for (NativeWidget widget : mNativeWidgetList) {
                        if (widget == null || widget.getView() == null) continue;

                        if (widget instanceof WebBackgroundVideoView) {
                            ((WebBackgroundVideoView) widget)
                                    .setVerticalOffset(computeBgVideoTranslationY());
                        }
                        if (widget.isPlaying2()) {
                            widget.onShow();
                        } else {
                            widget.onHide();
                        }
                    }
                }
            };

            // Registered only if the WebView exists. The field is set either way, so a later call
            // does not retry the registration.
            if (getWebview() != null) {
                getWebview().addScrollChangeListener(mNativeWidgetScrollChangeListener);
            }

            // Tells the core that native widgets are present; removeNativeViewDefault,
            // removeNativeViewImmersive and removeNativeWidget turn this off again.
            if (mWebCore != null) mWebCore.setSupportNativeWidget(true);
        }
    }

    private void appendBizStatisticsParams(Map<String, String> params) {
        if (params == null) {
            return;
        }
        // ps2 and ps3 from the game URL fill only missing keys, so values already in the map win.
        if (!StringUtils.isEmpty(this.mLightAppUrlPs2) && !params.containsKey("ps2")) {
            params.put("ps2", this.mLightAppUrlPs2);
        }
        if (!StringUtils.isEmpty(this.mLightAppUrlPs3) && !params.containsKey("ps3")) {
            params.put("ps3", this.mLightAppUrlPs3);
        }
        // A biz string set through setBizStatistics replaces the configuration's one entirely; the
        // two are never merged.
        if (!StringUtils.isEmpty(this.mBizStatistics)) {
            appendBizStatisticsQuery(params, this.mBizStatistics);
            return;
        }
        if (this.webViewConfiguration != null) {
            appendBizStatisticsQuery(params, this.webViewConfiguration.mBizStatistics);
        }
    }

    private void appendBizStatisticsQuery(Map<String, String> params, String bizStatistics) {
        if (params == null || StringUtils.isEmpty(bizStatistics)) {
            return;
        }
        String query = bizStatistics;
        // Accepts a query with or without a leading '?'. For example "?a=1&b=%20x&c" adds a="1",
        // b="x" (decoded and trimmed) and c="".
        if (query.startsWith("?")) {
            query = query.substring(1);
        }
        if (StringUtils.isEmpty(query)) {
            return;
        }
        for (String part : query.split("&")) {
            if (StringUtils.isEmpty(part)) {
                continue;
            }
            int index = part.indexOf('=');
            String rawKey = index >= 0 ? part.substring(0, index) : part;
            String rawValue = index >= 0 ? part.substring(index + 1) : "";
            // Keys and values are URL-decoded and trimmed. An empty key is skipped.
            String key = Uri.decode(rawKey == null ? "" : rawKey).trim();
            String value = Uri.decode(rawValue == null ? "" : rawValue).trim();
            // Existing keys are never overwritten, so a biz query cannot replace the pingback's t,
            // r or tm fields.
            if (StringUtils.isEmpty(key) || params.containsKey(key)) {
                continue;
            }
            params.put(key, value);
        }
    }

    private String appendMC(String url) {
        Logger2.debug(TAG, "appendMC(): input---> url=" + url);

        // Only URLs containing the cupid CDN path are tagged; every other URL comes back
        // unchanged.
        if (url.contains("static.cdn.example/ext/cupid")) {
            if (AppStateHelper.isCacheEnabled()) {
                // 已命中内存缓存为 "2"，否则为 "1"
                String mem = "1";
                // With caching enabled, qy_cfe_mc is "2" when the memory cache already holds this
                // URL and "1" when it does not.
                if (MemoryCacheManager.getInstance().contains(url)) {
                    mem = "2";
                }
                url = UrlParams.appendParam(url, "qy_cfe_mc", mem);
            } else if (!AppStateHelper.isCacheDisabled()) {

                // With caching neither enabled nor disabled, the value is "-2". With caching
                // disabled, no parameter is added.
                url = UrlParams.appendParam(url, "qy_cfe_mc", "-2");
            }
        }

        Logger2.debug(TAG, "appendMC(): output--> url=" + url);

        return url;
    }

    private void applySystemGestureExclusion(boolean create) {
        // Gesture exclusion rects exist only on Android 10 (Q) and later; on older releases this
        // does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return;

        // Applied to the panel and to the activity's decor view, so the edges stay covered when
        // the panel is smaller than the window.
        applySystemGestureExclusionToView(this, create);

        if (mHostActivity != null && mHostActivity.getWindow() != null) {
            View decorView = mHostActivity.getWindow().getDecorView();
            applySystemGestureExclusionToView(decorView, create);
        }
    }

    private void applySystemGestureExclusionToView(View target, boolean create) {
        if (target == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return;

        // An empty list clears any earlier exclusion, which is how create=false turns blocking
        // off.
        List<Rect> rects = new ArrayList<>();
        if (create) {
            int width = target.getWidth();
            int height = target.getHeight();
            // A view that is not laid out yet gets an empty list. onSizeChanged applies the rects
            // again once the size is known.
            if (width > 0 && height > 0) {
                int edgeWidth = resolveSystemGestureExclusionWidth(target);
                // Two full-height strips at the left and right edges. For width 1080 and edgeWidth
                // 120 the rects are [0,0,120,h] and [960,0,1080,h]; Math.max keeps the right strip
                // inside a very narrow view.
                rects.add(new Rect(0, 0, edgeWidth, height));
                rects.add(new Rect(Math.max(width - edgeWidth, 0), 0, width, height));
            }
        }

        target.setSystemGestureExclusionRects(rects);
    }

    private void applyTopOcclusionHeight(NativeWidget widget) {
        // Only immersive and background video widgets take the occlusion height; every other
        // widget type ignores it.
        if (widget instanceof ImmersiveWebVideoView) {
            ((ImmersiveWebVideoView) widget).setBottomInset(mTopOcclusionHeightPx);
        } else if (widget instanceof WebBackgroundVideoView) {
            ((WebBackgroundVideoView) widget).setBottomCutoff(mTopOcclusionHeightPx);
        }
    }

    private void attachLightAppPingbackLifecycle() {
        // Detaching first keeps the observer from being registered twice, or left on an old owner
        // after the host changes.
        detachLightAppPingbackLifecycle();
        LifecycleOwner owner = resolveLightAppPingbackLifecycleOwner();
        if (owner == null) {
            return;
        }
        mLightAppPingbackLifecycleOwner = owner;
        try {
            // When addObserver throws, the owner field is cleared, so detach will not try to
            // remove an observer that was never added.
            owner.getLifecycle().addObserver(mLightAppPingbackLifecycleObserver);
        } catch (Throwable t) {
            mLightAppPingbackLifecycleOwner = null;
            Logger2.warn(TAG, "attachLightAppPingbackLifecycle addObserver err=", t.getMessage());
        }
    }

    private void beginImmersiveRefreshLoading() {
        mImmersiveRefreshInProgress = true;
        // Cancelling before posting keeps a single timeout pending, timed from the latest refresh.
        cancelImmersiveRefreshLoadingTimeout();
        postDelayed(mImmersiveRefreshTimeoutRunnable, IMMERSIVE_REFRESH_LOADING_TIMEOUT_MS);
    }

    final JSONObject buildFallbackGameInitData(JSONObject defaultPrivilege) {
        // Returns {"privilege": defaultPrivilege}, with an empty object when none is given.
        JSONObject priv = defaultPrivilege != null ? defaultPrivilege : new JSONObject();
        JSONObject init = new JSONObject();
        try {
            init.put("privilege", priv);
        } catch (JSONException ignored) {
        }
        return init;
    }

    final JSONObject buildGameInitDataWithPrivilege(JSONObject init, JSONObject defaultPrivilege) {
        // Changes and returns the object passed in. privilege is added only when it is missing, so
        // server data keeps its own.
        JSONObject out = init != null ? init : new JSONObject();
        JSONObject priv = defaultPrivilege != null ? defaultPrivilege : new JSONObject();
        if (out.optJSONObject("privilege") == null) {
            try {
                out.put("privilege", priv);
            } catch (JSONException ignored) {
            }
        }
        return out;
    }

    final void cacheGameDataToSp(JSONObject init) {
        if (init == null) return;
        // The whole init object is stored, but only when it carries a privilege object.
        // resolveGamePrivilege later reads it back and takes its "privilege" part.
        JSONObject priv = init.optJSONObject("privilege");
        if (priv != null) {
            SharedPrefs.putFileString(QyContext.getAppContext(), GAME_PRIVILEGE_SP_KEY, init.toString(), "webview_sp");
        }
    }

    /** 游戏沙箱配置。 */
    private static final class GameSandboxConfig {
        /**
         * Rules from game_site_urls, in config order. The first rule that matches wins in
         * extractQipuShortCodeBySandboxConfig and isGameUrlBySandboxConfig.
         */
        private final List<LightAppPingbackRecord> entries = new ArrayList<>();
        /**
         * 全局拦截规则（block_urls）：命中时对所有游戏拦截。
         */
        private final Set<String> allowedBridges = new HashSet<>();
        /**
         * 按 gameId 的 block_urls 配置：命中 gameId 对应列表时仅对该游戏拦截，
         * 叠加在 {@link #allowedBridges} 之上。
         */
        private final Map<String, List<String>> allowedBridgesByUrl = new HashMap<>();
        /** 游戏心跳间隔（秒），默认 30 秒 */
        private int heartbeatSeconds = 30;
    }

    /**
     * ＵＩ模式，切换浮层全屏／半屏沉浸式效果
     */
    @Deprecated
    public enum UIStyle {
        Default,
        /**
         * 半屏沉浸式
         */
        Immersive
    }

    // ImmersiveHole is set by configureImmersiveBehavior. handleStop checks it to show background
    // video covers when the host stops.
    public enum SceneDefine {
        Default,
        ImmersiveHole,
    }


    // Host listener kept in mCallback. The code here calls pageStarted, pageFinished,
    // onTitleChange and onProgressChange; destroy sets the field to null.
    public interface Callback {

        void pageStarted(QYWebviewCorePanel panel, WebView webView, String url, Bitmap favicon);

        void pageFinished(QYWebviewCorePanel panel, WebView webView, String url);

        void onTitleChange(QYWebviewCorePanel panel, String title);

        void onProgressChange(QYWebviewCorePanel panel, int progress);

        void receivedError(WebView webView, WebResourceRequest req, WebResourceError rerr);

        void receivedError(WebView view, int errorCode, String description, String failingUrl);

        @Deprecated
        WebResourceResponse interceptRequest(WebView view, WebResourceRequest request);

        @Deprecated
        void loadResource(WebView view, String url);

        @Deprecated
        boolean urlLoading(QYWebviewCorePanel panel, WebView view, String url);
    }

    public interface H5LoadingCallback {

        // 对应H5页面请求native隐藏loading的时间点
        /**
         * H5请求立刻隐藏loadingview
         */
        void onRequestHideLoadingFromH5();
    }

	// getCustomErrorView hands an instance to the default UI delegate, and it calls reload on the
	// panel.
	public interface UIReloadCallback {
		void reloadPage();
	}

    /** game_site_urls 中的一条规则：URL 前缀、正则原文及编译后的正则（可为空）。 */
	private static final class LightAppPingbackRecord {
		/**
		 * host is the prefix the URL must start with. path is the raw regex text, kept only for
		 * logging. pattern is the compiled regex, or null when the text was empty or did not
		 * compile.
		 */
		private final String host;
		private final String path;
		private final Pattern pattern;

		private LightAppPingbackRecord(String host, String path, Pattern pattern) {
			this.host = host;
			this.path = path;
			this.pattern = pattern;
		}
	}

	private void cachePendingGameLoad(String callbackUrl) {
		// Stores "" for an empty URL, so reload never reloads a blank pending address.
		mPendingGameLoadUrl = StringUtils.isEmpty(callbackUrl) ? "" : callbackUrl;
	}

	private boolean canLoadUrl() {
		// Every loadUrl variant stops here after destroy, or before a web core exists.
		if (destroyed || getWebview() == null) {
			Logger2.warn("QYWebviewCorePanel", "loadUrl ignored, destroyed=", String.valueOf(destroyed));
			return false;
		}
		return true;
	}

	private void cancelImmersiveRefreshLoadingTimeout() {
		removeCallbacks(mImmersiveRefreshTimeoutRunnable);
	}

	private void clearBgVideoOverscrollListener() {
		// Resets the overscroll offset and removes the listener. It also unlocks the background
		// that createOrUpdateBackgroundVideo locked through clearAndLockBackground.
		mWebViewTranslateY = 0;
		ScrollWebView webView = getWebview();
		if (Objects.nonNull(webView)) {
			webView.setOnOverscrollTranslateListener(null);
			webView.unlockBackground();
		}
	}

	final void clearPendingGameLoad() {
		// Clears both the pending URL and the skip-once marker, so neither applies to a later,
		// unrelated load.
		mPendingGameLoadUrl = "";
		mSkipGameAuthOnceUrl = "";
	}

	private boolean cloudSupportRefresh(String url) {
		if (StringUtils.isEmpty(url)) {
			return false;
		}

		// qyc-support-refresh=0 anywhere in the URL turns refresh off, even when a cloud prefix
		// would match.
		if (url.contains("qyc-support-refresh=0")) {
			return false;
		}

		String cloudUrlConfig = AppConfig.getSupportRefreshList();
		if (StringUtils.isNotEmpty(cloudUrlConfig)) {
			String[] list = cloudUrlConfig.split(",");
			for (String item : list) {
				if (url.startsWith(item)) {
					return true;
				}
			}
		}
		return false;
	}

	private static Pattern compileSandboxRegex(String regexText) {
		if (StringUtils.isEmpty(regexText)) {
			return null;
		}
		String normalized = regexText.trim();
		// Strips one pair of "//" delimiters first, then one pair of "/". For example "/h_(\w+)/"
		// compiles as h_(\w+).
		if (normalized.length() >= 4 && normalized.startsWith("//") && normalized.endsWith("//")) {
			normalized = normalized.substring(2, normalized.length() - 2);
		}
		if (normalized.length() >= 2 && normalized.startsWith("/") && normalized.endsWith("/")) {
			normalized = normalized.substring(1, normalized.length() - 1);
		}
		if (StringUtils.isEmpty(normalized)) {
			return null;
		}
		try {
			// A regex that fails to compile gives null. The rule still matches by prefix in
			// isGameUrlBySandboxConfig but is skipped when extracting a short code.
			return Pattern.compile(normalized);
		} catch (Exception e) {
			Logger2.error("QYWebviewCorePanel", "compileSandboxRegex failed: ", regexText);
			return null;
		}
	}

	private int computeBgVideoTranslationY() {
		int nativeScrollY = getWebview() != null ? getWebview().getScrollY() : 0;
		// Background videos move against the page scroll plus the overscroll offset; scrollY 200
		// with offset 0 gives -200.
		return -nativeScrollY + mWebViewTranslateY;
	}

	private void configureImmersiveBehavior() {
		ScrollWebView webview = getWebview();
		if (webview == null) {
			return;
		}
		// The immersive scene changes how handleStop behaves, and it hides the origin text, the
		// header and the progress bar.
		mCurrentScene = SceneDefine.ImmersiveHole;

		setShowOrigin(false);
		// 背景视频时，刷新loading样式变化
		webview.setRefreshStyle(ScrollWebView.RefreshStyle.Immersive);
		// H5下拉开关
		setDisablePullBehavior(false);
		setRefreshHeadLoadingHeightDp(40);

		webview.setSupportRefresh(true);
		// A pull must travel 64dp before the refresh callback fires.
		webview.setDragRefreshDistance(DisplayScaler.dipToPx(getContext(), 64.0F));
		webview.setPushCallback(new ScrollWebView.PushCallback() {
			@Override
			public void callback() {
				// A pull during a running refresh is dropped, so a slow reload is not started
				// again. The timeout or onPageEnd clears the flag.
				if (mImmersiveRefreshInProgress) {
					Logger2.verbose("QYWebviewCorePanel", "immersive PushCallback ignored, refresh in progress");
					return;
				}
				Logger2.verbose("QYWebviewCorePanel", "immersive PushCallback reload");
				beginImmersiveRefreshLoading();
				reload();
			}
		});

		if (mRefreshHeadLoading != null) {
			// The loading animation is brought to the front so it is not covered by the WebView or
			// by widgets added later.
			mRefreshHeadLoading.bringToFront();
		}

		if (mHeadView != null) {
			mHeadView.setVisibility(View.GONE);
		}
		hideProgressBar();
	}

	private boolean containsBridgeName(JSONArray array, String bridgeName) {
		if (array == null || StringUtils.isEmpty(bridgeName)) {
			return false;
		}
		for (int i = 0; i < array.length(); i++) {
			// Exact, case-sensitive comparison with each string in the array.
			if (TextUtils.equals(bridgeName, array.optString(i))) {
				return true;
			}
		}
		return false;
	}

	private boolean containsOverlayImmersiveWidget() {
		if (mNativeWidgetList.isEmpty()) {
			return false;
		}

		for (NativeWidget widget : mNativeWidgetList) {
			if (widget instanceof ImmersiveWebVideoView) {
				return true;
			}
		}

		return false;
	}

	// 在原生的层上增加一个返回按钮图标，放在屏幕靠左
	private ImageView createAddBackBtn() {
		ImageView img1 = new ImageView(getContext());
		// The button is added to the panel itself, 10dp from the left and 12dp from the top; -2 is
		// WRAP_CONTENT.
		img1.setImageResource(R.drawable.backIcon);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
		params.leftMargin = DisplayScaler.dipToPx(getContext(), 10.0F);
		params.topMargin = DisplayScaler.dipToPx(getContext(), 12.0F);
		addView(img1, params);

		return img1;
	}

	private JSONObject createJsNeedJsonObject(JSONObject data, int result) {
		// Builds {"data": data, "result": result}, which the long-press handler sends back with
		// result 1 on success and 0 on a JSON error.
		return JsonUtil.buildJson(Arrays.asList(new String[]{"data", "result"}),
				Arrays.asList(new Object[]{data, result}));
	}

	private NativeWidget createOrUpdateBackgroundVideo(String widgetType, WidgetBounds bounds) {
		// Marks the current page's JS item as having a background video.
		JsItem jsItem = DelegateUtil.getInstance().getJsItemFromMap(getCurrentUrl());
		if (jsItem != null) {
			jsItem.bgVideoFlag = "1";
		}
		Logger2.debug("QYWebviewCorePanel", "createOrUpdateBackgroundVideo ", nativeWidgetParamsForLog(bounds.getStyle()));
		// Widgets are found again by type tag plus widget-index, so two videos of the same type
		// need different indexes.
		int widgetIndex = bounds.getStyle().optInt("widget-index", 0);
		NativeWidget nativeWidget = getNativeWidget(widgetType, widgetIndex);
		int left = ScreenCompat.dpToPx(bounds.getX());
		int top = ScreenCompat.dpToPx(bounds.getY());
		// A width or height of zero or less becomes -2 (WRAP_CONTENT); positive values are
		// converted from dp.
		int width = bounds.getWidth() > 0 ? ScreenCompat.dpToPx(bounds.getWidth()) : -2;
		int height = bounds.getHeight() > 0 ? ScreenCompat.dpToPx(bounds.getHeight()) : -2;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.leftMargin = left;
		params.topMargin = top;
		Logger2.debug("QYWebviewCorePanel", "createOrUpdateBackgroundVideo viewPosition",
				"topLeft = [" + bounds.getY() + "," + bounds.getX() + "], size = [" + bounds.getWidth() + ", " + bounds.getHeight() + "]");

		if (nativeWidget != null) {
			nativeWidget.setSize(width, height);
			if (nativeWidget.getView() != null) {
				nativeWidget.getView().setLayoutParams(params);
			}
		} else {
			// A new video goes to index 0 of the panel, behind the WebView, unlike other widgets,
			// which are added into the WebView.
			nativeWidget = WidgetFactory.getInstance().createWidget(getContext(), widgetType, widgetIndex, bounds.getStyle());
			mNativeWidgetList.add(nativeWidget);
			addView(nativeWidget.getView(), 0, params);
		}

		if (mWebCore != null) {
			// The WebView's background is cleared and locked, and the header made transparent, so
			// the video shows through the page.
			mWebCore.clearAndLockBackground();
		}
		if (mHeadView != null) {
			mHeadView.setBackgroundColor(Color.TRANSPARENT);
		}
		nativeWidget.setStyle(bounds.getStyle());
		// A reused widget gets the current style and container visibility on every call, not only
		// when it is created.
		nativeWidget.setContainerVisible(mContainerVisible);
		applyTopOcclusionHeight(nativeWidget);
		addNativeScrollChangeListener();
		addBgVideoOverscrollListener();
		if (nativeWidget instanceof WebBackgroundVideoView) {
			((WebBackgroundVideoView) nativeWidget).setVerticalOffset(computeBgVideoTranslationY());
		}
		// Any background video switches the panel into immersive pull-refresh mode.
		configureImmersiveBehavior();
		return nativeWidget;
	}

	private WebErrorView customErrorView(Context mCxt) {
		WebErrorView errorView = new WebErrorView(mCxt);
		errorView.setBackgroundColor(Color.rgb(255, 255, 255));
		errorView.setVisibility(View.GONE);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		errorView.setPadding(0, DensityUtil.dpToPx(140.0F), 0, 0);
		errorView.setLayoutParams(layoutParams);
		errorView.setGravity(Gravity.CENTER_HORIZONTAL);
		errorView.setDefaultImageView();
		errorView.init(webEngine);
		initEmptyLayoutListener();
		return errorView;
	}

	private TextView customHeadView(Context mCxt) {
		TextView mAddHeadView = new TextView(mCxt);
		// Padding is 30dp left and right and 15dp on top, rounded by +0.5; at density 3 that is
		// 90px and 45px.
		final float scale = mCxt.getResources().getDisplayMetrics().density;
		mAddHeadView.setTextSize(14);
		mAddHeadView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		mAddHeadView.setMaxLines(1);
		// Also paints the whole panel's background, dark or white, to match the theme.
		if (DarkModeUtil.isDarkMode(mHostActivity)) {
			mAddHeadView.setTextColor(Color.parseColor("#686B70"));
			this.setBackgroundColor(Color.parseColor("#0C0D0F"));
		} else {
			mAddHeadView.setTextColor(Color.parseColor("#8E939E"));
			this.setBackgroundColor(Color.WHITE);
		}
		mAddHeadView.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams headViewParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mAddHeadView.setPadding((int) (30.0f * scale + 0.5f), (int) (15.0f * scale + 0.5f), (int) (30.0f * scale + 0.5f), 0);
		mAddHeadView.setLayoutParams(headViewParams);
		// The header starts hidden and stays hidden in immersive and transparent modes.
		mAddHeadView.setVisibility(View.GONE);
		return mAddHeadView;
	}

	private QYWebviewCoreProgress customProgressBar(Context mCxt) {
		QYWebviewCoreProgress progressBar = new QYWebviewCoreProgress(mCxt);

		// Full width and 2dp tall.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ScreenTool.dipToPx(mCxt, 2.0F));

		progressBar.setLayoutParams(layoutParams);
		progressBar.init(webEngine);
		return progressBar;
	}

	private WebSafeLottieView customRefreshHeadLoading(Context mCxt) {
		WebSafeLottieView refreshHeadLoading = new WebSafeLottieView(mCxt);
		// Starts at half scale; setRefreshHeadLoadingHeightDp rescales it to the height it is
		// given.
		refreshHeadLoading.setScale(0.5f);
		refreshHeadLoading.setAnimation("header_loading.json");
		RelativeLayout.LayoutParams headViewParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		refreshHeadLoading.setLayoutParams(headViewParams);
		refreshHeadLoading.setVisibility(View.GONE);
		return refreshHeadLoading;
	}

	/**
	 * 从游戏落地页 URL 解码游戏 id。
	 *
	 * <p>解析顺序（任一命中即返回）：
	 *
	 * <ol>
	 *   <li>沙箱配置的 regex
	 *   <li>URL path 首段 {@code h_xxx}
	 *   <li>qyc-title-style=1 + qyc-title-centent / qyc-title-content
	 * </ol>
	 *
	 * @param url 完整 URL
	 * @return 解码得到的 id；解析失败或不是游戏 URL 时返回空串
	 */
	public static String decodeGameIdFromGameUrl(String url) {
		// A URL that isGameUrl rejects never gets an id, even when a later step would find one.
		if (!isGameUrl(url)) {
			return "";
		}
		try {
			Uri uri = Uri.parse(url);
			if (uri == null) {
				return "";
			}
			// step0：沙箱配置下发的 regex 抽出 shortCode 后解成 id，需 isValidGameId 校验，否则走下一步
			String sandboxShortCode = extractQipuShortCodeBySandboxConfig(url);
			if (!StringUtils.isEmpty(sandboxShortCode)) {
				String sandboxId = IdConverter.encodeId(sandboxShortCode);
				if (isValidGameId(sandboxId)) {
					return sandboxId;
				}
			}
			// query 中携带游戏 id（两种拼写兼容）
			String titleStyle = uri.getQueryParameter("qyc-title-style");
			String titleContent = uri.getQueryParameter("qyc-title-centent");
			if (StringUtils.isEmpty(titleContent)) {
				titleContent = uri.getQueryParameter("qyc-title-content");
			}
			// step1：URL path 首段 h_xxx
			String path = uri.getPath();
			if (!StringUtils.isEmpty(path)) {
				// Takes the first path segment. "/h_abc/x" gives "h_abc", and "/h_abc" gives
				// "h_abc" as well. The part after "h_" is passed to encodeId, so "h_" alone is
				// skipped.
				int firstSlashIdx = path.indexOf('/', 1);
				String segment = firstSlashIdx > 0 ? path.substring(1, firstSlashIdx) : path.substring(1);
				if (segment.startsWith("h_") && segment.length() > 2) {
					String pathEncodedId = IdConverter.encodeId(segment.substring(2));
					if (isValidGameId(pathEncodedId)) {
						return pathEncodedId;
					}
				}
			}
			// step2：qyc-title-style=1 + qyc-title-centent / qyc-title-content
			if ("1".equals(titleStyle) && isValidGameId(titleContent)) {
				return titleContent;
			}
			return "";
		} catch (Exception e) {
			// Any parsing exception gives "", the same as "not a game", so callers check only for
			// an empty result.
			return "";
		}
	}

	private void detachLightAppPingbackLifecycle() {
		LifecycleOwner owner = mLightAppPingbackLifecycleOwner;
		// The field is cleared before the removal, so a failing removal still leaves the panel
		// detached.
		mLightAppPingbackLifecycleOwner = null;
		if (owner == null) {
			return;
		}
		try {
			owner.getLifecycle().removeObserver(mLightAppPingbackLifecycleObserver);
		} catch (Throwable e) {
			Logger2.warn("QYWebviewCorePanel", "detachLightAppPingbackLifecycle err=", e.getMessage());
		}
	}

	private void disableHardwareAccelerationInSamsung() {
		Build.MANUFACTURER.toLowerCase().contains("samsung");
	}

	/**
	 * 按沙箱配置的规则解析 URL：取第一条前缀与 regex 均命中的规则，第 1 个捕获组作为 shortCode 返回，
	 * 由调用方自行解码。
	 */
	private static String extractQipuShortCodeBySandboxConfig(String url) {
		GameSandboxConfig cfg = getGameSandboxConfig();
		// An empty config or one with no game_site_urls gives "" at once.
		if (cfg == null || cfg.entries == null || cfg.entries.isEmpty()) {
			return "";
		}
		for (LightAppPingbackRecord entry : cfg.entries) {
			// Rules without a prefix or a compiled pattern cannot yield a short code.
			if (entry == null || StringUtils.isEmpty(entry.host) || entry.pattern == null) {
				continue;
			}
			if (!url.startsWith(entry.host)) {
				continue;
			}
			Matcher matcher = entry.pattern.matcher(url);
			// find() lets the regex match anywhere in the URL. The rule also needs at least one
			// group, and group 1 must be non-empty.
			if (!matcher.find() || matcher.groupCount() < 1) {
				continue;
			}
			String shortCode = matcher.group(1);
			if (StringUtils.isEmpty(shortCode)) {
				continue;
			}
			Logger2.debug("QYWebviewCorePanel", "sandbox qipu shortCode extracted, shortCode=", shortCode,
					", regex=", entry.path, ", url=", url);
			return shortCode;
		}
		return "";
	}

	private String findMatchedRule(String url, Set<String> rules) {
		// Returns the first matching rule, trimmed, or "" when none matches; isUrlMatchedByRules
		// turns that into a boolean.
		if (rules == null || rules.isEmpty()) {
			return "";
		}
		String normalizedUrl = normalizeUrlForRule(url);
		String host = "";
		try {
			Uri uri = Uri.parse(url);
			if (uri != null && !StringUtils.isEmpty(uri.getHost())) {
				// The host is lowercased for host rules. A URL that cannot be parsed is only
				// logged and still goes through URL rules with an empty host.
				host = uri.getHost().toLowerCase(Locale.US);
			}
		} catch (Exception e) {
			Logger2.error("QYWebviewCorePanel", "isUrlMatchedByRules parse host failed: ", url);
		}
		for (String rawRule : rules) {
			if (StringUtils.isEmpty(rawRule)) {
				continue;
			}
			String rule = rawRule.trim();
			if (isHostRuleMatched(host, rule) || wildcardMatch(normalizedUrl, normalizeUrlForRule(rule))) {
				return rule;
			}
		}
		return "";
	}

	private ViewParent findViewParentIfNeeds(View view) {
		ViewParent parent = view.getParent();
		if (parent == null) {
			return null;
		}

		if (parent instanceof ViewPager || parent instanceof AbsListView
				|| parent instanceof ScrollView
				|| parent instanceof HorizontalScrollView) {
			return parent;
		}

		if (parent instanceof View) {
			findViewParentIfNeeds((View) parent);
		}
		return parent;
	}

	/**
	 * 结束沉浸式下拉刷新的 loading，同时取消超时。
	 */
	private void finishImmersiveRefreshLoading() {
		// Returns early when no refresh is running, so the timeout, progress 100 and onPageEnd can
		// all call it.
		if (!mImmersiveRefreshInProgress) {
			return;
		}
		mImmersiveRefreshInProgress = false;
		cancelImmersiveRefreshLoadingTimeout();
		ScrollWebView webView = getWebview();
		if (webView != null) {
			// Ends the refresh animation on the WebView once per refresh.
			webView.endRefreshLoading();
		}
	}

	private void fixBackgroundClipText(WebView webView) {
		// Runs only above API 21, and only when the config gives a non-empty script.
		if (webView == null || Build.VERSION.SDK_INT <= 21) {
			return;
		}
		try {
			String script = AppConfig.getCompatFixJs();
			if (!TextUtils.isEmpty(script)) {
				webView.evaluateJavascript(script, null);
			}
		} catch (Exception e) {
			Logger2.error("QYWebviewCorePanel", "fixBackgroundClipText error", e);
		}
	}

	private void flushLightAppDurationOnce() {
		String gameId = getSandboxGameId();
		// Without a game id there is nothing to report, so the trackers are just reset.
		if (StringUtils.isEmpty(gameId)) {
			Logger2.debug("QYWebviewCorePanel", "flushLightAppDurationOnce skip, gameId empty");
			resetLightAppDurationTrackers();
			return;
		}
		long resumeElapsed = mLightAppResumeElapsedRealtimeMs;
		long lastReportElapsed = mLightAppLastReportElapsedRealtimeMs;
		// Both anchors at zero means tracking already stopped, for example after an earlier pause;
		// nothing is reported or reset.
		if (resumeElapsed <= 0 && lastReportElapsed <= 0) {
			Logger2.debug("QYWebviewCorePanel", "flushLightAppDurationOnce skip, no active trackers, gameId=", gameId);
			return;
		}
		Logger2.debug("QYWebviewCorePanel", "flushLightAppDurationOnce gameId=", gameId,
				", resumeElapsed=", String.valueOf(resumeElapsed),
				", lastReportElapsed=", String.valueOf(lastReportElapsed));
		// Reports the open slice, then resets, so a later resume starts a fresh slice instead of
		// counting the pause.
		reportLightAppDurationOnce();
		resetLightAppDurationTrackers();
	}

	/**
	 * 获取自定义空页面
	 */
	private View getCustomErrorView() {
		// The default delegate is built only when none was set with setUiDelegate. Its reload
		// callback reloads this panel.
		if (mUiDelegate == null) {
			mUiDelegate = new CommonUIDelegateImpl();
			try {
				((CommonUIDelegateImpl)mUiDelegate).setDefaultEmptyPage(this.mHostActivity);
				((CommonUIDelegateImpl) mUiDelegate).setDefaultErrorPageOnclickCallback();
				mUiDelegate.setUIReloadCallback(new UIReloadCallback() {
					@Override
					public void reloadPage() {
						reload();
					}
				});
			} catch (Exception e) {
				Logger2.error("QYWebviewCorePanel", "基线EmptyPage 设置异常");
			}
		}
		// The error page is fetched from the delegate on every call and replaces mEmptyPageLayout.
		mEmptyPageLayout = mUiDelegate.getErrorPage();
		if (mEmptyPageLayout != null) {
			initEmptyLayoutListener();
		}
		return mEmptyPageLayout;
	}

	private String getDarkMode() {
		// Both results start with a space, so they can be appended directly to a user agent
		// string.
		if (DarkModeUtil.isDarkMode(mHostActivity)) {
			StringBuilder _str = new StringBuilder(" QYStyleModel/(dark)");
			return _str.toString();
		} else {
			StringBuilder _str = new StringBuilder(" QYStyleModel/(light)");
			return _str.toString();
		}
	}

	private List<Class<? extends Plugin>> getDefaultPluginsForPanel() {
		// A fresh list copy, so the bridge builder cannot change the registry's list.
		return new ArrayList<>(PluginRegistry.getPluginClasses());
	}

    private void initPingbackWrapper(String url) {
        // Created once per panel, from the first URL loaded.
        if (mViewPingbackModel != null) {
            return;
        }
        // CommonWebView hosts use their own preload entry, returned by
        // getCurrentPingbackModelWrapper instead of this one.
        if (mHostActivity instanceof CommonWebView) {
            return;
        }
        mViewPingbackModel = new QosSession(url, PageTypeEnum.VIEW);
    }

    private void initAndSendLoadPingback(String url) {
        initPingbackWrapper(url);
        QosHelper.reportLoad(getCurrentPingbackModelWrapper());
    }

    private void initBottomBtn() {
        bottomLayout = new WebDownloadBar(mHostActivity);
        // The download bar gets a generated id so the web core can be placed ABOVE it by a
        // RelativeLayout rule.
        int id = View.generateViewId();
        bottomLayout.setId(id);
        addView(bottomLayout);
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ABOVE, id);
        if (mWebCore != null)
            mWebCore.setLayoutParams(lp);
        // The bar starts hidden.
        bottomLayout.setVisibility(View.GONE);
    }

    private void initEmptyLayoutListener() {
        // Without an error page there is nothing to click, so no listener is set.
        if (mEmptyPageLayout == null)
            return;
        mEmptyPageLayout.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A non-null APN type is taken as "network available". Only then is the
                        // page reloaded and the delegate's click callback run; otherwise a toast
                        // is shown.
                        if (DelegateUtil.getInstance().getNetWorkApnType(v.getContext()) != null
                                && getWebview() != null) {
                            reload();
                            if (mUiDelegate != null
                                    && mUiDelegate.getErrorPageOnclickCallback() != null) {
                                mUiDelegate.getErrorPageOnclickCallback().callback();
                            }
                        } else {
                            ToastUtils.showStringToast(getContext(), "网络未连接");
                        }
                    }
                });
    }

    private boolean isBackgroundVideoRequest(String callName, JSONObject params) {
        // A background video is a "custom-qy-video" widget whose style has videoStyle "2"; any
        // other name or style is a normal widget.
        if (!"custom-qy-video".equals(callName)) {
            return false;
        }
        if (params == null) {
            return false;
        }
        String videoStyle = params.optString("videoStyle");
        return TextUtils.equals("2", videoStyle);
    }

    /** URL 是否命中全局或当前游戏的沙箱拦截规则。 */
    private boolean isBlockedBySandboxConfig(String url, String gameId) {
        QYWebviewCorePanel.GameSandboxConfig config = getGameSandboxConfig();
        if (config == null) {
            return false;
        }
        // Global rules are checked first and block every game. Per-game rules apply only to the
        // current game id and only when the global rules miss.
        String matchedGlobal = findMatchedRule(url, config.allowedBridges);
        if (!StringUtils.isEmpty(matchedGlobal)) {
            Logger2.debug(TAG, "sandbox global block hit, rule=", matchedGlobal, ", gameId=", gameId, ", url=", url);
            return true;
        }
        if (StringUtils.isEmpty(gameId) || config.allowedBridgesByUrl == null) {
            return false;
        }
        List<String> gameRules = config.allowedBridgesByUrl.get(gameId);
        if (gameRules == null || gameRules.isEmpty()) {
            return false;
        }
        String matchedGame = findMatchedRule(url, new HashSet<>(gameRules));
        if (!StringUtils.isEmpty(matchedGame)) {
            Logger2.debug(TAG, "sandbox game block hit, rule=", matchedGame, ", gameId=", gameId, ", url=", url);
            return true;
        }
        return false;
    }

    public static int getGameHeartbeatSeconds() {
        GameSandboxConfig config = getGameSandboxConfig();
        // Falls back to 30 seconds when the parsed value is not positive.
        if (config != null && config.heartbeatSeconds > 0) {
            return config.heartbeatSeconds;
        }
        return 30;
    }

    private long getLightAppHeartbeatIntervalMs() {
        int heartbeatSeconds = getGameHeartbeatSeconds();
        // Seconds to milliseconds; 30 seconds gives 30000 ms.
        return (heartbeatSeconds <= 0 ? 30 : heartbeatSeconds) * 1000L;
    }

    private static GameSandboxConfig getGameSandboxConfig() {
        String raw = AppConfig.getGameSandboxConfig();
        // An empty AppConfig value resets the shared cache to an empty config, so later checks
        // find no sandbox rules.
        if (StringUtils.isEmpty(raw)) {
            sGameSandboxConfigRaw = "";
            sGameSandboxConfig = new GameSandboxConfig();
            return sGameSandboxConfig;
        }
        // The parsed config is reused while the raw string is unchanged.
        if (TextUtils.equals(raw, sGameSandboxConfigRaw) && sGameSandboxConfig != null) {
            return sGameSandboxConfig;
        }
        // Parsing runs outside any lock, so two threads may both parse the same new string. Each
        // stores an equal result.
        GameSandboxConfig parsed = parseGameSandboxConfig(raw);
        sGameSandboxConfigRaw = raw;
        sGameSandboxConfig = parsed;
        Logger2.debug(TAG, "sandbox config updated, gameSiteRuleCount=", String.valueOf(parsed.entries.size()),
                ", globalBlockCount=", String.valueOf(parsed.allowedBridges.size()),
                ", perGameBlockCount=", String.valueOf(parsed.allowedBridgesByUrl.size()),
                ", heartbeatSeconds=", String.valueOf(parsed.heartbeatSeconds));
        return sGameSandboxConfig;
    }

    public static boolean isGameUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            if (uri == null) {
                return false;
            }
            // Any of three tests marks a game URL: qyc-title-style=1 with a title content value, a
            // sandbox game_site_urls rule, or the game host with a path that starts with "/h_".
            String titleStyle = uri.getQueryParameter("qyc-title-style");
            // 优先取 qyc-title-centent，缺失时再取 qyc-title-content
            String titleContent = uri.getQueryParameter("qyc-title-centent");
            if (StringUtils.isEmpty(titleContent)) {
                titleContent = uri.getQueryParameter("qyc-title-content");
            }
            if ("1".equals(titleStyle) && !StringUtils.isEmpty(titleContent)) {
                return true;
            }
            if (isGameUrlBySandboxConfig(url)) {
                return true;
            }
            String host = uri.getHost();
            String path = uri.getPath();
            // The host test ignores case; the "/h_" path test is case-sensitive.
            if (!StringUtils.isEmpty(host) && "play.gamehub.example".equalsIgnoreCase(host)
                    && !StringUtils.isEmpty(path) && path.startsWith("/h_")) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /** 去掉查询串与锚点后的 URL，用于规则匹配。 */
    private String normalizeUrlForRule(String url) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        int q = url.indexOf('?');
        int h = url.indexOf('#');
        int end = url.length();
        if (q >= 0) {
            end = Math.min(end, q);
        }
        if (h >= 0) {
            end = Math.min(end, h);
        }
        return url.substring(0, end);
    }

    private static GameSandboxConfig parseGameSandboxConfig(@Nullable String rawValue) {
        GameSandboxConfig config = new GameSandboxConfig();
        // Empty input gives an empty config, with no rules and a 30-second heartbeat.
        if (StringUtils.isEmpty(rawValue)) {
            return config;
        }
        try {
            JSONObject root = new JSONObject(rawValue);
            int heartbeatSeconds = root.optInt("heartbeat_seconds", 30);
            // A missing, zero or negative heartbeat_seconds becomes 30.
            config.heartbeatSeconds = heartbeatSeconds > 0 ? heartbeatSeconds : 30;

            // 1. 解析 game_site_urls 对象（包含 preffix 和 qipuIdRegex 字段）
            JSONArray gameSiteArray = root.optJSONArray("game_site_urls");
            if (gameSiteArray != null) {
                for (int i = 0; i < gameSiteArray.length(); i++) {
                    JSONObject item = gameSiteArray.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    // Both the "preffix" and "prefix" spellings are accepted, "preffix" first.
                    // Items without either are skipped.
                    String prefix = item.optString("preffix");
                    if (StringUtils.isEmpty(prefix)) {
                        prefix = item.optString("prefix");
                    }
                    if (StringUtils.isEmpty(prefix)) {
                        continue;
                    }
                    String qipuIdRegex = item.optString("qipuIdRegex");
                    Pattern pattern = compileSandboxRegex(qipuIdRegex);
                    // The prefix is trimmed. The regex text is kept as written, for logs, while
                    // its compiled form may be null.
                    config.entries.add(new LightAppPingbackRecord(prefix.trim(), qipuIdRegex, pattern));
                }
            }

            // 2. 解析 block_urls 数组
            JSONArray blockUrls = root.optJSONArray("block_urls");
            if (blockUrls != null) {
                for (int i = 0; i < blockUrls.length(); i++) {
                    // Top-level block_urls are global block rules, trimmed, with empty strings
                    // dropped.
                    String bridge = blockUrls.optString(i);
                    if (!StringUtils.isEmpty(bridge)) {
                        config.allowedBridges.add(bridge.trim());
                    }
                }
            }

            // 3. 解析 per-game sandbox 对象：key 为 gameId，value 包含 block_urls 数组
            java.util.Iterator<String> keys = root.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (StringUtils.isEmpty(key)) {
                    continue;
                }
                // Every other top-level key whose value is an object with a non-empty block_urls
                // array is treated as a game id. For example
                // {"g1":{"block_urls":["*.ads.example"]}} blocks that host for game g1 only;
                // heartbeat_seconds is skipped because it is not an object.
                if ("version".equals(key) || "game_site_urls".equals(key) || "block_urls".equals(key)) {
                    continue;
                }
                JSONObject gameObj = root.optJSONObject(key);
                if (gameObj == null) {
                    continue;
                }
                JSONArray gameBlockUrls = gameObj.optJSONArray("block_urls");
                if (gameBlockUrls == null || gameBlockUrls.length() <= 0) {
                    continue;
                }
                List<String> rules = new ArrayList<>();
                for (int j = 0; j < gameBlockUrls.length(); j++) {
                    String rule = gameBlockUrls.optString(j);
                    if (!StringUtils.isEmpty(rule)) {
                        rules.add(rule.trim());
                    }
                }
                if (!rules.isEmpty()) {
                    config.allowedBridgesByUrl.put(key, rules);
                }
            }
        } catch (JSONException e) {
            // A parse error is logged and returns whatever was parsed so far. When the root itself
            // is invalid, that is the empty default config.
            Logger2.error(TAG, "parseGameSandboxConfig error: ", rawValue);
        }
        return config;
    }

    /** URL 是否命中 game_site_urls 配置的前缀（有正则时还需正则命中）。 */
    private static boolean isGameUrlBySandboxConfig(@NonNull String url) {
        GameSandboxConfig config = getGameSandboxConfig();
        if (config == null || config.entries == null || config.entries.isEmpty()) {
            return false;
        }
        for (LightAppPingbackRecord entry : config.entries) {
            if (entry == null || StringUtils.isEmpty(entry.host)) {
                continue;
            }
            // Without a regex a prefix match is enough; with one, the regex must also find a match
            // in the URL.
            if (url.startsWith(entry.host)) {
                if (entry.pattern == null) {
                    Logger2.debug(TAG, "sandbox game_site_urls hit by prefix, prefix=", entry.host, ", url=", url);
                    return true;
                }
                if (entry.pattern.matcher(url).find()) {
                    Logger2.debug(TAG, "sandbox game_site_urls hit by regex, prefix=", entry.host,
                            ", regex=", entry.path, ", url=", url);
                    return true;
                }
            }
        }
        return false;
    }

    private GameUrlInfo parseGameUrlInfo(@NonNull String url) {
        try {
            if (!isGameUrl(url)) {
                return null;
            }
            Uri uri = Uri.parse(url);
            // The decoded id comes first. The host's CommonWebView configuration title content is
            // the fallback, and with neither the URL is handled as an ordinary page.
            String gameId = decodeGameIdFromGameUrl(url);
            if (StringUtils.isEmpty(gameId)) {
                gameId = getFallbackGameIdFromQycTitleContent();
                Logger2.debug(TAG, "gameId decode empty, fallback qycTitleContent gameId=", gameId, ", url=", url);
            } else {
                Logger2.debug(TAG, "parse gameId success, gameId=", gameId, ", url=", url);
            }
            if (StringUtils.isEmpty(gameId)) {
                return null;
            }
            String ps2 = uri.getQueryParameter("ps2");
            String ps3 = uri.getQueryParameter("ps3");
            // ps2 and ps3 are stored only for game URLs that yield an id, replacing values from an
            // earlier game.
            mLightAppUrlPs2 = StringUtils.isEmpty(ps2) ? "" : ps2;
            mLightAppUrlPs3 = StringUtils.isEmpty(ps3) ? "" : ps3;
            Logger2.debug(TAG, "parseGameUrlInfo ps2=", mLightAppUrlPs2, ", ps3=", mLightAppUrlPs3, ", url=", url);

            String host = StringUtils.isEmpty(uri.getHost()) ? "" : uri.getHost().toLowerCase(Locale.US);
            String path = uri.getPath();
            String pathForRecord;
            if (StringUtils.isEmpty(path)) {
                pathForRecord = "/";
            } else {
                // pathForRecord keeps the first segment only when it is "h_" plus at least one
                // character. "/h_abc/index.html" gives "/h_abc/", and any other path gives "/".
                int secondSlash = path.indexOf('/', 1);
                String firstSegment;
                if (secondSlash > 0) {
                    firstSegment = path.substring(1, secondSlash);
                } else {
                    firstSegment = path.substring(1);
                }
                if (StringUtils.isEmpty(firstSegment) || !firstSegment.startsWith("h_") || firstSegment.length() <= 2) {
                    pathForRecord = "/";
                } else {
                    pathForRecord = "/" + firstSegment + "/";
                }
            }
            return new GameUrlInfo(host, pathForRecord, gameId);
        } catch (Exception e) {
            // Any exception means "not a game", so loadUrl falls back to a normal load.
            ExceptionLogger.log(e);
            return null;
        }
    }

    /**
     * 兜底 gameId：标题样式为 1 时取配置中的 mQycTitleContent。
     */
    @NonNull
    private String getFallbackGameIdFromQycTitleContent() {
        Activity host = mHostActivity;
        if (!(host instanceof CommonWebView)) {
            return "";
        }
        CommonWebViewConfiguration configuration = ((CommonWebView) host).configuration;
        // Used only when the host is a CommonWebView whose configuration has title style 1 and
        // non-empty title content.
        if (configuration == null || configuration.mQycTitleStyle != 1) {
            return "";
        }
        String qycTitleContent = configuration.mQycTitleContent;
        if (!isValidGameId(qycTitleContent)) {
            return "";
        }
        return qycTitleContent;
    }

    private static boolean isValidGameId(@Nullable String gameId) {
        // Any non-empty string counts as a valid id; nothing checks its format.
        return !StringUtils.isEmpty(gameId);
    }

    private boolean isUrlMatchedByRules(@Nullable String url, @NonNull Set<String> rules) {
        return !StringUtils.isEmpty(findMatchedRule(url, rules));
    }

    /**
     * host 规则匹配：规则不含协议与路径时，按通配符规则匹配 host。
     */
    private boolean isHostRuleMatched(@Nullable String host, @Nullable String rule) {
        if (StringUtils.isEmpty(host) || StringUtils.isEmpty(rule)) {
            return false;
        }
        String normalizedRule = rule.toLowerCase(Locale.US).trim();
        // A rule with a scheme or a slash is a URL rule, left to findMatchedRule's URL comparison.
        if (normalizedRule.contains("://") || normalizedRule.contains("/")) {
            return false;
        }
        return wildcardMatch(host, normalizedRule);
    }

    final void markSkipGameAuthOnce(String url) {
        // The next loadUrl with exactly this URL skips game detection and auth once;
        // shouldSkipGameAuthOnce consumes the marker.
        mSkipGameAuthOnceUrl = StringUtils.isEmpty(url) ? "" : url;
    }

    @NonNull
    private static String nativeWidgetParamsForLog(@Nullable JSONObject customParams) {
        if (customParams == null) {
            return "null";
        }
        // overlayUI is dropped from a copy before logging, so the caller's style object is not
        // changed.
        if (!customParams.has("overlayUI")) {
            return customParams.toString();
        }
        try {
            JSONObject copy = OverlayUtils.copyJson(customParams);
            copy.remove("overlayUI");
            return copy.toString();
        } catch (JSONException e) {
            return customParams.toString();
        }
    }

    static class GameUrlInfo {
        final String gameId;
        private final String first;
        private final String path;

        /**
         * first holds the lowercased host, path the "/h_xxx/" or "/" record path, gameId the
         * resolved id.
         */
        private GameUrlInfo(String first, String path, String gameId) {
            this.first = first;
            this.path = path;
            this.gameId = gameId;
        }
    }


    /** 解析 URL 中 qyc-lightapp-preview 参数，缺失或解析失败时返回 "0"。 */
    private static String parseLightAppPreviewMode(@Nullable String url) {
        if (StringUtils.isEmpty(url)) {
            return "0";
        }
        try {
            Uri uri = Uri.parse(url);
            if (uri == null) return "0";
            // Any other value, including "1" for preview, is returned as it is; a missing or empty
            // value becomes "0".
            String value = uri.getQueryParameter("qyc-lightapp-preview");
            return StringUtils.isEmpty(value) ? "0" : value;
        } catch (Exception e) {
            return "0";
        }
    }

    private JSONObject parsePrivilegeJson(@Nullable String text) {
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(text);
            JSONObject privilege = root.optJSONObject("privilege");
            // Accepts either a wrapper with a "privilege" object or the privilege object itself.
            return privilege != null ? privilege : root;
        } catch (JSONException e) {
            Logger2.warn(TAG, "parse privilege json failed: ", e.getMessage());
            return null;
        }
    }

    final Set<String> parseStringSetByArrayKey(JSONObject jsonObject, String key) {
        Set<String> result = new HashSet<>();
        if (jsonObject != null && !StringUtils.isEmpty(key)) {
            JSONArray array = jsonObject.optJSONArray(key);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    String value = array.optString(i);
                    // Values are trimmed and empty strings skipped; a missing array gives an empty
                    // set.
                    if (!StringUtils.isEmpty(value)) {
                        result.add(value.trim());
                    }
                }
            }
        }
        return result;
    }

    private Map<String, String> jsonObjectToMap(@Nullable JSONObject jsonObject) {
        Map<String, String> result = new HashMap<>();
        if (jsonObject == null) {
            return result;
        }
        java.util.Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (StringUtils.isEmpty(key)) {
                continue;
            }
            // Values pass through String.valueOf, so nested objects become their JSON text and
            // JSON null becomes "null".
            result.put(key, String.valueOf(jsonObject.opt(key)));
        }
        return result;
    }

    private void pauseLightAppDuration(String source) {
        Logger2.debug(TAG, "pauseLightAppDuration source=", source, ", exposeGameId=",
                mLightAppExposeReportedGameId, ", currentGameId=", getSandboxGameId());
        // Stops the heartbeat before flushing, so no timed report can fall between the final
        // report and the reset.
        stopLightAppDurationHeartbeat();
        flushLightAppDurationOnce();
    }

    private boolean isLightAppHostActivityAlive() {
        Activity host = mHostActivity;
        if (host == null || host.isFinishing()) {
            return false;
        }
        // A finishing or destroyed host counts as not showing.
        return !host.isDestroyed();
    }

    final void postToUiThread(@Nullable Runnable action) {
        if (action == null) {
            return;
        }
        Activity host = mHostActivity;
        // Uses the host activity's UI thread when there is one, and the view's own post otherwise.
        if (host != null) {
            host.runOnUiThread(action);
        } else {
            post(action);
        }
    }

    private boolean hasBackgroundVideoWidget() {
        for (NativeWidget widget : mNativeWidgetList) {
            if (widget instanceof WebBackgroundVideoView) {
                return true;
            }
        }
        return false;
    }

    /**
     * gpad 场景释放 WebView：解除宿主引用并移出父布局；有引擎时走 onDetachedFromWindow，否则直接 destroy。
     */
    private void releaseWebViewForGpad() {
        if (mWebCore != null) {
            // Clears the core's back-reference so it no longer points at this panel.
            mWebCore.mHostPanel = null;
            try {
                ViewParent p = mWebCore.getParent();
                if (p instanceof ViewGroup) {
                    ((ViewGroup) p).removeView(mWebCore);
                }
                // With a bridge the engine handles detaching; without one the WebView is destroyed
                // directly.
                if (webEngine != null) {
                    webEngine.onDetachedFromWindow();
                    Logger2.log(TAG, "releaseWebViewForGpad onDetachedFromWindow");
                }else{
                    mWebCore.destroy();
                    Logger2.log(TAG, "releaseWebViewForGpad web.destroy");
                }

            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
        }
        try {
            ViewParent p = getParent();
            if (p instanceof ViewGroup) {
                ((ViewGroup) p).removeView(this);
            }
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        // Clearing these makes later handlePause or handleResume calls skip the bridge.
        // onActivityResult and onRequestPermissionsResult still use webEngine.
        webEngine = null;
        mHostActivity = null;
    }

    /**
     * 移除原生组件：含沉浸式 overlay 组件时走单独的移除流程。
     */
    private void removeNativeView() {
        // With an ImmersiveWebVideoView present, the immersive path may keep that widget;
        // otherwise every widget is removed.
        if (containsOverlayImmersiveWidget()) {
            removeNativeViewImmersive();
        } else {
            removeNativeViewDefault();
        }
    }
    private void removeNativeViewDefault() {
        if (!mNativeWidgetList.isEmpty()) {
            // Each widget is destroyed and removed from whichever parent holds it, the panel or
            // the WebView.
            for (NativeWidget nativeWidget : mNativeWidgetList) {
                nativeWidget.onDestroy();
                ViewParent parent = nativeWidget.getView().getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(nativeWidget.getView());
                }
            }
            if (getWebview() != null && mNativeWidgetScrollChangeListener != null) {
                getWebview().removeScrollChangeListener(mNativeWidgetScrollChangeListener);
                mNativeWidgetScrollChangeListener = null;
            }
            // The list is cleared after the loop, not inside it, so the iteration is not
            // disturbed.
            mNativeWidgetList.clear();
        }
        // 清理背景视频的 overscroll 监听
        clearBgVideoOverscrollListener();
        // 关闭原生组件支持
        QYWebviewCore qyWebCore = mWebCore;
        if (qyWebCore != null) {
            qyWebCore.setSupportNativeWidget(false);
        }
    }

    private void sendGameBridgePermissionPingback(String bridgeName) {
        // Reported only inside a game, and only for bridges that a function config lists.
        if (StringUtils.isEmpty(bridgeName) || StringUtils.isEmpty(mSandboxGameId)) {
            return;
        }
        String rseat = resolveFunctionConfigRseatByBridge(bridgeName);
        if (StringUtils.isEmpty(rseat)) {
            return;
        }
        Map<String, String> extra = new HashMap<>();
        extra.put("block", "permission");
        extra.put("rseat", rseat);
        // Type "20" pingback with block=permission and the function's rseat; -1 means no duration
        // is attached.
        sendLightAppPingback("20", mSandboxGameId, -1L, extra);
    }

    private String resolveFunctionConfigRseatByBridge(String bridgeName) {
        if (StringUtils.isEmpty(bridgeName)) {
            return "";
        }
        JSONObject gameInitData = this.mGameInitData;
        if (gameInitData == null) {
            return "";
        }
        // Searches privilege.functionConfigs.<key>.bridges for the name. The first config that
        // lists it gives its rseat, so keys earlier in JSON order win.
        JSONObject privilege = gameInitData.optJSONObject("privilege");
        if (privilege == null) {
            return "";
        }
        JSONObject functionConfigs = privilege.optJSONObject("functionConfigs");
        if (functionConfigs == null) {
            return "";
        }
        Iterator<String> keys = functionConfigs.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject config = functionConfigs.optJSONObject(key);
            if (config == null) {
                continue;
            }
            JSONArray bridges = config.optJSONArray("bridges");
            if (containsBridgeName(bridges, bridgeName)) {
                return config.optString("rseat");
            }
        }
        return "";
    }

    private void sendLightAppPingback(String type, String gameId, long durationMs) {
        sendLightAppPingback(type, gameId, durationMs, null);
    }

    private void tryReportLightAppExposeAndStartDuration(boolean restart) {
        // Preview mode "1" stops and resets tracking and reports nothing.
        if ("1".equals(mLightAppPreviewMode)) {
            stopLightAppDurationHeartbeat();
            resetLightAppDurationTrackers();
            Logger2.debug(LOG_TAG, "tryReportLightAppExposeAndStartDuration skip preview mode");
            return;
        }
        String gameId = getSandboxGameId();
        if (StringUtils.isEmpty(gameId)) {
            return;
        }
        // onPageEnd passes restart=true. A game not exposed yet sends one type "22" pingback and
        // is recorded, so further page loads of the same game send none.
        boolean alreadyExposed = TextUtils.equals(mLightAppExposeReportedGameId, gameId);
        if (restart && !alreadyExposed) {
            sendLightAppPingback("22", gameId, -1L);
            mLightAppExposeReportedGameId = gameId;
        }
        // A page reload of an already exposed game whose tracking is running keeps the current
        // slice instead of restarting it.
        if (restart && alreadyExposed && mLightAppResumeElapsedRealtimeMs > 0) {
            Logger2.debug(LOG_TAG, "tryReportLightAppExposeAndStartDuration keep running duration, gameId=",
                    gameId,
                    ", resumeElapsed=", String.valueOf(mLightAppResumeElapsedRealtimeMs),
                    ", lastReportElapsed=", String.valueOf(mLightAppLastReportElapsedRealtimeMs));
            return;
        }
        // Other paths, including resume and visibility recovery with restart=false, restart the
        // slice from now, so time spent paused or hidden is not counted.
        mLightAppResumeElapsedRealtimeMs = SystemClock.elapsedRealtime();
        mLightAppLastReportElapsedRealtimeMs = mLightAppResumeElapsedRealtimeMs;
        // Tracking starts even when not showing. The heartbeat reports only once isReallyShowing
        // holds.
        if (!isReallyShowing()) {
            Logger2.debug(LOG_TAG, "tryReportLightAppExposeAndStartDuration defer report, panel not showing");
        }
        startLightAppDurationHeartbeat();
    }

    private void tryRecoverLightAppDurationByCurrentState() {
        // restart=false never sends an exposure pingback; it only restarts the duration slice.
        tryReportLightAppExposeAndStartDuration(false);
    }

    private void startLightAppDurationHeartbeat() {
        // Removing first keeps a single heartbeat pending.
        mLightAppHeartbeatHandler.removeCallbacks(mLightAppDurationHeartbeatRunnable);
        if (StringUtils.isEmpty(getSandboxGameId())) {
            return;
        }
        // Without an active slice the heartbeat would stop on its first run, so it is not posted.
        if (mLightAppResumeElapsedRealtimeMs <= 0L) {
            return;
        }
        mLightAppHeartbeatHandler.postDelayed(mLightAppDurationHeartbeatRunnable, getLightAppHeartbeatIntervalMs());
    }

    private void stopLightAppDurationHeartbeat() {
        mLightAppHeartbeatHandler.removeCallbacks(mLightAppDurationHeartbeatRunnable);
    }

    private void resetLightAppDurationTrackers() {
        mLightAppResumeElapsedRealtimeMs = 0L;
        mLightAppLastReportElapsedRealtimeMs = 0L;
    }

    private void reportLightAppDurationOnce() {
        String gameId = getSandboxGameId();
        if (StringUtils.isEmpty(gameId)) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // The slice starts at the last report, or at the resume time before the first report of
        // the slice.
        long lastReportAt = mLightAppLastReportElapsedRealtimeMs > 0L ? mLightAppLastReportElapsedRealtimeMs : mLightAppResumeElapsedRealtimeMs;
        if (lastReportAt <= 0L) {
            Logger2.debug(LOG_TAG, "reportLightAppDurationOnce skip, invalid anchor, gameId=", gameId);
            return;
        }
        long durationMs = Math.max(0L, now - lastReportAt);
        // Slices under 1000 ms are skipped without moving the anchor, so they add into the next
        // report instead of being lost.
        if (durationMs < 1000L) {
            Logger2.debug(LOG_TAG, "reportLightAppDurationOnce skip, duration too short, gameId=", gameId, ", durationMs=", String.valueOf(durationMs));
            return;
        }
        long heartbeatIntervalMs = getLightAppHeartbeatIntervalMs();
        // Capped at one heartbeat interval. With a 30 s interval, a last report at 10,000 ms and
        // now at 75,000 ms, 65,000 ms is reported as 30,000 ms.
        if (heartbeatIntervalMs > 0L && durationMs > heartbeatIntervalMs) {
            Logger2.warn(LOG_TAG, "reportLightAppDurationOnce duration capped by heartbeat, gameId=", gameId,
                    ", rawDurationMs=", String.valueOf(durationMs),
                    ", heartbeatIntervalMs=", String.valueOf(heartbeatIntervalMs));
            durationMs = heartbeatIntervalMs;
        }
        sendLightAppPingback("30", gameId, durationMs);
        // Moves the anchor only after sending, so the next slice starts where this one ended.
        mLightAppLastReportElapsedRealtimeMs = now;
    }

    private void tryStartLightAppDurationOnResume() {
        // Without a game id there is no duration to track on resume.
        if (StringUtils.isEmpty(getSandboxGameId())) {
            return;
        }
        tryRecoverLightAppDurationByCurrentState();
    }
    private void updateLightAppPreviewMode(String url) {
        mLightAppPreviewMode = parseLightAppPreviewMode(url);
        Logger2.debug(LOG_TAG, "updateLightAppPreviewMode previewMode=", mLightAppPreviewMode,
                ", url=", url);
    }

    final JSONObject resolveGamePrivilege(JSONObject auth) {
        // A non-null auth wins and is remembered for later calls without one.
        if (auth != null) {
            mDefaultGamePrivilege = auth;
            return auth;
        }
        if (mDefaultGamePrivilege != null) {
            return mDefaultGamePrivilege;
        }
        // The cached init JSON comes first, then the bundled default asset. Whatever parses, or an
        // empty object, is memoized, so this file reading happens at most once while no auth
        // arrives.
        String cachedJson = SharedPrefs.getFileString(QyContext.getAppContext(), LIGHT_APP_PRIVILEGE_CACHE_KEY, "", "webview_sp");
        if (StringUtils.isEmpty(cachedJson)) {
            cachedJson = FileUtils.readAsset(QyContext.getAppContext(), LIGHT_APP_PRIVILEGE_ASSET);
        }
        JSONObject fallback = parsePrivilegeJson(cachedJson);
        if (fallback == null) fallback = new JSONObject();
        mDefaultGamePrivilege = fallback;
        return fallback;
    }

    final void updateLightAppPingbackParams(String gameId, JSONObject gameAuthData) {
        synchronized (this) {
            // Responses for a game that is no longer current are ignored, so a late reply cannot
            // overwrite the new game's fields.
            if (!TextUtils.equals(gameId, mSandboxGameId)) {
                return;
            }
            JSONObject pingbackJson = gameAuthData == null ? null : gameAuthData.optJSONObject("pingback");
            // Auth data without a "pingback" object clears the extra fields instead of keeping the
            // previous game's.
            if (pingbackJson == null) {
                mLightAppPingbackParams = new HashMap<>();
                return;
            }
            mLightAppPingbackParams = jsonObjectToMap(pingbackJson);
        }
    }

    private void requestGameAuthBySubscribeInfo(String gameId, String url, JsonResultCallback callback) {
        // An empty id fails at once through the callback, without a request.
        if (StringUtils.isEmpty(gameId)) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        Bundle extendParams = new Bundle();
        // The request carries the page URL ("" for null) and the current preview mode.
        extendParams.putString("page_url", url == null ? "" : url);
        extendParams.putString("preview_mode", getLightAppPreviewMode());
        WebViewRequestUtils.sendInitRequest(gameId, extendParams, new IHttpCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A null response is a failure. A response without "data" still reaches onSuccess,
                // with null.
                if (response == null) {
                    if (callback != null) {
                        callback.onFailed();
                    }
                    return;
                }
                JSONObject data = response.optJSONObject("data");
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onErrorResponse(HttpException exception) {
                Logger2.error(LOG_TAG, "requestGameAuthBySubscribeInfo failed: " + (exception == null ? "unknown" : exception.getMessage()));
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }

    final String resolveGameLoadUrlByAuthData(String originUrl, JSONObject gameInitData) {
        if (StringUtils.isEmpty(originUrl) || gameInitData == null) {
            return originUrl;
        }
        // A non-empty cdn_url in the init data replaces the URL to load; otherwise the original
        // URL is kept.
        String gameUrl = gameInitData.optString("cdn_url");
        if (StringUtils.isEmpty(gameUrl)) {
            return originUrl;
        }
        Logger2.debug(LOG_TAG, "use cdn_url for game load, gameUrl=", originUrl, ", cdnUrl=", gameUrl);
        return gameUrl;
    }

    final void settleGameInit() {
        Runnable action;
        synchronized (this) {
            // The flag and the stored action change under the panel lock, so runAfterGameInit
            // either sees the flag set or leaves an action for this method to post.
            mGameInitSettled = true;
            action = mAfterGameInit;
            mAfterGameInit = null;
        }
        // The action is posted outside the lock to the UI thread.
        if (action != null) {
            postToUiThread(action);
        }
    }

    private boolean shouldSkipGameAuthOnce(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        // Only an exact string match skips; the marker is cleared on the first match, so the skip
        // happens once.
        if (!TextUtils.equals(mSkipGameAuthOnceUrl, url)) {
            return false;
        }
        mSkipGameAuthOnceUrl = "";
        return true;
    }

    private int resolveSystemGestureExclusionWidth(View panel) {
        // The fallback is 40dp in pixels, for example 110 px at density 2.75; a density that
        // rounds to 0 falls back to 40 px.
        int fallbackWidth = (int) (FUNCTION_BALL_SIDE_WIDTH_DP
                * panel.getResources().getDisplayMetrics().density);
        if (fallbackWidth <= 0) {
            fallbackWidth = (int) FUNCTION_BALL_SIDE_WIDTH_DP;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return fallbackWidth;
        }
        WindowInsets rootWindowInsets = panel.getRootWindowInsets();
        if (rootWindowInsets == null) {
            return fallbackWidth;
        }
        Insets systemGestureInsets = rootWindowInsets.getSystemGestureInsets();
        // The wider side of the system gesture insets wins when it exceeds the fallback.
        int systemGestureWidth = Math.max(systemGestureInsets.left, systemGestureInsets.right);
        return Math.max(fallbackWidth, systemGestureWidth);
    }

    private LifecycleOwner resolveLightAppPingbackLifecycleOwner() {
        // The host activity's lifecycle is preferred; the lifecycle owner passed in is the
        // fallback, and may be null.
        if (mHostActivity instanceof LifecycleOwner) {
            return (LifecycleOwner) mHostActivity;
        }
        return mLifecycleOwner;
    }

    interface JsonResultCallback {
        void onSuccess(JSONObject json);

        void onFailed();
    }

    private void updateSandboxSystemSwipeExit() {
        // After destroy, blocking is always turned off.
        if (destroyed) {
            mBlockSystemSwipeExit = false;
            applySystemGestureExclusion(false);
            return;
        }
        // Blocking needs an auth-ready sandbox game and the AppConfig switch to be on.
        boolean block = mGameAuthReady && isGameSandbox() && AppConfig.isSandboxSwipeExitBlockEnabled();
        mBlockSystemSwipeExit = block;
        applySystemGestureExclusion(block);
        Logger2.debug(LOG_TAG, "updateSandboxSystemSwipeExit block=",
                String.valueOf(mBlockSystemSwipeExit),
                ", gameId=", mSandboxGameId);
    }

    private void removeNativeViewImmersive() {

        NativeWidget keepNativeWigdet = null;

        if(!mNativeWidgetList.isEmpty()) {
           for (NativeWidget nativeWidget : mNativeWidgetList) {
               // Only in Immersive style after an immersive reload: the ImmersiveWebVideoView is
               // stopped but kept, and every other widget is destroyed.
               if (mUIStyle == UIStyle.Immersive && keepImmersiveWidget) {
                   if (nativeWidget instanceof ImmersiveWebVideoView) {
                       ((ImmersiveWebVideoView) nativeWidget).stopPlay();
                       keepNativeWigdet = nativeWidget;
                       continue;
                   }
               }
               nativeWidget.onDestroy();
               ViewParent parent = nativeWidget.getView().getParent();
               if (parent instanceof ViewGroup) {
                   ((ViewGroup) parent).removeView(nativeWidget.getView());
               }
           }

            // When a widget is kept, the scroll listener and native-widget support stay on for it.
            if(keepNativeWigdet == null && getWebview() != null) {

                if (mNativeWidgetScrollChangeListener != null) {
                    getWebview().removeScrollChangeListener(mNativeWidgetScrollChangeListener);
                    mNativeWidgetScrollChangeListener = null;
                }
            }

            // The list is rebuilt to hold only the kept widget, or nothing.
            mNativeWidgetList.clear();
            if(keepNativeWigdet != null) {
                mNativeWidgetList.add(keepNativeWigdet);
            }

        }

        clearBgVideoOverscrollListener();

        if ((keepNativeWigdet == null) && (mWebCore != null)) {
            mWebCore.setSupportNativeWidget(false);
        }
    }

    private void tryUpdateInitBottom() {
        // Needs a loaded URL and a download URL in the configuration; the download bar is then
        // started for that URL.
        if (!StringUtils.isEmpty(mLoadUrl) && webDependent != null) {
            CommonWebViewConfiguration configuration = getWebViewConfiguration();
            if (configuration != null && !StringUtils.isEmpty(configuration.mDownloadUrl)) {
                webDependent.initDownload(configuration.mDownloadUrl);
            }
        }
    }

    private void updateBackBtn() {
        CommonWebViewConfiguration configuration = this.webViewConfiguration;
        // The button is created on first use when the configuration asks for it, and hidden
        // whenever there is no history to go back to.
        if (configuration != null && configuration.mShowViewBackBtn) {
            if (backBtn == null) {
                backBtn = createAddBackBtn();
                backBtn.setOnClickListener(view -> {
                    if (isCanGoBack()) {
                        goBack();
                    }
                });
            }
            backBtn.setVisibility(isCanGoBack() ? VISIBLE : GONE);
        }
    }

    private void updateBackgroundVideoPosition(WebBackgroundVideoView videoWidget, WidgetBounds bounds) {
        int left = ScreenCompat.dpToPx(bounds.getX());
        int top = ScreenCompat.dpToPx(bounds.getY());
        // Same conversion as createOrUpdateBackgroundVideo: non-positive sizes become
        // WRAP_CONTENT, positions are converted from dp.
        int width = bounds.getWidth() > 0 ? ScreenCompat.dpToPx(bounds.getWidth()) : RelativeLayout.LayoutParams.WRAP_CONTENT;
        int height = bounds.getHeight() > 0 ? ScreenCompat.dpToPx(bounds.getHeight()) : RelativeLayout.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        Logger2.debug(LOG_TAG, "updateBackgroundVideoPosition viewPosition",
                " topLeft = [" + bounds.getY() + "," + bounds.getX() + "], size = [" + bounds.getWidth() + ", " + bounds.getHeight() + "]");
        videoWidget.setSize(width, height);
        if (videoWidget.getView() != null) {
            videoWidget.getView().setLayoutParams(params);
        }
        // Reapplies the scroll offset, because new layout params do not include the page's scroll.
        videoWidget.setVerticalOffset(computeBgVideoTranslationY());
    }

    /** Matches text against a pattern in which '*' stands for any run of characters. */
    private boolean wildcardMatch(String text, String pattern) {
        // An empty text or pattern never matches, so an empty rule cannot match every URL.
        if (StringUtils.isEmpty(text) || StringUtils.isEmpty(pattern)) {
            return false;
        }
        int textIndex = 0;
        int patternIndex = 0;
        int starIndex = -1;
        int matchIndex = 0;
        while (textIndex < text.length()) {
            // Literal characters must match exactly. A '*' first matches nothing, and starIndex
            // and matchIndex record where to resume when that fails.
            if (patternIndex < pattern.length() && pattern.charAt(patternIndex) == text.charAt(textIndex)) {
                textIndex++;
                patternIndex++;
                continue;
            }
            if (patternIndex < pattern.length() && pattern.charAt(patternIndex) == '*') {
                starIndex = patternIndex;
                patternIndex++;
                matchIndex = textIndex;
                continue;
            }
            if (starIndex == -1) {
                return false;
            }
            // let the last '*' absorb one more character and retry
            patternIndex = starIndex + 1;
            matchIndex++;
            textIndex = matchIndex;
        }
        // Trailing stars may match nothing, so "abc*" matches "abc".
        while (patternIndex < pattern.length() && pattern.charAt(patternIndex) == '*') {
            patternIndex++;
        }
        return patternIndex == pattern.length();
    }

    private void resetJsItemParams() {
        DelegateUtil.getInstance().resetJsItemParams();
    }


    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJavascriptInterface(Object bridgeName, String namespace) {
        if (getWebview() != null) {
            getWebview().addJavascriptInterface(bridgeName, namespace);
        }
    }

    public void addScheme(String scheme) {
        // Stores the scheme in the list returned by getSchemeList.
        mSchemeList.add(scheme);
    }

    @Override
    public void addWidget(IWebWidget widget){
        super.addWidget(widget);
    }

    @Override
    protected void buildContentView() {
        // Child order sets the z-order: header, refresh animation, web core, error page, then the
        // progress bar on top.
        mWebCore = customWebCore();
        mHeadView = customHeadView(getContext());
        addView(mHeadView);
        mRefreshHeadLoading = customRefreshHeadLoading(getContext());
        addView(mRefreshHeadLoading);
        if (mWebCore != null) {
            // The core gets the header and loading views so it can move them while the page is
            // pulled.
            mWebCore.setHeadView(mHeadView);
            mWebCore.setRefreshHeadLoading(mRefreshHeadLoading);
            mWebCore.setFixScrollParentEnabled(AppConfig.isFixScrollEnabled());
            addView(mWebCore);
        }
        // The error page comes from the UI delegate; a custom delegate must be set before this
        // runs for its page to be used.
        mEmptyPageLayout = getCustomErrorView();
        addView(mEmptyPageLayout);
        mProgress = customProgressBar(getContext());
        addView(mProgress);
    }

    public boolean canGoForward() {
        return mWebCore != null && mWebCore.canGoForward();
    }

    public void changeNativeWidgetVisible(boolean visible) {
        if (!mNativeWidgetList.isEmpty()) {
            for (NativeWidget nativeWidget : mNativeWidgetList) {
                nativeWidget.getView().setVisibility(visible ? VISIBLE : GONE);
                if (visible) {
                    nativeWidget.onShow();
                } else {
                    nativeWidget.onHide();
                }

            }
        }
    }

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

                // Only hides the bar; a conf with mShowProgressBar true does not show a bar that
                // is already hidden.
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

    public NativeWidget createOrUpdateNativeWidget(String name, WidgetBounds bounds) {
        WebView view = getWebview();

        if (view == null) {
            return null;
        }

        // Without bounds or a style nothing is created and null is returned.
        if (bounds == null || bounds.getStyle() == null) {
            return null;
        }
        // Background videos go behind the WebView; every other widget is added into the WebView
        // below.
        if (isBackgroundVideoRequest(name, bounds.getStyle())) {
            return createOrUpdateBackgroundVideo(name, bounds);
        }
        JsItem item = DelegateUtil.getInstance().getJsItemFromMap(getCurrentUrl());

        if (item != null) {
            // Marks the current page's JS item as using native widgets.
            item.status = "1";
        }

        Logger2.d("QYWebviewCorePanel", "createOrUpdateNativeWidget ", nativeWidgetParamsForLog(bounds.getStyle()));

        int widgetType = bounds.getStyle().optInt("widget-index", 0);
        NativeWidget widget = getNativeWidget(name, widgetType);
        // As in updateNativeWidgetPosition, the bounds' Y and X give the width and height, and
        // Height and Width give the x and y offsets of these AbsoluteLayout params. A non-positive
        // Y or X means WRAP_CONTENT.
        AbsoluteLayout.LayoutParams viewPosition =
                new AbsoluteLayout.LayoutParams(
                        bounds.getY() > 0 ? ScreenUtils.dipToPxInt(bounds.getY()) : AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        bounds.getX() > 0 ? ScreenUtils.dipToPxInt(bounds.getX()) : AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        ScreenUtils.dipToPxInt(bounds.getHeight()),
                        ScreenUtils.dipToPxInt(bounds.getWidth()));

        Logger2.d("QYWebviewCorePanel", "createOrUpdateNativeWidget viewPosition",
                "topLeft = [" + bounds.getWidth() + "," + bounds.getHeight() + "], size = [" + bounds.getY() + ", " + bounds.getX() + "]");

        // The event name tells the widget whether it was reused or created.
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

            // Added into the WebView, so the widget scrolls with the page content.
            getWebview().addView(widget.getView(), viewPosition);
        }

        widget.setStyle(bounds.getStyle());

        // Widgets created while the container is hidden start muted.
        widget.setMuted(!mContainerVisible);
        applyTopOcclusionHeight(widget);
        addNativeScrollChangeListener();
        widget.sendEvent(event, bounds.getY(), bounds.getX());

        return widget;
    }

    public QYWebviewCore customWebCore() {
        // The core comes from QYWebviewCoreCache for this context and init URL, and may be null.
        QYWebviewCore core = QYWebviewCoreCache.shareIntance().obtain(getContext(), mInitUrl);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (core != null) {
            core.setFocusableInTouchMode(true);
            core.setLayoutParams(params);
            // Back-reference to this panel; releaseWebViewForGpad clears it.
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
            // A preloaded template core records the init URL, so PreloadTemplateInterceptor can
            // recognize it.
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

        // Negative mask heights become 0.
        int maskHeight = Math.max(0, topMaskHeightPx);

        // The panel and WebView take the color, except that the WebView and header stay
        // transparent while a background video exists.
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

    public boolean existReplaceHttpSchemeUrl(String url) {
        // Only https URLs qualify; the query is stripped and the scheme switched to http to look
        // up the upgrade record.
        if (StringUtils.isNotEmpty(url) && url.startsWith("https://")) {
            //移除query参数
            String httpsNoQueryUrl = WebViewHelper.stripUrlQuery(url);
            //转http
            String httpUrl = UrlSchemeUtils.toHttp(httpsNoQueryUrl);

            if (mReplaceHttpSchemeUrls.contains(httpUrl) && !mErrorHttpsUrls.contains(httpsNoQueryUrl)) {
                mErrorHttpsUrls.add(httpsNoQueryUrl);
                return true;
            }
        }

        return false;
    }

    public void dealWithWhenReceivedError() {
        // Only an immersive reload that kept a widget removes all widgets on error, through the
        // default path, so the kept widget is destroyed too.
        if (mUIStyle == UIStyle.Immersive && keepImmersiveWidget) {
            // 判定条件，只有沉浸单页且存在Native组件时候才使用
            removeNativeViewDefault();
        }
    }

    public void destroy() {
        Logger2.d("QYWebviewCorePanel", "destroy called, destroyed=", String.valueOf(destroyed));
        // Guarded by destroyed, so a second call does nothing.
        if (!destroyed) {
            clearSandboxMediaPermissionState();
            mLightAppHostResumed = false;
            // Flushes the open duration slice before the lifecycle observer is removed, so the
            // final report still goes out.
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
            // The timeout is cancelled before finishing, so it cannot fire after destroy.
            cancelImmersiveRefreshLoadingTimeout();
            finishImmersiveRefreshLoading();

            // The exit pingback uses the session from getCurrentPingbackModelWrapper, the host's
            // preload entry for CommonWebView hosts.
            QosHelper.reportExit(getCurrentPingbackModelWrapper());

            mBlockSystemSwipeExit = false;
            // Gesture exclusion rects are cleared from both the panel and the decor view.
            applySystemGestureExclusion(false);

            // Only in the pad case is the WebView released here; otherwise the reference is
            // dropped without destroying it.
            if (BrivoLioUtils.isPadCurrent()) {
                LogHolder.log("QYWebviewCorePanel", "destroy releaseWebViewForGpad");
                releaseWebViewForGpad();
            }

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

    public QosSession getCurrentPingbackModelWrapper() {
        // CommonWebView hosts own the session; other hosts use the one initPingbackWrapper made
        // for this panel.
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

    public String getLightAppPreviewMode() {
        return StringUtils.isEmpty(mLightAppPreviewMode) ? "0" : mLightAppPreviewMode;
    }

    public JsSdkInterceptor getLocalJsSdkInterceptor() {
        return mLocalJsSdkInterceptor;
    }

    public JSONObject getLongPressedEventArguments() {
        return mLongPressedEventArguments;
    }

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
        // The bridge is created once, when a builder and a WebView exist.
        if (this.mBridgeBuilder != null && this.webEngine == null && getWebview() != null) {
            this.webEngine = this.mBridgeBuilder.setWebView(getWebview()).create();
        }
        try {
            if (this.webEngine != null) {
                JsonConfigEntry prefs = this.webEngine.getConfig().getEntry("App");
                // initStart and initEnd are written into the "App" entry on every call; an
                // exception is only logged, so the bridge is still returned.
                prefs.putLong("initStart", initStartTime);
                prefs.putLong("initEnd", initEndTime);
                this.webEngine.getConfig().putEntry("App", prefs);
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

    public CommonWebViewConfiguration getWebViewConfiguration() {
        if (this.webViewConfiguration != null) {
            return this.webViewConfiguration;
        } else {
            // Without a configuration a new default is built on every call, so changes to the
            // returned object are not kept.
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
            if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                return result.getExtra();
            }
        }
        return null;
    }

    public ShareItem2 getWebViewShareItem() {
        // A page-set share item wins over the fallback one.
        ShareItem2 resultShareItem = this.mWebViewShareItem != null ? this.mWebViewShareItem : this.mFallbackWebViewShareItem;
        if (getWebViewConfiguration() != null && StringUtils.isNotEmpty(getWebViewConfiguration().mOriginUrlParams) && resultShareItem != null) {
            //默认把当前的urlParams 带入到regBizParam
            Bundle bundleWebParam = resultShareItem.getShareBundle();
            if (bundleWebParam == null) {
                bundleWebParam = new Bundle();
            }
            // The original URL parameters are added as KEY_SHARE_REG_BIZ_PARAMS only when the
            // share bundle does not have them yet.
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

    public void goBack() {
        if (this.mWebCore != null) {
            // Records the page being left before history moves.
            getWebview().setMayBeRedirect(true);
            setLastPagerUrl(getCurrentPagerUrl());
            try {
                // History is walked only after an upgraded https URL has failed; otherwise this is
                // a plain goBack.
                if (!this.mErrorHttpsUrls.isEmpty()) {
                    WebBackForwardList copyBackForwardList = this.mWebCore.copyBackForwardList();
                    int currentIndex = copyBackForwardList.getCurrentIndex();
                    // 跳过历史记录中出错的HTTPS页面和外链确认页
                    while (currentIndex - 1 >= 0) {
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
        // Does nothing after destroy. When the bridge was released, only the lifecycles and
        // widgets are paused.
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
        // Background video covers are shown only in the immersive scene.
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
            // Both views are removed from their parent and dropped, so the next showLoadingView
            // creates new ones.
            ViewParent parent = this.mWebLoadingView.getParent();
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
            getProgressBar().setVisibility(View.GONE);
        }
    }

    @Deprecated
    public void initWebView() {
        // The legacy path builds the views and initializes the WebView only when there is a host
        // activity; the four-argument constructor does the same steps itself.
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
                // When an upgraded https URL has failed, the failed pages and confirm pages behind
                // the current entry are left out of the count; otherwise WebView.canGoBack
                // decides.
                if (!this.mErrorHttpsUrls.isEmpty()) {
                    WebBackForwardList copyBackForwardList = this.mWebCore.copyBackForwardList();
                    int currentIndex = copyBackForwardList.getCurrentIndex();
                    int skippedCount = 0;
                    for (int index = 0; index < currentIndex; index++) {
                        String strippedUrl = WebViewHelper.stripUrlQuery(copyBackForwardList.getItemAtIndex(index).getUrl());
                        if (this.mErrorHttpsUrls.contains(strippedUrl) || strippedUrl.equals(WebViewHelper.stripUrlQuery(ExternalUrlSecurity.getConfirmPageUrl()))) {
                            skippedCount++;
                        }
                    }
                    // For example current index 2 with one entry left out gives 1 > 0, so back is
                    // possible.
                    return currentIndex - skippedCount > 0;
                }
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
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
        // The permission pingback is sent on every check, whether or not access is granted.
        sendGameBridgePermissionPingback(bridgeName);
        Set<String> allowedBridges = this.mGameAllowedBridges;
        // A bridge is allowed if the whitelist holds it or JsPermissionAuth finds its flag in the
        // init data.
        return (allowedBridges != null && allowedBridges.contains(bridgeName)) || JsPermissionAuth.hasBridgeFlag(getGameInitData(), bridgeName);
    }

    public boolean isGameResourceAllowed(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        // Outside a game sandbox every non-empty URL is allowed.
        if (StringUtils.isEmpty(this.mSandboxGameId)) {
            return true;
        }
        // Inside a sandbox everything is denied until updateGameAuthBridges marks auth as ready.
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
            // data, blob, about, javascript and file URLs are always allowed. http and https go
            // through the rules, and any other scheme is denied.
            if (!"data".equals(lowerCase) && !"blob".equals(lowerCase) && !"about".equals(lowerCase) && !"javascript".equals(lowerCase) && !"file".equals(lowerCase)) {
                if ("http".equals(lowerCase) || "https".equals(lowerCase)) {
                    // Sandbox block rules win over the whitelist; a URL they block is denied even
                    // when whitelisted.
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
        // Trusted hosts always get the JS injection, whatever the flag says.
        if (WebViewHelper.isTrustedHttpHost(this.mCurrentPagerUrl)) {
            return true;
        }
        return this.mIsShouldAddJs;
    }

    public boolean isReallyShowing() {
        // Showing needs every one of these: not destroyed, host resumed, container visible, host
        // alive, attached, shown, and a non-empty on-screen rect.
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
        // The page URL is preferred; the last loaded URL is used before any page has started.
        if (StringUtils.isEmpty(pageUrl)) {
            pageUrl = getURL();
        }
        return WebViewHelper.isInSpecialApiHostWhiteList(pageUrl, apiName);
    }

    public void loadUrl(String url) {
        if (canLoadUrl()) {
            // Game detection is skipped once for the URL marked by markSkipGameAuthOnce.
            if (!shouldSkipGameAuthOnce(url)) {
                GameUrlInfo gameUrlInfo = parseGameUrlInfo(url);
                // For a game URL the load is not done here: the policy is reset, the URL cached
                // for reload, and the init request sent with a GameAuthCallback.
                if (gameUrlInfo != null) {
                    prepareGameAuthPolicy(gameUrlInfo.gameId);
                    updateLightAppPreviewMode(url);
                    cachePendingGameLoad(url);
                    requestGameAuthBySubscribeInfo(gameUrlInfo.gameId, url, new GameAuthCallback(this, gameUrlInfo, url));
                    return;
                }
                // A non-game URL clears any pending game load and returns to preview mode "0".
                this.mGameAuthFailedForPendingLoad = false;
                clearPendingGameLoad();
                updateLightAppPreviewMode((String) null);
            }
            initAndSendLoadPingback(url);
            String redirectedUrl = url;
            // Host rewriting applies only once AppConfig is ready.
            if (AppConfig.isReady()) {
                redirectedUrl = HostRedirector.rewriteUrl(redirectedUrl);
            }
            String finalUrl = appendMC(redirectedUrl);
            // An http URL chosen for upgrade is loaded as https, and its JS item is marked as
            // upgraded.
            if (needReplaceHttpSchemeUrl(finalUrl)) {
                finalUrl = UrlSchemeUtils.toHttps(finalUrl);
                JsItem jsItemFromMap = DelegateUtil.getInstance().getJsItemFromMap(finalUrl);
                if (jsItemFromMap != null) {
                    jsItemFromMap.httpsUpgraded = "1";
                }
            }
            // Loading goes through CommonLifecycles; setURL then records the final URL, not the
            // one passed in.
            this.commonLifecycles.loadUrl(this, getWebview(), finalUrl);
            setURL(finalUrl);
            tryUpdateInitBottom();
            JsItem jsItemFromMap2 = DelegateUtil.getInstance().getJsItemFromMap(finalUrl);
            if (jsItemFromMap2 != null) {
                // Load start time as a formatted local date string.
                jsItemFromMap2.loadStartTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Long.valueOf(System.currentTimeMillis()));
            }
        }
    }

    public void loadUrlWithOutFilter(String url) {
        if (canLoadUrl()) {
            // Unlike loadUrl, there is no game detection, cache tag or https upgrade here, only
            // host rewriting.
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

    public synchronized void markSandboxMediaPermissionGranted(String permissionAction) {
        // Grants are recorded only inside a sandbox, and only for the two media request actions.
        if (isGameSandbox() && !StringUtils.isEmpty(permissionAction)) {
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
            // A URL upgraded once is not upgraded again, which lets existReplaceHttpSchemeUrl fall
            // back to http after an https failure.
            if (this.mReplaceHttpSchemeUrls.contains(strippedUrl)) {
                return false;
            }
            try {
                String whiteList = AppConfig.getHttpSchemeReplaceBlackList();
                boolean needReplace = true;
                // 白名单中的域名（或 "*"）保持HTTP
                if (StringUtils.isNotEmpty(whiteList)) {
                    String[] split = whiteList.split(",");
                    String host = Uri.parse(strippedUrl).getHost();
                    for (String item : split) {
                        if ("*".equals(item) || host.equals(item)) {
                            needReplace = false;
                            break;
                        }
                    }
                }
                if (needReplace) {
                    // The stripped http URL is recorded so later checks and
                    // existReplaceHttpSchemeUrl know it was upgraded.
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
        // Result codes go first to the bridge, then to the chrome client.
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
        // Rotation changes the size, so the edge rects are recomputed while blocking is on.
        if (this.mBlockSystemSwipeExit) {
            applySystemGestureExclusion(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // With gestures disabled, the parent found by findViewParentIfNeeds is asked not to
        // intercept touches.
        if (this.disableGesture) {
            ViewParent parent = findViewParentIfNeeds(this);
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    public void onPageEnd(WebView webView, String url) {
        // A preloaded template core that has not loaded its template yet and whose URL the offline
        // manager intercepts is filled with this page through loadForPreloadTemplate.
        if (getWebview() != null && getWebview().isPreloadTemplate() && !getWebview().isPreloadTemplateLoaded() && OfflinePageManager.getInstance().shouldIntercept(url)) {
            getWebview().setOriginHost(StringUtils.extractHost(url));
            CommonLifecycles commonLifecycles = this.commonLifecycles;
            if (commonLifecycles != null) {
                commonLifecycles.loadForPreloadTemplate(this, getWebview(), url);
            }
        }
        // A configured script URL is added as a script tag at the end of the body, only above API
        // 21.
        if (!(this.webViewConfiguration == null || TextUtils.isEmpty(this.webViewConfiguration.mInjectJSUrl) || Build.VERSION.SDK_INT <= 21)) {
            webView.evaluateJavascript("var newscript = document.createElement(\"script\");newscript.src=\"" + this.webViewConfiguration.mInjectJSUrl + "\";document.body.appendChild(newscript);", null);
        }
        fixBackgroundClipText(webView);
        // A clear requested by the core happens here, after the page finished, and the flag is
        // reset so it happens once.
        if ((webView instanceof WebViewCore) && ((WebViewCore) webView).isNeedClearHistory()) {
            ((WebViewCore) webView).setNeedClearHistory(false);
            webView.clearHistory();
        }
        this.webViewEventDispatcher.dispatchPageLoadFinishedEvent(new Event2() {
        });
        if (this.mCallback != null) {
            this.mCallback.pageFinished(this, webView, url);
        }
        // Success is reported before light-app exposure is tried.
        QosHelper.reportSuccess(getCurrentPingbackModelWrapper());
        // restart=true sends the exposure pingback once per game id.
        tryReportLightAppExposeAndStartDuration(true);
        // A finished page also ends a running immersive refresh.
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
        // Updates the current page URL and header text before the old page's widgets are removed.
        setOriginView(url);
        // Widgets belong to one page, so they go when a new page starts.
        removeNativeView();
        QosHelper.reportRequest(getCurrentPingbackModelWrapper());
        // With loading views turned off in the configuration, any loading view is removed at once.
        if (!isShowLoadingUrl()) {
            hideLoadingView();
        }
    }

    public void onPause() {
        // Only when no lifecycle handler is attached for this panel does this call handlePause
        // directly.
        if (!WebViewLifecycleEventHandler.isAttached(this)) {
            handlePause();
        }
    }

    public void onProgressChange(int progress) {
        Logger2.log("QYWebviewCorePanel", "progress = " + progress);
        // With mHidePregessBar set the bar is made INVISIBLE on every progress change, so it keeps
        // its space.
        if (!(this.webViewConfiguration == null || this.mProgress == null || !this.webViewConfiguration.mHidePregessBar)) {
            // The bar keeps its layout space but is hidden when the
            // configuration asks to hide it.
            this.mProgress.setVisibility(View.INVISIBLE);
        }
        if (this.mCallback != null) {
            this.mCallback.onProgressChange(this, progress);
        }
        // The back button is updated on every change, since history can change during a load.
        updateBackBtn();
        // Progress 100 also ends a running immersive refresh.
        if (this.mImmersiveRefreshInProgress && progress >= 100) {
            finishImmersiveRefreshLoading();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        this.webEngine.onRequestPermissionsResult(requestCode, permissions, grantResults);
        getWebChromeClient().onRequestPermissionsResult(requestCode, permissions, grantResults);
        WebBridgeCallbackImp.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 105 is the save-image permission. A denial shows a toast; a grant saves the
        // long-pressed image.
        if (requestCode == 105) {
            SaveBitmap2Album.hidePermissionPopupWindow();
            if (grantResults.length <= 0 || grantResults[0] != 0) {
                WebViewToast.show(this.mHostActivity.getApplicationContext(), this.mHostActivity.getApplicationContext().getString(R.string.savePermissionDenied));
            } else {
                SaveBitmap2Album.checkPermissionAndSaveBitmap(false, this, getImgUrl());
            }
        }
    }

    public void onResume() {
        // Only when no lifecycle handler is attached for this panel does this call handleResume
        // directly.
        if (!WebViewLifecycleEventHandler.isAttached(this)) {
            handleResume();
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // A new size needs new edge rects while blocking is on.
        if (this.mBlockSystemSwipeExit) {
            applySystemGestureExclusion(true);
        }
    }

    public void onStop() {
        handleStop();
    }

    public void onTitleChange(String title) {
        if (mCallback != null) {
            mCallback.onTitleChange(this, title);
        }
    }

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
        // Stored before duration tracking and widgets are updated, so isReallyShowing and new
        // widgets see the new value.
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

    public synchronized void prepareGameAuthPolicy(String gameId) {
        // A null or empty id stores "". mGameId only ever takes non-empty ids.
        mSandboxGameId = StringUtils.isEmpty(gameId) ? "" : gameId;
        if (!StringUtils.isEmpty(gameId)) {
            mGameId = gameId;
        }
        // Clears every per-game field, including the settled flag, so runAfterGameInit stores
        // actions until settleGameInit runs for the new game.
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
        // Preloaded template cores keep their user agent; other cores get the common UA appended.
        if (mWebCore != null && !mWebCore.isPreloadTemplate()) {
            setUserAgent("");
        }

        setSharePopWindow(ShareWindow.createSharePopWindow(this));
        commonWebViewClient = new CustomWebViewClient(this);
        commonWebChromeClient = new FileChooserWebChromeClient(this);

        final QYWebviewCorePanel me = this;

        if (getWebview() != null) {

            // A builder passed to the constructor is reused; otherwise one is created from the
            // host activity, which must be a FragmentActivity.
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

                            // Calls without a site URL are checked against the panel's last loaded
                            // URL.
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

                            // Outside a sandbox, legacy calls need a trusted host or page, a JS
                            // injection flag, a registered action or a host-specific API.
                            // Non-container hosts pass only when the native feature switch is off.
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


                                // A whitelisted call is still refused when its host and action are
                                // on the API black list.
                                return isInApiWhiteList && !WebViewHelper.isInApiBlackListWithHost(url, action);

                            } else {
                                String apiName = pluginCall.getPluginId() + "." + pluginCall.getMethodName();

                                // Other plugin calls need a trusted host, the API whitelist, the
                                // per-host API list or a JS injection flag, and must not be
                                // black-listed.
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
                            // Without a callback the result could not be delivered, so nothing is
                            // checked.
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
                            // Returns what JsPermissionAuth decides for unsupported APIs.
                            return JsPermissionAuth.tryShowUnsupportedDialog(me, pluginCall);
                        }
                    })


                    .setWebChromeClient(commonWebChromeClient);

            // Container hosts also get navigation events.
            if(mHostActivity instanceof QYWebContainer){
                mBridgeBuilder.addWebViewListener(new WebNavigationListener(((QYWebContainer) mHostActivity).getNavigation()));
            }

            /*添加定制的网络请求处理模块*/
            if (CommonOldWebViewHelper.getInstance(QyContext.getAppContext()).isUseNewWebView2Load("interceptJSSDK")){ //判断开关
                // Kept in a field so setURL can give it each new page URL.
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

            if (AppConfig.isPathCacheEnabled()) {
                mBridgeBuilder.addRequestInterceptor(new PathOfflineInterceptor());
            }

            if (!AppStateHelper.isMemoryCacheDisabled()) {
                mBridgeBuilder.addRequestInterceptor(new MemoryResourceCacheInterceptor());
            }

            if(DelegateUtil.getInstance().delegate != null && DelegateUtil.getInstance().delegate.getAddImgSuffixFlag(mHostActivity)!=0) {
                mBridgeBuilder.addRequestInterceptor(new ImageCapListInterceptor());
            }

            if (AppConfig.isOemRequestReplaceEnabled()) {
                mBridgeBuilder.addRequestInterceptor(new OemRequestReplaceInterceptor());

            }
            // With a WebView present, the bridge is created now from the fully set up builder.
            if (webEngine == null) {
                getOrCreateBridge();
            }

            // On API 24 and later, unless switched off, service worker requests go through the
            // bridge's WebViewClient.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !AppConfig.isSwInterceptOff()) {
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
                    // A download override URL replaces the URL that every download path below
                    // receives.
                    String finalUrl = StringUtils.isNotEmpty(downloadOverrideUrl) ? downloadOverrideUrl : url;
                    // A download delegate takes over completely, so the click flags and process
                    // checks below are skipped.
                    if (DelegateUtil.getInstance().getDownloadListenerDelegate() != null) {
                        DelegateUtil.getInstance().getDownloadListenerDelegate()
                                .interceptDownloadListener(finalUrl, userAgent, contentDisposition, mimetype, contentLength);
                    } else {
                        if (isValidClick) {
                            setJustDownloadClick(true);
                        }
                        // Listed processes and configurations that forbid downloads or jumps drop
                        // the download.
                        if (WebViewHelper
                                .isCurrentProcessListed((mHostActivity))
                                || (webViewConfiguration != null && webViewConfiguration.mForbidDownLoadOrJump)) {
                            return;
                        }
                        // Downloads start only after a user key press, or always on devices whose
                        // manufacturer contains "samsung". Otherwise the download is only flagged
                        // as an automatic click.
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
                    // Any key press counts as a user action for the download listener.
                    isValidClick = true;

                    // Jump types 0 and 11 also notify the click registry.
                    if (webViewConfiguration != null && (webViewConfiguration.mJumpType == 0
                            || webViewConfiguration.mJumpType == 11)) {
                        ClickCallbackRegistry.getInstance().notifyClick();
                        Logger2.debug("QYWebviewCorePanel", "nodifyObservers");
                    }
                    // True when the dispatcher's listener consumed the click.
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

                    // Long presses are taken only when the page asked through the arguments and an
                    // image is under the finger; otherwise the WebView handles them.
                    if (getLongPressedEventArguments() == null
                            || getLongPressedEventArguments().optInt("INTERCEPT_LONG_PRESSED") == 0
                            || TextUtils.isEmpty(getImgUrl())) {
                        return false;
                    }
                    // With both share and save hidden, the image URL goes back to the page through
                    // the callback; otherwise the save dialog opens.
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
                // Remote WebView debugging is on only when debug logging is.
                WebView.setWebContentsDebuggingEnabled(true);
            } catch (Exception e) {
                Logger2.error("QYWebviewCorePanel", "fail to setWebContentsDebuggingEnabled");
            }
        }
        mCommonJSCollector = new CommonJSCollectorNew(mHostActivity);
        mCommonJSCollector.setParamBuilder(new QYJSCollectorParamsBuilder());
        // The JS collector is exposed to the page as qyJsCollector.
        addJavascriptInterface(mCommonJSCollector, "qyJsCollector");
    }

    public void setJSCallBack(JSCallback jsCallBack) {
        mJSCallBack = jsCallBack;
    }

    public void reload() {
        // After a failed game auth, reload retries the whole game load with the cached URL instead
        // of reloading the WebView.
        if (mGameAuthFailedForPendingLoad && !StringUtils.isEmpty(mPendingGameLoadUrl)) {
            loadUrl(mPendingGameLoadUrl);
            return;
        }
        if (mUIStyle == UIStyle.Immersive) {
            // In Immersive style an immersive video widget survives the reload; setURL clears this
            // flag again.
            keepImmersiveWidget = true;
        }
        if (mWebCore != null) {
            // The common UA is appended again, unless an app-specific UA is configured.
            setUserAgent("reload");
            mWebCore.reload();
        }
    }

    /**
     * destroy nativeWidget with type and position
     *
     * @param type        type of nativeWidget
     * @param orientation position of nativeWidget
     */
    public boolean removeNativeWidget(String type, int orientation) {
        // Widgets are found by type tag and index.
        NativeWidget widget = getNativeWidget(type, orientation);
        if (widget == null) {
            return false;
        }

        widget.onDestroy();
        View view = widget.getView();
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        mNativeWidgetList.remove(widget);
        // The overscroll listener goes with the last background video, even when other widgets
        // stay.
        if (!hasBackgroundVideoWidget()) {
            clearBgVideoOverscrollListener();
        }
        //没有剩余控件时移除滚动监听
        if (mNativeWidgetList.isEmpty()) {
            if (getWebview() != null && mNativeWidgetScrollChangeListener != null) {
                getWebview().removeScrollChangeListener(mNativeWidgetScrollChangeListener);
                mNativeWidgetScrollChangeListener = null;
            }
            if (mWebCore != null) {
                mWebCore.setSupportNativeWidget(false);
            }
        }
        return true;
    }

    public void requestHideLoadingFromH5() {
        Logger2.d("", "requestHideLoadingFromH5");
        hideLoadingView();
        if (mH5LoadingCallback != null) {
            mH5LoadingCallback.onRequestHideLoadingFromH5();
        }
    }

    public void setH5LoadingCallback(H5LoadingCallback callback) {
        mH5LoadingCallback = callback;
    }

    /** 重新进入沙盒：先清同一 gameid 的打点去重标记，再重新加载 */
    public void restartLightAppFromShare() {
        // Clearing the exposure marker lets the reload send the exposure pingback again for the
        // same game.
        if (!StringUtils.isEmpty(getSandboxGameId())) {
            mLightAppExposeReportedGameId = "";
        }
        reload();
    }

    /**
     * 游戏初始化已完成时直接投递到 UI 线程执行，否则先暂存
     */
    public void runAfterGameInit(Runnable action) {
        if (action != null) {
            // The flag is read and the action stored under the panel lock, so settleGameInit
            // cannot run between the two and miss the action.
            boolean settled;
            synchronized (this) {
                settled = mGameInitSettled;
                if (!settled) {
                    mAfterGameInit = action;
                }
            }
            if (settled) {
                postToUiThread(action);
            }
        }
    }

    public synchronized void setGameInitData(JSONObject gameInitData) {
        this.mGameInitData = gameInitData;
    }

    public void setTopOcclusionHeight(int heightPx) {
        // Negative heights become 0; every current widget gets the new value at once.
        mTopOcclusionHeightPx = Math.max(0, heightPx);
        if (!mNativeWidgetList.isEmpty()) {
            for (NativeWidget widget : mNativeWidgetList) {
                applyTopOcclusionHeight(widget);
            }
        }
    }

    /*
     * 是否是空页面展示
     */
    public void setIsEmptyLayout(boolean mIsEmptyLayout) {
        this.mIsEmptyLayout = mIsEmptyLayout;
        // The core gets the flag too.
        if (getWebview() != null)
            getWebview().setIsEmptyLayout(mIsEmptyLayout);
    }

    /**
     * 显示或隐藏空页面；显示时设置为网络错误并响应提示点击
     */
    public void setEmptyLayout(boolean isEmpty) {
        if (isEmpty) {
            // Showing an error page that is already shown does nothing, so the click listener is
            // set once.
            if (!isEmptyLayout()) {
                setIsEmptyLayout(true);
                if (getEmptyPageLayout() != null) {
                    getEmptyPageLayout().setVisibility(View.VISIBLE);
                    if (getEmptyPageLayout() instanceof WebEmptyView) {
                        ((WebEmptyView) getEmptyPageLayout()).setNetError(true);
                        ((WebEmptyView) getEmptyPageLayout()).setTipsClickListener(new WebEmptyView.TipsClickListener() {
                            @Override
                            public void onTipsClick() {
                                QYIntent intent = new QYIntent("iqiyi://router/net_error_tips");
                                intent.withParams("url", QYWebviewCorePanel.this.getCurrentUrl());
                                ActivityRouter.getInstance().start(QYWebviewCorePanel.this.getContext(), intent);
                            }
                        });
                    }
                }
            }
        } else if (isEmptyLayout()) {
            setIsEmptyLayout(false);
            if (getEmptyPageLayout() != null) {
                getEmptyPageLayout().setVisibility(View.GONE);
            }
        }
    }

    /**
     * set parent activity
     *
     * @param activity —— parent activity
     */
    public void setHostActivity(FragmentActivity activity) {
        mHostActivity = activity;
        // The pingback observer moves to the new activity.
        attachLightAppPingbackLifecycle();
    }

    /**
     * set origin's value
     */
    public void setOriginView(String originText) {
        setCurrentPagerUrl(originText);
        String host = null;
        Uri uri = Uri.parse(originText);
        if (uri != null) {
            host = uri.getHost();
        }
        if (TextUtils.isEmpty(host)) {
            host = "";
        } else {
            host = String.format("", host);
        }

        // The header text is built from the parsed host, and is empty when the URL has none.
        getHeadView().setText(host);
    }

    public void setBizStatistics(String bizStatistics) {
        this.mBizStatistics = bizStatistics;
    }

    public void setIsShouldAddJs(boolean isAdd) {
        this.mIsShouldAddJs = isAdd;
    }

    /**
     * set canGoBack flag
     */
    public void setCanGoBack(boolean canGoBack) {
        this.canGoBack = canGoBack;
    }

    /**
     * set url
     *
     * @param url —— loaded url
     */
    public void setURL(String url) {
        // The flag is cleared for every call, even one that then returns early.
        keepImmersiveWidget = false;
        if (!StringUtils.isNotEmpty(url) || url.startsWith("javascript:")) {
            return;
        }
        // Empty and javascript: URLs do not change mLoadUrl or the bridge's start URI.
        mLoadUrl = url;

        if (webEngine != null) {
            webEngine.setStartUri(Uri.parse(url));
        }

        // 更新js sdk拦截逻辑
        if (mLocalJsSdkInterceptor != null) {
            mLocalJsSdkInterceptor.setPageUrl(url);
        }

        JsItem jsItem = DelegateUtil.getInstance().getJsItemFromMap(mLoadUrl);
        if (jsItem != null) {
            jsItem.pageUrl = url;
            jsItem.initStartTime = getInitStartTime();
            if (webViewConfiguration != null) {
                jsItem.entrancesClass = webViewConfiguration.mEntrancesClass;
                jsItem.entrance = webViewConfiguration.mFirstEntrance + "||" + webViewConfiguration.mSecondEntrance;
            }
        }
        if (mWebCore == null) {
            return;
        }
        // Pull-to-refresh is on when the configuration asks for it or a cloud prefix matches.
        // Nothing here turns it off for a later URL.
        if (webViewConfiguration != null && webViewConfiguration.mSupportRefresh
                || cloudSupportRefresh(mLoadUrl)) {
            mWebCore.setSupportRefresh(true);
            mWebCore.setPushCallback(new ScrollWebView.PushCallback() {
                @Override
                public void callback() {
                    Logger2.log("", "PushCallback  relaod");
                    reload();
                }
            });
        }
    }

    /**
     * set allow file access for the WebView
     *
     * @param isAllow — allowed file access or not
     */
    public void setAllowFileAccess(boolean isAllow) {
        if (getWebview() != null) {
            getWebview().getSettings().setAllowFileAccess(isAllow);
            try {
                // File URLs never get file or universal access, whatever isAllow is.
                getWebview().getSettings().setAllowFileAccessFromFileURLs(false);
                getWebview().getSettings().setAllowUniversalAccessFromFileURLs(false);
            } catch (Exception e) {
                ExceptionLogger.report(e);
                Logger2.e("", e);
            }
        }
    }

    /**
     * set auto download click event;自动点击下载按钮
     */
    public void setAutoDownloadClick(boolean clickFlag) {
        this.mAutoDownloadClick = clickFlag;
    }

    /**
     * set emptyPageLayout instance
     */
    public void setEmptyPageLayout(RelativeLayout layout) {
        // The layout must be a WebErrorView, or the cast throws.
        mEmptyPageLayout = (WebErrorView) layout;
    }

    public void setEmptyPageText(TextView text) {
        mEmptyPageText = text;
    }

    public void setHeadView(TextView headView) {
        mHeadView = headView;
    }

    public void setImgUrl(String url) {
        mImgUrl = url;
    }

    public void setH5FeedbackInfo(String feedbackInfo) {
        this.mH5FeedbackInfo = feedbackInfo;
    }

    /**
     * disable the hardware acceleration
     *
     * @param disable — disable hardware acceleration
     */
    public void setHardwareAccelerationDisable(boolean disable) {
        if (disable) {
            if (getWebview() != null) {
                // Only turns software rendering on; false leaves the layer type unchanged.
                getWebview().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    public void setDisablePullBehavior(boolean enable) {
        if (getWebview() != null) {
            getWebview().setDisablePullBehavior(enable);
        }
    }

    public void setDownloadOverrideUrl(String downloadOverrideUrl) {
        this.downloadOverrideUrl = downloadOverrideUrl;
    }

    public void setJustDownloadClick(boolean passDownload) {
        this.mJustDownloadClick = passDownload;
    }

    public void setDisableGesture(boolean disable) {
        disableGesture = disable;
    }

    public void setUiDelegate(UIDelegate uiDelegate) {
        mUiDelegate = uiDelegate;
    }

    public void setShowOrigin(boolean keep) {
        if (getWebview() != null) {
            getWebview().setShowOrigin(keep);
        }
    }

    /**
     * set default webview fullscreen style
     */
    @Deprecated
    public void setUIStyle(UIStyle style) {
        mUIStyle = style;
    }

    public void setCurrentPagerUrl(String s) {
        this.mCurrentPagerUrl = s;
    }

    public void setLastPagerUrl(String url) {
        this.lastPagerUrl = url;
    }

    public void setPlaysource(String playsource) {
        this.mPlaysource = playsource;
    }

    public void setFilterToNativePlayer(boolean flag) {
        this.mFilterToNativePlayer = flag;
    }

    public void setCatchJSError(boolean catchJSError) {
        this.catchJSError = catchJSError;
    }

    public void setLongPressedEventArguments(JSONObject args) {
        this.mLongPressedEventArguments = args;
    }

    public void setFallbackWebViewShareItem(ShareItem2 shareItem2) {
        mFallbackWebViewShareItem = shareItem2;
        Logger2.log("", "setFallbackWebViewShareItem link=" + (shareItem2 == null ? "null" : shareItem2.getLink()) + ", title=" + (shareItem2 == null ? "null" : shareItem2.getTitle()) + ", platform=" + (shareItem2 == null ? "null" : shareItem2.getPlatform()) + ", lastPlatforms=" + (shareItem2 != null ? Arrays.toString(shareItem2.getLastSharePlatforms()) : "null"));
    }

    public void setPageLoadFinishedEventListener(EventListener2 listener2) {
        webViewEventDispatcher.setPageLoadListener(listener2);
    }

    public void setViewClickEventListener(EventFilter listener) {
        webViewEventDispatcher.setViewClickListener(listener);
    }

    public void setIsValidClick(boolean mValidClick) {
        this.isValidClick = mValidClick;
    }

    public void setQYWebviewCoreCallback(QYWebviewCoreCallback callback) {
        this.mQYWebviewCoreCallback = callback;
    }

    public void setHasReTry(boolean reTry) {
        this.mHasReTry = reTry;
    }

    /**
     * set up specified ua
     */
    public void setAPPSpecialUA() {
        Logger2.d("", "webViewConfiguration.mAPPUA ", webViewConfiguration != null ? webViewConfiguration.mAPPUA : null);
        // Appends the configured UA to originUA, which must already be set by setUserAgent("").
        if (webViewConfiguration != null && !StringUtils.isEmpty(webViewConfiguration.mAPPUA)) {
            if (mWebCore != null) {
                mWebCore.getSettings().setUserAgentString(originUA + " " + webViewConfiguration.mAPPUA);
                Logger2.d("", " mWebCore.getSettings().getUserAgentString() ", mWebCore.getSettings().getUserAgentString());
            }
        }
    }

    /**
     * @param ua "reload": 重新设置WEB UA的配置, "virtualApp": 沙盒游戏设置无头模式; 其他非空值: 配置固定UA;
     *           为空时记录原始UA并追加通用UA
     */
    public void setUserAgent(String ua) {
        if (mWebCore != null) {
            if (ua != null && !"".equals(ua)) {
                // "virtualApp" appends itself to the current UA.
                if (ua.equals("virtualApp"))
                {
                    String userAgent = mWebCore.getSettings().getUserAgentString();
                    if (!StringUtils.isEmpty(userAgent))
                        mWebCore.getSettings().setUserAgentString(userAgent + " " + ua);
                    return;
                }

                // Any other non-empty value except "reload" replaces the whole UA.
                if (!"reload".equals(ua)) {
                    mWebCore.getSettings().setUserAgentString(ua);
                    return;
                }
                //未配置 APP 专用 UA 时才追加通用 UA
                if (webViewConfiguration != null && StringUtils.isEmpty(webViewConfiguration.mAPPUA)) {
                    String userAgentString = mWebCore.getSettings().getUserAgentString();
                    if (userAgentString.contains("") && DelegateUtil.getInstance().initUserAgent() != null && !userAgentString.contains(DelegateUtil.getInstance().initUserAgent())) {
                        String darkMode = getDarkMode();
                        userAgentString = userAgentString + DelegateUtil.getInstance().initUserAgent() + darkMode;
                        mWebCore.getSettings().setUserAgentString(userAgentString);
                    }
                }
            } else {
                String userAgentString = mWebCore.getSettings().getUserAgentString();
                // The first call with an empty argument records the original UA.
                if (StringUtils.isEmpty(originUA) && !StringUtils.isEmpty(userAgentString)) {
                    originUA = userAgentString;
                    Logger2.d("", "originUA ", originUA);
                }
                // The common UA and dark-mode tag are appended once, and the result is stored in
                // preferences.
                if (DelegateUtil.getInstance().initUserAgent() != null && !userAgentString.contains(DelegateUtil.getInstance().initUserAgent())) {
                    String darkMode = getDarkMode();
                    String newUserAgent = userAgentString + DelegateUtil.getInstance().initUserAgent() + darkMode;
                    mWebCore.getSettings().setUserAgentString(newUserAgent);
                    PreferencesRegistry.getStoreByName("").put("", newUserAgent);
                }
            }
        }
    }

    public void setSharePopWindow(ShareCallback sharePopWindow) {
        this.mSharePopWindow = sharePopWindow;
        // Container hosts are switched to fullscreen.
        if (mHostActivity != null && mHostActivity instanceof QYWebContainer) {
            ((QYWebContainer) mHostActivity).setFullscreenFlag(true);
        }
    }

    /**
     * 设置刷新加载态动画高度
     *
     * @param topHeightDp
     */
    public void setRefreshHeadLoadingHeightDp(int topHeightDp) {
        // Heights of zero or less are ignored.
        if (mRefreshHeadLoading == null || topHeightDp <= 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mRefreshHeadLoading.getLayoutParams();
        float heightDp = topHeightDp;
        int topHeightPx = ScreenTool.dip2px(getContext(), heightDp);
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topHeightPx);
        } else {
            layoutParams.height = topHeightPx;
        }

        mRefreshHeadLoading.setLayoutParams(layoutParams);
        // Scales against the 120dp animation size; 40dp gives 40/120, about 0.33.
        mRefreshHeadLoading.setScale(heightDp / 120.0f);
        mRefreshHeadLoading.requestLayout();
    }

    public void setStoreAlertDialog(Dialog popupWindow) {
        mPopDialog = popupWindow;
    }

    public void setBridgerBundle(QYWebviewCoreBridgerBundle bridgerBundle) {
        if (mWebCore != null) {
            mWebCore.setBridgerBundle(bridgerBundle);
        }
    }

    /**
     * 关闭定位权限申请入口
     *
     * @param isForbiddenGeoPermissionRequest true：禁止webview（含h5页面）发起定位权限申请，false：不禁止
     */
    public void setForbiddenGeoPermissionRequest(boolean isForbiddenGeoPermissionRequest) {
        if (commonWebChromeClient != null) {
            commonWebChromeClient.setForbiddenGeoPermissionRequest(isForbiddenGeoPermissionRequest);
        }
    }

    /**
     * @param config
     */
    public void setLaunchAppResolvedEventListener(Config2 config) {
        webViewEventDispatcher.dispatchLaunchAppEvent(config);
    }

    /**
     * @param handler
     */
    public void setLaunchAppResultEventListener(Handler2 handler) {
        webViewEventDispatcher.dispatchHandlerEvent(handler);
    }

    private class LightAppPingbackLifecycleObserver implements LifecycleObserver {

        /**
         * Host resume marks the panel as resumed and restarts duration tracking for the current
         * game.
         */
        @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_RESUME)
        void onResume() {
            Logger2.debugParts("QYWebviewCorePanel", "lightapp pingback onResume, exposeGameId=", mLightAppExposeReportedGameId,
                    ", currentGameId=", getSandboxGameId());
            mLightAppHostResumed = true;
            tryStartLightAppDurationOnResume();
        }

        /**
         * Host pause marks the panel as not resumed and flushes the open slice.
         */
        @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE)
        void onPause() {
            Logger2.debugParts("QYWebviewCorePanel", "lightapp pingback onPause, exposeGameId=", mLightAppExposeReportedGameId,
                    ", currentGameId=", getSandboxGameId());
            mLightAppHostResumed = false;
            pauseLightAppDuration("lifecycle_pause");
        }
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

    private static final class RuleSet {
        private final List<PatternRule> rules = new ArrayList<>();
        private final Set<String> names = new HashSet<>();
        private final Map<String, List<String>> groups = new HashMap<>();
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
        // Delegates to the lifecycle constructor with a null owner, so the three-argument
        // constructor runs with no bridge builder.
        this(activity, null);
    }

    public QYWebviewCorePanel(QYWebviewCorePanel panel) {
        // Copies only the host activity and lifecycle owner; the new panel builds its own web core
        // and bridge.
        this(panel.mHostActivity, panel.mLifecycleOwner);
    }

    @Deprecated
    public QYWebviewCorePanel(Activity activity, boolean abTest) {
        super(activity);
        initStartTime = System.currentTimeMillis();
        // Both legacy constructors build no views; initWebView must be called afterwards.
        OnDemandInitializerHolder.run();
        initDataDirectorySuffix(activity);
        // The activity must be a FragmentActivity or the cast throws.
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
        super((FragmentActivity) activity);
        // The init URL must be set before buildContentView, since customWebCore looks up the
        // cached core with it.
        this.mInitUrl = mInitUrl;
        initStartTime = System.currentTimeMillis();
        OnDemandInitializerHolder.run();
        initDataDirectorySuffix(activity);
        this.mHostActivity = (FragmentActivity) activity;
        mBridgeBuilder = bridgeBuilder;
        mLifecycleOwner = lifecycleOwner;
        commonLifecycles = new CommonLifecycles();

        webDependent = new AdWebDownloadController(this);
        // Views first, then WebView setup, then the download bar, because the bar's rule needs the
        // core from buildContentView.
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
        // Lifecycle events and the pingback observer move to the new host.
        WebViewLifecycleEventHandler.attach(this, lifecycleOwner);
        attachLightAppPingbackLifecycle();
    }

    public void loadUrl(String url, Map<String, String> headers) {
        if (!canLoadUrl()) {
            return;
        }
        // Unlike loadUrl(String), this skips game detection and the https upgrade, and rewrites
        // the host only when the rewrite switch is on.
        initAndSendLoadPingback(url);
        if (AppConfig.isUrlRewriteEnabled()) {
            url = HostRedirector.rewriteUrl(url);
        }
        commonLifecycles.loadUrl(this, url, headers);
        setURL(url);
        tryUpdateInitBottom();
    }

    /**
     * 设置属性主要用来配置当前WebView的样式、行为、功能等
     */
    public void setWebViewConfiguration(CommonWebViewConfiguration configuration) {
        if (configuration != null) {
            Logger2.debug("QYWebviewCorePanel", configuration.toString());
            webViewConfiguration = configuration;
            // Copies the player filter, play source and JS error flag onto the panel.
            setFilterToNativePlayer(webViewConfiguration.mFilterToNativePlayer);
            setPlaysource(webViewConfiguration.mPlaySource);
            setCatchJSError(webViewConfiguration.mIsCatchJSError);
            // A transparent theme makes the panel and core transparent, hides the header and turns
            // scrolling off.
            if (webViewConfiguration.mThemeTransparent) {
                setBackgroundColor(Color.TRANSPARENT);
                if (mWebCore != null)
                    mWebCore.setBackgroundColor(Color.TRANSPARENT);
                if (mHeadView != null)
                    mHeadView.setVisibility(View.GONE);
                if(getWebview() != null)
                    getWebview().setScrollEnable(false);
            }
            // Shows the default conf colors on the bar when a progress bar is requested.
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
        Logger2.debug("QYWebviewCorePanel", "setWebViewShareItem stack:\n" + Log.getStackTraceString(new Throwable()));
    }

    public void setmFullScreenVideoLayout(FrameLayout layout) {
        mFullScreenVideoLayout = layout;
    }

    public boolean shouldDisableReloadAfterLogin() {
        // Reads the Passport plugin's login-called flag, and returns false when that plugin is
        // missing.
        PluginHandleImpl pluginHandle = webEngine.getPlugin("Passport");
        if (pluginHandle != null) {
            Plugin passportPlugin = pluginHandle.getInstance();
            if (passportPlugin instanceof PassportPlugin) {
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
        // Created and added once, centered in the panel; hideLoadingView removes it.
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
        if (mLoadingBackBtn == null) {
            mLoadingBackBtn = createAddBackBtn();
            // 100 表示使用主题文字颜色
            mLoadingBackBtn.setColorFilter(backColor == 100 ? WebColorUtil.getThemeTextColor(getContext()) : backColor);
            mLoadingBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loading back button finishes the host activity, not the page history.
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
            // With a background video present, the WebView and header stay transparent so the
            // video remains visible.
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
        // Defensive copies replace both sets whole, so callers cannot change them afterwards.
        mGameAllowedBridges = bridges != null ? new HashSet<>(bridges) : new HashSet<>();
        mGameAllowedUrls = urlRules != null ? new HashSet<>(urlRules) : new HashSet<>();
        Logger2.debugParts("QYWebviewCorePanel", "updateGameAuthBridges gameId=", mSandboxGameId,
                ", bridgeCount=", String.valueOf(mGameAllowedBridges.size()),
                ", bridges=", String.valueOf(mGameAllowedBridges),
                ", urlCount=", String.valueOf(mGameAllowedUrls.size()),
                ", urls=", String.valueOf(mGameAllowedUrls));
        // Marks auth as ready, so resource checks start using the rules, then updates swipe
        // blocking on the UI thread.
        mGameAuthReady = true;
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
        // Sets the Passport plugin's login-called flag when that plugin exists.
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
        if (getWebview() == null || positionInfo == null) {
            return;
        }
        if(positionInfo.getStyle() == null) {
            return;
        }
        NativeWidget nativeWidgetView = getNativeWidget(moduleName, positionInfo.getStyle().optInt("widget-index", 0));
        // Background videos take the panel-level path; other widgets update their AbsoluteLayout
        // params inside the WebView.
        if (nativeWidgetView != null) {//同步子view的坐标系
            if (nativeWidgetView instanceof WebBackgroundVideoView) {
                updateBackgroundVideoPosition((WebBackgroundVideoView)nativeWidgetView, positionInfo);
            } else {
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
                // Reports the new size to the widget as a "from_update" event.
                nativeWidgetView.sendEvent("from_update", positionInfo.getY(),positionInfo.getX());
            }
        }

    }

    private void sendLightAppPingback(String type, String gameId, long duration, Map<String, String> extraParams) {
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
                // Server pingback fields come after the base fields and may replace t, rpage, r or
                // iscache; extra fields come after those.
                params.putAll(new HashMap<>(pingbackParams));
            }
            if (extraParams != null && !extraParams.isEmpty()) {
                params.putAll(extraParams);
            }
            // 时长类型附带时长与会话 id
            if ("30".equals(type)) {
                params.put("tm", String.valueOf(Math.max(0L, duration)));
                params.put("session_id", mLightAppSessionId);
                Logger2.debugParts("QYWebviewCorePanel", "sendLightAppPingback t=30, gameId=", gameId, ", tm=", params.get("tm"),
                        ", session_id=", mLightAppSessionId);
            }
            // Biz statistics fill only keys still missing, so they never replace the fields above.
            appendBizStatisticsParams(params);
            try {
                PingbackFactory.createAct(type, params).send();
            } catch (Throwable e) {
                Logger2.error("QYWebviewCorePanel", "sendLightAppPingback send err, t=", e, ", gameId=", gameId);
            }
        }
    }
}
