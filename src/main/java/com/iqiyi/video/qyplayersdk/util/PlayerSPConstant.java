/*
 * Holds string keys for player settings: the user's decode type, loading-image URLs for
 * full-screen, half-screen, VIP and focus views, and the ads-silence flag. Each key's value equals
 * its constant name.
 */
package com.iqiyi.video.qyplayersdk.util;

public class PlayerSPConstant {


    public final static String USER_DECODE_TYPE = "USER_DECODE_TYPE";

    public static final String FULL_SCREEN_LOADING_IMG_URL = "FULL_SCREEN_LOADING_IMG_URL";

    public static final String HALF_SCREEN_LOADING_IMG_URL = "HALF_SCREEN_LOADING_IMG_URL";

    public static final String FULL_SCREEN_VIP_LOADING_IMG_URL = "FULL_SCREEN_VIP_LOADING_IMG_URL";

    public static final String HALF_SCREEN_VIP_LOADING_IMG_URL = "HALF_SCREEN_VIP_LOADING_IMG_URL";

    public static final String FOCUS_LOADING_IMG_URL = "FOCUS_LOADING_IMG_URL";


    public final static String KEY_PLAYER_ADS_SILENCE = "KEY_PLAYER_ADS_SILENCE";

}
