package com.velreren.cartoon.obvetra.push.entrance.util;

/**
 * The screen width in pixels, for the IM rows.
 */
public final class ScreenSizeHelper {

    private ScreenSizeHelper() {
    }

    public static int getWidth() {
        return com.velreren.cartoon.obvetra.push.entrance.ScreenSizeHelper.INSTANCE.getScreenWidth();
    }
}
