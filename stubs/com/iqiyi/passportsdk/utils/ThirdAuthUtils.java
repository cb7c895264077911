/*
 * Stand-in for the QQ and WeChat sign-in SDKs' authorization (their SDKs are not available
 * here): no third-party app can be asked, so every call fails at once through its callback.
 */
package com.iqiyi.passportsdk.utils;

import org.velreren.video.module.icommunication.Callback;

public final class ThirdAuthUtils {

    private ThirdAuthUtils() {
    }

    /** QQ's authorization answer (uid, access_token, expires_in) for a bind set up by the server's config. */
    public static void fetchCloudConfig(Callback<String> callback) {
        fail(callback);
    }

    /** QQ's authorization answer (uid, access_token). */
    public static void authQQ(Callback<String> callback) {
        fail(callback);
    }

    /** WeChat's authorization answer (wx_error_code, code). */
    public static void authWechat(Callback<String> callback) {
        fail(callback);
    }

    private static void fail(Callback<String> callback) {
        if (callback != null) {
            callback.onFail("third-party sign-in SDK not available");
        }
    }
}
