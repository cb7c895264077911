package com.iqiyi.webcontainer.webview;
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
import com.iqiyi.webview.JsCallback;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginConfig;
import com.iqiyi.webview.biz.ad.view.AdBottomLayout;
import com.iqiyi.webview.container.WebContainerView;
import com.iqiyi.webview.core.IScrollChangeListener;
import com.iqiyi.webview.core.ScrollWebView;
import com.iqiyi.webview.event.WebViewEventDispatcher;
import com.iqiyi.webview.webcore.BridgeImpl;
import com.iqiyi.webview.webcore.PluginConstraintHelper;
import com.iqiyi.webview.webcore.deletate.QYWebCoreDelegateUtil;
import com.iqiyi.webview.widget.WebLoadingView;
import com.iqiyi.webview.widget.WebSafeLottieView;
import com.velreren.baselib.utils.StringUtils;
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
import cupid.MemoryCacheManager;
import cupid.UrlUtils;
import app.webview.delegate.WebDelegateImpl;
import webview.hooks.JsSdkInterceptor;
import log.Logger2;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;
import pingback.ViewPingbackModel;
import app.utils.SharedPrefs;
import progress.ProgressTimer;
import share.SharePopWindow;
import share.ShareItem;
import state.AppStateHelper;
import app.webdownload.AdWebDownloadController;
import widget.NativeWidget;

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
    private static volatile String sGameSandboxConfigRaw;
    private static volatile GameSandboxConfig sGameSandboxConfig;
    private AdBusinessExtension adExt;
    private ImageView backBtn;
    public AdBottomLayout bottomLayout;
    protected FileChooserWebChromeClient commonWebChromeClient;
    protected CustomWebViewClient commonWebViewClient;
    private String downloadOverrideUrl;
    private boolean lockProgressBarHide;
    private Runnable mAfterGameInit;
    private String mBizStatistics;
    private CommonJSCollectorNew mCommonJSCollector;
    private volatile JSONObject mDefaultGamePrivilege;
    private View mEmptyPageLayout;
    private TextView mEmptyPageText;
    private volatile JSONObject mGameInitData;
    private H5LoadingCallback mH5LoadingCallback;
    private TextView mHeadView;
    private String mImgUrl;
    private boolean mImmersiveRefreshInProgress;
    private LifecycleOwner mLightAppPingbackLifecycleOwner;
    private ImageView mLoadingBackBtn;
    private JsSdkInterceptor mLocalJsSdkInterceptor;
    private IScrollChangeListener mNativeWidgetScrollChangeListener;
    private Dialog mPopDialog;
    private ProgressTimer mProgressTimer;
    private WebSafeLottieView mRefreshHeadLoading;
    public SharePopWindow mSharePopWindow;
    private int mTopOcclusionHeightPx;
    private UIDelegate mUiDelegate;
    private ViewPingbackModel mViewPingbackModel;
    private WebLoadingView mWebLoadingView;
    private BridgeImpl webEngine;
    protected CommonWebViewConfiguration webViewConfiguration;
    private boolean isValidClick = false;
    private String mLoadUrl = "";
    private String mH5FeedbackInfo = "";
    private List<String> mSchemeList = new ArrayList<>();
    private FrameLayout mFullScreenVideoLayout = null;
    private String originUA = "";
    private final WebViewEventDispatcher webViewEventDispatcher = new WebViewEventDispatcher();
    private boolean destroyed = false;
    private long initStartTime = 0L;
    private long initEndTime = 0L;
    private String oldDownloadUrl = "";
    private final Set<String> mReplaceHttpSchemeUrls = new HashSet<>();
    private final Set<String> mErrorHttpsUrls = new HashSet<>();
    private volatile String mSandboxGameId = "";
    private volatile String mGameId = "";
    private String mLightAppUrlPs2 = "";
    private String mLightAppUrlPs3 = "";
    private String mLightAppPreviewMode = "0";
    private String mLightAppExposeReportedGameId = "";
    private long mLightAppResumeElapsedRealtimeMs = 0L;
    private long mLightAppLastReportElapsedRealtimeMs = 0L;
    private volatile Map<String, String> mLightAppPingbackParams = new HashMap<>();
    /**
     * The session id comes from the creation time, so it stays fixed for the life of this panel.
     */
    private final String mLightAppSessionId = String.valueOf(System.currentTimeMillis());
    private boolean mLightAppHostResumed = false;
    /**
     * The handler runs on the main looper, so the heartbeat runs on the UI thread no matter where
     * it was posted from.
     */
    private final Handler mLightAppHeartbeatHandler = new Handler(Looper.getMainLooper());
    private final LightAppPingbackLifecycleObserver mLightAppPingbackLifecycleObserver = new LightAppPingbackLifecycleObserver();
    // 小游戏展示期间定时上报时长，并按心跳间隔重新投递自身
    private final Runnable mLightAppDurationHeartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (!destroyed && !StringUtils.isEmpty(getSandboxGameId())
                    && mLightAppResumeElapsedRealtimeMs > 0L) {
                if (isReallyShowing()) {
                    reportLightAppDurationOnce();
                }
                // The delay is read on every run, so a change to the heartbeat interval takes
                // effect from the next tick.
                mLightAppHeartbeatHandler.postDelayed(this, getLightAppHeartbeatIntervalMs());
            }
        }
    };
    private volatile Set<String> mGameAllowedBridges = new HashSet<>();
    private volatile Set<String> mGameAllowedUrls = new HashSet<>();
    private volatile boolean mGameAuthReady = false;
    volatile boolean mGameAuthFailedForPendingLoad = false;
    private boolean mGameInitSettled = false;
    private volatile String mPendingGameLoadUrl = "";
    private volatile String mSkipGameAuthOnceUrl = "";
    private volatile boolean mSandboxCameraAccessGranted = false;
    private volatile boolean mSandboxMicrophoneAccessGranted = false;
    private List<NativeWidget> mNativeWidgetList = new ArrayList<>();
    private int mWebViewTranslateY = 0;
    private boolean mContainerVisible = true;
    private boolean disableGesture = false;
    private boolean mBlockSystemSwipeExit = false;
    private UIStyle mUIStyle = UIStyle.Default;
    private boolean keepImmersiveWidget = false;
    private SceneDefine mCurrentScene = SceneDefine.Default;
    public Callback mCallback = null;
    public Activity mHostActivity = null;
    private LifecycleOwner mLifecycleOwner = null;
    private QYWebviewCore mWebCore = null;
    private QYWebviewCoreProgress mProgress = null;
    private boolean mProgressForceFinish = false;
    /**
     * Posted with a delay by beginImmersiveRefreshLoading so that the refresh loading always ends.
     */
    private final Runnable mImmersiveRefreshTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            finishImmersiveRefreshLoading();
        }
    };
    public QYWebviewCoreBridgerBundle mQYWebviewCoreBridgerBundle = null;
    public ShareItem mWebViewShareItem = null;
    private ShareItem mFallbackWebViewShareItem = null;
    private boolean mIsShouldAddJs = false;
    private boolean mIsEmptyLayout = false;
    private boolean canGoBack = true;
    public String mCurrentPagerUrl = null;
    public String lastPagerUrl = null;
    private boolean mFilterToNativePlayer = true;
    private boolean catchJSError = true;
    private String mPlaysource = "";
    private JSONObject mLongPressedEventArguments = null;
    private QYWebviewCoreCallback mQYWebviewCoreCallback = null;
    private JsCallback mJSCallBack = null;
    private String mInitUrl = "";
    private HashSet<String> preTemplateUrls = new HashSet<>();
    private boolean mHasReTry = false;
    private boolean mJustDownloadClick = false;
    private boolean mAutoDownloadClick = false;
    private final AdPopupHelper popUpWindowControl = new AdPopupHelper(this);
    private BridgeImpl.Builder mBridgeBuilder;
    private CommonLifecycles commonLifecycles;
    public AdWebDownloadController webDependent;

    static {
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
        // Without a WebView there is nothing to listen to, so no overscroll listener is installed.
        ScrollWebView webView = getWebview();
        if (!Objects.nonNull(webView)) return;

        webView.setOnOverscrollTranslateListener(new ScrollWebView.OnOverscrollTranslateListener() {
            @Override
            public void onOverscrollTranslate(int offset) {
                // The offset is stored before the widgets are updated because
                // computeBgVideoTranslationY reads it.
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
        if (webEngine != null && webViewConfiguration != null) {

            if (StringUtils.isNotEmpty(webViewConfiguration.mPluginClassList)) {
                String[] plugins = webViewConfiguration.mPluginClassList.split(",");
                for (String plugin : plugins) {
                    try {
                        String[] pluginStr = plugin.split(";");
                        boolean isTrustPlugin = false;
                        String pluginBaseStr;
                        if (pluginStr.length == 2) {
                            pluginBaseStr = pluginStr[0];
                            isTrustPlugin = TextUtils.equals(pluginStr[1], "1");
                        } else {
                            pluginBaseStr = pluginStr[0];
                        }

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

            // Each top-level key in mPluginConfigJSON is a plugin name, and its object value
            // becomes that plugin's PluginConfig. If the JSON cannot be parsed, the whole block is
            // skipped.
            if (StringUtils.isNotEmpty(webViewConfiguration.mPluginConfigJSON)) {
                try {
                    JSONObject pluginConfig = new JSONObject(webViewConfiguration.mPluginConfigJSON);
                    Iterator<String> it = pluginConfig.keys();

                    while (it.hasNext()) {
                        String pluginName = it.next();
                        webEngine
                                .getConfig()
                                .setPluginConfig(
                                        pluginName,
                                        new PluginConfig(pluginConfig.optJSONObject(pluginName)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The listener is created and registered only once; later calls do nothing. Each scroll shows
     * or hides every widget according to isPlaying2, and it also re-syncs the background video
     * offset.
     */
    private void addNativeScrollChangeListener() {
        if (mNativeWidgetScrollChangeListener == null) {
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

            if (getWebview() != null) {
                getWebview().addScrollChangeListener(mNativeWidgetScrollChangeListener);
            }

            // Native widget support is switched on together with the first listener registration.
            if (mWebCore != null) mWebCore.setSupportNativeWidget(true);
        }
    }

    /**
     * Fills the map only where a key is still missing; values the caller already put in always
     * win. When mBizStatistics is set, the configuration's statistics are ignored entirely.
     */
    private void appendBizStatisticsParams(Map<String, String> params) {
        if (params == null) {
            return;
        }
        if (!StringUtils.isEmpty(this.mLightAppUrlPs2) && !params.containsKey("ps2")) {
            params.put("ps2", this.mLightAppUrlPs2);
        }
        if (!StringUtils.isEmpty(this.mLightAppUrlPs3) && !params.containsKey("ps3")) {
            params.put("ps3", this.mLightAppUrlPs3);
        }
        if (!StringUtils.isEmpty(this.mBizStatistics)) {
            appendBizStatisticsQuery(params, this.mBizStatistics);
            return;
        }
        if (this.webViewConfiguration != null) {
            appendBizStatisticsQuery(params, this.webViewConfiguration.mBizStatistics);
        }
    }

    /**
     * Parses a query string like "?a=1&b" into a=1 and b="" after URL-decoding and trimming. Empty
     * keys are dropped, and for a repeated key the first value is kept.
     */
    private void appendBizStatisticsQuery(Map<String, String> params, String bizStatistics) {
        if (params == null || StringUtils.isEmpty(bizStatistics)) {
            return;
        }
        String query = bizStatistics;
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
            String key = Uri.decode(rawKey == null ? "" : rawKey).trim();
            String value = Uri.decode(rawValue == null ? "" : rawValue).trim();
            if (StringUtils.isEmpty(key) || params.containsKey(key)) {
                continue;
            }
            params.put(key, value);
        }
    }

    /**
     * Tags only URLs containing the cupid CDN path with qy_cfe_mc. The value is 2 if the URL is
     * already in the memory cache and 1 if it is not, when caching is enabled. It is -2 when
     * caching is neither enabled nor disabled, and no tag is added when caching is disabled. The
     * url must not be null.
     */
    private String appendMC(String url) {
        Logger2.debug(TAG, "appendMC(): input---> url=" + url);

        if (url.contains("static.cdn.example/ext/cupid")) {
            if (AppStateHelper.isCacheEnabled()) {
                // 已命中内存缓存为 "2"，否则为 "1"
                String mem = "1";
                if (MemoryCacheManager.getInstance().contains(url)) {
                    mem = "2";
                }
                url = UrlUtils.appendParam(url, "qy_cfe_mc", mem);
            } else if (!AppStateHelper.isCacheDisabled()) {

                url = UrlUtils.appendParam(url, "qy_cfe_mc", "-2");
            }
        }

        Logger2.debug(TAG, "appendMC(): output--> url=" + url);

        return url;
    }

    /**
     * Exclusion rects exist only from Android Q on; earlier versions skip both the panel and the
     * decor view. Passing create=false clears any rects set before.
     */
    private void applySystemGestureExclusion(boolean create) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return;

        applySystemGestureExclusionToView(this, create);

        if (mHostActivity != null && mHostActivity.getWindow() != null) {
            View decorView = mHostActivity.getWindow().getDecorView();
            applySystemGestureExclusionToView(decorView, create);
        }
    }

    /**
     * Builds one strip along the left edge and one along the right edge, each running the full
     * height. The list stays empty when create is false or the view is not laid out yet, and
     * setting an empty list removes the exclusion.
     */
    private void applySystemGestureExclusionToView(View target, boolean create) {
        if (target == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return;

        List<Rect> rects = new ArrayList<>();
        if (create) {
            int width = target.getWidth();
            int height = target.getHeight();
            if (width > 0 && height > 0) {
                int edgeWidth = resolveSystemGestureExclusionWidth(target);
                rects.add(new Rect(0, 0, edgeWidth, height));
                // Math.max keeps the left side of the right strip at 0 or more when the view is
                // narrower than one strip. For example, width 60 and edgeWidth 100 give a right
                // strip of 0..60.
                rects.add(new Rect(Math.max(width - edgeWidth, 0), 0, width, height));
            }
        }

        target.setSystemGestureExclusionRects(rects);
    }

    private void applyTopOcclusionHeight(NativeWidget widget) {
        if (widget instanceof ImmersiveWebVideoView) {
            ((ImmersiveWebVideoView) widget).setBottomInset(mTopOcclusionHeightPx);
        } else if (widget instanceof WebBackgroundVideoView) {
            ((WebBackgroundVideoView) widget).setBottomCutoff(mTopOcclusionHeightPx);
        }
    }

    /**
     * Detaches first so the observer is never registered twice, even across owners. If addObserver
     * throws, the owner reference is cleared so a later detach does not act on an owner that never
     * got the observer.
     */
    private void attachLightAppPingbackLifecycle() {
        detachLightAppPingbackLifecycle();
        LifecycleOwner owner = resolveLightAppPingbackLifecycleOwner();
        if (owner == null) {
            return;
        }
        mLightAppPingbackLifecycleOwner = owner;
        try {
            owner.getLifecycle().addObserver(mLightAppPingbackLifecycleObserver);
        } catch (Throwable t) {
            mLightAppPingbackLifecycleOwner = null;
            Logger2.warn(TAG, "attachLightAppPingbackLifecycle addObserver err=", t.getMessage());
        }
    }

    /**
     * Cancels any pending timeout before posting, so that only one timeout is queued. A stuck
     * refresh ends after 5000 ms.
     */
    private void beginImmersiveRefreshLoading() {
        mImmersiveRefreshInProgress = true;
        cancelImmersiveRefreshLoadingTimeout();
        postDelayed(mImmersiveRefreshTimeoutRunnable, IMMERSIVE_REFRESH_LOADING_TIMEOUT_MS);
    }

    /**
     * Always returns an object with a "privilege" key. A null default falls back to an empty
     * object.
     */
    final JSONObject buildFallbackGameInitData(JSONObject defaultPrivilege) {
        JSONObject priv = defaultPrivilege != null ? defaultPrivilege : new JSONObject();
        JSONObject init = new JSONObject();
        try {
            init.put("privilege", priv);
        } catch (JSONException ignored) {
        }
        return init;
    }

    /**
     * Changes and returns the given init object in place. An existing "privilege" object is never
     * overwritten, so the default applies only when none is present.
     */
    final JSONObject buildGameInitDataWithPrivilege(JSONObject init, JSONObject defaultPrivilege) {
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

    /**
     * Caches the whole init object, not just the privilege, and only when it holds a "privilege"
     * object. Otherwise the previous cache is left as it is.
     */
    final void cacheGameDataToSp(JSONObject init) {
        if (init == null) return;
        JSONObject priv = init.optJSONObject("privilege");
        if (priv != null) {
            SharedPrefs.putFileString(QyContext.getAppContext(), GAME_PRIVILEGE_SP_KEY, init.toString(), "webview_sp");
        }
    }

    private static final class GameSandboxConfig {
        private final List<GameSandboxEntry> entries = new ArrayList<>();
        private final Set<String> idSet = new HashSet<>();
        private final Map<String, List<String>> idListMap = new HashMap<>();
        private int heartbeatSeconds = 30;
    }

    @Deprecated
    public enum UIStyle {
        Default,
        Immersive,
    }

    public enum SceneDefine {
        Default,
        ImmersiveHole,
    }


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
        void onRequestHideLoadingFromH5();
    }
}
