/*
 * Maps navigation requests and incoming scheme URIs to router intents, each addressed as a fixed
 * comic router prefix followed by a page id. Most public open* helpers pick a page id from the
 * phone_rebuild and pad_test flags and from DeviceUtils2.isLargeScreen(), attach extras with
 * withParams, and start the intent through ActivityRouter. Scheme links enter through
 * openSchemePage, which records a preference flag and takes the URI's last path segment as the
 * page id. dispatchScheme then matches that id through a long if/else chain, and any id it does
 * not match goes to openCocosFromScheme, which starts only routes the router has registered and
 * otherwise opens home. Apart from the flags it reads, the class writes shared state in the
 * DislikeState singleton, PrefsStore and the pingback page cache.
 */
package app.util6;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.globals.AppContext;
import app.dialog4.LoadingDialogManager;
import app.dislike.DislikeState;
import logging.Logger2;
import app.mode.PrefsStore;
import app.passport.LoginModuleCallback;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.httpmanager.MainThreadExecutor;
import com.velreren.video.child.model.MiniPageModel;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.player.PlayerLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.item._ITEM;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

/**
 * Every member is static and the class declares no fields, so calls share nothing except the
 * global flags and singletons they read or write.
 */
public class CartoonRouterUtils {
    public static void startIntent(Context context, QYIntent intent) {
        ActivityRouter.getInstance().start(context, intent);
    }

    /**
     * Precondition: context must be an Activity. Any other Context makes the cast throw
     * ClassCastException before the router is reached.
     */
    public static void startIntentForResult(Context context, QYIntent intent) {
        ActivityRouter.getInstance().startForResult((Activity) context, intent);
    }

    /**
     * The id goes through resolvePageId before it is appended to the prefix. buildIntent("web")
     * targets prefix + "web", while buildIntent("customized_playlist") on a non-large screen with
     * phone_rebuild set targets prefix + "customized_playlist_nphone".
     */
    public static QYIntent buildIntent(String pid) {
        return new QYIntent("iqiyi://router/comic/" + resolvePageId(pid));
    }

    /**
     * customized_playlist is the only id this method remaps. Every other id, null included, is
     * returned unchanged.
     */
    private static String resolvePageId(String pid) {
        if (TextUtils.equals(pid, "customized_playlist") && CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            return "customized_playlist_nphone";
        }
        return pid;
    }

    /**
     * Opens a fixed help-center address in the generic web page with no layout extras, so the web
     * page uses its own defaults.
     */
    public static void openHelpCenter(Context context) {
        openWebPage(context, "https://cserver.cartoon.example/mobile/app.html?entry=child-help");
    }

    /**
     * This method checks only pad_test and not the screen size, so a phone build with pad_test set
     * also gets the pad benefits page.
     */
    public static void openVipBenefitsPage(Context context) {
        startIntent(context, CartoonConstants.pad_test ? buildIntent("vip_benefits_page_pad") : buildIntent("vip_benefits_page"));
    }

    /**
     * Same target as buildIntent plus startIntent, but the router receives a URL string instead of
     * a QYIntent. openHome and the town scheme use it.
     */
    public static void openComic(Context context, String pid) {
        ActivityRouter.getInstance().start(context, "iqiyi://router/comic/" + resolvePageId(pid));
    }

    /**
     * The URL skips resolvePageId and is used verbatim, query string included.
     */
    private static void startUrl(Context context, String url) {
        QYIntent intent = new QYIntent(url);
        ActivityRouter.getInstance().start(context, intent);
    }

    /**
     * Picture-in-picture is closed before the list opens. gameType is appended without encoding,
     * so "scrawl" yields the route "gamelist?gameType=scrawl".
     */
    public static void openGameList(Context context, String gameType) {
        PlayerLauncher.closePip();
        startUrl(context, "iqiyi://router/comic/gamelist?gameType=" + gameType);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP tells Android to finish any activities above an existing instance of
     * the target in the task. Unlike openGameList, this method leaves picture-in-picture open.
     */
    public static void openScrawlGameList(Context context) {
        QYIntent intent = new QYIntent("iqiyi://router/comic/gamelist?gameType=scrawl");
        intent.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityRouter.getInstance().start(context, intent);
    }

    /**
     * dispatchScheme falls back to this method for page ids it does not match. A null uri goes
     * straight to the home page.
     */
    public static void openCocosFromScheme(Context context, Uri uri, int flags) {
        if (uri == null) {
            openHome(context);
            return;
        }
        String schemeUrl = uri.toString();
        // The child-app comic scheme prefix is rewritten to the router prefix so that the
        // route-table lookup below matches keys stored under the router prefix.
        if (schemeUrl.startsWith("iqiyichild://comic/")) {
            schemeUrl = schemeUrl.replaceFirst("iqiyichild://comic/", "iqiyi://router/comic/");
        }
        Map<String, String> routeTable = ActivityRouter.getInstance().getRouteTable();
        // The route table is keyed by the URL without its query, so only the part before the first
        // "?" is looked up. split always returns at least one element, so index 0 exists even when
        // the URL has no "?".
        String[] schemePath = schemeUrl.split("\\?");
        // Only registered routes are started, carrying the caller's flags and the frompush value.
        // A missing table or an unknown route opens home, so an unknown link never reaches the
        // router.
        if (routeTable != null && routeTable.containsKey(schemePath[0])) {
            QYIntent intent = new QYIntent(schemeUrl);
            intent.withFlags(flags);
            intent.withParams("frompush", uri.getQueryParameter("frompush"));
            ActivityRouter.getInstance().start(context, intent);
        } else {
            openHome(context);
        }
    }

    /**
     * Precondition: uri must be non-null, because it is read with no check. Six query values are
     * copied onto the web page intent unchanged, except cross, which defaults to "0" when vertical
     * is empty.
     */
    public static void openWebPageFromScheme(Context context, Uri uri) {
        String weburl = uri.getQueryParameter("weburl");
        String title = uri.getQueryParameter("title");
        String vertical = uri.getQueryParameter("vertical");
        String webviewStyle = uri.getQueryParameter("webview_style");
        String webviewType = uri.getQueryParameter("webview_type");
        String webviewWay = uri.getQueryParameter("webview_way");
        QYIntent intent = buildIntent("web");
        intent.withParams("intent_jump_url", weburl);
        intent.withParams("cross", TextUtils.isEmpty(vertical) ? "0" : vertical);
        intent.withParams("webview_style", webviewStyle);
        intent.withParams("webview_type", webviewType);
        intent.withParams("webview_way", webviewWay);
        intent.withParams("title", title);
        // && binds tighter than ||, so the test reads as (webview_type "2" on a large screen) or
        // webview_style "3" or webview_style "4". Any of these runs ensureLoggedIn before the web
        // page starts.
        if ("2".equals(webviewType) && DeviceUtils2.isLargeScreen() || "3".equals(webviewStyle) || "4".equals(webviewStyle)) {
            ensureLoggedIn(context);
        }
        startIntent(context, intent);
    }

    public static void openSchemePage(Context context, String schemeUrl) {
        // Stored before any parsing, so the preference is recorded even when the link later
        // resolves to nothing.
        PrefsStore.put(context, "HAS_USED_SCHEME_JUMP_PAGE", Boolean.TRUE);
        Uri uri = Uri.parse(schemeUrl);

        String param = CartoonConstants.pad_test ? "home_pad" : "home";
        // The home default is kept only when uri is null. Otherwise the last path segment wins, so
        // ".../comic/player?tvid=1" yields "player". A URI with no path segments gives null, and
        // dispatchScheme ignores that.
        param = uri != null ? uri.getLastPathSegment() : param;
        dispatchScheme(context, param, uri);

    }

    /**
     * An empty url opens nothing. webview_way "2" and interactive_h5_game "1" are always set,
     * title and game_id only when present, and cross "1" only on large screens.
     */
    public static void openInteractiveGamePage(Context context, String url, String title, String gameId) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        QYIntent intent = buildIntent("web");
        intent.withParams("intent_jump_url", url);
        intent.withParams("webview_way", "2");
        intent.withParams("interactive_h5_game", "1");
        if (!TextUtils.isEmpty(title)) {
            intent.withParams("title", title);
        }
        if (!TextUtils.isEmpty(gameId)) {
            intent.withParams("game_id", gameId);
        }
        if (DeviceUtils2.isLargeScreen()) {
            intent.withParams("cross", "1");
        }
        startIntent(context, intent);
    }

    /**
     * hotWords must be non-null, because the log line calls size() on it after the extra is
     * attached.
     */
    public static void openSearchActivity(Context context, ArrayList<String> hotWords) {
        QYIntent intent;
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            intent = buildIntent("search_phone_new");
        } else {
            intent = buildIntent("search_npad");
        }
        intent.withParams("hotWords", hotWords);
        Logger2.i("CartoonRouterUtils", "传递热搜词到搜索页面，数量: " + hotWords.size());
        startIntent(context, intent);
    }

    /**
     * A non-empty keyword is wrapped as a JSON object and passed as the "command" extra: "cat"
     * becomes {"keyword":"cat"}. If building the JSON throws, the error is logged and the search
     * page still opens without a command.
     */
    public static void openSearchActivity(Context context, ArrayList<String> hotWords, String keyword) {
        QYIntent intent;
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            intent = buildIntent("search_phone_new");
        } else {
            intent = buildIntent("search_npad");
        }
        intent.withParams("hotWords", hotWords);
        if (!TextUtils.isEmpty(keyword)) {
            try {
                JSONObject commandJson = new JSONObject();
                commandJson.put("keyword", keyword);
                intent.withParams("command", commandJson.toString());
                Logger2.i("CartoonRouterUtils", "传递搜索关键词到搜索页面: " + keyword);
            } catch (Exception e) {
                Logger2.e("CartoonRouterUtils", "构建搜索关键词参数失败", e);
            }
        }
        Logger2.i("CartoonRouterUtils", "传递热搜词到搜索页面，数量: " + hotWords.size());
        startIntent(context, intent);
    }

    /**
     * Opens the search page with no extras, choosing the phone page only when phone_rebuild is set
     * and the screen is not large.
     */
    public static void openSearchActivity(Context context) {
        QYIntent intent;
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            intent = buildIntent("search_phone_new");
        } else {
            intent = buildIntent("search_npad");
        }
        startIntent(context, intent);
    }

    public static void openBabyStory(Context context) {
        openBabyStory(context, 0);
    }

    /**
     * pagetype 3 is the value the userTrace history branch also sends. Here category_type carries
     * the caller's index, so openBabyStory(context) passes 0.
     */
    public static void openBabyStory(Context context, int firstVisibleIndex) {
        QYIntent intent = buildIntent("nphone_favor_history_act");
        intent.withParams("pagetype", 3);
        intent.withParams("category_type", firstVisibleIndex);
        startIntent(context, intent);
    }

    /**
     * The pad study record page is used whenever the phone_rebuild test fails, including on phones
     * without phone_rebuild.
     */
    public static void openStudyRecordActivity(Context context) {
        String targetPid;
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            targetPid = "study_record_nphone";
        } else {
            targetPid = "pad_study_record";
        }
        QYIntent intent = buildIntent(targetPid);
        Logger2.i("CartoonRouterUtils", "gotoStudyRecordPage targetPid=" + targetPid);
        startIntent(context, intent);
    }

    /**
     * Unlike openSearchActivity, this method has a third target: "search_npad" is chosen only when
     * pad_test is set on a large screen, and every remaining case falls back to "search".
     */
    private static void openSearchResultDetail(Context context, Uri uri) {
        QYIntent intent;
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            intent = buildIntent("search_phone_new");
        } else if (CartoonConstants.pad_test && DeviceUtils2.isLargeScreen()) {
            intent = buildIntent("search_npad");
        } else {
            intent = buildIntent("search");
        }
        // A null uri opens the chosen search page with no extras.
        if (uri != null) {
            appendSearchParams(intent, uri);
        }
        startIntent(context, intent);
    }

    /**
     * Copies the link's query onto the search intent. getQueryParameter returns only the first
     * value of a repeated name, and values are trimmed, so whitespace-only values are skipped like
     * empty ones.
     */
    private static void appendSearchParams(QYIntent intent, Uri uri) {
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        if (queryParameterNames == null || queryParameterNames.isEmpty()) {
            return;
        }

        for (String paramName : queryParameterNames) {
            if (TextUtils.isEmpty(paramName)) {
                continue;
            }
            String rawValue = uri.getQueryParameter(paramName);
            String value = rawValue != null ? rawValue.trim() : null;
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            // Example: "?hotWords=a,b&SearchOrder=2&resultToClose=1&from=push" yields the list [a,
            // b], the int 2, the boolean true and the string "push" respectively.
            switch (paramName) {
                case "hotWords":
                    parseAndAppendHotWords(intent, value);
                    break;
                case "SearchOrder":
                    parseAndAppendSearchOrder(intent, value);
                    break;
                case "resultToClose":
                case "showLoftInput":
                case "showVoiceSearch":
                    intent.withParams(paramName, parseSearchBoolean(value));
                    break;
                default:
                    intent.withParams(paramName, value);
                    break;
            }
        }
    }

    /**
     * The value is first tried as a JSON array. If it is not one, the value is split on commas.
     * Empty items are dropped but not trimmed, so "a,,b" gives [a, b] and "a, b" gives ["a", "
     * b"]. An empty result adds no extra.
     */
    private static void parseAndAppendHotWords(QYIntent intent, String rawValue) {
        ArrayList<String> hotWords = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(rawValue);
            for (int i = 0; i < jsonArray.length(); i++) {
                String word = jsonArray.optString(i);
                if (!TextUtils.isEmpty(word)) {
                    hotWords.add(word);
                }
            }
        } catch (JSONException e) {
            // Not a JSON array: fall back to a comma separated list
            String[] words = rawValue.split(",");
            for (String word : words) {
                if (!TextUtils.isEmpty(word)) {
                    hotWords.add(word);
                }
            }
        }
        if (!hotWords.isEmpty()) {
            intent.withParams("hotWords", hotWords);
        }
    }

    /**
     * A non-numeric value is logged and left out, so "3" becomes the int 3 while "abc" adds
     * nothing.
     */
    private static void parseAndAppendSearchOrder(QYIntent intent, String rawValue) {
        try {
            int order = Integer.parseInt(rawValue);
            intent.withParams("SearchOrder", order);
        } catch (NumberFormatException e) {
            Logger2.w("CartoonRouterUtils", "Invalid SearchOrder from scheme: " + rawValue);
        }
    }

    /**
     * "1" or any case of "true" gives true. Boolean.parseBoolean ignores case, so "TRUE" is true,
     * while "yes" or "0" give false.
     */
    private static boolean parseSearchBoolean(String value) {
        return "1".equals(value) || Boolean.parseBoolean(value);
    }

    /**
     * Returns null for an empty url or one lacking "?" or "=". The query is taken from the first
     * "?" onward, and that "?" is stripped from keys. Values are not URL-decoded.
     */
    public static HashMap<String, String> parseUrlParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HashMap<String, String> params = null;
        if (url.contains("?") && url.contains("=")) {
            params = new HashMap<>(4);
            String query = url.substring(url.indexOf("?"));
            if (query.contains("&")) {
                // Each pair is split with limit -1 so a trailing empty value survives: "p?a=1&b="
                // gives {a=1, b=""}. Only the first two pieces are used, so "a=b=c" stores "b". On
                // a repeated key the later pair wins.
                for (String pair : query.split("&")) {
                    if (pair.contains("=")) {
                        params.put(pair.split("=", -1)[0].replace("?", ""), pair.split("=", -1)[1]);
                    }
                }
            } else if (query.contains("=")) {
                params.put(query.split("=", -1)[0].replace("?", ""), query.split("=", -1)[1]);
            }
        }
        return params;
    }

    public static void openQosPage(Context context) {
        startIntent(context, buildIntent(DeviceUtils2.isLargeScreen() ? "qos_pad" : "qos"));
    }

    /**
     * The settings page receives setting_type -1 here, -2 in openQosSettingTypeTwo and -3 from the
     * parentNumLock scheme. Only the sign and value differ between these entry points.
     */
    public static void openQosSettingTypeOne(Context context) {
        QYIntent intent = buildIntent(DeviceUtils2.isLargeScreen() ? "qos_pad" : "qos");
        intent.withParams("setting_type", -1);
        startIntent(context, intent);
    }

    public static void openQosSettingTypeTwo(Context context) {
        QYIntent intent = buildIntent(DeviceUtils2.isLargeScreen() ? "qos_pad" : "qos");
        intent.withParams("setting_type", -2);
        startIntent(context, intent);
    }

    /**
     * The same position is sent as both feedback_type_pos and setting_type. The "set" scheme calls
     * this with 0.
     */
    public static void openQosFeedbackPage(Context context, int position) {
        QYIntent intent = buildIntent(DeviceUtils2.isLargeScreen() ? "qos_pad" : "qos");
        intent.withParams("feedback_type_pos", position);
        intent.withParams("setting_type", position);
        startIntent(context, intent);
    }

    /**
     * Every path asks for tab 1. In the pad and legacy paths the index goes through a remapping
     * that leaves 1 unchanged, so all three open the same logical tab.
     */
    public static void openDownloadPage(Context context) {
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            Logger2.i("CartoonRouterUtils", "跳转到 Phone 竖版下载页");
            openChildCenterDetailNPhone(context, 1);
            return;
        }
        if (CartoonConstants.pad_test && DeviceUtils2.isLargeScreen()) {
            Logger2.i("CartoonRouterUtils", "跳转到 Pad 横版下载页");
            openPadChildCenterDetail(context, 1);
            return;
        }
        Logger2.i("CartoonRouterUtils", "跳转到旧版下载页");
        openChildCenterDetail(context, 1);
    }

    /**
     * On the rebuilt phone and pad-test layouts there is no separate page. The home page opens
     * with router "score" instead, and only the legacy layout starts "score_center".
     */
    public static void openScoreCenter(Context context) {
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            QYIntent intent = buildIntent("home_phone_new");
            intent.withParams("router", "score");
            ActivityRouter.getInstance().start(context, intent);
        } else if (CartoonConstants.pad_test && DeviceUtils2.isLargeScreen()) {
            QYIntent intent = buildIntent("home_pad");
            intent.withParams("router", "score");
            ActivityRouter.getInstance().start(context, intent);
        } else {
            ActivityRouter.getInstance().start(context, buildIntent("score_center"));
        }
    }

    /**
     * Only two variants exist here, so large screens get the legacy "score_detail" page.
     */
    private static void openScoreDetail(Context context) {
        String pid;
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            Logger2.i("CartoonRouterUtils", "跳转到 ScoreDetailNPhoneActivity（Phone竖版）");
            pid = "score_detail_nphone";
        } else {
            Logger2.i("CartoonRouterUtils", "跳转到 ScoreDetailActivity（旧版）");
            pid = "score_detail";
        }
        startIntent(context, buildIntent(pid));
    }

    /**
     * The scoreDialog scheme therefore behaves exactly like openScoreCenter.
     */
    private static void openScoreDialog(Context context) {
        openScoreCenter(context);
    }

    private static void openMessageCenter(Context context) {
        String pid;
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            Logger2.i("CartoonRouterUtils", "跳转到 MessageCenterNPhoneActivity（Phone竖版）");
            pid = "message_center_nphone";
        } else {
            Logger2.i("CartoonRouterUtils", "跳转到 MessageCenterActivity（旧版）");
            pid = "message_center";
        }
        startIntent(context, buildIntent(pid));
    }

    /**
     * Picture-in-picture is closed even when PET_URL is blank and nothing opens.
     */
    public static void openPetPage(Context context) {
        PlayerLauncher.closePip();
        if (!TextHelper.isNullString(CartoonConstants.PET_URL)) {
            openWebGamePage(context, CartoonConstants.PET_URL);
        }
    }

    public static void openSignGamePage(Context context) {
        PlayerLauncher.closePip();
        if (!TextHelper.isNullString(CartoonConstants.SIGN_GAME_URL)) {
            openWebGamePage(context, CartoonConstants.SIGN_GAME_URL);
        }
    }

    /**
     * The result request goes through startIntentForResult, so context must be an Activity. A
     * blank VOICE_URL opens nothing.
     */
    public static void openVoicePageForResult(Context context, int requestCode) {
        PlayerLauncher.closePip();
        if (!TextHelper.isNullString(CartoonConstants.VOICE_URL)) {
            QYIntent intent = buildIntent("cocos_voice");
            intent.withParams("weburl", CartoonConstants.VOICE_URL);
            intent.setRequestCode(requestCode);
            startIntentForResult(context, intent);
        }
    }

    public static void openMedalWallPage(Context context) {
        openMedalWallPage(context, null);
    }

    /**
     * A cached address opens immediately. Otherwise the URL is fetched asynchronously, with a
     * loading dialog shown only when the context is an Activity that is still alive.
     */
    public static void openMedalWallPage(Context context, String targetUid) {
        String cachedUrl = MedalHomeUrlManager.getCachedMyAssetsUrl();
        if (!TextUtils.isEmpty(cachedUrl)) {
            openMedalWallWebView(context, cachedUrl, targetUid);
            return;
        }

        Activity activity = (context instanceof Activity) ? (Activity) context : null;
        if (activity != null && !AppUtil.isActivityGone(activity)) {
            LoadingDialogManager.getInstance().showLoading(activity);
        }

        Activity finalActivity = activity;
        // The callback dismisses the dialog only if that same activity is still alive, then opens
        // the wall or shows a short network-error toast when the returned URL is empty.
        MedalHomeUrlManager.requestMedalHomeUrl(url -> {
            if (finalActivity != null && !AppUtil.isActivityGone(finalActivity)) {
                LoadingDialogManager.getInstance().dismissLoading();
            }
            if (!TextUtils.isEmpty(url)) {
                openMedalWallWebView(context, url, targetUid);
            } else {
                ToastUtils.showShortText("网络出错了，请稍后重试");
            }
        });
    }

    /**
     * An empty url opens nothing.
     */
    private static void openMedalWallWebView(Context context, String url, String targetUid) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String finalUrl = url;
        if (!TextUtils.isEmpty(targetUid)) {
            // The separator depends on whether url already has a query, and the uid is encoded:
            // "base?a=1" with uid "u 1" becomes "base?a=1&target_uid=u%201".
            String separator = url.contains("?") ? "&" : "?";
            finalUrl = url + separator + "target_uid=" + Uri.encode(targetUid);
        }
        QYIntent intent = buildIntent("web");
        intent.withParams("intent_jump_url", finalUrl);
        // The navigation bar is always hidden. Large screens additionally get cross "1" and
        // webview_style "1".
        intent.withParams("hideNaviBar", "true");
        if (DeviceUtils2.isLargeScreen()) {
            intent.withParams("cross", "1");
            intent.withParams("webview_style", "1");
        }
        startIntent(context, intent);
    }

    public static void goMiniPlayerWebView(Context context, MiniPageModel miniPageModel, BabelStatics statics) {
        goMiniPlayerWebView(context, miniPageModel, statics, DeviceUtils2.isLargeScreen());
    }

    /**
     * A null model or null statics does nothing. In pad mode the model's dialog title, image and
     * tts text are used. Otherwise only the user name, path and h5 URL are used.
     */
    public static void goMiniPlayerWebView(Context context, MiniPageModel miniPageModel, BabelStatics statics, boolean isPadMode) {
        if (miniPageModel == null || statics == null) {
            return;
        }
        String userName = miniPageModel.getMini_username();
        String path = miniPageModel.getMini_path();
        String webUrl = miniPageModel.getH5_url();
        String title = miniPageModel.getDialog_title();
        String leftImage = miniPageModel.getDialog_image();
        String ttsContent = miniPageModel.getTts();

        if (isPadMode) {
            openWxMiniProgram(context, title, userName, path, leftImage, ttsContent, statics);
        } else {
            openMiniProgram(context, userName, path, webUrl);
        }
    }

    private static void openWxMiniProgram(Context context, String title, String userName, String path, String leftImage, String ttsContent, BabelStatics statics) {
        // The program is launched directly only when AppUtil.isWeChatInstalled returns true and
        // PAD_PRODUCT_CARD is set. In any other case the QR-code page opens instead, with the mini
        // path passed as qr_code and the pingback page and block ids from statics.
        if (AppUtil.isWeChatInstalled(context) && CartoonConstants.PAD_PRODUCT_CARD) {
            MiniProgramLauncher.launchMiniProgram(context, userName, path);
            return;
        }
        QYIntent qrIntent = buildIntent("wx_mini_app");
        qrIntent.withParams("title", title);
        qrIntent.withParams("qr_code", path);
        qrIntent.withParams("rpage", statics.getPageId());
        qrIntent.withParams("block", statics.getBlockId());
        qrIntent.withParams("left_image", leftImage);
        qrIntent.withParams("tts_content", ttsContent);
        startIntent(context, qrIntent);
    }

    /**
     * When the app is not installed, a non-blank h5 URL opens in the portrait web style (cross
     * "0", style "2"). With no URL, only a toast is shown.
     */
    private static void openMiniProgram(Context context, String userName, String path, String webUrl) {
        if (!AppUtil.isWeChatInstalled(context)) {
            if (!TextHelper.isNullString(webUrl)) {
                QYIntent intent = buildIntent("web");
                intent.withParams("intent_jump_url", webUrl);
                intent.withParams("cross", "0");
                intent.withParams("webview_style", "2");
                startIntent(context, intent);
            } else {
                ToastUtils.showShortText("未安装微信，无法展示详情");
            }
        } else {
            MiniProgramLauncher.launchMiniProgram(context, userName, path);
        }
    }

    /**
     * A logged-out user stores the alert card id and then either goes straight home, when the
     * welcome screen is already showing, or goes through the welcome activity with the original
     * uri so the link can be replayed.
     */
    private static void openMainActivity(Context context, Uri uri) {
        if (!AppContext.isLoggedIn()) {
            if (uri != null) {
                String cardId = uri.getQueryParameter("alert");
                DislikeState.getInstance().cardId = cardId;
            }
            if (isLaunchedFromWelcomeActivity(context)) {
                Logger2.i("CartoonRouterUtils", "launchMainActivity from WelcomeActivity, goMainPage directly");
                openHome(context);
            } else {
                AppUtil.startWelcomeActivity(context, uri);
            }
            return;
        }

        if (uri != null) {
            String platform = uri.getQueryParameter("platform");
            // When reached from dispatchScheme the last path segment is already "home", so only
            // platform decides whether the dislike state is marked loaded with a count of 2.
            if ("iqiyi".equals(platform)) {
                String lastPathSegment = uri.getLastPathSegment();
                if (TextUtils.equals(lastPathSegment, "home")) {
                    DislikeState.getInstance().dataLoaded = true;
                    DislikeState.getInstance().dislikeCount = 2;
                }
            }
            // The card id is overwritten even when the link has no alert, in which case the stored
            // value becomes null.
            String cardId = uri.getQueryParameter("alert");
            DislikeState.getInstance().cardId = cardId;
        }
        openMainWithHomeTab(context);
    }

    /**
     * Matches by fully qualified class name, first on the context and then on the top of
     * ActivityStack. Renaming or moving that activity class makes both checks return false.
     */
    private static boolean isLaunchedFromWelcomeActivity(Context context) {
        boolean fromContext = context instanceof Activity;
        if (fromContext) {
            String contextClassName = context.getClass().getName();
            if (TextUtils.equals(contextClassName, "com.velreren.video.child.WelcomeActivity")) {
                return true;
            }
        }
        Activity topActivity = ActivityStack.getTopActivity();
        if (topActivity != null) {
            String topClassName = topActivity.getClass().getName();
            if (TextUtils.equals(topClassName, "com.velreren.video.child.WelcomeActivity")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Logs nobody in. When the user is logged out and either no activities are counted, or exactly
     * one is on the stack and it is the welcome screen, home is opened first. Callers start their
     * own page afterwards, so their target opens after home.
     */
    private static void ensureLoggedIn(Context context) {
        if (!AppContext.isLoggedIn() && AppContext.getActivityCount() < 1) {
            openHome(context);
            return;
        }
        if (!AppContext.isLoggedIn() && ActivityStack.getActivityCount() == 1 && isLaunchedFromWelcomeActivity(context)) {
            openHome(context);
        }
    }

    /**
     * Order matters: the rebuilt phone layout is checked first, then pad_test on any screen size,
     * then the legacy home.
     */
    public static void openHome(Context context) {
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            Logger2.d("CartoonRouterUtils", "phone_rebuild enabled, jump to MainNPhoneActivity");
            openComic(context, "home_phone_new");
            return;
        }
        if (CartoonConstants.pad_test) {
            openComic(context, "home_pad");
            return;
        }
        openComic(context, "home");
    }

    /**
     * Same decision order as openHome, but the new layouts receive router "home" to select the
     * home tab. The legacy path sends no extra.
     */
    private static void openMainWithHomeTab(Context context) {
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            Logger2.d("CartoonRouterUtils", "goMainPageWithHomeTab -> MainNPhoneActivity home tab");
            QYIntent intent = buildIntent("home_phone_new");
            intent.withParams("router", "home");
            startIntent(context, intent);
            return;
        }
        if (CartoonConstants.pad_test) {
            Logger2.d("CartoonRouterUtils", "goMainPageWithHomeTab -> MainNPadActivity home tab");
            QYIntent intent = buildIntent("home_pad");
            intent.withParams("router", "home");
            startIntent(context, intent);
            return;
        }
        openComic(context, "home");
    }

    public static void openCategoryPage(Context context) {
        startIntent(context, buildIntent(CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen() ? "category_page_phone" : "category_page"));
    }

    public static void openGamePage(Context context) {
        startIntent(context, buildIntent(DeviceUtils2.isLargeScreen() ? "interactive_game_list_pad" : "interactive_game_list"));
    }

    /**
     * The non-phone path passes pageIndex raw, without the 3→0 and 4→2 remapping that
     * openChildCenterDetail applies.
     */
    public static void openUserTrace(Context context, int pageIndex) {
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            openChildCenterDetailNPhone(context, pageIndex);
        } else {
            QYIntent intent = buildIntent("child_center_detail");
            intent.withParams("page_tab_index", pageIndex);
            ActivityRouter.getInstance().start(context, intent);
        }
    }

    public static void openChildCenter(Context context) {
        QYIntent intent = buildIntent("child_center");
        ActivityRouter.getInstance().start(context, intent);
    }

    public static void openChildCenterDetailNPad(Context context, int pageIndex) {
        QYIntent intent = buildIntent("child_center_detail_npad");
        intent.withParams("page_tab_index", pageIndex);
        ActivityRouter.getInstance().start(context, intent);
    }

    public static void openChildCenterDetailNPhone(Context context, int pageIndex) {
        QYIntent intent = buildIntent("child_center_detail_nphone");
        intent.withParams("page_tab_index", pageIndex);
        ActivityRouter.getInstance().start(context, intent);
    }

    /**
     * Always targets the pad detail page at tab 0, whatever the screen size.
     */
    public static void openVideoCache(Context context) {
        QYIntent intent = buildIntent("child_center_detail_npad");
        intent.withParams("page_tab_index", 0);
        startIntent(context, intent);
    }

    /**
     * Only 3 and 4 change: 3 becomes 0 and 4 becomes 2. Any other value, 1 included, passes
     * through, so 2 stays 2.
     */
    public static void openChildCenterDetail(Context context, int pageIndex) {
        QYIntent intent = buildIntent("child_center_detail");
        if (pageIndex == 3) {
            pageIndex = 0;
        } else if (pageIndex == 4) {
            pageIndex = 2;
        } else if (pageIndex == 1) {
            pageIndex = 1;
        }
        intent.withParams("page_tab_index", pageIndex);
        startIntent(context, intent);
    }

    /**
     * Same remapping as openChildCenterDetail, but aimed at the pad detail page.
     */
    public static void openPadChildCenterDetail(Context context, int pageIndex) {
        QYIntent intent = buildIntent("child_center_detail_npad");
        if (pageIndex == 3) {
            pageIndex = 0;
        } else if (pageIndex == 4) {
            pageIndex = 2;
        } else if (pageIndex == 1) {
            pageIndex = 1;
        }
        intent.withParams("page_tab_index", pageIndex);
        startIntent(context, intent);
    }

    /**
     * Sends tab 0 with category_type 2, the same extras the knowledge_tab scheme uses.
     */
    public static void openKnowledgeTrace(Context context, int pageIndex) {
        QYIntent intent = buildIntent("child_center_detail_npad");
        intent.withParams("page_tab_index", 0);
        intent.withParams("category_type", 2);
        startIntent(context, intent);
    }

    /**
     * A null context or empty character id is logged and nothing opens. Any large screen gets the
     * npad page, and the rebuilt phone layout is checked first.
     */
    public static void openIpContentPage(Context context, String characterId) {
        if (context == null) {
            Logger2.e("CartoonRouterUtils", "跳转IP详情页面失败，context为空");
            return;
        }
        if (TextUtils.isEmpty(characterId)) {
            Logger2.w("CartoonRouterUtils", "跳转IP详情页面但角色ID无效");
            return;
        }
        String targetPid;
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            targetPid = "ip_content_phone";
        } else if (DeviceUtils2.isLargeScreen()) {
            targetPid = "ip_content_npad";
        } else {
            targetPid = "ip_content";
        }
        QYIntent intent = buildIntent(targetPid);
        intent.withParams("character_qipuId", characterId);
        Logger2.i("CartoonRouterUtils", "跳转IP详情页面，目标PID=" + targetPid + "，角色ID: " + characterId);
        startIntent(context, intent);
    }

    public static void openFeedBackV2(Context context, String source) {
        openCrossWebPage(context, "https://www.cartoon.example/common/help/cartoon_help_center/feedback_v2.html");
    }

    public static void openQosHelpCenter(Context context) {
        openSettingWebPage(context, "https://www.cartoon.example/common/help/cartoon_help_center_v3/index.html");
    }

    /**
     * The web-page helpers differ only in layout extras. This one sets cross "1",
     * openCrossStyleWebPage adds webview_style "1", openWebPage sets neither, and
     * openSettingWebPage derives cross from the screen size.
     */
    public static void openCrossWebPage(Context context, String url) {
        QYIntent intent = buildIntent("web");
        intent.withParams("intent_jump_url", url);
        intent.withParams("cross", "1");
        startIntent(context, intent);
    }

    public static void openCrossStyleWebPage(Context context, String url) {
        QYIntent intent = buildIntent("web");
        intent.withParams("intent_jump_url", url);
        intent.withParams("cross", "1");
        intent.withParams("webview_style", "1");
        startIntent(context, intent);
    }

    public static void openWebPage(Context context, String url) {
        QYIntent intent = buildIntent("web");
        intent.withParams("intent_jump_url", url);
        startIntent(context, intent);
    }

    public static void openSettingWebPage(Context context, String url) {
        QYIntent intent = buildIntent("web");
        intent.withParams("intent_jump_url", url);
        intent.withParams("cross", DeviceUtils2.isLargeScreen() ? "1" : "0");
        // Passed as the string "true", like the other flags on the web intent.
        intent.withParams("useNewSettingTitleStyle", "true");
        startIntent(context, intent);
    }

    public static void openClubList(Context context) {
        if (DeviceUtils2.isLargeScreen()) {
            ActivityRouter.getInstance().start(context, buildIntent("club_pad"));
        } else {
            ActivityRouter.getInstance().start(context, buildIntent("club_new"));
        }
    }

    /**
     * Closes picture-in-picture even when weburl is blank. The page id depends on the URL's query
     * parameter names, so Uri.parse is run on the same string that is then passed as weburl.
     */
    public static void openWebGamePage(Context context, String weburl) {
        PlayerLauncher.closePip();
        if (!TextHelper.isNullString(weburl)) {
            QYIntent intent = buildIntent(getWebGamePid(Uri.parse(weburl).getQueryParameterNames(), weburl));
            intent.withParams("weburl", weburl);
            startIntent(context, intent);
        }
    }

    /**
     * Only the presence of a name matters, not its value. With "game?portrait_phone=1" a non-large
     * screen gets "webgame_portrait" and a large screen gets "webgame". A URL containing "chengyu"
     * is portrait on non-large screens.
     */
    private static String getWebGamePid(Set<String> paramNames, String weburl) {
        if (paramNames.contains("portrait_all")) {
            return "webgame_portrait";
        }
        if (paramNames.contains("portrait_phone") && !DeviceUtils2.isLargeScreen()) {
            return "webgame_portrait";
        }
        if (paramNames.contains("portrait_pad") && DeviceUtils2.isLargeScreen()) {
            return "webgame_portrait";
        }
        if (!TextHelper.isNullString(weburl) && weburl.contains("chengyu") && !DeviceUtils2.isLargeScreen()) {
            return "webgame_portrait";
        }
        return "webgame";
    }

    public static void openUserTraceNew(Context context) {
        openNewUserTrace(context, 4);
    }

    /**
     * openUserTraceNew passes 4, the same pagetype the userTrace collections branch uses.
     */
    public static void openNewUserTrace(Context context, int pageType) {
        QYIntent intent = buildIntent("nphone_favor_history_act");
        intent.withParams("pagetype", pageType);
        startIntent(context, intent);
    }

    private static void openVipCards(Uri uri, Context context) {
        QYIntent intent;
        // The large-screen test comes first, so the phone_rebuild branch's own screen test is
        // always satisfied when it is reached.
        if (DeviceUtils2.isLargeScreen()) {
            intent = buildIntent("theme_skin_pad");
        } else if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            intent = buildIntent("vip_cards_nphone");
        } else {
            intent = buildIntent("vip_cards");
        }
        // TabPos is sent only on non-large screens. A missing or non-numeric tab becomes 0, so
        // "tab=2" gives 2 and "tab=x" gives 0.
        if(uri != null){
            String tab = uri.getQueryParameter("tab");
            if(!DeviceUtils2.isLargeScreen()){
                int tabPos=0;
                if(tab == null){
                    tabPos = 0;
                } else {
                    try {
                        tabPos = Integer.parseInt(tab);
                    } catch (NumberFormatException e) {
                        tabPos = 0;
                    }
                }
                intent.withParams("TabPos", tabPos);
            }

        }
        startIntent(context,intent);
    }

    /**
     * The new layouts open the home page with router "vip_second_page" rather than a separate
     * activity. Only the legacy path starts "vip_page".
     */
    public static void openNewVipSecPage(Context context) {
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            Logger2.i("CartoonRouterUtils", "launchNewVipSecPage -> Phone竖版 VIP Tab");
            QYIntent intent = buildIntent("home_phone_new");
            intent.withParams("router", "vip_second_page");
            startIntent(context, intent);
            return;
        }
        if (CartoonConstants.pad_test && DeviceUtils2.isLargeScreen()) {
            Logger2.i("CartoonRouterUtils", "launchNewVipSecPage -> Pad横版 VIP");
            QYIntent intent = buildIntent("home_pad");
            intent.withParams("router", "vip_second_page");
            startIntent(context, intent);
            return;
        }
        Logger2.i("CartoonRouterUtils", "launchNewVipSecPage -> 旧版 VipSecPageActivity");
        startIntent(context, buildIntent("vip_page"));
    }

    public static void openVipAssetsPage(Context context) {
        QYIntent intent;
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            Logger2.i("CartoonRouterUtils", "跳转到 NphoneVipAssetsActivity（Phone竖版）");
            intent = buildIntent("vip_assets_page_phone");
        } else if (CartoonConstants.pad_test && DeviceUtils2.isLargeScreen()) {
            Logger2.i("CartoonRouterUtils", "跳转到 PadVipAssetsActivity（Pad横版）");
            intent = buildIntent("vip_assets_page_pad");
        } else {
            Logger2.i("CartoonRouterUtils", "跳转到 VipAssetsActivity（旧版）");
            intent = buildIntent("vip_assets_page");
        }
        startIntent(context, intent);
    }

    public static void openGoodsPage(Context context) {
        startIntent(context, buildIntent("goods_page"));
    }

    /**
     * An empty pid returns before PingbackSender.parseAdParams runs. Branches are tested in order
     * and the first equal id wins. pay, score_center, socialHome and audio_tab read uri with no
     * null check, so callers must pass a non-null uri for them.
     */
    private static void dispatchScheme(Context context, String pid, Uri uri) {
        if (TextUtils.isEmpty(pid)) {
            return;
        }
        PingbackSender.parseAdParams(uri);
        if (TextUtils.equals(pid, "home")) {
            openMainActivity(context, uri);
        } else if (TextUtils.equals(pid, "search") || TextUtils.equals(pid, "search_npad")) {
            openSearchResultDetail(context, uri);
        } else if (TextUtils.equals(pid, "pay")) {
            // ensureLoggedIn runs first so that home opens before the payment screen. When the
            // link carries no fc, a default code from FcCodeHelper is used.
            ensureLoggedIn(context);
            String fc = uri.getQueryParameter("fc");
            VipPayLauncher.launchVipPay(context, "", "",
                    TextUtils.isEmpty(fc) ? FcCodeHelper.getCode(0, FcCodeHelper.FcResGroup.FC_CODE_EVENT_PLAYERMODE_OPEN) : fc);
        } else if (TextUtils.equals(pid, "web")) {
            openWebPageFromScheme(context, uri);
        } else if (TextUtils.equals(pid, "specialpage")) {
            openSpecialPage(context, uri);
        } else if (TextUtils.equals(pid, "shortVideo")) {
            openShortVideo(context, uri);
        } else if (TextUtils.equals(pid, "scrawl")) {
            openGameList(context, "scrawl");
        } else if (TextUtils.equals(pid, "puzzle")) {
            openGameList(context, "puzzle");
        } else if (TextUtils.equals(pid, "scoreDialog")) {
            openScoreDialog(context);
        } else if (TextUtils.equals(pid, "score_center")) {
            // The login prompt appears only for a logged-out user whose link carries all three of
            // rpage, block and rseat. Any other case, logged out or not, opens the score center
            // directly.
            String mode = uri.getQueryParameter("orientation");
            String rpage = uri.getQueryParameter("rpage");
            String block = uri.getQueryParameter("block");
            String rseat = uri.getQueryParameter("rseat");
            if (!CartoonPassportUtils.isLoggedIn() && !TextHelper.isNullString(rpage) && !TextHelper.isNullString(block) && !TextHelper.isNullString(rseat)) {
                CartoonPassportUtils.openLoginPageWithOrientation(context, "",
                        PingbackHelper.cloneWithPageAndBlock(new BabelStatics().setRseat(rpage), block, rseat),
                        new LoginModuleCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                // Runs from the login callback, so the application context is used
                                // instead of the original context.
                                openScoreCenter(AppContext.getContext());
                            }
                        }, !TextHelper.contentEquals(mode, "1"));
            } else {
                openScoreCenter(context);
            }
        } else if (TextUtils.equals(pid, "score_detail") || TextUtils.equals(pid, "score_detail_nphone")) {
            openScoreDetail(context);
        } else if (TextUtils.equals(pid, "message_center") || TextUtils.equals(pid, "message_center_nphone")) {
            openMessageCenter(context);
        } else if (TextUtils.equals(pid, "set")) {
            openQosFeedbackPage(context, 0);
        } else if (TextUtils.equals(pid, "qos")) {
            openQosHelpCenter(context);
        } else if (TextUtils.equals(pid, "customized_playlist")) {
            // buildIntent may swap in the phone playlist id. Every query parameter is copied as a
            // string extra.
            QYIntent intent = buildIntent(pid);
            if (uri != null) {
                Set<String> names = uri.getQueryParameterNames();
                for (String name : names) {
                    String value = uri.getQueryParameter(name);
                    intent.withParams(name, value);
                }
            }
            startIntent(context, intent);
        } else if (TextUtils.equals(pid, "player")) {
            openPlayerPage(context, uri);
        } else if (TextUtils.equals(pid, "socialHome")) {
            // Tab 3 is passed directly, without the remapping openChildCenterDetail would apply to
            // it.
            QYIntent intent = buildIntent("child_center_detail");
            intent.withParams("work_tab", uri.getQueryParameter("work_tab"));
            intent.withParams("source", uri.getQueryParameter("source"));
            intent.withParams("target_id", uri.getQueryParameter("target_id"));
            intent.withParams("read_tts", uri.getQueryParameter("read_tts"));
            intent.withParams("frompush", uri.getQueryParameter("frompush"));
            intent.withParams("page_tab_index", 3);
            startIntent(context, intent);
        } else if (TextUtils.equals(pid, "town")) {
            openComic(context, "child_home");
        } else if (TextUtils.equals(pid, "hotspot")) {
            openHotspotPlayer(context, uri);
        } else if (TextUtils.equals(pid, "webgame") && uri != null) {
            if (uri.getBooleanQueryParameter("need_valrovia", false)) {
                openVoicePageForResult(context, -1);
            } else {
                String url = uri.getQueryParameter("weburl");
                openWebGamePage(context, url);
            }
        } else if (TextUtils.equals(pid, "mall")) {
            openMall(context, uri);
        } else if (TextUtils.equals(pid, "vip_page")) {
            openNewVipSecPage(context);
        } else if (TextUtils.equals(pid, "vip_benefits_page")) {
            openVipBenefitsPage(context);
        } else if (TextUtils.equals(pid, "vip_assets_page")) {
            openVipAssetsPage(context);
        } else if (TextUtils.equals(pid, "limited_free")) {
            // limited_free has no page to open
        } else if (uri != null && TextUtils.equals(pid, "userTrace")) {
            String traceTab = uri.getQueryParameter("traceTab");
            Logger2.i("CartoonRouterUtils", "userTrace schema, traceTab=" + traceTab + ", phone_rebuild=" + CartoonConstants.phone_rebuild + ", isPad=" + DeviceUtils2.isLargeScreen());
            if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
                if (TextUtils.equals(traceTab, "download")) {
                    Logger2.i("CartoonRouterUtils", "userTrace -> NPhoneChildCenterDetailActivity (下载页)");
                    QYIntent intent = buildIntent("child_center_detail_nphone");
                    intent.withParams("page_tab_index", 1);
                    startIntent(context, intent);
                } else if (TextUtils.equals(traceTab, "history")) {
                    Logger2.i("CartoonRouterUtils", "userTrace -> NPhone 历史页 (历史页)");
                    QYIntent intent = buildIntent("nphone_favor_history_act");
                    intent.withParams("pagetype", 3);
                    intent.withParams("category_type", 0);
                    startIntent(context, intent);
                } else if (TextUtils.equals(traceTab, "collections")) {
                    Logger2.i("CartoonRouterUtils", "userTrace -> NPhone 收藏页 (收藏页)");
                    QYIntent intent = buildIntent("nphone_favor_history_act");
                    intent.withParams("pagetype", 4);
                    startIntent(context, intent);
                } else {
                    Logger2.i("CartoonRouterUtils", "userTrace -> NPhone 历史页 (默认)");
                    QYIntent intent = buildIntent("nphone_favor_history_act");
                    intent.withParams("pagetype", 3);
                    intent.withParams("category_type", 0);
                    startIntent(context, intent);
                }
            } else {
                String padPid = CartoonConstants.pad_test ? "child_center_detail_npad" : "child_center_detail";
                QYIntent intent = buildIntent(padPid);
                if (TextUtils.equals(traceTab, "history")) {
                    intent.withParams("page_tab_index", 0);
                } else if (TextUtils.equals(traceTab, "download")) {
                    intent.withParams("page_tab_index", 1);
                } else if (TextUtils.equals(traceTab, "collections")) {
                    intent.withParams("page_tab_index", 2);
                } else {
                    intent.withParams("page_tab_index", 0);
                }
                startIntent(context, intent);
            }
        } else if (TextUtils.equals(pid, "audio_tab")) {
            Logger2.i("CartoonRouterUtils", "audio_tab scheme, phone_rebuild=" + CartoonConstants.phone_rebuild + ", isPad=" + DeviceUtils2.isLargeScreen());
            if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
                Logger2.i("CartoonRouterUtils", "audio_tab -> NPhoneRCAndFavorActivity（Phone竖版）");
                QYIntent nphoneIntent = buildIntent("nphone_favor_history_act");
                String tab = uri.getQueryParameter("tab");

                if (TextUtils.equals(tab, "history")) {
                    nphoneIntent.withParams("pagetype", 3);
                } else {
                    nphoneIntent.withParams("pagetype", 4);
                }
                nphoneIntent.withParams("category_type", 1);
                startIntent(context, nphoneIntent);
            } else if (CartoonConstants.pad_test && DeviceUtils2.isLargeScreen()) {
                Logger2.i("CartoonRouterUtils", "audio_tab -> PID_CHILD_CENTER_DETAIL_NPAD（Pad横版）");
                QYIntent padIntent = buildIntent("child_center_detail_npad");
                if (TextUtils.equals(uri.getQueryParameter("tab"), "history")) {
                    padIntent.withParams("page_tab_index", 0);
                } else {
                    padIntent.withParams("page_tab_index", 2);
                }
                padIntent.withParams("category_type", 1);
                startIntent(context, padIntent);
            } else {
                Logger2.i("CartoonRouterUtils", "audio_tab -> PID_AUDIO_TRACE（旧版横版）");
                QYIntent oldIntent = buildIntent("audio_tab");
                String pagetype = uri.getQueryParameter("tab");
                if (TextUtils.equals(pagetype, "history")) {
                    oldIntent.withParams("pagetype", "audio_history");
                } else {
                    oldIntent.withParams("pagetype", "audio_collection");
                }
                startIntent(context, oldIntent);
            }
        } else if (TextUtils.equals(pid, "knowledge_tab") && CartoonConstants.pad_test) {
            QYIntent intent = buildIntent("child_center_detail_npad");
            intent.withParams("page_tab_index", 0);
            intent.withParams("category_type", 2);
            startIntent(context, intent);
        } else if (TextUtils.equals(pid, "club")) {
            String tabActivities = "";
            if (uri != null) {
                try {
                    String rpage = uri.getQueryParameter("rpage");
                    String block = uri.getQueryParameter("block");
                    String rseat = uri.getQueryParameter("rseat");
                    // Query values read through parseUrlParams are raw and not URL-decoded, while
                    // rpage, block and rseat come from getQueryParameter, which decodes them.
                    HashMap<String, String> params = parseUrlParams(uri.toString());
                    if (params != null && params.size() > 0) {
                        tabActivities = params.get("tab_activities");
                        String actId = params.get("actid");
                        String ktvId = params.get("ktvid");
                        String aiId = params.get("aiid");
                        String awardId = params.get("awardid");
                        String subjectId = params.get("subject_id");
                        String dubId = params.get("dubid");
                        // Each id accepts an alternate parameter name: topicid for subject_id,
                        // workid for wid and worktype for work_type. The primary name is used
                        // whenever it is non-empty.
                        if (TextUtils.isEmpty(subjectId)) {
                            subjectId = params.get("topicid");
                        }
                        String workId = params.get("wid");
                        if (TextUtils.isEmpty(workId)) {
                            workId = params.get("workid");
                        }
                        String workType = params.get("work_type");
                        if (TextUtils.isEmpty(workType)) {
                            workType = params.get("worktype");
                        }

                        // A missing back_club parses as false, as does any value other than a
                        // case-insensitive "true".
                        boolean isIntentBackClub = Boolean.parseBoolean(params.get("back_club"));

                        boolean isVideo = TextHelper.contentEquals(params.get("is_video"), "1");

                        // Targets are tried in a fixed priority: work, then actid, subject, dubid,
                        // ktvid, aiid and awardid. An empty value or "0" counts as absent, and the
                        // first hit starts its page and returns.
                        if (!TextUtils.isEmpty(workId) && !TextUtils.equals(workId, "0")) {

                            // The pingback page info is cached only for video works, and only when
                            // at least one of the three values is present.
                            if (isVideo && (!TextHelper.isNullString(rpage) || !TextHelper.isNullString(block) || !TextHelper.isNullString(rseat))) {
                                PingbackHelper.cachePageInfo(rpage, block, rseat);
                            }
                            // For example, a large screen with is_video=1 picks
                            // "club_video_work_pad", while a phone with is_video absent picks
                            // "club_work".
                            QYIntent intent = buildIntent(DeviceUtils2.isLargeScreen()
                                    ? (isVideo ? "club_video_work_pad" : "club_work_pad")
                                    : (isVideo ? "club_video_work" : "club_work"));
                            intent.withParams("subject_id", subjectId);
                            intent.withParams("workType", workType);
                            intent.withParams("isMine", false);
                            intent.withParams("id", workId);
                            intent.withParams("back_club", isIntentBackClub);
                            String episodeTypeV2 = params.get("episode_type_v2");
                            if (!TextUtils.isEmpty(episodeTypeV2) && !"0".equals(episodeTypeV2)) {
                                intent.withParams("episode_type_v2", episodeTypeV2);
                            }
                            // For example, work_type "7" with ktvid empty and actid "12" sends aid
                            // "12". work_type "0" or "2" always sends actid, and any other type
                            // sends the subject id.
                            if ("0".equals(workType) || "2".equals(workType)) {
                                intent.withParams("aid", actId);
                            } else if ("7".equals(workType)) {
                                String eventAid = !TextUtils.isEmpty(ktvId) ? ktvId : actId;
                                intent.withParams("aid", eventAid);
                            } else {
                                intent.withParams("aid", subjectId);
                            }
                            startIntent(context, intent);
                            return;
                        }
                        else if (!TextUtils.isEmpty(actId) && !TextUtils.equals(actId, "0")) {
                            QYIntent intent = buildIntent(DeviceUtils2.isLargeScreen() ? "pid_club_event_detail_pad_v2" : "pid_club_event_detail_v2");
                            intent.withParams("Aid", actId);
                            intent.withParams("back_club", isIntentBackClub);
                            startIntent(context, intent);
                            return;
                        }
                        else if (!TextUtils.isEmpty(subjectId) && !TextUtils.equals(subjectId, "0")) {
                            QYIntent intent = buildIntent(DeviceUtils2.isLargeScreen() ? "club_subject_pad_v2" : "pid_club_subject");
                            intent.withParams("subject_id", subjectId);
                            intent.withParams("back_club", isIntentBackClub);
                            startIntent(context, intent);
                            return;
                        }
                        else if (!TextUtils.isEmpty(dubId) && !TextUtils.equals(dubId, "0")) {
                            QYIntent intent = buildIntent(DeviceUtils2.isLargeScreen() ? "club_dub_event_detail_pad_v2" : "club_dub_event_detail_v2");
                            intent.withParams("Aid", dubId);
                            intent.withParams("back_club", isIntentBackClub);
                            startIntent(context, intent);
                            return;

                        } else if (!TextUtils.isEmpty(ktvId) && !TextUtils.equals(ktvId, "0")) {
                            QYIntent intent = buildIntent(DeviceUtils2.isLargeScreen() ? "club_ktv_event_detail_pad_v2" : "club_ktv_event_detail_v2");
                            intent.withParams("Aid", ktvId);
                            intent.withParams("back_club", isIntentBackClub);
                            startIntent(context, intent);
                            return;
                        } else if (!TextUtils.isEmpty(aiId) && !TextUtils.equals(aiId, "0")) {
                            QYIntent intent = buildIntent(DeviceUtils2.isLargeScreen() ? "club_ai_creation_event_detail_pad_v2" : "club_ai_creation_event_detail_v2");
                            intent.withParams("Aid", aiId);
                            intent.withParams("back_club", isIntentBackClub);
                            startIntent(context, intent);
                            return;
                        }
                        else if (!TextUtils.isEmpty(awardId) && !TextUtils.equals(awardId, "0")) {
                            QYIntent intent = buildIntent("club_subject_award_rank");
                            intent.withParams("subject_id", awardId);
                            intent.withParams("back_club", isIntentBackClub);
                            startIntent(context, intent);
                            return;
                        }
                    }
                } catch (Exception e) {
                    Logger2.e("CartoonRouterUtils", "[Error]: " + e);
                }
            }
            // Reached when uri is null, no id matched, or parsing threw. The large-screen page
            // gets no tab_activities.
            QYIntent intent;
            if (DeviceUtils2.isLargeScreen()) {
                intent = buildIntent("club_pad");
            } else {
                intent = buildIntent("club_new");
                intent.withParams("tab_activities", tabActivities);
            }
            startIntent(context, intent);
        } else if (TextUtils.equals(pid, "club_mine")) {
            if (uri != null) {
                String userId = uri.getQueryParameter("userId");
                boolean isIntentBackClub = Boolean.parseBoolean(uri.getQueryParameter("back_club"));
                // Viewing one's own id opens the club home on its "mine" tab. TextUtils.equals
                // treats two nulls as equal, so a missing userId with no logged-in id also lands
                // there. A null uri opens nothing.
                if (TextUtils.equals(userId, CartoonPassportUtils.getUserId())) {
                    QYIntent intent = buildIntent(DeviceUtils2.isLargeScreen() ? "club_pad" : "club_new");
                    intent.withParams("tab_activities", "mine");
                    startIntent(context, intent);
                } else {
                    QYIntent intent = buildIntent(DeviceUtils2.isLargeScreen() ? "club_mine_pad" : "club_mine");
                    intent.withParams("userId", userId);
                    intent.withParams("back_club", isIntentBackClub);
                    startIntent(context, intent);
                }
            }
        }
        else if (TextUtils.equals(pid, "qrcode_login")) {
            // Starts the pid verbatim, bypassing resolvePageId.
            ActivityRouter.getInstance().start(context, "iqiyi://router/comic/" + pid);
        }
        else if (TextUtils.equals(pid, "vip_cards")) {
            // A logged-out user goes through silentLogin. Only onSuccess is overridden, so the
            // cards open only from the success callback.
            if (CartoonPassportUtils.isLoggedIn()) {
                openVipCards(uri, context);
            }else{
                CartoonPassportUtils.silentLogin(context, false, false, null, new LoginModuleCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        openVipCards(uri, context);
                    }
                });
            }
        }
        else if (TextUtils.equals(pid, "wx_mini_app")) {
            ensureLoggedIn(context);
            if (uri != null) {
                // The scheme's mini_username becomes the program user name and mini_path becomes
                // the path, even though the local variables are called title and qrcode.
                String title = uri.getQueryParameter("mini_username");
                String qrcode = uri.getQueryParameter("mini_path");
                String url = uri.getQueryParameter("h5_url");
                String dialog_title = uri.getQueryParameter("dialog_title");
                String dialog_image = uri.getQueryParameter("dialog_image");
                String tts_content = uri.getQueryParameter("tts");
                if (DeviceUtils2.isLargeScreen()) {
                    // The pingback statics are built fresh with an empty rseat because the link
                    // carries none. On phones the application context is used to launch the
                    // program.
                    BabelStatics s = new BabelStatics().setRseat("");
                    openWxMiniProgram(context, dialog_title, title, qrcode, dialog_image, tts_content, s);
                } else {
                    openMiniProgram(AppContext.getContext(), title, qrcode, url);
                }

            }
        }
        else if (TextUtils.equals(pid, "medal") || TextUtils.equals(pid, "club_medal")) {
            Logger2.i("CartoonRouterUtils", "medal scheme, phone_rebuild=" + CartoonConstants.phone_rebuild + ", isPad=" + DeviceUtils2.isLargeScreen());
            QYIntent intent;
            // "type=my" opens the native obtain page. Any other type opens the native medal wall,
            // with an optional target uid read from the "target" parameter. Neither path uses the
            // web view that openMedalWallPage opens.
            if (TextUtils.equals(uri != null ? uri.getQueryParameter("type") : null, "my")) {
                if (DeviceUtils2.isLargeScreen()) {
                    Logger2.i("CartoonRouterUtils", "medal my -> MedalObtainPadActivity");
                    intent = buildIntent("medal_obtain_pad");
                } else {
                    Logger2.i("CartoonRouterUtils", "medal my -> MedalObtainActivity");
                    intent = buildIntent("medal_obtain");
                }
                intent.withParams("type", "my");
            } else {
                if (DeviceUtils2.isLargeScreen()) {
                    Logger2.i("CartoonRouterUtils", "medal -> MedalWallPadActivity（Pad横版）");
                    intent = buildIntent("club_medal_pad");
                } else {
                    Logger2.i("CartoonRouterUtils", "medal -> MedalWallActivity（Phone竖版）");
                    intent = buildIntent("club_medal");
                }
                String targetUid = uri != null ? uri.getQueryParameter("target") : null;
                if (!TextUtils.isEmpty(targetUid)) {
                    intent.withParams("target_uid", targetUid);
                }
            }
            startIntent(context, intent);
        } else if (TextUtils.equals(pid, "parentNumLock")) {
            Logger2.i("CartoonRouterUtils", "parentNumLock scheme, phone_rebuild=" + CartoonConstants.phone_rebuild + ", isPad=" + DeviceUtils2.isLargeScreen());
            String setPid = DeviceUtils2.isLargeScreen() ? "qos_pad" : "qos";
            QYIntent intent = buildIntent(setPid);
            intent.withParams("setting_type", -3);
            intent.withParams("auto_open_lock_setting", true);
            startIntent(context, intent);
        } else {
            // Unmatched ids are started with FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP, as
            // long as the router has the route registered.
            openCocosFromScheme(context, uri, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }

    /**
     * Precondition: uri must be non-null. Any present pingback value caches the page info before
     * ids are resolved.
     */
    private static void openPlayerPage(Context context, Uri uri) {
        String tvId = uri.getQueryParameter("tvid");
        String albumId = uri.getQueryParameter("albumid");
        String command = uri.getQueryParameter("command");
        String rpage = uri.getQueryParameter("rpage");
        String block = uri.getQueryParameter("block");
        String rseat = uri.getQueryParameter("rseat");
        if (!TextHelper.isNullString(rpage) || !TextHelper.isNullString(block) || !TextHelper.isNullString(rseat)) {
            PingbackHelper.cachePageInfo(rpage, block, rseat);
        }
        // A parsable command replaces both ids, and a missing key becomes "". So tvid=5 with
        // command {"albumid":"9"} plays album "9" with tvId "". A malformed command is ignored and
        // the query ids are kept.
        if (!TextUtils.isEmpty(command)) {
            try {
                JSONObject commandJson = new JSONObject(command);
                albumId = commandJson.optString("albumid", "");
                tvId = commandJson.optString("tvid", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // With no ids the player is not started. The toast is posted to the main thread and
        // suppressed when VOICE_SWITCH is set.
        if (TextUtils.isEmpty(tvId) && TextUtils.isEmpty(albumId)) {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (!CartoonConstants.VOICE_SWITCH) {
                        ToastUtils.showLongResDeprecated(AppContext.getContext(), R.string.messageRes);
                    }
                }
            });
            return;
        }
        // The ftype pingback is sent only after the ids have been validated.
        String ftype = uri.getQueryParameter("ftype");
        if (!TextUtils.isEmpty(ftype)) {
            PingbackSender.sendPingback("dhw_player", ftype, 0);
        }
        PlayerLauncher.playFromUri(context, albumId, tvId, uri);
    }

    /**
     * albumid falls back to entityid, so a link with only entityid=7 plays with both ids "7". The
     * toast appears only when all three values are empty.
     */
    public static void openHotspotPlayer(Context context, Uri uri) {
        String entityId = uri.getQueryParameter("entityid");
        String albumId = uri.getQueryParameter("albumid");
        albumId = TextUtils.isEmpty(albumId) ? entityId : albumId;
        String pageSt = uri.getQueryParameter("pagest");

        if (TextUtils.isEmpty(entityId) && TextUtils.isEmpty(albumId) && TextUtils.isEmpty(pageSt)) {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showLongResDeprecated(AppContext.getContext(), R.string.messageRes);
                }
            });
            return;
        }
        PlayerLauncher.playWithPageStats(context, albumId, entityId, pageSt);
    }

    /**
     * Only the exact lowercase "true" adds CLEAR_TOP. Unlike parseSearchBoolean, "TRUE" or "1"
     * have no effect.
     */
    public static void openMall(Context context, Uri uri) {
        String closeOthers = uri.getQueryParameter("close_others");
        QYIntent intent = buildIntent("mall");
        if ("true".equals(closeOthers)) {
            intent.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startIntent(context, intent);
    }

    /**
     * Builds the URL directly, skipping resolvePageId. It uses the same page ids and Aid extra as
     * the club scheme's actid branch.
     */
    public static void openClubEventPageV2(Context context, String aid) {
        Logger2.i("CartoonRouterUtils", "launchClubEventPageV2: actId=" + aid);
        String pid = DeviceUtils2.isLargeScreen() ? "pid_club_event_detail_pad_v2" : "pid_club_event_detail_v2";
        QYIntent intent = new QYIntent("iqiyi://router/comic/" + pid);
        intent.withParams("Aid", aid);
        ActivityRouter.getInstance().start(context, intent);
    }

    /**
     * Same page ids and subject_id extra as the club scheme's subject branch.
     */
    public static void openClubExcellentSubjectPage(Context context, String subjectId) {
        String pid = DeviceUtils2.isLargeScreen() ? "club_subject_pad_v2" : "pid_club_subject";
        QYIntent intent = new QYIntent("iqiyi://router/comic/" + pid);
        intent.withParams("subject_id", subjectId);
        ActivityRouter.getInstance().start(context, intent);
    }

    private static void openShortVideo(Context context, Uri uri) {
        // English mode is checked before the feature switch. When blocked either way, a toast is
        // shown and logged-out users are sent home so the link does not leave them on nothing.
        if (PrefsStore.isEnglishModeOn()) {
            ToastUtils.showShortText("您当前处于英文模式，无法使用该功能，请切换至中文模式后使用");
            if (!AppContext.isLoggedIn()) {
                openHome(context);
            }
        } else {
            if (PrefsStore.isShortVideoOn()) {
                PlayerLauncher.closePip();
                String topicId = uri.getQueryParameter("topicid");
                QYIntent intent = buildIntent("shortVideo_entrance");
                // A topic id opens a classify view with tag_id and pid "svclassify". Otherwise
                // tabMine "0" or "1" selects the matching own-work tab, any other value adds
                // nothing, and pid becomes "shortVideo".
                if (!TextUtils.isEmpty(topicId)) {
                    intent.withParams("tag_id", topicId)
                            .withParams("isNormalClassify", false)
                            .withParams("isFromClub", true);
                    intent.withParams("pid", "svclassify");
                } else {
                    String tabMine = uri.getQueryParameter("tabMine");
                    if (!TextUtils.isEmpty(tabMine)) {
                        if (tabMine.equals("0")) {
                            intent.withParams("isMyWork", true);
                            intent.withParams("workTab", 0);
                        } else if (tabMine.equals("1")) {
                            intent.withParams("isMyWork", true);
                            intent.withParams("workTab", 1);
                        }
                    }
                    intent.withParams("pid", "shortVideo");
                }
                intent.withParams("frompush", uri.getQueryParameter("frompush"));
                // The original uri is attached as intent data so the target page can read every
                // parameter.
                intent.setData(uri);
                startIntent(context, intent);
            } else {
                ToastUtils.showShortText("您已将该功能关闭，请至家长中心开启该功能后使用");
                if (!AppContext.isLoggedIn()) {
                    openHome(context);
                }
            }
        }
    }

    /**
     * Wraps the link in a card item whose click event carries a type chosen from page_type, plus
     * the pagest and from_type/from_subtype values, and passes it under "key".
     */
    private static void openSpecialPage(Context context, Uri uri) {
        _ITEM item = new _B();
        item.click_event = new EVENT();
        String pageType = uri.getQueryParameter("page_type");
        // Click event type of the card item, chosen by page_type
        int eventType;
        // "story" gives 67, "knowledge" gives 73, and any other or missing page_type gives 116.
        if (!TextHelper.isNullString(pageType)) {
            if (pageType.equals("story")) {
                eventType = 67;
            } else if (pageType.equals("knowledge")) {
                eventType = 73;
            } else {
                eventType = 116;
            }
        } else {
            eventType = 116;
        }
        item.click_event.type = eventType;
        EVENT.Data data = new EVENT.Data();
        data.page_st = uri.getQueryParameter("pagest");
        data.from_type = uri.getQueryParameter("from_type");
        data.from_subtype = uri.getQueryParameter("from_subtype");
        item.click_event.data = data;
        QYIntent intent = buildIntent("specialpage");
        intent.withParams("key", item);
        intent.withParams("frompush", uri.getQueryParameter("frompush"));
        intent.setData(uri);
        startIntent(context, intent);
    }

}
