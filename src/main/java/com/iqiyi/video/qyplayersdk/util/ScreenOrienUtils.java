/*
 * Decides whether the player is in landscape, choosing the test by platform. Phones inspect the
 * activity's requested orientation or its current configuration, while tablets read a stored
 * half-screen flag instead of any orientation.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import app.utils.SharedPrefs;

import org.teldetix.video.mode.PlayerGlobals;
import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;

public class ScreenOrienUtils {

    /**
     * With the sensor mode the requested value does not say which side is up, so the live
     * configuration decides. Otherwise only the four landscape request constants count, so an
     * unspecified or portrait request returns false even when the screen is sideways. A null
     * activity falls back to the global app context's configuration, and the result is false if
     * that is null too.
     */
    public static boolean isFullScreenForPhone(Activity context) {
        if (context != null) {
            int mIntSettedOrientation = context.getRequestedOrientation();
            if (mIntSettedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                return Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation;
            } else {
                return mIntSettedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        || mIntSettedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        || mIntSettedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        || mIntSettedOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
            }
        } else {
            Context appContext = PlayerGlobals.appContext;
            if (appContext != null) {
                return Configuration.ORIENTATION_LANDSCAPE == appContext.getResources().getConfiguration().orientation;
            }
        }
        return false;
    }

    public static boolean isLandscape(Activity context) {
        if (!PlatformUtil.isGPad()) {
            return isFullScreenForPhone(context);
        } else {
            return isLandscapeForPad();
        }
    }

    public static boolean isLandscapeForPad() {
        // The flag defaults to false, so a tablet with nothing stored counts as landscape.
        return !SharedPrefs.getDefaultBoolean(QyContext.getAppContext(), "isHalfScreen", false);
    }
}
