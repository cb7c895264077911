package com.velreren.video.child.config;

import android.content.Context;

import org.velreren.context.constants.AppConstants;
import org.velreren.context.utils.PlatformUtil;

/**
 * The child app's identity towards the servers: its client key (from the build's
 * "cartoon_channel_key" config, else the app key), platform code, pingback platform, agent type and
 * the share app id.
 */
public class APPConfiguration {

    /** The agent type the servers know the child app by. */
    private static final String AGENT_TYPE = "163";
    /** Pingback platform of the Android phone client. */
    private static final String PINGBACK_P1 = "2_22_222";
    /** The business the player SDK serves. */
    private static final String PLAYER_BUSINESS_USER = "cartoon";

    private static volatile String sKey;

    private APPConfiguration() {
    }

    /** The client key; the build's channel key when one was configured. */
    public static String getKEY() {
        String key = sKey;
        return key != null && !key.isEmpty() ? key : AppConstants.param_mkey_phone;
    }

    public static void setKEY(String key) {
        sKey = key;
    }

    /** The 20-digit platform code of the client. */
    public static String getPTID() {
        return PlatformUtil.getClientIdentity(CartoonGlobalContext.getAppContext());
    }

    /** The platform id the VIP cashier is called with ("21" phone, "24" pad). */
    public static String getBossPlatform() {
        Context context = CartoonGlobalContext.getAppContext();
        return PlatformUtil.getPlatformType(context);
    }

    public static String getPingbackP1() {
        return PINGBACK_P1;
    }

    public static String getAgentType() {
        return AGENT_TYPE;
    }

    /** "GPhone" or "GPad". */
    public static String getPlatformType() {
        return PlatformUtil.getClientName(CartoonGlobalContext.getAppContext());
    }

    public static String getPlayerBusinessUser() {
        return PLAYER_BUSINESS_USER;
    }

    /** The WeChat app id shares go out with. */
    public static String getWeixinAppId() {
        return AppConstants.WEIXIN_APP_ID;
    }
}
