package org.velreren.context.constants;

import android.content.Context;
import android.content.res.Configuration;

import org.velreren.context.QyContext;

/**
 * App-wide keys and ids. The keys are handed out by the servers for each build and are filled in
 * at start-up (ThirdPartnerConfig, SdkPlayerInit); until then they are empty.
 */
public class AppConstants {

    /** Device types that the servers tell apart by the app_p parameter. */
    public enum PLATFORM_TYPE {
        GPHONE,
        GPAD
    }

    /** The client's key, sent as key / app_k / mkey on every request. Set at start-up. */
    public static String param_mkey_phone = "";

    /** The key pingbacks send as mkey. */
    public static String MKEY = "";

    /** The key the app sends as app_k. */
    public static String APP_KEY = "";

    /** The key sent as k in the cashier's parameters. */
    public static String appKey = "";

    /** The channel the build is published through, sent as channelkey. */
    public static String CHANNEL_KEY = "";

    /** WeChat open platform id used for login and pay. */
    public static String WEIXIN_APP_ID = "";

    /** WeChat open platform id used for share. */
    public static String WEIXIN_SHARE_APP_ID = "";

    /**
     * Fixed DNS entries for testing, "domain=ip" entries separated by '#'. Empty in release
     * builds.
     */
    public static String KEY_QIYI_CLIENT_DNS_FOR_TEST = "";

    private static PLATFORM_TYPE sPlatformType;

    private AppConstants() {
    }

    /**
     * Called while the application attaches: the channel key takes the build's channel when
     * none was set, and the platform type is measured again for this process on first use.
     */
    public static void init() {
        if (android.text.TextUtils.isEmpty(CHANNEL_KEY)) {
            CHANNEL_KEY = core.AppInfo.getChannelKey();
        }
        sPlatformType = null;
    }

    /** GPAD on large screens (sw >= 600dp), GPHONE otherwise. */
    public static PLATFORM_TYPE getPlatformType() {
        if (sPlatformType == null) {
            Context context = QyContext.getAppContext();
            if (context == null) {
                return PLATFORM_TYPE.GPHONE;
            }
            Configuration configuration = context.getResources().getConfiguration();
            sPlatformType = configuration.smallestScreenWidthDp >= 600 ? PLATFORM_TYPE.GPAD : PLATFORM_TYPE.GPHONE;
        }
        return sPlatformType;
    }
}
