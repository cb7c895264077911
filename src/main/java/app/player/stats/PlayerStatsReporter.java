/*
 * Turns a PlayerInfo and a viewing time into an extra-parameter map and hands it to
 * PingbackReporter, either as an upgrade click with rpage and block or as a legacy upgrade show
 * with block only. A null PlayerInfo sends nothing.
 */
package app.player.stats;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;

import java.util.HashMap;

import org.teldetix.video.statistics.PingbackReporter;

public class PlayerStatsReporter {

    public static void reportPlayerStats(String rpage, String block, PlayerInfo playerInfo, long viewTTime) {
        if (playerInfo == null) {
            return;
        }

        // The tv id goes under r, sqpid and qpid, and the category id is turned into a string, so
        // a cid of 5 sends "5"; pt is viewTTime in decimal, so 1500 sends "1500".
        HashMap<String, String> extra = new HashMap<>();
        extra.put("r", PlayerInfoUtils.getTvId(playerInfo));
        extra.put("aid", PlayerInfoUtils.getAlbumId(playerInfo));
        extra.put("sc1", PlayerInfoUtils.getCid(playerInfo) + "");
        extra.put("sqpid", PlayerInfoUtils.getTvId(playerInfo));
        extra.put("qpid", PlayerInfoUtils.getTvId(playerInfo));
        extra.put("pt", viewTTime + "");

        PingbackReporter.reportUpgradeClickExtra(rpage, block, extra);
    }

    public static void reportPlayerStatsSimple(String block, PlayerInfo playerInfo, long viewTTime) {
        if (playerInfo == null) {
            return;
        }

        // Unlike the full report, this map has no r key and sends the category id under both c1
        // and sc1.
        HashMap<String, String> extra = new HashMap<>();
        extra.put("aid", PlayerInfoUtils.getAlbumId(playerInfo));
        extra.put("c1", PlayerInfoUtils.getCid(playerInfo) + "");
        extra.put("qpid", PlayerInfoUtils.getTvId(playerInfo));
        extra.put("sc1", "" + PlayerInfoUtils.getCid(playerInfo));
        extra.put("sqpid", PlayerInfoUtils.getTvId(playerInfo));
        extra.put("pt", viewTTime + "");

        PingbackReporter.reportUpgradeShowLegacy(block, extra);
    }
}
