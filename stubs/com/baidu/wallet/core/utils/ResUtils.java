/*
 * Stand-in for the wallet SDK's resource helper (a third-party wallet SDK, not had here): looks
 * up the app's resources by name (the SDK's pages name their ids, layouts, strings, colours and
 * drawables as strings), 0 when there is no such resource.
 */
package com.baidu.wallet.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class ResUtils {

    private ResUtils() {
    }

    private static int identifier(Context context, String name, String type) {
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int id(Context context, String name) {
        return identifier(context, name, "id");
    }

    public static int layout(Context context, String name) {
        return identifier(context, name, "layout");
    }

    public static int drawable(Context context, String name) {
        return identifier(context, name, "drawable");
    }

    /** The string named name, "" when there is none. */
    public static String getString(Context context, String name) {
        int resId = identifier(context, name, "string");
        return resId == 0 ? "" : context.getString(resId);
    }

    /** The colour named name, 0 (transparent) when there is none. */
    public static int getColor(Context context, String name) {
        int resId = identifier(context, name, "color");
        return resId == 0 ? 0 : context.getResources().getColor(resId);
    }

    /** The drawable named name, null when there is none. */
    public static Drawable getDrawable(Context context, String name) {
        int resId = identifier(context, name, "drawable");
        return resId == 0 ? null : context.getResources().getDrawable(resId);
    }

    /** The dimension named name in pixels, 0 when there is none. */
    public static float getDimension(Context context, String name) {
        int resId = identifier(context, name, "dimen");
        return resId == 0 ? 0f : context.getResources().getDimension(resId);
    }
}
