/*
 * Stand-in for the Pangle ad SDK's entry point (the ad network's SDK is not served here). init
 * keeps the configuration; start never succeeds, so the SDK is never ready and no ad manager is
 * handed out.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    public interface Callback {
        void success();

        void fail(int code, String info);
    }

    private static TTAdConfig config;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(Callback callback) {
        if (callback != null) {
            callback.fail(-1, config == null ? "not initialized" : "ad SDK not available");
        }
    }

    public static boolean isInitSuccess() {
        return false;
    }

    public static TTAdManager getAdManager() {
        return null;
    }
}
