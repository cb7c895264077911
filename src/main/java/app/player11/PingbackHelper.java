/*
 * Sends type 20 pingbacks through InteractPingback.sendClickPingbackSimple and type 21 pingbacks
 * through sendBlockPingbackSimple. When the LorleLio value for key player_pingback_write_log_type
 * contains "20" or "21", it also writes a debug log line for that type.
 */
package app.player11;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import java.util.Map;

import app.pingback7.InteractPingback;
import app.lorlelio.LorleLio;
import vip.response.Pingback2;

/**
 * pingback
 */
public class PingbackHelper {
    /**
     * Read once when the class loads, so later changes to the value are not seen by this class.
     */
    private static final String writeLogType = LorleLio.getInstance().getQiyiTech("player_pingback_write_log_type");

    private static boolean isType21LogEnabled() {
        // This is a substring check: a value such as "20,21" enables both logs, and null enables
        // neither.
        return writeLogType != null && writeLogType.contains("21");
    }

    private static boolean isType20LogEnabled() {
        return writeLogType != null && writeLogType.contains("20");
    }

    /**
     * 发送20类型的pingback
     */
    public static void sendPingbackType20(String rpage, String block, String rseat, String dfp, String pic, String vfm, String vft, Pingback2 pb, Map<String,String> map) {
        InteractPingback.sendClickPingbackSimple(rpage, block, rseat, dfp, pic, vfm, vft, pb, map);

        if (isType20LogEnabled()) {
            PlayerSdkLog.d("PLAY_SDK_PINGBACK", "t:20; rpage:", rpage, "; block:", block, "; rseat:", rseat);
        }
    }

    /**
     * 发送21类型的pingback
     */
    public static void sendPingbackType21(String rpage, String block, String dfp, String pic, String vfm, String vft, Pingback2 pb, Map<String,String> map) {
        InteractPingback.sendBlockPingbackSimple(rpage, block, dfp, pic, vfm, vft, pb, map);

        if (isType21LogEnabled()) {
            PlayerSdkLog.d("PLAY_SDK_PINGBACK", "t:21; rpage:", rpage, "; block:", block);
        }
    }
}
