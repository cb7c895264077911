package core;

import android.text.TextUtils;

import app.util6.DeviceUtils2;

/**
 * The channel this copy of the app was shipped through. AppConfiguration sets the channel key from
 * the channel configuration at startup; the partner id sent to the servers is that same key.
 */
public final class AppInfo {

    private static volatile String channelKey = "";

    private AppInfo() {
    }

    public static String getChannelKey() {
        return channelKey;
    }

    /**
     * Null is stored as an empty key, so readers never see null.
     */
    public static void setChannelKey(String key) {
        channelKey = TextUtils.isEmpty(key) ? "" : key;
    }

    public static String getPartnerId() {
        return getChannelKey();
    }

    /**
     * The platform code sent as p1/platform_id: large-screen (pad) builds use 228, phones 229,
     * the same split the startup and crash reports make.
     */
    public static String getPlatformId() {
        return DeviceUtils2.isLargeScreen() ? "228" : "229";
    }

    /**
     * The id that stands in when no channel was configured: the channel key when there is one,
     * else the platform code.
     */
    public static String getFallbackId() {
        String key = getChannelKey();
        return TextUtils.isEmpty(key) ? getPlatformId() : key;
    }
}
