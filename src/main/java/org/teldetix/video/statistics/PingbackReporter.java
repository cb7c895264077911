/*
 * Builds flat string-keyed parameter maps for player statistics and hands each one to a sender,
 * with no fields and no state kept between calls. The preload, cache and entry-removal reports put
 * biztype 110 with numbered keyN fields and send through PingbackFactory.createQos11 on "plycomm"
 * as guaranteed sends. The other reports build t, rpage, block and rseat maps and send mostly
 * through PingbackController.send2, or through PingbackHelper, PingbackFactory.createPlayerEvent
 * or sendLongyuanPingback. Several methods are thin wrappers that pick a page or block name and
 * then delegate to a shared builder here. Any method can be called at any time, since each call
 * builds a fresh HashMap.
 */
package org.teldetix.video.statistics;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import app.common.pingback.PingbackHelper;
import app.pingback.PlyModes;
import app.pingback5.PingbackFactory;
import app.screen.ScreenUtil;
import com.velreren.baselib.utils.CollectionUtils2;
import org.teldetix.video.feedprecache.PreloadManager;
import org.velreren.context.QyContext;

public class PingbackReporter {
    /**
     * Reports why a preload missed, but only when PreloadManager finds parameter differences for
     * this playId; with no differences nothing is sent, and reason and subReason are dropped too.
     * At most the first three differences are flattened into keys 11 to 19, three keys per
     * difference (type, oldValue, newValue). For example, two differences fill key11 to key16 and
     * leave key17 to key19 absent. Nothing larger than key19 is written, so the flattened fields
     * never reach key35, which holds subReason.
     */
    public static void reportNoHitReasonList(String playId, String tvId, String albumId, int reason, int subReason) {
        HashMap<String, String> params = new HashMap<>();
        params.put("biztype", "110");
        params.put("key1", "noHitReason");
        params.put("key2", playId);
        params.put("key3", tvId);
        params.put("key4", albumId);
        params.put("key5", String.valueOf(reason));
        params.put("key35", String.valueOf(subReason));
        List<PreloadManager.ParamDiff> paramDiffList = PreloadManager.getInstance().diffMovieParams(playId);
        if (CollectionUtils2.isNotEmpty(paramDiffList)) {
            int max = Math.min(paramDiffList.size(), 3);
            int baseKey = 11;
            // baseKey goes up after each put rather than being worked out from i, so the three
            // fields of difference i land on keys 11+3i, 12+3i and 13+3i.
            for (int i=0; i < max; i++) {
                PreloadManager.ParamDiff paramDiff = paramDiffList.get(i);
                params.put("key" + baseKey, String.valueOf(paramDiff.type));
                baseKey++;
                params.put("key" + baseKey, String.valueOf(paramDiff.oldValue));
                baseKey++;
                params.put("key" + baseKey, String.valueOf(paramDiff.newValue));
                baseKey++;
            }

            PingbackFactory.createQos11("plycomm", params, 3000L).setGuaranteed(true).send();
        }
    }

    /**
     * key4 carries the flag as "1" or "0", and the six string values are stored unchanged in key5
     * to key10, so the caller decides what each slot means.
     */
    public static void reportEntryRemoved(boolean flag, String key5Value, String key6Value, String key7Value, String key8Value, String key9Value, String key10Value) {
        HashMap<String, String> params = new HashMap<>();
        params.put("biztype", "110");
        params.put("key3", "entry_removed");
        params.put("key4", flag ? "1" : "0");

        params.put("key5", key5Value);
        params.put("key6", key6Value);
        params.put("key7", key7Value);
        params.put("key8", key8Value);
        params.put("key9", key9Value);
        params.put("key10", key10Value);

        PingbackFactory.createQos11("plycomm", params, 3000L).setGuaranteed(true).send();
    }

    /**
     * Uses the same biztype 110 and plycomm channel as the other preload reports, with key3 naming
     * the event and tvId, playId and trickPlayId in key6 to key8.
     */
    public static void reportProgramDelete(String key4Value, String tvId, String playId, String trickPlayId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("biztype", "110");
        params.put("key3", "on_program_delete");
        params.put("key4", key4Value);
        params.put("key6", tvId);
        params.put("key7", playId);
        params.put("key8", trickPlayId);

        PingbackFactory.createQos11("plycomm", params, 3000L).setGuaranteed(true).send();
    }

    /**
     * key11 is stamped with the wall-clock time in milliseconds at the moment of the call, and
     * state goes in key35, which matches the slot used by the other preload events.
     */
    public static void reportPreloadAdd(int tabIndex, int adjustSource, String tabId, String channelId, String tvId, String albumId, int logicType, int state) {
        HashMap<String, String> params = new HashMap<>();
        params.put("biztype", "110");
        params.put("key1", String.valueOf(tabIndex));
        params.put("key2", String.valueOf(adjustSource));
        params.put("key3", "qyplayer_preload_manager_add");
        params.put("key4", tabId);
        params.put("key5", channelId);
        params.put("key6", tvId);
        params.put("key7", albumId);
        params.put("key10", String.valueOf(logicType));
        params.put("key11", String.valueOf(System.currentTimeMillis()));
        params.put("key35", String.valueOf(state));

        PingbackFactory.createQos11("plycomm", params, 3000L).setGuaranteed(true).send();
    }

    /**
     * The optional values are written only when they are strictly positive, so zero or a negative
     * value leaves that key out of the map instead of sending "0". In this hit report extra1 goes
     * to key11 and extra2 to key12.
     */
    public static void reportPreloadHit(int tabIndex, int source, String tabId, String channelId, String tvId, String albumId, int logicType, int hitPosition, long extra1, long extra2, int hitType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("biztype", "110");
        params.put("key1", String.valueOf(tabIndex));
        params.put("key2", String.valueOf(source));
        params.put("key3", "qyplayer_preload_manager_hit");
        params.put("key4", tabId);
        params.put("key5", channelId);
        params.put("key6", tvId);
        params.put("key7", albumId);
        params.put("key8", "" + hitPosition);
        params.put("key10", "" + logicType);
        if (extra1 > 0) {
            params.put("key11", "" + extra1);
        }
        if (extra2 > 0) {
            params.put("key12", "" + extra2);
        }
        if (hitType > 0) {
            params.put("key35", "" + hitType);
        }

        PingbackFactory.createQos11("plycomm", params, 3000L).setGuaranteed(true).send();
    }

    /**
     * Matches reportPreloadHit except that key11 always holds the current time in milliseconds.
     * Because of that, extra1 and extra2 move up to key12 and key13, so the same argument lands on
     * a different key depending on which of the two methods sends it.
     */
    public static void reportPreloadPlay(int tabIndex, int source, String tabId, String channelId, String tvId, String albumId, int logicType, int hitPosition, long extra1, long extra2, int hitType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("biztype", "110");
        params.put("key1", String.valueOf(tabIndex));
        params.put("key2", String.valueOf(source));
        params.put("key3", "qyplayer_preload_manager_play");
        params.put("key4", tabId);
        params.put("key5", channelId);
        params.put("key6", tvId);
        params.put("key7", albumId);
        params.put("key8", "" + hitPosition);
        params.put("key10", "" + logicType);
        params.put("key11", String.valueOf(System.currentTimeMillis()));
        if (extra1 > 0) {
            params.put("key12", "" + extra1);
        }
        if (extra2 > 0) {
            params.put("key13", "" + extra2);
        }
        if (hitType > 0) {
            params.put("key35", "" + hitType);
        }

        PingbackFactory.createQos11("plycomm", params, 3000L).setGuaranteed(true).send();
    }

    /**
     * The push-failure type is the only value that uses key9; the rest follow the shared preload
     * layout of key1 to key7, key10 and key35.
     */
    public static void reportPreloadPushFailed(int tabIndex, int source, String tabId, String channelId, int type, String tvId, String albumId, int logicType, int state) {
        HashMap<String, String> params = new HashMap<>();
        params.put("biztype", "110");
        params.put("key1", String.valueOf(tabIndex));
        params.put("key2", String.valueOf(source));
        params.put("key3", "qyplayer_preload_manager_push_failed");
        params.put("key4", tabId);
        params.put("key5", channelId);
        params.put("key6", tvId);
        params.put("key7", albumId);
        params.put("key9", String.valueOf(type));
        params.put("key10", String.valueOf(logicType));
        params.put("key35", String.valueOf(state));

        PingbackFactory.createQos11("plycomm", params, 3000L).setGuaranteed(true).send();
    }

    /**
     * targetIndex takes key8, the slot that the hit and play reports use for hitPosition.
     */
    public static void reportPreloadStart(int tabIndex, int source, String tabId, String channelId, String tvId, String albumId, int logicType, int targetIndex, int state) {
        HashMap<String, String> params = new HashMap<>();
        params.put("biztype", "110");
        params.put("key1", String.valueOf(tabIndex));
        params.put("key2", String.valueOf(source));
        params.put("key3", "qyplayer_preload_manager_start");
        params.put("key4", tabId);
        params.put("key5", channelId);
        params.put("key6", tvId);
        params.put("key7", albumId);
        params.put("key8", "" + targetIndex);
        params.put("key10", "" + logicType);
        params.put("key35", "" + state);

        PingbackFactory.createQos11("plycomm", params, 3000L).setGuaranteed(true).send();
    }

    /**
     * Maps a player type to an rpage name. 2 gives the full-player mode, 4 gives "ppc_play" and 3
     * gives "ppc_half_play". Any other value, including 1, falls back to the half-player mode.
     */
    public static String resolvePageName(int playerType) {
        String page = PlyModes.halfPly;
        if (playerType == 2) {
            page = PlyModes.fullPly;
        } else if (playerType == 4) {
            page = "ppc_play";
        } else if (playerType == 3) {
            page = "ppc_half_play";
        }
        return page;
    }

    /**
     * Sends two records for one trigger. The first is a send2 record whose rseat depends on
     * orientation: landscape gives "cast_f_trigger" and anything else gives "cast_h_trigger". The
     * second repeats the same page, block and rseat through reportClickWithSeat, which goes
     * through PingbackHelper instead.
     */
    public static void reportCastBuyTrigger() {
        String rseat = "cast_h_trigger";
        if (ScreenUtil.isLandscape(QyContext.getAppContext())) {
            rseat = "cast_f_trigger";
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rpage", "cast_buy");
        params.put("rseat", rseat);
        params.put("block", "cast_h_buy");
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
        reportClickWithSeat("cast_buy", "cast_h_buy", rseat);
    }

    /**
     * In this method a true isPortrait selects "cast_f_trigger" as the block. After the block
     * exposure it also sends an upgrade-show record for the fixed cast_h_buy block, passing no
     * extra map.
     */
    public static void reportCastBuyShow(boolean isPortrait) {
        String block = "cast_h_trigger";
        if (isPortrait) {
            block = "cast_f_trigger";
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("t", "21");
        params.put("rpage", "cast_buy");
        params.put("block", block);
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);

        reportUpgradeShowWithPage("cast_buy", "cast_h_buy", null);
    }

    /**
     * Paired with reportAllSpeedAdShow: this one sends t "20" with an rseat, while the show method
     * sends t "21" with only rpage and block.
     */
    public static void reportAllSpeedAdClick() {
        HashMap<String, String> params = new HashMap<>(4);
        params.put("t", "20");
        params.put("rpage", PlyModes.fullPly);
        params.put("rseat", "full_ply_all_speed_adclick");
        params.put("block", "all_speed_adshow");
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }


    /**
     * qpid fills both the qpid and sqpid fields, and the albumId argument is sent under the "cid"
     * key. The map is pre-sized because about ten entries always go into it.
     */
    public static void reportUpgradeClickFull(String page, String block, String seat, String aid, String qpid, String albumId) {
        HashMap<String, String> params = new HashMap<>(11);
        params.put("t", "20");
        params.put("rpage", page);
        params.put("block", block);
        params.put("rseat", seat);
        params.put("aid", aid);

        params.put("qpid", qpid);
        params.put("sqpid", qpid);
        params.put("cid", albumId);

        params.put("upgrade_click", "upgrade");
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * Same fields as reportClickWithSeat plus the upgrade_click marker, and it goes through
     * PingbackController.send2 instead of PingbackHelper.
     */
    public static void reportUpgradeClickSeat(String page, String block, String seat) {

        HashMap<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rpage", page);
        params.put("rseat", seat);
        params.put("block", block);
        params.put("upgrade_click", "upgrade");
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * The only send in this class that goes through PingbackHelper.sendPingbackWithParams. t is
     * both passed as an argument and stored in the map, so both carry "20".
     */
    public static void reportClickWithSeat(String page, String block, String seat) {
        HashMap<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rpage", page);
        params.put("rseat", seat);
        params.put("block", block);
        PingbackHelper.sendPingbackWithParams("20", params).send();
    }

    /**
     * 额外参数支持
     */
    public static void reportUpgradeClickExtra(String block, String seat, HashMap<String, String> extra) {
        // putAll runs after the fixed fields, so an extra entry whose key is t, rpage, block,
        // rseat or upgrade_click replaces the value set here.
        HashMap<String, String> params = new HashMap<>();
        params.put("t", String.valueOf(20));
        params.put("rpage", PlyModes.fullPly);
        params.put("block", block);
        params.put("rseat", seat);
        params.put("upgrade_click", "upgrade");
        if (!CollectionUtils2.isEmpty(extra)) {
            params.putAll(extra);
        }
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * Has the same body as reportUpgradeShowWithPage, and as there, the extra entries are merged
     * last and can replace the fixed fields.
     */
    public static void reportUpgradeShowExtra(String pageName, String block, HashMap<String, String> extra) {
        HashMap<String, String> params = new HashMap<>();
        params.put("t", String.valueOf(21));
        params.put("rpage", pageName);
        params.put("block", block);
        params.put("upgrade_show", "upgrade");
        if (!CollectionUtils2.isEmpty(extra)) {
            params.putAll(extra);
        }
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    @Deprecated
    public static void reportUpgradeShowLegacy(String block, HashMap<String, String> extra) {
        HashMap<String, String> params = new HashMap<>();
        params.put("t", String.valueOf(21));
        params.put("rpage", PlyModes.fullPly);
        params.put("block", block);
        params.put("upgrade_show", "upgrade");
        if (!CollectionUtils2.isEmpty(extra)) {
            params.putAll(extra);
        }

        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * The half-player counterpart of reportUpgradeShowLegacy; only rpage differs.
     */
    public static void reportUpgradeShowHalf(String block, HashMap<String, String> extra) {
        HashMap<String, String> params = new HashMap<>();
        params.put("t", String.valueOf(21));
        params.put("rpage", PlyModes.halfPly);
        params.put("block", block);
        params.put("upgrade_show", "upgrade");
        if (!CollectionUtils2.isEmpty(extra)) {
            params.putAll(extra);
        }

        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * Player types 1 and 4 send three records: two half-player sendLongyuanPingback calls with
     * different rseat values and a send2 record on block "bofangqi1". Types 2 and 3 each send one
     * full-player record with identical arguments. Any other player type sends nothing.
     */
    public static void reportPlayerBack(int playerType, int videoWindow) {
        if (playerType == 1 || playerType == 4) {
            PingbackController.get().sendLongyuanPingback(20, null, PlyModes.halfPly, null, "half_ply_fanhui", videoWindow);
            PingbackController.get().sendLongyuanPingback(20, null, PlyModes.halfPly, null, "507013_18", videoWindow);

            HashMap<String, String> params = new HashMap<>();
            params.put("t", "20");
            params.put("rpage", PlyModes.halfPly);
            params.put("block", "bofangqi1");
            params.put("rseat", "half_ply_fanhui");
            PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
        } else if (playerType == 2) {
            PingbackController.get().sendLongyuanPingback(20, null, PlyModes.fullPly, null, "507013_18", videoWindow);
        } else if (playerType == 3) {
            PingbackController.get().sendLongyuanPingback(20, null, PlyModes.fullPly, null, "507013_18", videoWindow);
        }
    }

    /**
     * A plain t "21" exposure that has no upgrade_show marker, unlike the upgrade-show methods.
     */
    public static void reportBlockShow(String rpage, String block) {
        HashMap<String, String> params = new HashMap<>();
        params.put("t", "21");
        params.put("block", block);
        params.put("rpage", rpage);
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * This is the builder that reportCastBuyShow delegates to. The extra map is merged after the
     * base fields, so its keys win on collision.
     */
    public static void reportUpgradeShowWithPage(String pageName, String block, HashMap<String, String> extra) {
        HashMap<String, String> params = new HashMap<>();
        params.put("t", String.valueOf(21));
        params.put("rpage", pageName);
        params.put("block", block);
        params.put("upgrade_show", "upgrade");
        if (!CollectionUtils2.isEmpty(extra)) {
            params.putAll(extra);
        }
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    public static void reportAllSpeedAdShow() {
        HashMap<String, String> params = new HashMap<>(3);
        params.put("t", "21");
        params.put("rpage", PlyModes.fullPly);
        params.put("block", "all_speed_adshow");
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * The only method in this class that sends to PingbackUrlType.LONGYUAN; every other send2 call
     * here uses LONGYUAN_ALT.
     */
    public static void reportDolbyAutoClick() {
        HashMap<String, String> longyuanParams = new HashMap<>();
        longyuanParams.put("t", "20");
        longyuanParams.put("rpage", PlyModes.fullPly);
        longyuanParams.put("block", "dolby_block");
        longyuanParams.put("rseat", "Dolby_on_auto");
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN, longyuanParams);
    }

    /**
     * The page comes from resolvePageName, so for example playerType 4 produces rpage "ppc_play",
     * while 1 or an unknown value produces the half-player mode.
     */
    public static void reportLltxClick(int playerType) {
        String rpage = resolvePageName(playerType);
        HashMap<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("block", "lltx");
        params.put("rseat", "jxbf");
        params.put("rpage", rpage);
        params.put("upgrade_click", "upgrade");
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * show2p5 selects the "lltx-2" block instead of "lltx". rpage is written as the literals
     * "full_ply" or "half_ply" and not taken from PlyModes.
     */
    public static void reportLltxShow(boolean show2p5, boolean isFull) {
        HashMap<String, String> params = new HashMap<>();
        params.put("t", "21");
        if (show2p5) {
            params.put("block", "lltx-2");
        } else {
            params.put("block", "lltx");
        }
        if (isFull) {
            params.put("rpage", "full_ply");
        } else {
            params.put("rpage", "half_ply");
        }
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * Sends t 22 through sendLongyuanPingbackAdjusted. A true isPortrait picks the full-player
     * mode, the same mapping that sendPingback uses.
     */
    public static void reportPlayEvent(boolean isPortrait, int currentWindow, String event) {
        PingbackController.get().sendLongyuanPingbackAdjusted(22, null, isPortrait ? PlyModes.fullPly : PlyModes.halfPly, null, event, currentWindow);
    }

    /**
     * Sends exactly what reportPlayerBack sends for the same arguments, so the two events cannot
     * be told apart in the records.
     */
    public static void reportPlayerExit(int playerType, int videoWinType) {
        reportPlayerBack(playerType, videoWinType);
    }

    /**
     * Nothing is sent when rseat is null or empty. Otherwise the rseat value goes under the "test"
     * key with t "21", and the block is chosen by orientation.
     */
    public static void reportVipBfqfcClick(boolean isLandScape, String rseat, String rpage) {
        if (!TextUtils.isEmpty(rseat)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("test", rseat);
            params.put("rpage", rpage);
            params.put("t", "21");
            String block = isLandScape ? "full_ply_vip_bfqfc" : "half_ply_vip_bfqfc";
            params.put("block", block);
            PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
        }
    }

    /**
     * Click variant: t "20" with the caller's rseat, built by the shared sendPingback.
     */
    public static void reportPlayClick(String block, String rseat, String aid, String cid,
                                       String qpid, String tvid, boolean isPortrait) {
        sendPingback("20", block, rseat, aid, cid, qpid, tvid, isPortrait);
    }

    /**
     * Show variant: t "21" and an empty rseat, so the rseat key is still present in the map but
     * holds "".
     */
    public static void reportPlayShow(String block, String aid, String cid, String qpid,
                                      String tvid, boolean isPortrait) {
        sendPingback("21", block, "", aid, cid, qpid, tvid, isPortrait);
    }

    /**
     * Shared builder for reportPlayClick and reportPlayShow. Every argument is put in as given,
     * and rpage is "full_ply" when isPortrait is true and "half_ply" otherwise.
     */
    private static void sendPingback(String t, String block, String rseat, String aid, String cid, String qpid, String tvid, boolean isPortrait) {
        HashMap<String, String> params = new HashMap<>();
        params.put("t", t);
        params.put("block", block);
        params.put("rseat", rseat);
        params.put("rpage", isPortrait ? "full_ply" : "half_ply");
        params.put("aid", aid);
        params.put("cid", cid);
        params.put("qpid", qpid);
        params.put("tvid", tvid);
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * Uses the player-event factory with type "12", which is also stored as t, along with fa "17"
     * and the aid.
     */
    public static void reportAidCode12(String aid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("t", "12");
        params.put("fa", "17");
        params.put("aid", aid);

        PingbackFactory.createPlayerEvent("12", params).send();
    }

    /**
     * The fixed-field form of the upgrade-show reports: it takes no extra map, so only t, rpage,
     * block and upgrade_show are sent.
     */
    public static void reportUpgradeShow(String rpage, String block) {
        HashMap<String, String> params = new HashMap<>();
        params.put("t", "21");
        params.put("rpage", rpage);
        params.put("block", block);
        params.put("upgrade_show", "upgrade");
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }
}
