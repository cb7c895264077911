package core;

import android.text.TextUtils;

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
}
