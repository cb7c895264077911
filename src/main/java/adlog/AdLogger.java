package adlog;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

/**
 * Log of the player's ad views: each call writes its tag and the given parts through the player
 * SDK log at the named level.
 */
public final class AdLogger {

    private AdLogger() {
    }

    public static void debug(String tag, Object... msgs) {
        PlayerSdkLog.d(tag, msgs);
    }

    public static void info(String tag, Object... msgs) {
        PlayerSdkLog.i(tag, msgs);
    }

    public static void warn(String tag, Object... msgs) {
        PlayerSdkLog.w(tag, msgs);
    }
}
