package com.iqiyi.video.qyplayersdk.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import org.velreren.video.router.router.ActivityRouter;

/**
 * Opens the page a registration (a router url or registration string from the server: a coupon,
 * an ad's landing page, a cover's link) names, through the app's activity router; an empty
 * registration opens nothing.
 */
public final class PlayerRouterHelper {

    private PlayerRouterHelper() {
    }

    public static void startWidthRegistration(Context context, String registration) {
        if (context == null || TextUtils.isEmpty(registration)) {
            return;
        }
        ActivityRouter.getInstance().start(context, registration);
    }

    /** As startWidthRegistration, with extras the opened page reads. */
    public static void doStartActivityWithExtras(Context context, String registration, Bundle extras) {
        if (context == null || TextUtils.isEmpty(registration)) {
            return;
        }
        ActivityRouter.getInstance().start(context, registration, extras);
    }
}
