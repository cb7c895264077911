package org.teldetix.video.cartoon.router;

import android.content.Context;

import com.velreren.video.child.pingback.BabelStatics;

import app.player.dialog.LoginChecker;

/**
 * Where a page goes when an action can't run for want of network: the no-network dialog, which
 * offers the downloaded videos when there are some (see LoginChecker.showNetworkDialog).
 */
public final class CartoonRouter {

    private CartoonRouter() {
    }

    public static void showNetworkTip(Context context, BabelStatics statics) {
        if (context != null) {
            LoginChecker.showNetworkDialog(context, statics, false);
        }
    }

    public static void showOfflineTip(Context context, BabelStatics statics) {
        showNetworkTip(context, statics);
    }

    public static void handleOffline(Context context, BabelStatics statics) {
        showNetworkTip(context, statics);
    }

    public static void open(Context context, BabelStatics statics) {
        showNetworkTip(context, statics);
    }

    public static void route(Context context, BabelStatics statics) {
        showNetworkTip(context, statics);
    }

    public static void start(Context context, BabelStatics statics) {
        showNetworkTip(context, statics);
    }
}
