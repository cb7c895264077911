package com.iqiyi.basepay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

/**
 * The pay pages' size, text, keyboard and network helpers, over BaseCoreUtil.
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    public static int dipToPx(Context context, float dip) {
        return BaseCoreUtil.dip2px(context, dip);
    }

    /** With no context, the system display density is used. */
    public static int dipToPx(float dip) {
        return BaseCoreUtil.dip2px(null, dip);
    }

    public static boolean isEmpty(String str) {
        return BaseCoreUtil.isEmpty(str);
    }

    public static int getScreenWidth(Context context) {
        return BaseCoreUtil.getWidth(context);
    }

    public static void hideSoftKeyboard(Activity activity) {
        BaseCoreUtil.hideSoftkeyboard(activity);
    }

    public static boolean isNetworkAvailable(Context context) {
        return BaseCoreUtil.isNetAvailable(context);
    }

    public static Parcelable getParcelableExtra(Intent intent, String name) {
        return BaseCoreUtil.getParcelableExtra(intent, name);
    }

    /** A pay page leaving the foreground takes its soft keyboard with it. */
    public static void onPagePause(Activity activity) {
        BaseCoreUtil.hideSoftkeyboard(activity);
    }
}
