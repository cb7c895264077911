package com.velreren.video.child.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.velreren.video.child.config.CartoonGlobalContext;

/**
 * Strings and colours of the app's resources, without a context at hand.
 */
public class ResourceUtil {

    private ResourceUtil() {
    }

    private static Context app() {
        return CartoonGlobalContext.getAppContext();
    }

    public static String getString(int resId) {
        return app().getString(resId);
    }

    /** The string resId formatted with args. */
    public static String getString(int resId, Object... args) {
        return app().getString(resId, args);
    }

    public static String format(int resId, Object... args) {
        return app().getString(resId, args);
    }

    public static int getColor(int colorId) {
        return ContextCompat.getColor(app(), colorId);
    }
}
