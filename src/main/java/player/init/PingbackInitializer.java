/*
 * Starts pingback reporting. If setup or start throws, the message is logged and a no-op adapter
 * is installed so that reporting calls still have a target. BasePlayerInit calls it once per
 * process when needsInit is true.
 */
package player.init;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import org.teldetix.video.statistics.NoOpPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;
import org.velreren.android.pingback.PingbackManager;

/**
 * Initializer for {@link PingbackManager}.
 *
 */
public class PingbackInitializer {
    public static void initPingback(Context context) {
        try {
            PlayerCommonParameterHelper.initPingbackManager();
            PingbackManager.start();
        } catch (Exception e) {
            PlayerSdkLog.d("qiyippsplay", e.getMessage());
            PingbackController.set(new NoOpPingbackAdapter());
        }
    }
}
