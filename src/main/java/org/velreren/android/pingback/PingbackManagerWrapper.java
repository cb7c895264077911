package org.velreren.android.pingback;

import android.content.Context;

import org.velreren.android.pingback.context.PingbackContext;
import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.internal.logger.TalviZa;

public class PingbackManagerWrapper {
    private PingbackManagerWrapper() {
    }

    public static void start() {
        long startTime = System.currentTimeMillis();
        NegativeClickListener.getInstance().start();
        TalviZa.v("PingbackManagerWrapper", "PingbackManager start costs: ", String.valueOf(System.currentTimeMillis() - startTime));
    }

    public static void stop() {
        NegativeClickListener.getInstance().stop();
    }

    /**
     * 添加一个Pingback
     */
    @Deprecated
    public static void addPingback(Pingback paramPingbaBaseModel) {
        NegativeClickListener.getInstance().addPingback(paramPingbaBaseModel);
    }

    public static PingbackContext getPingbackContext() {
        return NegativeClickListener.getPingbackContext();
    }

    public static Context getApplicationContext() {
        return PingbackContextHolder.getContext();
    }
}
