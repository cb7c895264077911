/*
 * Turns a ShareBean into statistics pingbacks and keeps static share state across the share panel.
 * doShare is the entry point. It resolves rpage with resolveRpage and then block with
 * resolveBlock, which switches on that rpage. It writes both into the bean and into lastRpage and
 * lastBlock, and maps the share way to a version and rseat. It then either sends legacy pingbacks
 * or fills a PingbackMessage through fillStatistics and hands it to ShareDeliver. Completion
 * depends on two flags, resultReceived and panelClosed, which tryFinish checks together;
 * onWechatResult and resetShare both end in markShareDone. The remaining methods gate share
 * features by channel, plugin switch and preferences, and read user data from the passport and
 * client modules.
 */
package app.share3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.baselib.utils.CollectionUtils2;
import com.velreren.baselib.utils.JsonUtil;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.share.SharePanelActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.deliver.PingbackSimplified;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.context.QyContext;
import org.velreren.video.module.api.client.IClientApi;
import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.api.player.IPlayerApi;
import org.velreren.video.module.player.exbean.PlayerExBean;
import org.velreren.video.module.v2.ModuleManager;

import share2.ShareDeliver;
import app.share5.ShareDataManager;
import app.sharechannel.ShareConstants;
import app.share7.ShareThreadUtils;
import app.share7.ShareToastUtils;
import app.share7.ShareUtils;
import passport.util.ExceptionLogger;
import app.utils.SharedPrefs;
import broadcast.LocalBroadcast;
import cupid.platform.PackageUtil;
import deliver.PingbackMessage;
import deviceinfo.DeviceInfo;
import fallback.ShareFallback;
import sharesdk.PluginSwitch;
import pingback.events.ActPingback;
import pingback.events.AltActPingback;
import app.pingback5.PingbackFactory;
import share.ui.ShareFragment;
import share.ui.VipShareFragment;
import sharelog.ShareLogger;

public class ShareBizHelper {

    /**
     * Set through setSharePending and read by isSharePending; resetShare clears it before closing
     * the panel.
     */
    private static boolean sharePending = false;
    /**
     * Millisecond timestamp written by setLastShareTime and compared with the current time in
     * isRecentlyShared, so the default 0 makes that check false at any real clock time.
     */
    private static long lastShareTime = 0;
    /**
     * Changed only through setShareEnabled; isShareEnabled returns it as is and does not consult
     * PluginSwitch.
     */
    private static boolean shareEnabled = false;

    private static boolean shareInProgress = false;
    /**
     * resultReceived and panelClosed must both be true before tryFinish sends the player share
     * event; tryFinish does not clear them, so once both are set every later call sends the event
     * again.
     */
    private static boolean resultReceived = false;
    private static boolean panelClosed = false;


    public static String lastChannel;
    /**
     * Hold the rpage and block that doShare most recently resolved, written before the share way
     * is checked.
     */
    public static String lastRpage;
    public static String lastBlock;

    /**
     * Cache for getNu2; it stays unset while the plugin switch is off.
     */
    public static String cachedNu;

    public static boolean isShareEnabled() {
        return shareEnabled;
    }
    /**
     * False when the plugin switch is off or the channel is chatroom, poster, share_collect or
     * report; otherwise the bean's own flag decides. shareBean itself must not be null, since its
     * channel is read without a check.
     */
    public static boolean shouldRequestShareData(ShareBean shareBean) {
        if (!PluginSwitch.getInstance().isEnabled()) {
            return false;
        }
        // Putting the literal first means a null channel does not throw and simply falls through
        // to the bean flag.
        if ("chatroom".equals(shareBean.getChannel())
                ||
                "poster".equals(shareBean.getChannel())
                ||
                "share_collect".equals(shareBean.getChannel())
                ||
                "report".equals(shareBean.getChannel())
        ) {
            return false;
        }

        return shareBean.isRequestShareData();
    }

    /**
     * True only for the five listed player and feed sources; the empty check runs first because
     * switching on a null String throws.
     */
    public static boolean isFromPlayerShare(ShareBean shareBean) {
        String shareFrom = shareBean.getShareFrom();
        if (TextUtils.isEmpty(shareFrom)) {
            return false;
        }

        switch (shareFrom) {
            case "from_hot_second":
            case "from_hot_feed":
            case "from_full_player":
            case "from_half_player":
            case "from_short_video":
                return true;
        }

        return false;
    }

    /**
     * Returns a player page name rather than a block. The player module answers a PlayerExBean
     * query with a Boolean that picks the live variant: landscape with true gives live_full_ply,
     * and portrait with false gives half_ply.
     */
    private static String resolvePlayerBlock(boolean isLandscape) {
        PlayerExBean bean = PlayerExBean.obtain(815);
        Boolean res = (Boolean) org.velreren.video.module.icommunication.ModuleManager.getInstance()
                .getPlayerModule().getDataFromModule(bean);
        if (isLandscape) {
            return (res ? "live_full_ply" : "full_ply");
        }
        return  (res ? "live_half_ply" : "half_ply");
    }


    /**
     * A non-empty block on the bean always wins; otherwise the block is derived from rpage, so
     * rpage must be resolved first and must not be null, because switching on a null String
     * throws. Example: no block with rpage full_ply gives bofangqi2, and rpage category_home.cid_7
     * with news position 1 gives sharere.
     */
    public static String resolveBlock(ShareBean mode, String rpage) {
        if (!TextUtils.isEmpty(mode.getBlock())) {
            return mode.getBlock();
        }
        switch (rpage) {
            case "half_ply":
                // half_ply and paopao_tab use the same feed-source mapping through
                // resolvePaopaoBlock.
                return resolvePaopaoBlock(mode.getVideoShareWithFeed());
            case "live_half_ply":
                return "live_bofangqi1";
            case "full_ply":
                return "bofangqi2";
            case "live_full_ply":
                return "live_bofangqi2";
            case "webview":
                return "titlebar";
            case "special_playlist":
                return "titlebar";
            case "category_home.cid_7":
            case "category_home.cid_22":
            case "category_home.cid_25":
            case "category_home.8196":
                return blockForPosition(mode.getNewsWithPosition());
            case "504091_findnew":
                return blockForPosition(mode.getNewsWithPosition());

            case "payrlt":
                return "60411_shw2";
            case "vip_home.vip_period":
            case "vip_home.vip_expired":
                return "vip_hbfx";
            case "paopao_tab":
                return resolvePaopaoBlock(mode.getVideoShareWithFeed());
            // Unknown pages get a placeholder block instead of null, so later pingbacks always
            // carry some block.
            default:
                return "undefinition_block";
        }
    }


    /**
     * The bean's rpage wins when non-empty. Otherwise shrtp 1, or s2 or share location equal to
     * 2202_3, marks a player share and the page comes from resolvePlayerBlock. shrtp 6 gives
     * special_playlist, and anything else gives the undefinition_page placeholder, which doShare
     * flags with a toast in debug builds.
     */
    public static String resolveRpage(ShareBean mode) {
        if (!StringUtils.isEmpty(mode.getRpage())) {
            return mode.getRpage();
        }
        boolean isPlayerRpage = "1".equals(mode.getShrtp())
                || android.text.TextUtils.equals("2202_3", mode.getS2())
                || android.text.TextUtils.equals("2202_3", mode.getShareLocation());
        if (isPlayerRpage) {
            return resolvePlayerBlock(mode.isLandscape());
        }
        if ("6".equals(mode.getShrtp())) {
            return "special_playlist";
        }
        return "undefinition_page";
    }


    /**
     * Sends one ActPingback carrying every entry of the map stored under key_extra_pingback, plus
     * the bean's rpage, block and rseat. doShare calls this last, after it has written those three
     * values onto the bean.
     */
    private static void sendExtraPingback(ShareBean mode, String version) {
        if (mode != null && mode.getStatisticsBundle() != null && mode.getStatisticsBundle().getSerializable("key_extra_pingback") != null) {
            Map<String, String> remainParams = (Map<String, String>) mode.getStatisticsBundle().getSerializable("key_extra_pingback");
            if (remainParams != null) {
                ActPingback pingback = ActPingback.obtain();
                for (Map.Entry<String, String> entry : remainParams.entrySet()) {
                    pingback.addParam(entry.getKey(), entry.getValue());
                }
                pingback.setRpage(mode.getRpage());
                pingback.setBlock(mode.getBlock());
                pingback.setRseat(mode.getRseat());
                pingback.setType(version);
                pingback.send();
            }
        }
    }

    public static void sendPingback20(String rpage, String block, String rseat) {
        sendPingback("20", rpage, block, rseat);
    }

    /**
     * Shared by sendPingback20 and sendPingback21; version is passed to setT.
     */
    public static void sendPingback(String version, String rpage, String block, String rseat) {
        PingbackSimplified.obtain()
                .setT(version)
                .setBlock(block)
                .setRpage(rpage)
                .setRseat(rseat)
                .send();
    }

    /**
     * Entry point without an album id, so message.album starts as null.
     */
    public static void share(ShareBean shareBean, int way) {
        doShare(shareBean, way, null);
    }

    /**
     * Share way 0 sends version 21 and way 1 sends version 20. Ways 2, 3 and 4 send version 20
     * with rseat share_cancel. Any other way returns after rpage and block were written to the
     * bean and the static fields, but before anything is sent. With the plugin switch off,
     * ShareFallback handles the share and none of this runs.
     */
    public static void doShare(ShareBean mode, final int shareWay, String albumId) {
        if (!PluginSwitch.getInstance().isEnabled()) {
            ShareFallback.onShare(shareWay, albumId);
            return;
        }
        PingbackMessage message = new PingbackMessage();
        // rpage has to be resolved before block, because resolveBlock switches on it.
        String rpage = resolveRpage(mode);
        if (ShareLogger.isDebug() && (StringUtils.isEmpty(rpage) || "undefinition_page".equals(rpage))) {
            ShareToastUtils.showToastText(QyContext.getAppContext(), "需要传递 rpage 值给分享");
        }
        final String version;
        message.tag = rpage;
        // Writing the resolved values back onto the bean lets sendExtraPingback and
        // sendLegacyPingback read them from the bean later.
        lastRpage = rpage;
        mode.setRpage(rpage);
        String block = resolveBlock(mode, message.tag);
        message.channel = block;
        lastBlock = block;
        mode.setBlock(block);
        // album doubles as the rseat: it starts as the album id, becomes share_cancel for ways 2
        // to 4, and is copied into the bean's rseat further down.
        message.album = albumId;
        // Every handled way overwrites message.channel with share_panel, so from here on the
        // resolved block lives only in the bean and lastBlock, unless fillStatistics replaces the
        // channel again.
        switch (shareWay){
            case 1:
                version = "20";
                message.channel = "share_panel";
                break;
                case 0:
                    version = "21";
                    message.channel = "share_panel";
                    break;
                case 2:
            case 3:
            case 4:
                message.channel = "share_panel";
                message.album = "share_cancel";
                version = "20";
                break;
            default:
                return;
        }
        message.version = version;
        if ("webview".equals(message.tag)) {
            message.source = mode.getUrl();
            // Only version 20 webview shares from location 21_2 are reported under the inpage
            // channel.
            if ("20".equals(version) && "21_2".equals(mode.getShareLocation())) {
                message.channel = "inpage";
            }
        } else if ("special_playlist".equals(message.tag)) {
            message.source = mode.getR1();
        }

        // Player shares (shrtp 1) and share types 0 and 5 also report the tvid, c1 and position.
        if ("1".equals(mode.getShrtp()) || 0 == mode.getShareType() || 5 == mode.getShareType()) {
            message.ext = mode.getTvid();
            message.extra = mode.getC1();
            message.category = String.valueOf(mode.getPosition());
        }

        mode.setRseat(message.album);
        message.sendType = mode.getBstp();
        // When key_extra_pingback_legacy is present, the AltActPingback path runs and
        // ShareDeliver.deliverShare is skipped entirely; sendExtraPingback follows on both paths.
        Bundle bundle = mode.getStatisticsBundle();
        if (bundle != null && bundle.containsKey("key_extra_pingback_legacy")) {
            sendLegacyPingback(mode, version);
        } else {
            fillStatistics(mode, message, shareWay);
            ShareDeliver.deliverShare(QyContext.getAppContext(), message, mode);
        }
        sendExtraPingback(mode, version);
    }

    /**
     * Returns quietly when the bean, its bundle or the legacy map is missing. Otherwise it puts
     * term, r (the tvid) and aid (the bean's r) into the map read from the bundle. That map then
     * feeds an AltActPingback, then ShareDeliver.addShareParams, and finally a position pingback
     * from PingbackFactory, all using the bean's rpage, block and rseat.
     */
    private static void sendLegacyPingback(ShareBean mode, String version) {
        if (mode == null) {
            return;
        }
        Bundle bundle = mode.getStatisticsBundle();
        if (bundle == null) {
            return;
        }
        Map<String, String> remainParams = (Map<String, String>) bundle.getSerializable("key_extra_pingback_legacy");
        if (remainParams == null) {
            return;
        }
        remainParams.put("term", DeviceInfo.buildTerminalParams(null));
        remainParams.put("r", mode.getTvid());
        remainParams.put("aid", mode.getR());
        AltActPingback altActPingback = AltActPingback.obtain();
        for (Map.Entry<String, String> entry : remainParams.entrySet()) {
            altActPingback.addParam(entry.getKey(), entry.getValue());
        }
        altActPingback.setRpage(mode.getRpage());
        altActPingback.setBlock(mode.getBlock());
        altActPingback.setRseat(mode.getRseat());
        altActPingback.setT(version);
        altActPingback.send();
        ShareDeliver.addShareParams(remainParams, mode, version, mode.getRseat());
        PingbackFactory.createWithPosition(version, mode.getRpage(), mode.getBlock(), mode.getRseat(), remainParams).send();
    }

    /**
     * pageId gets the tvid, blockId the terminal parameters and network the bean's r. With a
     * bundle, eid, mcnt and p2 are always copied, and p2 defaults to an empty string. The r_
     * recommendation fields and the rpage, block, c1, position and bstp overrides apply only for
     * way 1 when share_from is recommend. isplay is copied for way 1 whatever share_from holds.
     */
    private static void fillStatistics(ShareBean mode, PingbackMessage message, int way) {
        Bundle bundle = mode.getStatisticsBundle();
        message.setPageId(mode.getTvid());
        message.setBlockId(DeviceInfo.buildTerminalParams(null));
        message.network = mode.getR();
        if(bundle != null){
            message.setEventTime(bundle.getString("eid"));
            message.setHostId(bundle.getString("mcnt"));
            message.setAppVersion(bundle.getString("p2", ""));
            if (way == 1){
                if ("recommend".equals(bundle.getString("share_from"))) {
                    message.setErrorCode(bundle.getString("r_eventid"));
                    message.setNetType(bundle.getString("r_bkt"));
                    message.setRate(bundle.getString("r_area"));
                    message.setSessionTag(bundle.getString("r_rank"));
                    message.setTimeCost(bundle.getString("r_ext"));
                    message.setUuid(bundle.getString("r_tvid"));
                    message.setVv(bundle.getString("r_feedid"));
                    message.setWifi(bundle.getString("r_source"));
                    message.setExtraInfo(bundle.getString("r_usract"));
                    message.setUserId(bundle.getString("r_type"));
                    message.setDeviceId(bundle.getString("c_rtype"));
                    message.setPlatform(bundle.getString("r_aid"));
                    message.setYearCode(bundle.getString("r_cid"));
                    message.setZone(bundle.getString("r_tcid"));
                    // These overrides replace values doShare already put on the message, so a
                    // recommend bundle can change the reported rpage and block without changing
                    // the bean.
                    if (bundle.containsKey("rpage")) {
                        message.tag = bundle.getString("rpage");
                    }
                    if (bundle.containsKey("block")) {
                        message.channel = bundle.getString("block");
                    }
                    if (bundle.containsKey("c1")) {
                        message.extra = bundle.getString("c1");
                    }
                    if (bundle.containsKey("position")) {
                        message.category = bundle.getString("position");
                    }
                    if (bundle.containsKey("bstp")) {
                        message.sendType = bundle.getString("bstp");
                    }
                }
                if (bundle.containsKey("isplay")) {
                    message.setEventType(bundle.getString("isplay"));
                }
            }
        }
    }

    /**
     * Records the result; the player share event fires here only if panelClosed was already set.
     */
    public static void markShareDone() {
        ShareBizHelper.setResultReceived(true);
        tryFinish();
    }

    /**
     * Can be called after either the result or the panel close; only a call that finds both flags
     * true sends the event.
     */
    public static void tryFinish() {
        if (resultReceived && panelClosed) {
            ShareUtils.sendPlayerShareEvent();
        }
    }

    public static void sendPingback21(String rpage, String block) {
        sendPingback("21", rpage, block, "");
    }
    public static void setSharePending(boolean sharePending) {
        ShareBizHelper.sharePending = sharePending;
    }

    public static void setResultReceived(boolean resultReceived) {
        ShareBizHelper.resultReceived = resultReceived;
    }

    public static void setPanelClosed(boolean panelClosed) {
        ShareBizHelper.panelClosed = panelClosed;
    }

    public static void setLastShareTime(long lastShareTime) {
        ShareBizHelper.lastShareTime = lastShareTime;
    }

    public static void setShareEnabled(boolean shareEnabled) {
        ShareBizHelper.shareEnabled = shareEnabled;
    }

    public static void setShareInProgress(boolean shareInProgress) {
        ShareBizHelper.shareInProgress = shareInProgress;
    }
    /**
     * News positions 0, 1 and 2 map to sharepanel, sharere and fullscreen; any other position gets
     * the placeholder block.
     */
    private static String blockForPosition(int position) {
        switch (position) {
            case 0:
                return "sharepanel";
            case 1:
                return "sharere";
            case 2:
                return "fullscreen";
        }
        return "undefinition_block";
    }

    /**
     * Feed source 1 gives card_paopao and 2 gives detail_paopao; anything else, including 0, gives
     * the default player block bofangqi1.
     */
    private static String resolvePaopaoBlock(int shareFrom) {
        switch (shareFrom) {
            case 1:
                return "card_paopao";
            case 2:
                return "detail_paopao";
        }

        return "bofangqi1";
    }

    /**
     * Looked up from the module manager on every call, and getUserName2, getUserIcon2 and
     * getVipDesc each repeat the lookup.
     */
    public static IPassportApiV2 getPassportApi() {
        return ModuleManager.getModule("passport", IPassportApiV2.class);
    }

    public static String getUserName2() {
        return getPassportApi().getUserName();
    }

    public static String getUserIcon2() {
        return getPassportApi().getUserIcon();
    }

    public static IPlayerApi getPlayerApi() {
        return ModuleManager.getModule("player", IPlayerApi.class);
    }

    /**
     * Empty string when VIP is not valid or there is no default VIP info; otherwise the info's
     * superscript.
     */
    public static String getVipDesc() {
        if (getPassportApi().isVipValid()) {
            UserInfo.VipListBean vipInfo = getPassportApi().getDefaultVipInfo();
            return vipInfo != null ? vipInfo.superscript : "";
        }
        return "";
    }

    /**
     * Caches the first non-empty value. While the cache is empty and the switch is on, each call
     * asks the client module again; with the switch off, the cached value is returned unchanged,
     * which may be null.
     */
    public static String getNu2() {
        if (StringUtils.isEmpty(cachedNu) && PluginSwitch.getInstance().isEnabled()) {
            cachedNu = ModuleManager.getModule("qiyi_client", IClientApi.class).getNu();
        }
        return cachedNu;
    }
    
    /**
     * Maps the WeChat result code. 0 is success: manager result 1, broadcast value 1, and share
     * params are delivered. -2 is cancel: manager result 3, broadcast value 2. Any other code is
     * failure: manager result 2, broadcast value 0. After the manager is told, markShareDone runs
     * and a local broadcast carries the value under wx_share_res.
     */
    public static void onWechatResult(int result, String msg) {
        ShareDataManager manager = ShareDataManager.getInstance();
        ShareBean shareBean = manager.getShareBean();
        int shareResult = 0;
        int result2 = 2;
        // 微信返回的分享结果码
        switch (result) {
            case 0:
                result2 = 1;
                shareResult = 1;
                ShareDeliver.deliverShareParams(QyContext.getAppContext(), manager.getShareBean());
                showWechatShareToast(shareBean, 1);
                break;
            case -2:
                result2 = 3;
                shareResult = 2;
                showWechatShareToast(shareBean, 3);
                break;
            default:
                showWechatShareToast(shareBean, 2);
                break;
        }
        manager.onResultWithMessage(result2,msg);
        ShareBizHelper.markShareDone();
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.action.ACTION_WEIXIN_SHARE_RESULT");
        intent.putExtra("wx_share_res", shareResult);
        LocalBroadcast.getInstance(QyContext.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Failure (2) and cancel (3) show their toast directly. For success, the installed WeChat
     * version decides: when compareVersion of 6.7.2 against it is positive, the success toast is
     * shown; otherwise toast code 4 is used.
     */
    private static void showWechatShareToast(ShareBean mode, int result) {
        if (result == 2 || result == 3) {
            ShareToastUtils.showShareToast(QyContext.getAppContext(), mode, result);
            return;
        }
        String version = PackageUtil.getVersionName(QyContext.getAppContext(), "com.tencent.mm");
        ShareLogger.log("ShareBizHelper----> ", "wechat version is : ", version);
        if (StringUtils.compareVersion("6.7.2", version) > 0) {
            ShareToastUtils.showShareToast(QyContext.getAppContext(), mode, result);
        } else {
            ShareToastUtils.showShareToast(QyContext.getAppContext(), mode, 4);
        }
    }

    public static void postTask(Runnable task) {
        ShareThreadUtils.runOnShareQueue(task);
    }

    /**
     * Returns a one-entry map with vfm taken from the bundle's share_new_vfm. When the bean, its
     * bundle or the value is missing or empty, it returns null rather than an empty map, so
     * callers must handle null.
     */
    public static LinkedHashMap<String, String> buildVfmMap(ShareBean mode) {
        String vfm = "";
        if (mode != null && mode.getStatisticsBundle() != null && !ShareUtils.isEmptyString(mode.getStatisticsBundle().getString("share_new_vfm"))) {
            vfm = mode.getStatisticsBundle().getString("share_new_vfm");
        }
        if (!ShareUtils.isEmptyString(vfm)) {
            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            map.put("vfm", vfm);
            return map;
        }
        return null;
    }
    /**
     * Uses the bean's own tip text first and falls back to the string resource. A null context
     * returns without a toast, but shareBean is used without a null check.
     */
    public static void showBlockTip(Context activity, ShareBean shareBean) {
        if (activity == null) {
            return;
        }
        String block_tip = shareBean.getBlockShareTipMsg();
        if (ShareUtils.isEmptyString(block_tip)) {
            block_tip = activity.getString(ShareConstants.ID_TOAST_BLOCK_SHARE_TEXT);
        }
        ShareToastUtils.showToastText(activity, block_tip);
    }
    /**
     * Only version 20 allows any channel, and then only the eight listed panel resource names.
     */
    public static boolean isShareChannelAllowed(String resName,
            String shouldShareChannelVersion) {
        if (!"20".equals(shouldShareChannelVersion)) {
            return false;
        }
        return "share_wechat_friend".equals(resName) ||
                "share_wechat_circle".equals(resName) ||
                "share_weibo".equals(resName) ||
                "share_qq_friend".equals(resName) ||
                "share_qq_zone".equals(resName) ||
                "share_zhifubao_friend".equals(resName) ||
                "share_link".equals(resName) ||
                "generate_poster".equals(resName);
    }
    /**
     * True only when the bean has a channel, its command JSON parses with non-empty command_url,
     * command_content and business, and its command share item list is non-empty and contains the
     * channel; for wechat and wechatpyq the WeChat app must also be installed. Example: valid JSON
     * with an empty item list falls through to false. Parse errors are logged and return false.
     */
    public static boolean isCommandShareAvailable(ShareBean shareBean) {
        if (shareBean == null || TextUtils.isEmpty(shareBean.getChannel())) {
            return false;
        }
        String mCommandJson = shareBean.getCommandJsonParams();
        ShareLogger.log("ShareBizHelper----> ", "command Json is : " + mCommandJson);
        if (ShareUtils.isEmptyString(mCommandJson)) {
            return false;
        }
        try {
            JSONObject mJson = new JSONObject(mCommandJson);
            if (ShareUtils.isEmptyString(JsonUtil.getString(mJson, "command_url"))) {
                ShareLogger.log("ShareBizHelper----> ", " commman url is empty ,so return false");
                return false;
            } else if (ShareUtils.isEmptyString(JsonUtil.getString(mJson, "command_content"))) {
                ShareLogger.log("ShareBizHelper----> ", " dialogContent is empty ,so return false");
                return false;
            } else if (ShareUtils.isEmptyString(JsonUtil.getString(mJson, "business"))) {
                ShareLogger.log("ShareBizHelper----> ", " business is empty ,so return false");
                return false;
            } else if (!CollectionUtils2.isEmpty(shareBean.getCommandShareItems())) {
                List<String> mShareItems = shareBean.getCommandShareItems();
                if (!mShareItems.contains(shareBean.getChannel())) {
                    return false;
                }
                if ("wechat".equals(shareBean.getChannel()) ||
                        "wechatpyq".equals(shareBean.getChannel())) {
                    return ShareUtils.isWechatInstalled(QyContext.getAppContext());
                }
                return true;
            }
        } catch (JSONException e) {
            ExceptionLogger.log(e);
            return false;
        }
        return false;
    }

    /**
     * Applies the same plugin-switch and channel exclusions as shouldRequestShareData. Then the
     * SHARE_CODE_ENABLE preference, which defaults to true, must hold, and the channel URL must be
     * non-empty and must not contain _psc. Example: a URL that already contains _psc returns
     * false.
     */
    public static boolean isShareCodeEnabled(ShareBean shareBean) {
        if (!PluginSwitch.getInstance().isEnabled()) {
            return false;
        }
        if ("chatroom".equals(shareBean.getChannel())
            ||
            "poster".equals(shareBean.getChannel())
            ||
            "share_collect".equals(shareBean.getChannel())
            ||
            "report".equals(shareBean.getChannel())
        ) {
            return false;
        }

        boolean isEnable = SharedPrefs.getDefaultBoolean(QyContext.getAppContext(), "SHARE_CODE_ENABLE", true);
        if (!isEnable) {
            return false;
        }
        if (!StringUtils.isEmpty(shareBean.getChannelUrl()) && !shareBean.getChannelUrl().contains("_psc")) {
            return true;
        }
        return false;
    }


    /**
     * Clears pending, closes the panel and clears the share helper, then marks the result done.
     * That last step fires the player share event only if panelClosed is already set, since
     * finishSharePanel does not set it.
     */
    public static void resetShare(Context context) {
        ShareBizHelper.setSharePending(false);
        ShareBizHelper.finishSharePanel(context);
        ShareBizHelper.markShareDone();
    }

    /**
     * Finishes the context only when it is the share panel activity, but clears the share helper
     * for any context, including null.
     */
    public static void finishSharePanel(Context context) {
        if (context instanceof SharePanelActivity) {
            ShareLogger.log("ShareBizHelper----> ", " finishSharePanelActivity ");
            ((Activity) context).finish();
        }
        ShareModuleBase.clearShareHelper();
    }
    /**
     * Vertical-player shares use ShareFragment; every other share uses VipShareFragment with both
     * flags false.
     */
    public static Fragment createSharePanelFragment(ShareBean shareBean, boolean isFromVerticalPlayer) {
        if (isFromVerticalPlayer) {
            return ShareFragment.newInstance(shareBean, true);
        }
        return VipShareFragment.newInstance(shareBean, false, false);
    }

    /**
     * True only when the bean blocks sharing and its channel is one of the nine listed; an empty
     * or unlisted channel returns false.
     */
    public static boolean isBlockShareChannel(ShareBean mode) {
        if (!mode.isBlockShare()) {
            return false;
        }
        String channel = mode.getChannel();
        if (ShareUtils.isEmptyString(channel)) {
            return false;
        }
        switch (channel) {
            case "paopao":
            case "wechatpyq":
            case "wechat":
            case "qq":
            case "qqsp":
            case "xlwb":
            case "zfb":
            case "link":
            case "poster":
                return true;
            default:
                return false;
        }
    }
    public static boolean isSharePending() {
        return sharePending;
    }

    /**
     * True within one second of the stored time. Example: a time 800 ms ago gives 800 < 1000, so
     * true; a time 1000 ms ago gives false.
     */
    public static boolean isRecentlyShared() {
        return System.currentTimeMillis() - lastShareTime < 1_000;
    }
}
