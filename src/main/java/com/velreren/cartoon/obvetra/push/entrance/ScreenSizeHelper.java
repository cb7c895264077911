package com.velreren.cartoon.obvetra.push.entrance;

import android.util.DisplayMetrics;

import app.globals.AppContext;

/**
 * The screen size in pixels, as the IM rows size their pictures and emojis against it.
 */
public final class ScreenSizeHelper {

    public static final ScreenSizeHelper INSTANCE = new ScreenSizeHelper();

    private ScreenSizeHelper() {
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    private static DisplayMetrics metrics() {
        return AppContext.getContext().getResources().getDisplayMetrics();
    }
}
