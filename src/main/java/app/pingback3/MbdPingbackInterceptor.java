/*
 * Adjusts outgoing pingbacks according to their URL. The mbd act endpoint can be switched off by a
 * stored preference. Act endpoints get POST, device parameters and retry or guaranteed delivery.
 * Universal-downloader pingbacks are posted after a five-second delay.
 */
package app.pingback3;

import app.pingback9.AppContextHolder;
import app.util6.DeviceUtils2;
import app.util6.NetworkUtils2;
import app.utils.SharedPrefs;

import org.velreren.android.pingback.Pingback;

import pingback.filter.PingbackInterceptor;

public class MbdPingbackInterceptor implements PingbackInterceptor {

    private static boolean isMbdActDisabled() {
        // The default of 1 keeps mbd act pingbacks disabled unless the preference holds another
        // value.
        return SharedPrefs.getDefaultInt(AppContextHolder.getAppContext(), "disable_mbd_act", 1) == 1;
    }

    private static boolean isActUrl(Pingback pingback) {
        return pingback.getUrl().startsWith("https://msg.qy.net/act");
    }

    private static boolean isV5ActUrl(Pingback pingback) {
        String url = pingback.getUrl();
        return url.startsWith("https://msg.qy.net/v5/alt/act") || url.startsWith("https://msg.qy.net/v5/mbd/act");
    }

    private static boolean isUniversalDownloadUrl(Pingback pingback) {
        return pingback.getUrl().startsWith("https://msg.qy.net/v5/mbd/universaldownloader");
    }

    @Override
    public boolean intercept(Pingback pingback) {
        // This is the only path that returns false; every other pingback returns true after any
        // changes.
        if (pingback.getUrl().startsWith("https://msg.qy.net/v5/mbd/act") && isMbdActDisabled()) {
            return false;
        }

        boolean isV5ActUrl = isV5ActUrl(pingback);
        boolean isActUrl = isActUrl(pingback);
        if (isV5ActUrl) {
            // 改成post方式发送
            pingback.usePostMethod();
            // Device token, device serial and network name are added only when default parameters
            // are off, and never replace values already present.
            if (!pingback.isAddDefaultParams()) {
                pingback.addParamIfNotContains("iqid", DeviceUtils2.getDeviceToken())
                        .addParamIfNotContains("biqid", DeviceUtils2.getDeviceSerial())
                        .addParamIfNotContains("net_work", NetworkUtils2.getNetworkName(AppContextHolder.getAppContext(), 3000));
            }
        }
        if (isV5ActUrl || isActUrl) {
            // 入库
            if ("3".equals(pingback.getParams()
                                    .get("bstp"))) {
                pingback.setGuaranteed(true);
            } else {
                // Pingbacks not marked bstp 3 that are neither guaranteed nor already given
                // retries get a maximum of three retries.
                if (!pingback.isGuarantee() && pingback.getRetryCount() <= 0) {
                    pingback.setMaxRetry(3);
                }
            }

            // 不需要网络质量相关的参数
            pingback.setAddNetSecurityParams(false);
        }

        // The delay check keeps an already delayed pingback from being reset, and accumulated
        // pingbacks are left unchanged.
        if (!pingback.isAccumulate() && isUniversalDownloadUrl(pingback) && !pingback.isDelay()) {
            // 改成post方式发送
            pingback.usePostMethod();
            pingback.setDelayTimeSeconds(5L);
        }
        return true;
    }
}
