/*
 * Reads the route_redirect switch through LorleLio, returns "1" when the trimmed value is empty,
 * and logs whichever value it chooses.
 */
package app.router;

import android.text.TextUtils;

import app.lorlelio.LorleLio;

import org.velreren.video.router.utils.Logger2;

/**
 * 路由重定向开关
 *
 */
public class RouterSwitchConfig {

    public static String getRouteRedirectSwitch() {
        return getSwitchValue("route_redirect", "1");
    }

    private static String getSwitchValue(String key, String defaultValue) {
        // The value is trimmed first, so one made only of spaces counts as empty and yields the
        // default.
        String res = LorleLio.getInstance().getSwitch("m_qiyi_android_tech", key).trim();
        if (TextUtils.isEmpty(res)) {
            Logger2.info("RouterSwitchConfig", key + ":" + defaultValue);
            return defaultValue;
        }
        Logger2.info("RouterSwitchConfig", key + ":" + res);
        return res;
    }

}
