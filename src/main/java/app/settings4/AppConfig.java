package app.settings4;

import android.text.TextUtils;

import app.mode.PrefsStore;
import logging.Logger2;

/**
 * Process-wide app settings filled in at startup: the partner (channel) key, the fallback app id
 * for ad requests and the grey-release source tag. The debug flag is the log's flag.
 */
public class AppConfig {

    /** Channel key sent as app_k / channelkey; set by the startup code and AppConfiguration. */
    public static String partnerId = "";

    /** App id used when the ad SDK has none of its own; set by ProxyBaseApplication. */
    public static String fallbackId = "";

    /** Grey-release tag read from the build's properties. */
    public static String sourceTag = "";

    public static void setPartnerId(String id) {
        partnerId = id == null ? "" : id;
    }

    public static void setSourceTag(String tag) {
        sourceTag = tag == null ? "" : tag;
    }

    public static boolean isDebug() {
        return Logger2.isDebug();
    }

    /** True once startup has set the partner key, i.e. the app's configuration is in place. */
    public static boolean isReady() {
        return !TextUtils.isEmpty(partnerId);
    }

    /** The user's "personalised recommendation" switch, {@code def} when never set. */
    public static boolean getRecommendSwitch(boolean def) {
        return PrefsStore.isVideoRecommendOn(def);
    }
}
