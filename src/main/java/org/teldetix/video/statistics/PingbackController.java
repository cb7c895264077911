/*
 * Holds the process-wide pingback adapter. get creates a DefaultPingbackAdapter when none is set,
 * and set replaces the adapter; setting null makes the next get create a default again.
 */
package org.teldetix.video.statistics;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

public class PingbackController {
    private static AbstractPingbackAdapter adapter;

    public static AbstractPingbackAdapter get() {
        if (adapter == null) {
            adapter = new DefaultPingbackAdapter();
        }
        PlayerSdkLog.i("PlayerPingbackController", "get pingbackImpl = ", adapter.hashCode());
        return adapter;
    }

    public static void set(AbstractPingbackAdapter pingbackImpl) {
        adapter = pingbackImpl;
        PlayerSdkLog.d("PlayerPingbackController", "set pingbackImpl = ", (adapter != null? adapter.hashCode(): "null"));
    }
}
