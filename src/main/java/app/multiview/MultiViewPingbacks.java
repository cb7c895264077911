/*
 * Static helpers that send multi-view statistics pingbacks, each using rpage "dhm_ply" and writing
 * a log line first, except the upgrade page show. The danmu setting click and the upgrade page
 * show build raw parameter maps and send them through PingbackController with the LONGYUAN_ALT URL
 * type. The other clicks and the control show go through PingbackSender with block "dhm_bokong",
 * and the clicks pass the tvId.
 */
package app.multiview;

import java.util.HashMap;

import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;

import app.player11.Logger2;
import playback.stats.PingbackSender;

class MultiViewPingbacks {
    static void sendDanmuSettingClick() {
        Logger2.log("log_tag_multiview", " sendDanmuSettingClickPingback ");
        // Sized for the six entries put below.
        HashMap<String, String> params = new HashMap<>(7);
        params.put("t", "20");
        params.put("upgrade_click", "upgrade");
        params.put("rpage", "dhm_ply");
        params.put("block", "dhm_dmsz_entry");
        params.put("rseat", "full_ply_dmsz");
        params.put("bstp", "6");
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    static void sendBackClick(String tvId) {
        Logger2.log("log_tag_multiview", " sendMultiViewBackClickPingback ");
        PingbackSender.sendUpgradeClickPingback(
                "dhm_ply",
                "dhm_bokong",
                "dhm_back",
                tvId);
    }

    static void sendControlShow() {
        Logger2.log("log_tag_multiview", " sendMultiViewControlShowPingback ");
        PingbackSender.sendShowPingback(
                "dhm_ply",
                "dhm_bokong");
    }

    static void sendKjClick(String tvId) {
        Logger2.log("log_tag_multiview", " sendMultiViewKjPingback ");
        PingbackSender.sendUpgradeClickPingback(
                "dhm_ply",
                "dhm_bokong",
                "dhm_bk_kj",
                tvId);
    }

    static void sendKtClick(String tvId) {
        Logger2.log("log_tag_multiview", " sendMultiViewKtPingback ");
        PingbackSender.sendUpgradeClickPingback(
                "dhm_ply",
                "dhm_bokong",
                "dhm_bk_kt",
                tvId);
    }

    static void sendPlayPauseClick(String tvId) {
        Logger2.log("log_tag_multiview", " sendMultiViewPlayPauseBtnClickPingback ");
        PingbackSender.sendUpgradeClickPingback(
                "dhm_ply",
                "dhm_bokong",
                "dhm_ztbf",
                tvId);
    }

    static void sendUpgradePageShow() {
        // Carries only type, upgrade flag and page, with no block or seat.
        HashMap<String, String> params = new HashMap<>(3);
        params.put("t", "22");
        params.put("upgrade_page_show", "upgrade");
        params.put("rpage", "dhm_ply");
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * The seat depends on direction: forward seeks send "dhm_ss_kj" and backward seeks send
     * "dhm_ss_kt".
     */
    static void sendSeek(boolean isForward, String tvId) {
        Logger2.log("log_tag_multiview", " sendSeekPingback isForward = ", isForward);
        PingbackSender.sendUpgradeClickPingback(
                "dhm_ply",
                "dhm_bokong",
                isForward ? "dhm_ss_kj" : "dhm_ss_kt",
                tvId);
    }
}
