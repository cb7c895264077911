package com.velreren.video.child.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.velreren.video.router.intent.QYIntent;

import app.util6.ActivityStack;
import app.util6.AppUtil;
import app.util6.CartoonRouterUtils;

/**
 * Activity state checks (an activity that is null, finishing or destroyed can't show anything)
 * and page starts through the router.
 */
public final class ActivityUtils {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private ActivityUtils() {
    }

    /** True when activity is null, finishing or destroyed. */
    public static boolean isFinishing(Activity activity) {
        return ActivityStack.isActivityFinished(activity);
    }

    public static boolean isInvalid(Activity activity) {
        return isFinishing(activity);
    }

    public static boolean isActivityFinished(Activity activity) {
        return isFinishing(activity);
    }

    public static boolean isFinished(Activity activity) {
        return isFinishing(activity);
    }

    public static boolean isActivityInvalid(Activity activity) {
        return isFinishing(activity);
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return isFinishing(activity);
    }

    /** Failed check: true when activity can't be used (null, finishing or destroyed). */
    public static boolean checkActivity(Activity activity) {
        return isFinishing(activity);
    }

    /** True when activity is there and neither finishing nor destroyed. */
    public static boolean isActivityValid(Activity activity) {
        return !isFinishing(activity);
    }

    public static boolean isTopActivity(Context context, String activityName) {
        return AppUtil.isTopActivity(context, activityName);
    }

    /** Sharing goes to WeChat: supported when it is installed. */
    public static boolean isShareSupported(Context context) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void finishActivity(Activity activity) {
        if (!isFinishing(activity)) {
            activity.finish();
        }
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static QYIntent buildIntent(String page) {
        return CartoonRouterUtils.buildIntent(page);
    }

    /** Starts intent; from a context that is not an activity, in a new task. */
    public static void startActivity(Context context, QYIntent intent) {
        if (context == null || intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        CartoonRouterUtils.startIntent(context, intent);
    }

    /** Opens page with the extras of source. */
    public static void startPage(Activity activity, String page, Intent source) {
        QYIntent intent = buildIntent(page);
        Bundle extras = source == null ? null : source.getExtras();
        if (extras != null) {
            intent.addExtras(extras);
        }
        startActivity(activity, intent);
    }

    /** Opens url in the app's web page; cross: in the cross (full-width) style. */
    public static void openWebPage(Activity activity, String url, boolean cross) {
        if (isFinishing(activity)) {
            return;
        }
        if (cross) {
            CartoonRouterUtils.openCrossWebPage(activity, url);
        } else {
            CartoonRouterUtils.openWebPage(activity, url);
        }
    }

    public static void openMedalPage(Activity activity) {
        if (!isFinishing(activity)) {
            CartoonRouterUtils.openMedalWallPage(activity);
        }
    }
}
