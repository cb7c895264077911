/*
 * Builds tracking parameter maps and posts them through the PingbackController singleton, with
 * t=20 on clicks and t=21 on shows. The four dispatchers are sendPlayClick, sendPlayYlClick,
 * sendAutoPlayClick and sendAutoPlayYlClick. Each fills an empty page name from PingbackReporter,
 * then picks a full-screen or half-screen sender by mode, and the fullBt and ktdsj flags can
 * replace the full-screen rpage. Every sender builds a fresh HashMap per call, so the class holds
 * no state. Most post to LONGYUAN_ALT; the upgrade show, the extras show and the V2 click post to
 * PINGBACK_V2. The shorter overloads delegate with null extras or an empty qpid.
 */
package playback.stats;

import android.text.TextUtils;

import app.pingback.PlyModes;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import org.velreren.basecard.common.utils.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;
import org.teldetix.video.statistics.PingbackReporter;

import app.player11.PlayTools;

import com.velreren.baselib.utils.CollectionUtils2;

/**
 * 打点
 */
public class PingbackSender {

    /**
     * 封装统计参数
     */
    public static HashMap<String, String> buildStatisticsParams(PlayerInfo info) {
        // Sized for the three s-keys below; a null info returns an empty map, never null.
        HashMap<String, String> params = new HashMap<>(5);
        // from脚本的透传参数，用于打点
        if (info != null) {
            // All three values come from info.getStatistics(), and each key is put whatever the
            // utility returns, since HashMap stores null values.
            params.put("s2", PlayerInfoUtils.getFromPage(info.getStatistics()));
            params.put("s3", PlayerInfoUtils.getFromBlock(info.getStatistics()));
            params.put("s4", PlayerInfoUtils.getFromRseat(info.getStatistics()));
        }
        return params;
    }

    /**
     * 获取打点页面
     *
     * @param model 模式
     */
    public static String getPingbackPageType(int model) {
        // Full-screen modes map to the literal "ppc_half_play" and every other mode maps to
        // PlyModes.halfPly.
        return PlayTools.isFullscreenType(model) ? "ppc_half_play" : PlyModes.halfPly;
    }

    /**
     * 小窗版升版点击
     *
     * @param rpage 页面
     * @param qpid  qpid
     */
    public static void sendHalfPlayUpgradeClick(String rpage, String qpid) {
        // Nine keys, with t=20 marking a click; this map differs from sendFullPlayUpgradeClick
        // only in block bofangqi1 and its half_ply rseat.
        HashMap<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rpage", rpage);
        params.put("block", "bofangqi1");
        params.put("rseat", "half_ply_pmwxhdld");
        params.put("delay", "10");
        // The same qpid is written under both qpid and sqpid, and a null qpid is stored as a null
        // value in both.
        params.put("qpid", qpid);
        params.put("sqpid", qpid);
        params.put("batch", "1");
        params.put("upgrade_click", "upgrade");
        // A new map is built on every call and handed to the controller singleton; this class
        // keeps no reference to it afterwards.
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * 全屏版升版点击
     *
     * @param rpage 页面
     * @param qpid  qpid
     */
    public static void sendFullPlayUpgradeClick(String rpage, String qpid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rpage", rpage);
        params.put("block", "bofangqi2");
        params.put("rseat", "full_ply_pmwxhdld");
        params.put("delay", "10");
        params.put("qpid", qpid);
        params.put("sqpid", qpid);
        params.put("batch", "1");
        params.put("upgrade_click", "upgrade");
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * 小窗版音浪点击
     *
     * @param rpage 页面
     * @param qpid  qpid
     */
    public static void sendHalfPlayClick(String rpage, String qpid) {
        // Only six keys: unlike sendFullPlayClick, this half-screen map has no delay, batch or
        // upgrade_click.
        HashMap<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rpage", rpage);
        params.put("block", "bofangqi1");
        params.put("qpid", qpid);
        params.put("sqpid", qpid);
        params.put("rseat", "half_ply_pmwxhdyl");
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * 全屏版音浪点击
     *
     * @param rpage 页面
     * @param qpid  qpid
     */
    public static void sendFullPlayClick(String rpage, String qpid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rpage", rpage);
        params.put("block", "bofangqi2");
        params.put("rseat", "full_ply_pmwxhdyl");
        params.put("delay", "10");
        params.put("batch", "1");
        params.put("qpid", qpid);
        params.put("sqpid", qpid);
        params.put("upgrade_click", "upgrade");
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * 小窗版自动点击
     *
     * @param rpage 页面
     * @param qpid  qpid
     */
    public static void sendHalfPlayAutoClick(String rpage, String qpid) {
        // Eight keys; the full-screen auto sender adds upgrade_click, but this half-screen one
        // does not.
        HashMap<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rpage", rpage);
        params.put("block", "bofangqi1");
        params.put("rseat", "half_ply_pmwshdld");
        params.put("delay", "10");
        params.put("qpid", qpid);
        params.put("sqpid", qpid);
        params.put("batch", "1");
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * 全屏版自动点击
     *
     * @param rpage 页面
     * @param qpid  qpid
     */
    public static void sendFullPlayAutoClick(String rpage, String qpid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rpage", rpage);
        params.put("block", "bofangqi2");
        params.put("rseat", "full_ply_pmwshdld");
        params.put("delay", "10");
        params.put("qpid", qpid);
        params.put("sqpid", qpid);
        params.put("batch", "1");
        params.put("upgrade_click", "upgrade");
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * 小窗版自动音浪点击
     *
     * @param rpage 页面
     * @param qpid  qpid
     */
    public static void sendHalfPlayAutoYlClick(String rpage, String qpid) {
        // Same eight-key layout as sendHalfPlayAutoClick, differing only in rseat.
        HashMap<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rpage", rpage);
        params.put("block", "bofangqi1");
        params.put("rseat", "half_ply_pmwshdyl");
        params.put("delay", "10");
        params.put("qpid", qpid);
        params.put("sqpid", qpid);
        params.put("batch", "1");
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * 全屏版自动音浪点击
     *
     * @param rpage 页面
     * @param qpid  qpid
     */
    public static void sendFullPlayAutoYlClick(String rpage, String qpid) {
        // Same nine keys as sendFullPlayAutoClick, differing only in rseat.
        HashMap<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rpage", rpage);
        params.put("block", "bofangqi2");
        params.put("rseat", "full_ply_pmwshdyl");
        params.put("delay", "10");
        params.put("batch", "1");
        params.put("qpid", qpid);
        params.put("sqpid", qpid);
        params.put("upgrade_click", "upgrade");
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }


    /**
     * 音浪点击打点
     *
     * @param type    模式
     * @param fullBt  整剧
     * @param ktdsj   ktv
     * @param blkPage 页面
     * @param qpid    qpid
     */
    public static void sendPlayClick(int type, boolean fullBt, boolean ktdsj, String blkPage, String qpid) {
        // rpage 默认使用播放器内rpage
        if (TextUtils.isEmpty(blkPage)) {
            // TextUtils.isEmpty treats null and "" alike, so either one falls back to the page
            // name resolved from the mode; a non-empty blkPage is kept.
            blkPage = PingbackReporter.resolvePageName(type);
        }
        if (PlayTools.isFullScreenType(type)) {
            // fullBt is checked before ktdsj, so when both are true the rpage is "full_bt_ply";
            // blkPage is used only when both flags are false.
            if (fullBt) {
                sendFullPlayUpgradeClick("full_bt_ply", qpid);
            } else if (ktdsj) {
                sendFullPlayUpgradeClick("KTdsj_ply", qpid);
            } else {
                sendFullPlayUpgradeClick(blkPage, qpid);
            }
        } else {
            // Half screen ignores both flags. For example, a non-full-screen type with a null
            // blkPage sends the rpage from resolvePageName(type).
            sendHalfPlayUpgradeClick(blkPage, qpid);
        }
    }

    /**
     * 音浪图标点击打点
     *
     * @param type    模式
     * @param fullBt  整剧
     * @param ktdsj   ktv
     * @param blkPage 页面
     * @param qpid    qpid
     */
    public static void sendPlayYlClick(int type, String qpid, boolean fullBt, boolean ktdsj, String blkPage) {
        // rpage 默认使用播放器内rpage
        if (TextUtils.isEmpty(blkPage)) {
            blkPage = PingbackReporter.resolvePageName(type);
        }
        // Same branching as sendPlayClick, but this method takes qpid second and blkPage last, so
        // callers must order arguments for each method separately.
        if (PlayTools.isFullScreenType(type)) {
            if (fullBt) {
                sendFullPlayClick("full_bt_ply", qpid);
            } else if (ktdsj) {
                sendFullPlayClick("KTdsj_ply", qpid);
            } else {
                sendFullPlayClick(blkPage, qpid);
            }
        } else {
            sendHalfPlayClick(blkPage, qpid);
        }
    }


    /**
     * 自动音浪点击打点
     *
     * @param type    模式
     * @param fullBt  整剧
     * @param ktdsj   ktv
     * @param blkPage 页面
     * @param qpid    qpid
     */
    public static void sendAutoPlayClick(int type, boolean fullBt, boolean ktdsj, String blkPage, String qpid) {
        // rpage 默认使用播放器内rpage
        if (TextUtils.isEmpty(blkPage)) {
            blkPage = PingbackReporter.resolvePageName(type);
        }
        if (PlayTools.isFullScreenType(type)) {
            if (fullBt) {
                sendFullPlayAutoClick("full_bt_ply", qpid);
            } else if (ktdsj) {
                sendFullPlayAutoClick("KTdsj_ply", qpid);
            } else {
                sendFullPlayAutoClick(blkPage, qpid);
            }
        } else {
            // The half-screen branch passes getPingbackPageType(type) instead of blkPage, so the
            // empty-blkPage fallback above only matters for full-screen modes here.
            sendHalfPlayAutoClick(getPingbackPageType(type), qpid);
        }
    }

    /**
     * 自动音浪图标点击打点
     *
     * @param type    模式
     * @param fullBt  整剧
     * @param ktdsj   ktv
     * @param blkPage 页面
     * @param qpid    qpid
     */
    public static void sendAutoPlayYlClick(int type, String qpid, boolean fullBt, boolean ktdsj, String blkPage) {
        // rpage 默认使用播放器内rpage
        if (TextUtils.isEmpty(blkPage)) {
            blkPage = PingbackReporter.resolvePageName(type);
        }
        // Same order as the other dispatchers: fullBt, then ktdsj, then blkPage; the half-screen
        // branch keeps blkPage, unlike sendAutoPlayClick.
        if (PlayTools.isFullScreenType(type)) {
            if (fullBt) {
                sendFullPlayAutoYlClick("full_bt_ply", qpid);
            } else if (ktdsj) {
                sendFullPlayAutoYlClick("KTdsj_ply", qpid);
            } else {
                sendFullPlayAutoYlClick(blkPage, qpid);
            }
        } else {
            sendHalfPlayAutoYlClick(blkPage, qpid);
        }
    }

    /**
     * 升版本显示
     */
    public static void sendUpgradeShowPingback(String rpage, String block, String mcnt, String aid, String c1, String qpid) {
        // mcnt is sent twice, under mcnt and under stat; t=21 marks a show, and this one goes to
        // PINGBACK_V2.
        HashMap<String, String> params = new HashMap<>();
        params.put("rpage", rpage);
        params.put("block", block);
        params.put("aid", aid);
        params.put("c1", c1);
        params.put("mcnt", mcnt);
        params.put("stat", mcnt);
        params.put("t", "21");
        params.put("sqpid", qpid);
        params.put("qpid", qpid);
        params.put("upgrade_show", "upgrade");
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.PINGBACK_V2, params);
    }

    /**
     * 点击打点 2
     */
    public static void sendBlockClickPingback(String rpage, String block, String rseat, String aid, String c1, String qpid) {
        // Takes the same six caller values as sendClickPingbackV2, but adds upgrade_click and
        // posts to LONGYUAN_ALT instead of PINGBACK_V2.
        HashMap<String, String> params = new HashMap<>();
        params.put("rpage", rpage);
        params.put("block", block);
        params.put("rseat", rseat);
        params.put("aid", aid);
        params.put("c1", c1);
        params.put("qpid", qpid);
        params.put("sqpid", qpid);
        params.put("t", "20");
        params.put("upgrade_click", "upgrade");
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * 升级入口显示
     */
    public static void sendFullPlayShowPingback(String block, String aid, String c1, String qpid) {
        // rpage is fixed to full_ply, and unlike sendShowPingbackWithQpid, no upgrade_show key is
        // added.
        HashMap<String, String> params = new HashMap<>();
        params.put("rpage", "full_ply");
        params.put("block", block);
        params.put("t", "21");
        params.put("aid", aid);
        params.put("c1", c1);
        params.put("qpid", qpid);
        params.put("sqpid", qpid);
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    public static void sendClickPingback(String rpage, String block, String rseat) {
        // Null extras make the callee skip its merge, leaving only the four fixed keys.
        sendClickPingbackWithExtras(rpage, block, rseat, null);
    }

    /**
     * 点击打点
     *
     * @param rpage  页面
     * @param block  版块
     * @param rseat  区域
     * @param extras 额外需要附加的值
     */
    public static void sendClickPingbackWithExtras(String rpage, String block, String rseat, Map<String, String> extras) {
        // Capacity 7 is only an initial size; the map grows if extras push it past that.
        HashMap<String, String> clickPingbackParams = new HashMap<>(7);
        clickPingbackParams.put("t", "20");
        clickPingbackParams.put("rpage", rpage);
        clickPingbackParams.put("block", block);
        clickPingbackParams.put("rseat", rseat);
        // putAll runs after the fixed keys, so an extras entry named t, rpage, block or rseat
        // replaces the value set above.
        if (CollectionUtils2.isNotEmpty(extras)) {
            clickPingbackParams.putAll(extras);
        }
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, clickPingbackParams);
    }

    public static void sendUpgradeClickPingback(String rpage, String block, String rseat, String qpid) {
        // Delegates with null extras, which the callee's isNullOrEmpty check skips.
        sendUpgradeClickPingbackWithExtras(rpage, block, rseat, qpid, null);
    }

    /**
     * 升级点击打点
     *
     * @param rpage  页面
     * @param block  版块
     * @param rseat  区域
     * @param qpid   qpid
     * @param extras 额外需要附加的值
     */
    public static void sendUpgradeClickPingbackWithExtras(String rpage, String block, String rseat, String qpid, Map<String, String> extras) {
        HashMap<String, String> clickPingbackParams = new HashMap<>(7);
        clickPingbackParams.put("t", "20");
        clickPingbackParams.put("upgrade_click", "upgrade");
        clickPingbackParams.put("rpage", rpage);
        clickPingbackParams.put("block", block);
        clickPingbackParams.put("rseat", rseat);
        clickPingbackParams.put("qpid", qpid);
        clickPingbackParams.put("sqpid", qpid);
        //额外需要添加的值
        if (!CollectionUtils.isNullOrEmpty(extras)) {
            // Merged last, so extras may override any fixed key, including upgrade_click, qpid and
            // sqpid.
            clickPingbackParams.putAll(extras);
        }
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, clickPingbackParams);
    }

    public static void sendShowPingback(String rpage, String block) {
        // With an empty qpid, both qpid and sqpid are sent as empty strings rather than left out.
        sendShowPingbackWithQpid(rpage, block, "");
    }

    public static void sendShowPingbackWithQpid(String rpage, String block, String qpid) {
        HashMap<String, String> clKtPingbackParams = new HashMap<>(7);
        clKtPingbackParams.put("t", "21");
        clKtPingbackParams.put("upgrade_show", "upgrade");
        clKtPingbackParams.put("rpage", rpage);
        clKtPingbackParams.put("block", block);
        clKtPingbackParams.put("qpid", qpid);
        clKtPingbackParams.put("sqpid", qpid);
        // Unlike sendShowPingbackWithExtras, this show goes to LONGYUAN_ALT.
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, clKtPingbackParams);
    }

    /**
     * 显示打点
     */
    public static void sendShowPingbackWithExtras(String rpage, String block, String qpid, HashMap<String, String> extras, boolean isOverrideRpage) {
        HashMap<String, String> clKtPingbackParams = new HashMap<>(7);
        clKtPingbackParams.put("t", "21");
        clKtPingbackParams.put("upgrade_show", "upgrade");
        clKtPingbackParams.put("rpage", rpage);
        clKtPingbackParams.put("block", block);
        clKtPingbackParams.put("qpid", qpid);
        clKtPingbackParams.put("sqpid", qpid);
        if (extras != null && !extras.isEmpty()) {
            // Extras can replace any fixed key here, rpage included.
            clKtPingbackParams.putAll(extras);
        }

        // Putting rpage again undoes an extras override. With rpage "a" and extras {rpage:"b"},
        // false sends "a" and true sends "b". Other keys taken from extras keep their values
        // either way.
        if (!isOverrideRpage) {
            clKtPingbackParams.put("rpage", rpage);
        }
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.PINGBACK_V2, clKtPingbackParams);
    }

    /**
     * send a click pingback
     * click point -- rpage, block, rseat
     */
    public static void sendClickPingbackV2(String rpage, String block, String rseat, String aid, String c1, String qpid) {
        // Same keys as sendBlockClickPingback without upgrade_click, and sent to PINGBACK_V2.
        HashMap<String, String> params = new HashMap<>();
        params.put("rpage", rpage);
        params.put("block", block);
        params.put("rseat", rseat);
        params.put("aid", aid);
        params.put("c1", c1);
        params.put("qpid", qpid);
        params.put("sqpid", qpid);
        params.put("t", "20");
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.PINGBACK_V2, params);
    }

    /**
     * 计时器相关执行
     *
     * @param firstClock 是否第一类计时器
     * @param rseat      区域id
     * @param mode       模式
     */
    public static void sendClockPingback(final boolean firstClock, final String rseat, int mode) {
        // rpage is never taken from the caller; it is always resolved from mode. For example,
        // firstClock=false gives block "clock2".
        String block = firstClock ? "clock1" : "clock2";
        HashMap<String, String> params = new HashMap<>();
        params.put("rpage", PingbackReporter.resolvePageName(mode));
        params.put("block", block);
        params.put("rseat", rseat);
        params.put("t", "20");
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

}
