package com.iqiyi.webcontainer.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.lifecycle.LifecycleOwner;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.nativewidget.video.BackgroundVideoWidget;
import com.iqiyi.webcontainer.nativewidget.video.ImmersiveWebVideoView;
import com.iqiyi.webview.container.WebContainerView;
import com.iqiyi.webview.core.IScrollChangeListener;
import com.iqiyi.webview.widget.IWebWidget;
import com.iqiyi.webview.widget.WebSafeLottieView;
import com.velreren.baselib.utils.StringUtils;
import log.Logger2;
import app.webdownload.AdWebDownloadController;
import app.util9.ScreenUtils;
import app.utils.SharedPrefs;
import assets.AssetReader;
import config.AppConfig;
import widget.NativeWidget;
import widget.WidgetBounds;
import webview.util.WebViewRequestUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

public class QYWebviewCorePanel extends WebContainerView {
    private static final String LOG_TAG = "QYWebviewCorePanel";
    private static final String LIGHT_APP_PRIVILEGE_CACHE_KEY = "light_app_privilege_cache";
    private static final String LIGHT_APP_PRIVILEGE_ASSET = "webview_game_default_privilege.json";
    private static final long FUNCTION_BALL_SIDE_WIDTH_DP = 40L;
    protected CommonWebViewConfiguration webViewConfiguration;

    @Deprecated
    public enum UIStyle {
        Default, Immersive,
    }
    private String mLoadUrl = "";
    private List<String> mSchemeList = new ArrayList<>();
    private boolean destroyed = false;
    private volatile String mSandboxGameId = "";
    private String mLightAppPreviewMode = "0";
    private String mLightAppExposeReportedGameId = "";
    private long mLightAppResumeElapsedRealtimeMs = 0L;
    private long mLightAppLastReportElapsedRealtimeMs = 0L;
    private volatile Map<String, String> mLightAppPingbackParams = new HashMap<>();
    private final Handler mLightAppHeartbeatHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mGameAuthReady = false;
    private volatile JSONObject mGameInitData;
    private volatile JSONObject mDefaultGamePrivilege;
    private boolean mGameInitSettled = false;
    private Runnable mAfterGameInit;
    private volatile String mSkipGameAuthOnceUrl = "";
    private IScrollChangeListener mNativeWidgetScrollChangeListener;
    private List<NativeWidget> mNativeWidgetList = new ArrayList<>();
    private boolean mBlockSystemSwipeExit = false;
    private UIStyle mUIStyle = UIStyle.Default;
    private boolean keepImmersiveWidget = false;
    public Activity mHostActivity = null;
    private ImageView backBtn;
    private LifecycleOwner mLifecycleOwner = null;
    private QYWebviewCore mWebCore = null;
    private QYWebviewCoreProgress mProgress = null;
    private TextView mHeadView;
    private WebSafeLottieView mRefreshHeadLoading;
    private View mEmptyPageLayout;
    public AdWebDownloadController webDependent;

    /**
     * Sends a permission pingback ("20") only when both a bridge name and a sandbox game id are
     * known and the bridge maps to a non-empty rseat.
     */
    private void sendGameBridgePermissionPingback(String bridgeName) {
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
        sendLightAppPingback("20", mSandboxGameId, -1L, extra);
    }

    /**
     * Returns the "rseat" of the first functionConfigs entry whose "bridges" array lists
     * bridgeName. JSONObject key order is not guaranteed, so if several entries list the same
     * bridge, which one wins is unspecified. Returns "" when data is missing.
     */
    private String resolveFunctionConfigRseatByBridge(String bridgeName) {
        if (StringUtils.isEmpty(bridgeName)) {
            return "";
        }
        JSONObject gameInitData = this.mGameInitData;
        if (gameInitData == null) {
            return "";
        }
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

    /**
     * Entry point for exposure and duration tracking. With restart true, the expose pingback
     * ("22") goes out at most once per game id. If that game is already exposed and a resume
     * anchor exists, the running duration is kept instead of restarted. Preview mode "1" stops and
     * clears all tracking.
     */
    private void tryReportLightAppExposeAndStartDuration(boolean restart) {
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
        boolean alreadyExposed = TextUtils.equals(mLightAppExposeReportedGameId, gameId);
        if (restart && !alreadyExposed) {
            sendLightAppPingback("22", gameId, -1L);
            mLightAppExposeReportedGameId = gameId;
        }
        // This return keeps the existing anchors, so a second restart for the same game does not
        // drop the time counted so far.
        if (restart && alreadyExposed && mLightAppResumeElapsedRealtimeMs > 0) {
            Logger2.debug(LOG_TAG, "tryReportLightAppExposeAndStartDuration keep running duration, gameId=",
                    gameId,
                    ", resumeElapsed=", String.valueOf(mLightAppResumeElapsedRealtimeMs),
                    ", lastReportElapsed=", String.valueOf(mLightAppLastReportElapsedRealtimeMs));
            return;
        }
        // Both anchors are set to the same instant, so the first heartbeat measures from here.
        mLightAppResumeElapsedRealtimeMs = SystemClock.elapsedRealtime();
        mLightAppLastReportElapsedRealtimeMs = mLightAppResumeElapsedRealtimeMs;
        if (!isReallyShowing()) {
            Logger2.debug(LOG_TAG, "tryReportLightAppExposeAndStartDuration defer report, panel not showing");
        }
        // The heartbeat starts even when the panel is not showing; only a log line marks that
        // case.
        startLightAppDurationHeartbeat();
    }

    private void tryRecoverLightAppDurationByCurrentState() {
        tryReportLightAppExposeAndStartDuration(false);
    }

    /**
     * Always removes any pending heartbeat first, so repeated calls never queue more than one. It
     * reposts only with a game id and a positive resume anchor, which makes
     * resetLightAppDurationTrackers enough to keep it from restarting.
     */
    private void startLightAppDurationHeartbeat() {
        mLightAppHeartbeatHandler.removeCallbacks(mLightAppDurationHeartbeatRunnable);
        if (StringUtils.isEmpty(getSandboxGameId())) {
            return;
        }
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

    /**
     * Sends one duration pingback ("30") for the time since the last anchor. It does nothing
     * without a sandbox game id, a positive anchor, or at least 1000 ms elapsed.
     */
    private void reportLightAppDurationOnce() {
        String gameId = getSandboxGameId();
        if (StringUtils.isEmpty(gameId)) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // The last report time is the anchor once set. Until then the resume time is used, so the
        // first report counts from resume.
        long lastReportAt = mLightAppLastReportElapsedRealtimeMs > 0L ? mLightAppLastReportElapsedRealtimeMs : mLightAppResumeElapsedRealtimeMs;
        if (lastReportAt <= 0L) {
            Logger2.debug(LOG_TAG, "reportLightAppDurationOnce skip, invalid anchor, gameId=", gameId);
            return;
        }
        // Clamped at zero so a negative gap (now earlier than the anchor) still reads as "too
        // short" below and is skipped, not reported as a negative duration.
        long durationMs = Math.max(0L, now - lastReportAt);
        if (durationMs < 1000L) {
            Logger2.debug(LOG_TAG, "reportLightAppDurationOnce skip, duration too short, gameId=", gameId, ", durationMs=", String.valueOf(durationMs));
            return;
        }
        long heartbeatIntervalMs = getLightAppHeartbeatIntervalMs();
        // One report never covers more than one heartbeat interval. For example, with a 30000 ms
        // interval and 95000 ms since the last report (say the process was suspended), only 30000
        // ms is sent. A non-positive interval turns the cap off.
        if (heartbeatIntervalMs > 0L && durationMs > heartbeatIntervalMs) {
            Logger2.warn(LOG_TAG, "reportLightAppDurationOnce duration capped by heartbeat, gameId=", gameId,
                    ", rawDurationMs=", String.valueOf(durationMs),
                    ", heartbeatIntervalMs=", String.valueOf(heartbeatIntervalMs));
            durationMs = heartbeatIntervalMs;
        }
        sendLightAppPingback("30", gameId, durationMs);
        // The anchor moves only after a report is sent, so skipped short gaps build up into the
        // next report instead of being lost.
        mLightAppLastReportElapsedRealtimeMs = now;
    }

    private void tryStartLightAppDurationOnResume() {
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

    /**
     * Privilege fallback chain: a non-null auth replaces the remembered default. Otherwise the
     * order is the remembered default, then the cached JSON in "webview_sp", then the bundled
     * asset. The result is never null; an empty object is used if nothing parses.
     */
    final JSONObject resolveGamePrivilege(JSONObject auth) {
        if (auth != null) {
            mDefaultGamePrivilege = auth;
            return auth;
        }
        if (mDefaultGamePrivilege != null) {
            return mDefaultGamePrivilege;
        }
        String cachedJson = SharedPrefs.getFileString(QyContext.getAppContext(), LIGHT_APP_PRIVILEGE_CACHE_KEY, "", "webview_sp");
        if (StringUtils.isEmpty(cachedJson)) {
            cachedJson = AssetReader.readAssetText(QyContext.getAppContext(), LIGHT_APP_PRIVILEGE_ASSET);
        }
        JSONObject fallback = parsePrivilegeJson(cachedJson);
        if (fallback == null) fallback = new JSONObject();
        // Stored so later calls without auth skip the prefs and asset reads.
        mDefaultGamePrivilege = fallback;
        return fallback;
    }

    /**
     * Updates are ignored unless gameId still matches the current sandbox game, so a late response
     * for an earlier game cannot overwrite the params. A missing "pingback" object resets the
     * params to an empty map.
     */
    final void updateLightAppPingbackParams(String gameId, JSONObject gameAuthData) {
        synchronized (this) {
            if (!TextUtils.equals(gameId, mSandboxGameId)) {
                return;
            }
            JSONObject pingbackJson = gameAuthData == null ? null : gameAuthData.optJSONObject("pingback");
            if (pingbackJson == null) {
                mLightAppPingbackParams = new HashMap<>();
                return;
            }
            // The field is replaced as a whole, not mutated, so readers of the volatile map never
            // see it half filled.
            mLightAppPingbackParams = jsonObjectToMap(pingbackJson);
        }
    }

    /**
     * The callback gets exactly one of onSuccess or onFailed. A response without "data" still
     * counts as success and passes null.
     */
    private void requestGameAuthBySubscribeInfo(String gameId, String url, JsonResultCallback callback) {
        if (StringUtils.isEmpty(gameId)) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        Bundle extendParams = new Bundle();
        extendParams.putString("page_url", url == null ? "" : url);
        extendParams.putString("preview_mode", getLightAppPreviewMode());
        WebViewRequestUtils.sendInitRequest(gameId, extendParams, new IHttpCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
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

    /**
     * Falls back to originUrl whenever there is no url, no init data or an empty "cdn_url".
     */
    final String resolveGameLoadUrlByAuthData(String originUrl, JSONObject gameInitData) {
        if (StringUtils.isEmpty(originUrl) || gameInitData == null) {
            return originUrl;
        }
        String gameUrl = gameInitData.optString("cdn_url");
        if (StringUtils.isEmpty(gameUrl)) {
            return originUrl;
        }
        Logger2.debug(LOG_TAG, "use cdn_url for game load, gameUrl=", originUrl, ", cdnUrl=", gameUrl);
        return gameUrl;
    }

    /**
     * Marks init as settled and takes the pending action under the same lock, so it runs at most
     * once. The action is posted to the UI thread outside the lock.
     */
    final void settleGameInit() {
        Runnable action;
        synchronized (this) {
            mGameInitSettled = true;
            action = mAfterGameInit;
            mAfterGameInit = null;
        }
        if (action != null) {
            postToUiThread(action);
        }
    }

    /**
     * One-shot: a match clears the stored url, so only the first load of that exact url skips
     * auth. Empty urls never match.
     */
    private boolean shouldSkipGameAuthOnce(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        if (!TextUtils.equals(mSkipGameAuthOnceUrl, url)) {
            return false;
        }
        mSkipGameAuthOnceUrl = "";
        return true;
    }

    /**
     * Uses the larger of 40 dp and the system gesture inset on either side. For example, at
     * density 2.75 the fallback is 110 px; with a 132 px gesture inset, 132 px is used. Before
     * Android Q, or before the view is attached (no root insets), only the fallback applies.
     */
    private int resolveSystemGestureExclusionWidth(View panel) {
        int fallbackWidth = (int) (FUNCTION_BALL_SIDE_WIDTH_DP
                * panel.getResources().getDisplayMetrics().density);
        // Guards against a zero density giving a zero-width exclusion.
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
        int systemGestureWidth = Math.max(systemGestureInsets.left, systemGestureInsets.right);
        return Math.max(fallbackWidth, systemGestureWidth);
    }

    private LifecycleOwner resolveLightAppPingbackLifecycleOwner() {
        if (mHostActivity instanceof LifecycleOwner) {
            return (LifecycleOwner) mHostActivity;
        }
        return mLifecycleOwner;
    }

    interface JsonResultCallback {
        void onSuccess(JSONObject json);

        void onFailed();
    }

    /**
     * After destroy the exclusion is always cleared. Otherwise blocking needs game auth, a sandbox
     * game and the config switch all at once.
     */
    private void updateSandboxSystemSwipeExit() {
        if (destroyed) {
            mBlockSystemSwipeExit = false;
            applySystemGestureExclusion(false);
            return;
        }
        boolean block = mGameAuthReady && isGameSandbox() && AppConfig.isSandboxSwipeExitBlockEnabled();
        mBlockSystemSwipeExit = block;
        applySystemGestureExclusion(block);
        Logger2.debug(LOG_TAG, "updateSandboxSystemSwipeExit block=",
                String.valueOf(mBlockSystemSwipeExit),
                ", gameId=", mSandboxGameId);
    }

    /**
     * Destroys and detaches every native widget. In the immersive style with keepImmersiveWidget
     * set, each immersive video is only stopped and kept. If several are kept, only the last one
     * stays in the list.
     */
    private void removeNativeViewImmersive() {

        NativeWidget keepNativeWigdet = null;

        if(!mNativeWidgetList.isEmpty()) {
           for (NativeWidget nativeWidget : mNativeWidgetList) {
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

            // The scroll listener is kept while a widget survives, since that widget may still
            // follow scrolling.
            if(keepNativeWigdet == null && getWebview() != null) {

                if (mNativeWidgetScrollChangeListener != null) {
                    getWebview().removeScrollChangeListener(mNativeWidgetScrollChangeListener);
                    mNativeWidgetScrollChangeListener = null;
                }
            }

            mNativeWidgetList.clear();
            if(keepNativeWigdet != null) {
                mNativeWidgetList.add(keepNativeWigdet);
            }

        }

        clearBgVideoOverscrollListener();

        // Native widget support stays on only if a widget was kept.
        if ((keepNativeWigdet == null) && (mWebCore != null)) {
            mWebCore.setSupportNativeWidget(false);
        }
    }

    private void tryUpdateInitBottom() {
        if (!StringUtils.isEmpty(mLoadUrl) && webDependent != null) {
            CommonWebViewConfiguration configuration = getWebViewConfiguration();
            if (configuration != null && !StringUtils.isEmpty(configuration.mDownloadUrl)) {
                webDependent.updateBottom(configuration.mDownloadUrl);
            }
        }
    }

    private void updateBackBtn() {
        CommonWebViewConfiguration configuration = this.webViewConfiguration;
        if (configuration != null && configuration.mShowViewBackBtn) {
            // The button is created once; later calls only toggle its visibility.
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

    private void updateBackgroundVideoPosition(BackgroundVideoWidget videoWidget, WidgetBounds bounds) {
        int left = ScreenUtils.dpToPx(bounds.getLeft());
        int top = ScreenUtils.dpToPx(bounds.getTop());
        // A non-positive width or height means wrap content; otherwise the bounds are dp and
        // converted to px.
        int width = bounds.getWidth() > 0 ? ScreenUtils.dpToPx(bounds.getWidth()) : RelativeLayout.LayoutParams.WRAP_CONTENT;
        int height = bounds.getHeight() > 0 ? ScreenUtils.dpToPx(bounds.getHeight()) : RelativeLayout.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        Logger2.debug(LOG_TAG, "updateBackgroundVideoPosition viewPosition",
                " topLeft = [" + bounds.getTop() + "," + bounds.getLeft() + "], size = [" + bounds.getWidth() + ", " + bounds.getHeight() + "]");
        videoWidget.updateSize(width, height);
        if (videoWidget.getView() != null) {
            videoWidget.getView().setLayoutParams(params);
        }
        // Translation is reapplied after the layout change so the video keeps its scroll offset.
        videoWidget.setVideoTranslationY(computeBgVideoTranslationY());
    }

    /** Matches text against a pattern in which '*' stands for any run of characters. */
    private boolean wildcardMatch(String text, String pattern) {
        // Empty text or pattern never matches, so "*" does not match "".
        if (StringUtils.isEmpty(text) || StringUtils.isEmpty(pattern)) {
            return false;
        }
        int textIndex = 0;
        int patternIndex = 0;
        int starIndex = -1;
        int matchIndex = 0;
        // Greedy match with backtracking to the last '*'. For example, "a*c" against "abbc": '*'
        // takes "", then "b", then "bb", and then 'c' matches.
        while (textIndex < text.length()) {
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
        // Trailing '*' may match nothing, so "ab*" matches "ab".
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
        mSchemeList.add(scheme);
    }

    @Override
    public void addWidget(IWebWidget widget){
        super.addWidget(widget);
    }

    @Override
    protected void buildContentView() {
        mWebCore = customWebCore();
        mHeadView = customHeadView(getContext());
        addView(mHeadView);
        mRefreshHeadLoading = customRefreshHeadLoading(getContext());
        addView(mRefreshHeadLoading);
        if (mWebCore != null) {
            mWebCore.setHeadView(mHeadView);
            mWebCore.setRefreshHeadLoading(mRefreshHeadLoading);
            mWebCore.setFixScrollParentEnabled(AppConfig.isFixScrollParentEnabled());
            addView(mWebCore);
        }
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
}
