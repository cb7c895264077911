package org.velreren.android.video.controllerlayer;

import android.content.Context;

import org.velreren.android.video.controllerlayer.utils.PayLogger;

/**
 * Hands a pay page's result to the plugin that asked for the pay (target "tkpay": the tickets
 * plugin, with the order id as request code and the result as JSON). No plugin is part of this
 * build, so nothing takes the route; it is logged.
 */
public class ControllerRouter {

    private ControllerRouter() {
    }

    public static void route(Context context, String requestCode, String target, String payload, Object extra) {
        PayLogger.log("ControllerRouter", "no plugin for " + target + " (" + requestCode + "): " + payload);
    }
}
