package com.iqiyi.video.qyplayersdk.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import org.velreren.video.router.router.ActivityRouter;

/**
 * Opens the page a player ad or coupon names by its router registration (a registration json or
 * a router url), through the app's activity router.
 */
public final class PlayerRouterHelper {

    private PlayerRouterHelper() {
    }

    /** Starts the page of the registration; an empty one opens nothing. */
    public static void startWidthRegistration(Context context, String registration) {
        if (context == null || TextUtils.isEmpty(registration)) {
            return;
        }
        ActivityRouter.getInstance().start(context, registration);
    }

    /** Starts the page of the registration with the given extras; an empty one opens nothing. */
    public static void doStartActivityWithExtras(Context context, String registration, Bundle extras) {
        if (context == null || TextUtils.isEmpty(registration)) {
            return;
        }
        ActivityRouter.getInstance().start(context, registration, extras);
    }
}
