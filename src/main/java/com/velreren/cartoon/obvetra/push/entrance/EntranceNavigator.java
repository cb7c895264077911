package com.velreren.cartoon.obvetra.push.entrance;

/**
 * Helpers of the IM entrance pages.
 */
public final class EntranceNavigator {

    private EntranceNavigator() {
    }

    /** The screen size in pixels. */
    public static final class ScreenSizeHelper {

        private ScreenSizeHelper() {
        }

        public static int getWidth() {
            return com.velreren.cartoon.obvetra.push.entrance.ScreenSizeHelper.INSTANCE.getScreenWidth();
        }

        public static int getHeight() {
            return com.velreren.cartoon.obvetra.push.entrance.ScreenSizeHelper.INSTANCE.getScreenHeight();
        }
    }
}
