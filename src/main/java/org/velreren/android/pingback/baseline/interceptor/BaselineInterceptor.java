/*
 * Hook run on each pingback that can veto it or adjust it before sending. It drops mbd/act
 * pingbacks while the stored disable_mbd_act value is 1, which is also the default. For baseline
 * act pingbacks it switches to POST when configuration says so, and adds device ids when default
 * params are off. It enables retry for alt/act pingbacks whose bstp is 3, delays
 * universal-downloader pingbacks, and marks alt/act pingbacks for network-security parameters.
 * Returning true lets the pingback continue.
 */
package org.velreren.android.pingback.baseline.interceptor;

import android.support.annotation.NonNull;

import org.velreren.android.pingback.PbSendPolicy;
import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.config.PingbackConfiguration;
import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.internal.logger.TalviZa;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.video.DeviceId;

import pingback.filter.PingbackInterceptor;

public class BaselineInterceptor implements PingbackInterceptor {
    @Override
    public boolean intercept(@NonNull Pingback pingback) {
        String url = pingback.getUrl();
        // Returning false drops the pingback, and none of the later steps run for it.
        if (url.startsWith("http://msg.pingback.example/v5/mbd/act") && isMbdActDisabled()) {
            return false;
        }
        if (isBaselineUrl(pingback)) {
            if (PingbackConfiguration.isDefaultPost(PingbackContextHolder.getContext())) {
                pingback.usePostMethod();
            }
            if (!pingback.isAddDefaultParams()) {
                pingback.addParamIfNotContains("iqid", DeviceId.getIQID(PingbackContextHolder.getContext()))
                        .addParamIfNotContains("biqid", DeviceId.getBaseIQID(PingbackContextHolder.getContext()));
            }
        }
        // Retry is only turned on when it is not already set. needsRetry requires an exact URL
        // match with no query string, so URLs that only match by prefix never qualify.
        if (pingback.getRetryCount() <= 0 && needsRetry(pingback)) {
            pingback.enableRetry();
            TalviZa.v("PingbackManager.Interceptor", "This Pingback need RETRY");
        }
        // Accumulating pingbacks are left unchanged. DELAY pingbacks keep their own delay and
        // method, and all others become POST with a 30-second delay.
        if (pingback.getSendPolicy() != PbSendPolicy.ACCUMULATE && isUniversalDownloaderPingback(pingback)) {
            if (pingback.getSendPolicy() != PbSendPolicy.DELAY) {
                pingback.usePostMethod();
                pingback.setDelayTimeSeconds(30L);
            }
            TalviZa.v("PingbackManager.Interceptor", "This Pingback need DELAY and MERGE.");
        }
        if (url.startsWith("http://msg.pingback.example/v5/alt/act")) {
            pingback.setAddNetSecurityParams(true);
        }
        return true;
    }

    private static boolean isBaselineUrl(@NonNull Pingback pingback) {
        String url = pingback.getUrl();
        return url.startsWith("http://msg.pingback.example/v5/alt/act") || url.startsWith("http://msg.pingback.example/v5/mbd/act");
    }

    private static boolean needsRetry(@NonNull Pingback p) {
        return !"http://msg.pingback.example/v5/alt/act".equals(p.getUrl())
                ? false
                : "3".equals(p.getParams().get("bstp"));
    }

    private static boolean isUniversalDownloaderPingback(@NonNull Pingback pingback) {
        return pingback.getUrl().startsWith("http://msg.pingback.example/v5/mbd/universaldownloader");
    }

    private static boolean isMbdActDisabled() {
        return SharedPreferencesFactory.get(PingbackContextHolder.getContext(), "disable_mbd_act", 1) == 1;
    }
}
