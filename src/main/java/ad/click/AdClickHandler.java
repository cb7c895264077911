/*
 * Routes ad clicks to in-app pages, web views, the player, an external browser, sign-in, or VIP
 * payment. The base-class hooks handleAdClick and handleEventClick switch on a numeric type and
 * call one private route each. Many routes read extra settings from the ad's ad_json string and
 * keep defaults when it fails to parse. handleCommonClick turns an ad into a synthetic card click
 * and sends it back through CardClickDispatcher. One shared instance holds the pending ad, and the
 * static AdJsonParser.petGameState links the pet-game request to later web-game clicks.
 */
package ad.click;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.player.dialog.LoginChecker;

import ad.base.AdClickBase;
import ad.base.AdJsonParser;
import ad.base.CardClickDispatcher;

import com.velreren.video.child.activity.CommonWebViewActivity;
import com.velreren.video.child.activity.SpecialActivity;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.player.PlayerLauncher;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;

import app.card.parser.ParserHolder;

import app.url2.UrlParamBuilder;

import app.ads.CartoonApi;

import lanmetra.RequestParams;

import app.globals.AppContext;

import app.talvadex.TalvaDexManager;

import app.account2.LoginGate;
import app.account2.LockListener;

import app.pay2.PayRequestBuilder;

import logging.Logger2;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.item._ITEM;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

import app.util6.TextHelper;
import app.util6.DeviceUtils2;
import app.util6.NetworkUtils2;
import app.util6.CartoonRouterUtils;
import app.util6.AdPingbackSender;

/**
 * 广告点击处理类，专门处理广告点击事件。
 *
 * <p>职责包括：</p>
 * <ul>
 *     <li>分发广告的各种点击行为（内跳节目 / Web / 播放器 / 第三方应用等）</li>
 *     <li>负责具体的页面跳转与打点参数封装</li>
 * </ul>
 */
public class AdClickHandler extends AdClickBase {

    /**
     * Created eagerly when the class loads; getInstance always returns this object, so every
     * caller shares one pendingAd.
     */
    private static final AdClickHandler instance = new AdClickHandler();

    /** An ad clicked while its handling waited (for a sign-in); null when none waits. */
    private _AD pendingAd;

    public static AdClickHandler getInstance() {
        return instance;
    }

    /** A card (block) click goes to the card click handler. */
    public void handleClick(Context context, _B cardItem, BabelStatics babelStatics) {
        CardClickDispatcher.getInstance().dispatchClick(context, cardItem, babelStatics);
    }

    /**
     * Returns the dispatcher's listener, so view clicks wired through this class reach the same
     * handler as card clicks.
     */
    public CommonViewClickListener getClickHandler() {
        return CardClickDispatcher.getInstance().getClickHandler();
    }

    /**
     * Only one ad is held; a later call replaces the earlier one, and passing null clears it.
     */
    public void setPendingAdClick(_AD ad) {
        this.pendingAd = ad;
    }

    public _AD getPendingAd() {
        return pendingAd;
    }

    /**
     * 跳转至VIP会员俱乐部页面。
     *
     * @param context 用于启动Activity的上下文
     */
    private void openClubPage(Context context) {
        // Large screens open the "club_pad" route and other devices open "club_new"; both use the
        // same router prefix.
        String pageName = DeviceUtils2.isLargeScreen() ? "club_pad" : "club_new";
        QYIntent intent = new QYIntent("iqiyi://router/comic/" + pageName);
        // The new-task flag lets the route start from a context that is not an Activity.
        intent.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityRouter.getInstance().start(context, intent);
    }

    /**
     * 请求宠物游戏接口，成功后标记状态并打开游戏。
     *
     * @param context 用于启动Activity的上下文
     */
    private void requestPetGame(final Context context) {
        // The URL is built by hand: base URL, then "views_game/pet", then the legacy parameters,
        // then request_type=2.
        RequestParams requestParams = new RequestParams<>();
        StringBuffer buffer = new StringBuffer(CartoonApi.baseUrl());
        buffer.append("views_game/pet");
        UrlParamBuilder.appendLegacyParams(buffer, AppContext.getContext(), 3);
        buffer.append("&").append("request_type").append("=").append("2");
        requestParams.setUrl(buffer.toString());
        // The URL already carries its parameters, so automatic parameter adding is switched off
        // for this request.
        requestParams.disableAutoAddParams();
        CartoonRequestManager.getInstance().sendWithContext(null, requestParams, new ResponseCallback<String>() {

            @Override
            public void onFail(int what, Object requestParams) {

            }

            @Override
            public void onSuccess(int responseTag, String object) {
                // Once this is 1, a later openWebGame call from a signed-in user opens the pet
                // page directly and skips this request.
                AdJsonParser.petGameState = 1;
                CartoonRouterUtils.openPetPage(context);
            }
        });
    }

    /**
     * 处理网页版游戏的点击事件，检查网络并在符合条件时打开游戏。
     *
     * @param context 用于启动Activity或检查网络状态的上下文
     */
    private void openWebGame(Context context) {
        // A fast repeated click is dropped before any other check runs.
        if (AdPingbackSender.isFastClick()) {
            return;
        }
        // When the network is off, only the login check runs and the method returns, so the pet
        // game is only reached with a network.
        if (NetworkUtils2.isOffline()) {
            LoginChecker.check(context, new BabelStatics());
            return ;
        }
        // The method also returns without opening anything when the remote switch is off or the
        // context is not an Activity.
        if (!CartoonConstants.web_game_switch_android) {
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }
        // Both conditions must hold to skip the request: a signed-out user, or a state still at 0,
        // goes through requestPetGame.
        if (CartoonPassportUtils.isLoggedIn() && AdJsonParser.petGameState != 0) {
            CartoonRouterUtils.openPetPage(context);
            return;
        }
        requestPetGame(context);
    }

    /**
     * 处理通用点击事件，解析配置数据并跳转内容页。
     *
     * @param context  用于启动Activity的上下文
     * @param adsData  广告卡片数据对象
     */
    private void handleCommonClick(Context context, _AD adsData) {
        Logger2.log("ADCommonClickListener", "doCommonClick start, adId=" + (adsData != null ? adsData.id : -1) + ", hasAdJson=" + (adsData != null && !TextUtils.isEmpty(adsData.ad_json)));
        // When ad_json is empty, nothing is built or dispatched.
        if (!TextUtils.isEmpty(adsData.ad_json)) {
            // 解析失败时使用默认值继续分发
            JSONObject ad_json = null;
            // These defaults survive a parse failure: type and open_type stay 0, the strings stay
            // empty, and ad_json stays null for the tag parser below.
            int type = 0;//点击事件的类型
            int open_type = 0;//打开类型
            String qipu_id = "";//广告定向详情页的qipu id
            String album_id = "";//如果使用专辑 id 的话，则传专辑 id
            String open_url_address = ""; //打开的地址
            String open_img_url = "";//开屏图的 url 地址
            try {
                ad_json = new JSONObject(adsData.ad_json);
                type = ad_json.optInt("type", 0);
                open_type = ad_json.optInt("open_type", 0);
                qipu_id = ad_json.optString("qipu_id", "");
                album_id = ad_json.optString("album_id", "");
                open_url_address = ad_json.optString("open_url_address", "");
                open_img_url = ad_json.optString("open_img_url", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Logger2.log("ADCommonClickListener", "doCommonClick parsed, adId=" + adsData.id + ", clickType=" + type + ", openType=" + open_type + ", albumId=" + album_id + ", tvId=" + qipu_id);

            _B cardItem = new _B();
            EVENT event = new EVENT();
            event.type = type;

            // The tag parser fills a fresh EVENT.Data from the whole ad_json. A null result is
            // replaced with an empty Data. The three fields set next then overwrite whatever the
            // parser stored there.
            EVENT.Data data = ParserHolder.getInstance().getTagParser().fillFrom(ParserHolder.getInstance().getTagParser().newInstance(), ad_json, null);
            if (data == null) {
                data = new EVENT.Data();
            }
            data.open_type = open_type;
            data.album_id = album_id;
            data.tv_id = qipu_id;

            // For type 117 the ad's own fc replaces any parsed fc_code, but only when it is not
            // blank.
            if (type == 117) { // 从广告数据中提取 fc 码
                if (adsData.data != null && !TextHelper.isNullString(adsData.data.fc)) {
                    data.fc_code = adsData.data.fc;
                }
            }

            // Only the pair type 38 and open_type 3 uses the image and open URLs. For example,
            // {"type":38,"open_type":3} moves open_img_url into event.icon and open_url_address
            // into data.type_page.
            if (type == 38 && open_type == 3) {
                event.icon = open_img_url;
                data.type_page = open_url_address;
            }

            event.data = data;
            event.adsData = adsData;
            cardItem.click_event = event;
            Logger2.log("ADCommonClickListener", "doCommonClick dispatch common click, adId=" + adsData.id + ", eventType=" + event.type + ", workType=" + (event.data != null ? event.data.work_type : "") + ", a_id=" + (event.data != null ? event.data.getStringFromData("a_id") : ""));
            // With a null context the event is still built and logged, but it is not dispatched.
            if (context != null) {
                CardClickDispatcher.getInstance().dispatchClick(context, cardItem, new BabelStatics());
            }
        }
    }

    /**
     * 处理VIP支付闸门逻辑，用户需登录后分发到支付方法。
     *
     * @param context 用于启动支付或登录的上下文
     * @param ad      广告数据对象
     */
    private void handlePayGate(final Context context, final _AD ad) {
        // Sign-in is required when the cashier is hidden or parental_gate is exactly "1". For
        // example, parental_gate "1" forces sign-in even when the cashier is shown. This reads
        // ad.data, so the ad must carry data.
        boolean requiresLogin = VipPayLauncher.isCashierHidden() || TextHelper.contentEquals(ad.data.parental_gate, "1");
        if (!requiresLogin) {
            startVipPayment(context, ad);
            return;
        }
        // After a successful sign-in, payment starts with the same context and ad; closing the
        // gate ends the flow.
        LoginGate.requireLogin(context, new BabelStatics(), new LockListener() {
            @Override
            public void doSuccess() {
                startVipPayment(context, ad);
            }
            @Override
            public void doClose() {
                // 登录失败或取消，不处理
            }
        });
    }

    /**
     * 处理登录逻辑，如果用户已登录则打开账号设置，否则跳转到登录页面。
     *
     * @param context 用于启动Activity的上下文
     */
    private void handleLogin(Context context) {
        if (CartoonPassportUtils.isLoggedIn()) {
            CartoonPassportUtils.openAccountSettings(context);
        } else {
            LoginGate.launchLogin(context, new BabelStatics());
        }
    }

    /**
     * 打开播放页面，根据广告内容选择视频或H5。
     *
     * @param context 用于启动Activity的上下文
     * @param ad      广告数据对象
     */
    private void openPlayer(Context context, _AD ad) {
        if (ad == null) {
            return;
        }
        // The web view opens only when data has a webLink and web_effective is 10. For example, a
        // webLink with web_effective 5 falls through and plays ad.album_id instead.
        if (ad.data != null
                && !TextUtils.isEmpty(ad.data.webLink) && ad.web_effective == 10) {
            openWebView(context, ad);

        } else {
            // In this branch a non-empty webLink plays album_id and an empty one plays
            // data.qipu_id, both with the extra arguments "40","0".
            if (!TextUtils.isEmpty(ad.data.webLink)) {
                PlayerLauncher.playWithOptionalArgs(context, ad.album_id, "", new Object[]{"40", "0"});
                return;
            }
            PlayerLauncher.playWithOptionalArgs(context, ad.data.qipu_id, "", new Object[]{"40", "0"});
        }
    }

    /**
     * 打开广告对应的视频播放页面。
     *
     * @param context 用于启动Activity的上下文
     * @param ad      广告数据对象
     */
    private void openQipuPlayer(Context context, _AD ad) {
        if (ad == null) {
            return;
        }
        // This stays null when ad_json is empty and becomes "" when the key is missing; either
        // value is passed as both the video id and the id string.
        String qipu_id = null;
        if (!TextUtils.isEmpty(ad.ad_json)) {
            try {
                JSONObject ad_json = new JSONObject(ad.ad_json);
                qipu_id = ad_json.optString("qipu_id", "");//广告定向详情页的qipu id
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        playVideo(context, qipu_id, "", qipu_id);
    }

    /**
     * 启动Passport登录页面。
     *
     * @param context 用于启动Activity的上下文
     */
    private void openPassport(Context context) {
        CartoonPassportUtils.launchLoginWithDefaults(context);
    }

    /**
     * 处理JSON配置点击，按类型跳转网页、专题页或播放页。
     *
     * @param context 用于启动Activity的上下文
     * @param ad      广告数据对象
     */
    private void handleJsonClick(Context context, _AD ad) {
        if (ad == null) {
            return;
        }
        // ntype stays 0 when the key is missing or the JSON fails to parse, which leads to
        // playback.
        int ntype = 0;
        String qipu_id = null;
        String webLink = null;
        String fromtype = null, fromsubtype = null;
        if (!TextUtils.isEmpty(ad.ad_json)) {
            try {
                JSONObject ad_json = new JSONObject(ad.ad_json);
                ntype = ad_json.optInt("ntype");
                qipu_id = ad_json.optString("qipu_id", "");
                webLink = ad_json.optString("web_link", "");
                ad_json.optString("web_name", "");
                fromtype = ad_json.optString("fromtype", "");
                fromsubtype = ad_json.optString("fromsubtype", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A non-empty web_link wins, then ntype 1 opens the special page, and any other value
        // plays qipu_id. openWebView itself takes its URL from ad.data.webLink or ad_link, not
        // from this JSON web_link.
        if (!TextUtils.isEmpty(webLink)) {
            openWebView(context, ad);
        } else {
            if (ntype == 1) {
                openSpecialPage(context, qipu_id, fromtype, fromsubtype, ad);
            } else {
                playVideo(context, qipu_id, "", qipu_id);
            }
        }
    }

    /**
     * 在WebView中打开指定链接页面，解析广告参数并设置WebView参数。
     *
     * @param context 用于启动Activity的上下文
     * @param ad      广告数据对象
     */
    private void openWebView(Context context, _AD ad) {
        Intent intent = new Intent();
        intent.setClass(context, CommonWebViewActivity.class);
        String jump_url = null;
        String webName = null;
        // The URL and the title come from the same source: both from data when data has a webLink,
        // otherwise both from ad_link and ad_name.
        if (ad.data != null && !TextUtils.isEmpty(ad.data.webLink)) {
            jump_url = ad.data.webLink;
            webName = ad.data.webName;
        } else {
            jump_url = ad.ad_link;
            webName = ad.ad_name;
        }
        intent.putExtra("intent_jump_url", jump_url);
        intent.putExtra("INTENT_APPEND_PARAMS", false);
        Uri uri = Uri.parse(jump_url);
        if (uri != null) {
            // Query flags are copied only when set. For example,
            // "...?backToFinish=true&isGoBackDirectly=1" adds back_to_finish=true and
            // isGoBackDirectly="1"; a false or missing flag adds nothing.
            boolean backToFinish = uri.getBooleanQueryParameter("backToFinish", false);
            if (backToFinish) {
                intent.putExtra("back_to_finish", backToFinish);
            }
            String isGoBackDirectly = uri.getQueryParameter("isGoBackDirectly");
            if (!TextHelper.isNullString(isGoBackDirectly)) {
                intent.putExtra("isGoBackDirectly", isGoBackDirectly);
            }
        }
        // A null trd_link becomes "" so the blank check below can skip it; a non-blank value is
        // passed as exit_tips.
        String trdlinks = ad.trd_link;
        if (trdlinks == null) {
            trdlinks = "";
        }
        if (!TextHelper.isNullString(trdlinks)) {
            String exit_tips = trdlinks;
            intent.putExtra("exit_tips", exit_tips);
        }
        if (!TextUtils.isEmpty(webName)) {
            intent.putExtra("title", webName);
        }
        // These defaults apply when ad_json is empty or fails to parse; each key that is missing
        // also falls back to its own default.
        String cross = "0";
        String webview_style = "0";
        String webview_type = "1";
        String webview_way = "1";
        if (!TextUtils.isEmpty(ad.ad_json)) {
            JSONObject ad_json;
            try {
                ad_json = new JSONObject(ad.ad_json);
                cross = ad_json.optString("cross", "0");
                webview_style = ad_json.optString("webview_style", "0");
                webview_type = ad_json.optString("webview_type", "1");
                webview_way = ad_json.optString("webview_way", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        intent.putExtra("ad_type", AdJsonParser.getAdType(ad));
        intent.putExtra("cross", cross);
        intent.putExtra("webview_style", webview_style);
        intent.putExtra("webview_type", webview_type);
        intent.putExtra("webview_way", webview_way);
        // setFlags replaces any earlier flags with just NEW_TASK, so a non-Activity context can
        // start the page.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 调用播放器播放指定视频ID。
     *
     * @param context  用于启动播放器的上下文
     * @param qipuId   视频ID
     * @param videoUrl 视频地址
     * @param idStr    额外视频ID标识
     */
    private void playVideo(Context context, String qipuId, String videoUrl, String idStr) {
        // The player receives the extra arguments "0", "0", "" and the id string.
        PlayerLauncher.playWithOptionalArgs(context, qipuId, videoUrl, new Object[]{"0", "0", "", idStr});
    }

    /**
     * 跳转到专题页面，根据是否传入专题页来源类型设置页面参数。
     *
     * @param context      用于启动Activity的上下文
     * @param page_st      专题页ID
     * @param from_type    来源类型
     * @param from_subtype 来源子类型
     * @param ad           广告数据对象，用于补全缺失的跳转参数
     */
    private void openSpecialPage(Context context, String page_st, String from_type, String from_subtype, _AD ad) {
        // A _B is used as the item that goes into the bundle under "key"; putSerializable needs
        // the _ITEM type to be Serializable.
        _ITEM ci = new _B();

        EVENT event = new EVENT();
        EVENT.Data data = new EVENT.Data();
        data.page_st = page_st;
        data.from_type = from_type;
        data.from_subtype = from_subtype;

        // A blank from_type or from_subtype from the JSON is filled from ad.data when the ad
        // carries data.
        if (TextHelper.isNullString(from_type) && ad != null && ad.data != null) {
            data.from_type = ad.data.from_type;
        }
        if (TextHelper.isNullString(from_subtype) && ad != null && ad.data != null) {
            data.from_subtype = ad.data.from_subtype;
        }

        event.data = data;
        ci.click_event = event;
        Bundle bundle = new Bundle();
        bundle.putString("topic_type", "2");
        bundle.putSerializable("key", ci);
        // When from_type is still empty it falls back to "84". For example, JSON fromtype "" with
        // a null ad.data.from_type sends "84".
        if (TextUtils.isEmpty(data.from_type)) {
            bundle.putString("fromtype", "84");
        } else {
            bundle.putString("fromtype", data.from_type);
        }
        bundle.putString("fromsubtype", data.from_subtype);
        Intent intent = new Intent(context, SpecialActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 根据广告链接打开系统外部浏览器处理页面。
     *
     * @param context 用于启动外部浏览器的上下文
     * @param ad      广告数据对象，包含要打开的链接地址
     */
    private void openExternalLink(Context context, _AD ad) {
        // A null ad, an empty link or a null context returns without doing anything.
        if (ad == null || TextUtils.isEmpty(ad.ad_link)) {
            return;
        }
        if (context == null) {
            return;
        }
        // Any exception while starting, such as no app handling the URI, is caught and printed, so
        // the click fails quietly.
        try {
            Intent it = new Intent();
            Uri uri = Uri.parse(ad.ad_link);
            it.setData(uri);
            it.setAction(Intent.ACTION_VIEW);
            context.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开广告提供的链接。
     *
     * @param context 用于启动页面的上下文
     * @param ad      广告数据对象，包含待打开的链接字符串
     */
    private void openLink(Context context, _AD ad) {
        // data.webLink is preferred over ad_link, the same choice openWebView makes; a blank
        // result opens nothing.
        String link = ad.data != null && !TextUtils.isEmpty(ad.data.webLink) ? ad.data.webLink : ad.ad_link;
        if (!TextHelper.isNullString(link)) {
            CartoonRouterUtils.openWebGamePage(context, link);
        }
    }

    /**
     * 组装参数，通过公用支付入口拉起收银台或直接支付请求。
     *
     * @param context 用于启动VIP支付页面的上下文
     * @param ad      广告数据对象，包含支付相关参数
     */
    private void startVipPayment(Context context, _AD ad) {

        // When data is missing or its fc is empty, the fc comes from FcCodeHelper for the ads
        // event group.
        String fc = ad.data != null ? ad.data.fc : "";
        if (TextUtils.isEmpty(fc)) {
            fc = FcCodeHelper.getCode(0, FcCodeHelper.FcResGroup.FC_CODE_EVENT_ADS);
        }
        // The event id and rule id are always empty strings on both launch paths.
        String eventId = "";
        String ruleId = "";
        // With data, the product fields go through PayRequestBuilder; without data, only the three
        // ids are passed.
        if (ad.data != null) {
            VipPayLauncher.launchVipPayFromProduct(context,
                    new PayRequestBuilder()
                            .setEventId(eventId)
                            .setRuleId(ruleId)
                            .setFc(fc)
                            .setPelteTroType(ad.data.pelteTroType)
                            .setAppoint(ad.data.appoint)
                            .setVipPayAutoRenew(ad.data.vipPayAutoRenew)
                            .setMarketExtendContent(ad.data.marketExtendContent)
                            .setAmount(ad.data.amount)
                            .build());
        } else {
            VipPayLauncher.launchVipPay(context, eventId, ruleId, fc);
        }
    }

    /** 根据广告项与配置数据分发具体点击处理逻辑。 */
    @Override
    protected void handleEventClick(Context context, int eventType, _AD ad) {
        // Maps event codes to routes. Codes 112, 118 and 120 all open the web view, 121 is handed
        // to TalvaDexManager, and unlisted codes do nothing.
        switch (eventType) {
            case 102:
                handlePayGate(context, ad);
                break;
            case 103:
                openClubPage(context);
                break;
            case 105:
                handleLogin(context);
                break;
            case 106:
                openPassport(context);
                break;
            case 107:
                handleJsonClick(context, ad);
                break;
            case 108:
                openPlayer(context, ad);
                break;
            case 109:
                openQipuPlayer(context, ad);
                break;
            case 112:
            case 120:
                openWebView(context, ad);
                break;
            case 116:
                openExternalLink(context, ad);
                break;
            case 117:
                openWebGame(context);
                break;
            case 118:
                openWebView(context, ad);
                break;
            case 121:
                TalvaDexManager.getInstance().openWechatSubscribe(context);
                break;
            case 125:
                openLink(context, ad);
                break;
            default:
                break;
        }
    }

    /** 根据广告外层类型做最基础的路由处理。 */
    @Override
    protected void handleAdClick(Context context, _AD ad) {
        // Outer ad types: 4 is the JSON route; 1 is a link, opened externally when open_type is 1
        // and in the web view otherwise; 3 plays by ad id; 7 and 127 are common clicks. Other
        // types do nothing.
        switch (ad.type) {
            case 4:
                handleJsonClick(context, ad);
                break;
            case 1:
                if (ad.open_type == 1) {
                    AdPingbackSender.openUrlExternally(context, ad.ad_link);
                } else {
                    openWebView(context, ad);
                }
                break;
            case 3:
                // The id is turned into a string by concatenation, so id 123 is sent as "123" with
                // mode 2 and the argument 40.
                PlayerLauncher.playWithOptions(context, "" + ad.id, null, 2, new Object[]{40});
                break;
            case 7:
                handleCommonClick(context, ad);
                break;
            case 127:
                handleCommonClick(context, ad);
                break;
        }
    }

    @Override
    public void handleTypeClick(Context context, int type, String switchOrId) {

    }

    /** 发送广告打点，统一委托 {@link PingbackSender}。 */
    @Override
    protected void sendClickPingback(Context context, String rseat, String block, Map<String, String> otherPingbackMap) {
        // otherPingbackMap must not be null: its "rpage" entry becomes the page argument, and the
        // whole map is passed along too.
        PingbackSender.sendClick(otherPingbackMap.get("rpage"), block, rseat, otherPingbackMap);
    }
}
