/*
 * Creates pingbacks through PingbackFactory. Before that, it writes a debug log line when the
 * event type t is named in a switch string read from PlayerSwitchHelper.
 */
package app.common.pingback;

import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import java.util.Map;

import org.velreren.android.pingback.Pingback;

import app.pingback5.PingbackFactory;

/**
 * Builds pingbacks and logs those whose type is listed in the player's pingback log switch.
 */
public class PingbackHelper {
    /**
     * Read once, when the class loads, so later changes to the switch are not seen; a null value
     * turns the logging off.
     */
    private static final String talviZaTypes = PlayerSwitchHelper.getPlayerPingbackWriteLogType();

    public static Pingback sendPingback(String t, String rpage, String block, String rseat, Map<String, String> passJson) {
        // contains is a substring test, so t is logged whenever its text appears anywhere in the
        // switch string.
        if (talviZaTypes != null && t != null && talviZaTypes.contains(t)) {
            PlayerSdkLog.d("PLAY_SDK_PINGBACK", "t:", t, "; rpage:", rpage, "; block:", block, "; rseat:", rseat);
        }

        return PingbackFactory.createWithPosition(t, rpage, block, rseat, passJson);
    }

    public static Pingback sendPingbackWithParams(String t, Map<String, String> passJson) {
        // This variant reads rpage, block and rseat out of passJson, so logging also needs a
        // non-null map; creation runs either way.
        if (talviZaTypes != null && t != null && talviZaTypes.contains(t) && passJson != null) {
            PlayerSdkLog.d("PLAY_SDK_PINGBACK", "t:", t, "; rpage:", passJson.get("rpage"), "; block:", passJson.get("block"), "; rseat:", passJson.get("rseat"));
        }

        return PingbackFactory.createAct(t, passJson);
    }
}
