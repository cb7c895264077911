package com.iqiyi.webcontainer.webview;
import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iqiyi.webcontainer.commonwebview.CommonWebView;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.dependent.UIDelegate;
import com.iqiyi.webcontainer.nativewidget.overlay.OverlayUtils;
import com.iqiyi.webcontainer.nativewidget.video.WebBackgroundVideoView;
import com.iqiyi.webview.biz.ad.view.WebDownloadBar;
import com.iqiyi.webview.container.WebContainerView;
import com.iqiyi.webview.core.IScrollChangeListener;
import com.iqiyi.webview.qos.PageTypeEnum;
import com.iqiyi.webview.webcore.BridgeImpl;
import com.velreren.baselib.utils.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.widget.ToastUtils;

import config.AppConfig;
import app.utils.ExceptionLogger;
import logging.WebLogger;
import webview.qos.report.QosHelper;
import webview.qos.report.QosSession;
import trace.TraceLog;
import widget.NativeWidget;

/**
 * WebView Container with a platform widget and a QY WebView core.<br/>
 * 老 QYWebView 适配层，基于 WebContainerView 实现。<br/><br/>
 */
@SuppressWarnings({"unused", "rawtypes", "deprecation"})
public class QYWebviewCorePanel extends WebContainerView {
    private static final String TAG = "QYWebviewCorePanel";
    private static volatile String sGameSandboxConfigRaw;
    private static volatile GameSandboxConfig sGameSandboxConfig;
    private QosSession mViewPingbackModel;  //view 的 pingback
    private List<NativeWidget> mNativeWidgetList = new ArrayList<>();
    private IScrollChangeListener mNativeWidgetScrollChangeListener;
    public Activity mHostActivity = null;
    private UIDelegate mUiDelegate;
    private View mEmptyPageLayout;
    public WebDownloadBar bottomLayout;
    private QYWebviewCore mWebCore = null;
    private BridgeImpl webEngine;

    // 轻应用打点相关
    private String mLightAppUrlPs2 = "";
    private String mLightAppUrlPs3 = "";
    /** 已发送 lightAppExpose(曝光打点) 的 gameId，避免重复上报 */
    private String mLightAppExposeReportedGameId = "";
    /** 需跳过一次游戏鉴权的 URL，空串表示不跳过。 */
    private volatile String mSkipGameAuthOnceUrl = "";

    private void initPingbackWrapper(String url) {
        // The session is created once per panel; later URLs keep the first session. No session is
        // created under a CommonWebView host, so getCurrentPingbackModelWrapper must supply one
        // from elsewhere there.
        if (mViewPingbackModel != null) {
            return;
        }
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
        int id = View.generateViewId();
        bottomLayout.setId(id);
        addView(bottomLayout);
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        // The WebView is laid out above the download bar. The bar's id must be set before this
        // rule and before the bar is shown, or the rule would reference no view.
        lp.addRule(RelativeLayout.ABOVE, id);
        if (mWebCore != null)
            mWebCore.setLayoutParams(lp);
        // The bar starts hidden, so the WebView fills the panel until the bar is shown.
        bottomLayout.setVisibility(View.GONE);
    }

    private void initEmptyLayoutListener() {
        if (mEmptyPageLayout == null)
            return;
        mEmptyPageLayout.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null APN type is treated as offline; in that case the page is not
                        // reloaded and only a toast is shown.
                        if (DelegateUtil.getInstance().getNetWorkApnType(v.getContext()) != null
                                && getWebview() != null) {
                            reload();
                            if (mUiDelegate != null
                                    && mUiDelegate.getErrorPageOnclickCallback() != null) {
                                mUiDelegate.getErrorPageOnclickCallback().callback();
                            }
                        } else {
                            ToastUtils.showToast(getContext(), "网络未连接");
                        }
                    }
                });
    }

    private boolean isBackgroundVideoRequest(String callName, JSONObject params) {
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
        // Global rules are checked first and block for every game, even when gameId is empty.
        // Per-game rules only add to them and cannot unblock a globally blocked URL.
        String matchedGlobal = findMatchedRule(url, config.allowedBridges);
        if (!StringUtils.isEmpty(matchedGlobal)) {
            WebLogger.debug(TAG, "sandbox global block hit, rule=", matchedGlobal, ", gameId=", gameId, ", url=", url);
            return true;
        }
        if (StringUtils.isEmpty(gameId) || config.allowedBridgesByUrl == null) {
            return false;
        }
        List<String> gameRules = config.allowedBridgesByUrl.get(gameId);
        if (gameRules == null || gameRules.isEmpty()) {
            return false;
        }
        // The per-game list is copied into a set so the same findMatchedRule works for both rule
        // kinds. Duplicate rules collapse harmlessly.
        String matchedGame = findMatchedRule(url, new HashSet<>(gameRules));
        if (!StringUtils.isEmpty(matchedGame)) {
            WebLogger.debug(TAG, "sandbox game block hit, rule=", matchedGame, ", gameId=", gameId, ", url=", url);
            return true;
        }
        return false;
    }

    public static int getGameHeartbeatSeconds() {
        GameSandboxConfig config = getGameSandboxConfig();
        if (config != null && config.heartbeatSeconds > 0) {
            return config.heartbeatSeconds;
        }
        return 30;
    }

    private long getLightAppHeartbeatIntervalMs() {
        int heartbeatSeconds = getGameHeartbeatSeconds();
        // getGameHeartbeatSeconds already returns a positive value, and the extra guard keeps the
        // interval positive regardless. The long multiply avoids int overflow: 30 seconds becomes
        // 30000 ms.
        return (heartbeatSeconds <= 0 ? 30 : heartbeatSeconds) * 1000L;
    }

    private static GameSandboxConfig getGameSandboxConfig() {
        String raw = AppConfig.getGameSandboxConfigJson();
        if (StringUtils.isEmpty(raw)) {
            // Empty config resets the cache to a fresh default. The method therefore never returns
            // null, which makes the null checks in callers purely defensive.
            sGameSandboxConfigRaw = "";
            sGameSandboxConfig = new GameSandboxConfig();
            return sGameSandboxConfig;
        }
        // The parsed config is reused only while the raw JSON string is unchanged. Any change to
        // AppConfig's value triggers a full reparse on the next call, so callers always see the
        // current config without an explicit refresh.
        if (TextUtils.equals(raw, sGameSandboxConfigRaw) && sGameSandboxConfig != null) {
            return sGameSandboxConfig;
        }
        // Parsing never throws: on malformed JSON it returns whatever was filled in before the
        // error, so a partly parsed config can be cached for this raw string.
        GameSandboxConfig parsed = parseGameSandboxConfig(raw);
        // The two volatile fields are written separately, so a concurrent reader may briefly pair
        // the new raw string with the old config; the worst case is one extra reparse or one stale
        // answer.
        sGameSandboxConfigRaw = raw;
        sGameSandboxConfig = parsed;
        WebLogger.debug(TAG, "sandbox config updated, gameSiteRuleCount=", String.valueOf(parsed.entries.size()),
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
            String titleStyle = uri.getQueryParameter("qyc-title-style");
            // 优先取 qyc-title-centent，缺失时再取 qyc-title-content
            String titleContent = uri.getQueryParameter("qyc-title-centent");
            if (StringUtils.isEmpty(titleContent)) {
                titleContent = uri.getQueryParameter("qyc-title-content");
            }
            // Detection order is title parameters, then sandbox game_site_urls, then the fixed
            // host with a path starting "/h_". Any parse error counts as not a game.
            if ("1".equals(titleStyle) && !StringUtils.isEmpty(titleContent)) {
                return true;
            }
            if (isGameUrlBySandboxConfig(url)) {
                return true;
            }
            String host = uri.getHost();
            String path = uri.getPath();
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
        // The URL is cut at whichever of '?' or '#' comes first. For example, "a/b#x?y" becomes
        // "a/b", and a URL without either is returned unchanged.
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

    /** 游戏沙箱配置。 */
    private static final class GameSandboxConfig {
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

    /** game_site_urls 中的一条规则：URL 前缀、正则原文及编译后的正则（可为空）。 */
    private static final class LightAppPingbackRecord {
        private final String host;
        private final String path;
        private final Pattern pattern;

        private LightAppPingbackRecord(String host, String path, Pattern pattern) {
            this.host = host;
            this.path = path;
            this.pattern = pattern;
        }
    }

    private static GameSandboxConfig parseGameSandboxConfig(@Nullable String rawValue) {
        GameSandboxConfig config = new GameSandboxConfig();
        if (StringUtils.isEmpty(rawValue)) {
            return config;
        }
        try {
            JSONObject root = new JSONObject(rawValue);
            int heartbeatSeconds = root.optInt("heartbeat_seconds", 30);
            // Zero, negative, or missing values fall back to 30 seconds, so heartbeatSeconds is
            // always positive after parsing.
            config.heartbeatSeconds = heartbeatSeconds > 0 ? heartbeatSeconds : 30;

            // 1. 解析 game_site_urls 对象（包含 preffix 和 qipuIdRegex 字段）
            JSONArray gameSiteArray = root.optJSONArray("game_site_urls");
            if (gameSiteArray != null) {
                for (int i = 0; i < gameSiteArray.length(); i++) {
                    JSONObject item = gameSiteArray.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    // Both the "preffix" and "prefix" spellings are accepted, with "preffix"
                    // winning when both are present. Entries with neither are dropped, since an
                    // empty prefix would match every URL.
                    String prefix = item.optString("preffix");
                    if (StringUtils.isEmpty(prefix)) {
                        prefix = item.optString("prefix");
                    }
                    if (StringUtils.isEmpty(prefix)) {
                        continue;
                    }
                    String qipuIdRegex = item.optString("qipuIdRegex");
                    // Pattern may be null, which makes the entry match on prefix alone. The raw
                    // regex text is kept only for logging.
                    Pattern pattern = compileSandboxRegex(qipuIdRegex);
                    config.entries.add(new LightAppPingbackRecord(prefix.trim(), qipuIdRegex, pattern));
                }
            }

            // 2. 解析 block_urls 数组
            JSONArray blockUrls = root.optJSONArray("block_urls");
            if (blockUrls != null) {
                for (int i = 0; i < blockUrls.length(); i++) {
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
                // These keys are skipped because they are top-level settings, not gameIds. Any
                // other object-valued key holding a non-empty block_urls array is treated as a
                // per-game rule list; "heartbeat_seconds" is skipped naturally because it is not
                // an object.
                if ("version".equals(key) || "game_site_urls".equals(key) || "block_urls".equals(key)) {
                    continue;
                }
                JSONObject gameObj = root.optJSONObject(key);
                if (gameObj == null) {
                    continue;
                }
                JSONArray gameBlockUrls = gameObj.optJSONArray("block_urls");
                // Games whose list is missing, empty, or contains only blank strings get no map
                // entry. Lookups in isBlockedBySandboxConfig then fall through to "not blocked".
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
            WebLogger.error(TAG, "parseGameSandboxConfig error: ", rawValue);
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
            // The prefix is compared against the full URL, query included, and case-sensitively.
            // Entries are tried in config order, and the first hit returns.
            if (url.startsWith(entry.host)) {
                if (entry.pattern == null) {
                    WebLogger.debug(TAG, "sandbox game_site_urls hit by prefix, prefix=", entry.host, ", url=", url);
                    return true;
                }
                // find() rather than matches(), so the regex only needs to occur somewhere in the
                // URL. For example, a regex of "id=\d+" hits ".../play?id=42".
                if (entry.pattern.matcher(url).find()) {
                    WebLogger.debug(TAG, "sandbox game_site_urls hit by regex, prefix=", entry.host,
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
            String gameId = decodeGameIdFromGameUrl(url);
            if (StringUtils.isEmpty(gameId)) {
                // The fallback applies only inside a CommonWebView host whose title style is 1.
                // Otherwise, an undecodable gameId makes the whole result null.
                gameId = getFallbackGameIdFromQycTitleContent();
                WebLogger.debug(TAG, "gameId decode empty, fallback qycTitleContent gameId=", gameId, ", url=", url);
            } else {
                WebLogger.debug(TAG, "parse gameId success, gameId=", gameId, ", url=", url);
            }
            if (StringUtils.isEmpty(gameId)) {
                return null;
            }
            String ps2 = uri.getQueryParameter("ps2");
            String ps3 = uri.getQueryParameter("ps3");
            // As a side effect, these fields are overwritten only when a gameId was found. A
            // non-game URL or one without a gameId leaves the previous ps2/ps3 values in place.
            mLightAppUrlPs2 = StringUtils.isEmpty(ps2) ? "" : ps2;
            mLightAppUrlPs3 = StringUtils.isEmpty(ps3) ? "" : ps3;
            WebLogger.debug(TAG, "parseGameUrlInfo ps2=", mLightAppUrlPs2, ", ps3=", mLightAppUrlPs3, ", url=", url);

            // The host is lowercased with Locale.US so records do not vary with the device locale,
            // for example the Turkish dotless i.
            String host = StringUtils.isEmpty(uri.getHost()) ? "" : uri.getHost().toLowerCase(Locale.US);
            String path = uri.getPath();
            String pathForRecord;
            if (StringUtils.isEmpty(path)) {
                pathForRecord = "/";
            } else {
                // Only the first path segment is kept, and only when it looks like "h_" plus at
                // least one more character. For example, "/h_abc/index.html" records "/h_abc/",
                // while "/h_" or "/other/x" records "/".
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
        // Only the rule is lowercased, so the host passed in must already be lowercase to match
        // case-insensitively.
        String normalizedRule = rule.toLowerCase(Locale.US).trim();
        // Rules containing a scheme or a slash are URL rules, not host rules, so they never match
        // here. Only bare host patterns reach wildcardMatch.
        if (normalizedRule.contains("://") || normalizedRule.contains("/")) {
            return false;
        }
        return wildcardMatch(host, normalizedRule);
    }

    final void markSkipGameAuthOnce(String url) {
        // Null or empty clears the skip; otherwise the given URL is stored for a one-time skip of
        // game auth.
        mSkipGameAuthOnceUrl = StringUtils.isEmpty(url) ? "" : url;
    }

    @NonNull
    private static String nativeWidgetParamsForLog(@Nullable JSONObject customParams) {
        if (customParams == null) {
            return "null";
        }
        if (!customParams.has("overlayUI")) {
            return customParams.toString();
        }
        try {
            // overlayUI is removed from a copy, so the caller's params keep it. If the copy fails,
            // the full params are logged instead.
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

        private GameUrlInfo(String first, String path, String gameId) {
            this.first = first;
            this.path = path;
            this.gameId = gameId;
        }
    }


    /** 解析 URL 中 qyc-lightapp-preview 参数，缺失或解析失败时返回 "0"。 */
    private static String parseLightAppPreviewMode(@Nullable String url) {
        if (StringUtils.isEmpty(url)) {
            // "0" is the default for missing, empty, or unparseable input; any other value is
            // returned as-is.
            return "0";
        }
        try {
            Uri uri = Uri.parse(url);
            if (uri == null) return "0";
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
            // Accepts either a wrapper with a "privilege" object or the privilege object itself at
            // top level. Invalid JSON gives null.
            return privilege != null ? privilege : root;
        } catch (JSONException e) {
            WebLogger.warn(TAG, "parse privilege json failed: ", e.getMessage());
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
            // Every non-empty key is kept, and values are stringified. A JSON null becomes the
            // text "null", and nested objects become their JSON text.
            result.put(key, String.valueOf(jsonObject.opt(key)));
        }
        return result;
    }

    private void pauseLightAppDuration(String source) {
        WebLogger.debug(TAG, "pauseLightAppDuration source=", source, ", exposeGameId=",
                mLightAppExposeReportedGameId, ", currentGameId=", getSandboxGameId());
        // The heartbeat is stopped before flushing, so no tick can report duration after the final
        // flush.
        stopLightAppDurationHeartbeat();
        flushLightAppDurationOnce();
    }

    private boolean isLightAppHostActivityAlive() {
        Activity host = mHostActivity;
        // A finishing or destroyed host counts as dead, because posting UI work to it would be
        // pointless or unsafe.
        if (host == null || host.isFinishing()) {
            return false;
        }
        return !host.isDestroyed();
    }

    final void postToUiThread(@Nullable Runnable action) {
        if (action == null) {
            return;
        }
        Activity host = mHostActivity;
        // The host's runOnUiThread runs immediately when already on the main thread; without a
        // host, the work is queued on this view, which requires it to be attached.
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
            // The back-reference is cleared first so the core no longer calls into this panel
            // while it is being torn down.
            mWebCore.mHostPanel = null;
            try {
                ViewParent p = mWebCore.getParent();
                if (p instanceof ViewGroup) {
                    ((ViewGroup) p).removeView(mWebCore);
                }
                // With an engine present, the engine's detach path handles cleanup instead of
                // destroying the WebView directly. Each branch runs exactly once.
                if (webEngine != null) {
                    webEngine.onDetachedFromWindow();
                    TraceLog.log(TAG, "releaseWebViewForGpad onDetachedFromWindow");
                }else{
                    mWebCore.destroy();
                    TraceLog.log(TAG, "releaseWebViewForGpad web.destroy");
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
        // References are dropped after both removals, so the panel cannot be reused for loading
        // afterwards.
        webEngine = null;
        mHostActivity = null;
    }

    /**
     * 移除原生组件：含沉浸式 overlay 组件时走单独的移除流程。
     */
    private void removeNativeView() {
        if (containsOverlayImmersiveWidget()) {
            removeNativeViewImmersive();
        } else {
            removeNativeViewDefault();
        }
    }
    private void removeNativeViewDefault() {
        if (!mNativeWidgetList.isEmpty()) {
            for (NativeWidget nativeWidget : mNativeWidgetList) {
                // Each widget is destroyed before its view is detached. The scroll listener is
                // removed only when widgets existed.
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

}
