/*
 * Static facade over the pingback manager. It starts the manager and logs how long that took,
 * cancels pending scheduled work, sends a pingback directly, and exposes the PingbackContext and
 * application Context held by PingbackContextHolder.
 */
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
        PingbackManager.start();
        TalviZa.v("PingbackManagerWrapper", "PingbackManager start costs: ", String.valueOf(System.currentTimeMillis() - startTime));
    }

    public static void stop() {
        // The null check makes stop do nothing when peekInstance returns null. Otherwise, passing
        // null to removeCallbacksAndMessages removes every pending callback and message on the
        // schedule handler.
        PingbackManager3 scheduler = PingbackManager3.peekInstance();
        if (scheduler != null) {
            scheduler.getComponents().getScheduleManager().getHandler().removeCallbacksAndMessages(null);
        }
    }

    /**
     * 添加一个Pingback
     */
    @Deprecated
    public static void addPingback(Pingback paramPingbaBaseModel) {
        paramPingbaBaseModel.send();
    }

    public static PingbackContext getPingbackContext() {
        return PingbackContextHolder.getPingbackContext();
    }

    public static Context getApplicationContext() {
        return PingbackContextHolder.getContext();
    }
}
