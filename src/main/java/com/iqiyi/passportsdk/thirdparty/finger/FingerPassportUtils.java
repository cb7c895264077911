/*
 * Static pass-throughs that hand an extra payload and a callback to the SDK login, each with its
 * own fixed int code. checkSupportFido and logoutFinger send data directly, while loginByFinger
 * and registerToFido start the passport plugin activity.
 */
package com.iqiyi.passportsdk.thirdparty.finger;

import com.iqiyi.passportsdk.Passport;

import org.velreren.video.module.icommunication.Callback;

public class FingerPassportUtils {
    public static final String TAG = "FingerPassportUtils---> ";

    public static void checkSupportFido(String extra, Callback<String> call) {
        // isSupportFido is always false here, unlike the other three methods, which take it from
        // the caller.
        Passport.client().sdkLogin().sendDataToFido(extra, false, 45057, call);
    }

    public static void loginByFinger(String extra, boolean isSupportFido, Callback<String> callback) {
        Passport.client().sdkLogin().startPassportPluginActivity(extra, isSupportFido, 45059, callback);
    }
    public static void registerToFido(String extra, boolean isSupportFido,Callback<String> callback) {
        Passport.client().sdkLogin().startPassportPluginActivity(extra, isSupportFido, 45058, callback);
    }

    public static void logoutFinger(String extra, boolean isSupportFido,Callback<String> callback) {
        Passport.client().sdkLogin().sendDataToFido(extra, isSupportFido, 45060, callback);
    }
}
