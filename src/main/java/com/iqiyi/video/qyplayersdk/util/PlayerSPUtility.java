package com.iqiyi.video.qyplayersdk.util;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;

import org.velreren.context.QyContext;

/**
 * The player's remembered settings, kept in its preference file: the IQHimero audio mode, ad mute
 * state, the auto bit rate choice per player type, the picture scale per page, and the online
 * status auth the VV pingback carries.
 */
public final class PlayerSPUtility {

    private static final String SP_NAME = "qy_media_player_sp";

    private static final String KEY_IQHIMERO_MODE = "iqhimero_mode";
    private static final String KEY_CHANGING_IQHIMERO_MODE = "changing_iqhimero_mode";
    private static final String KEY_ADS_SILENCE = "ads_silence_status";
    private static final String KEY_AUTO_RATE_MODE = "auto_rate_mode_";
    private static final String KEY_RATE_CHANGED_BY_USER = "rate_changed_by_user_";
    private static final String KEY_SCALE_TYPE = "scale_type_";
    private static final String KEY_OL_STAUTH = "ol_stauth";

    /** Player type used when the caller names none: the main video player. */
    private static final int DEFAULT_PLAYER_TYPE = 1;

    private PlayerSPUtility() {
    }

    private static Context appContext() {
        return QyContext.getAppContext();
    }

    public static boolean isIQHimeroMode() {
        return PlayerSPHelper.get(appContext(), KEY_IQHIMERO_MODE, false, SP_NAME);
    }

    public static void saveIQHimeroMode(boolean on) {
        PlayerSPHelper.set(appContext(), KEY_IQHIMERO_MODE, on, SP_NAME);
    }

    /** Whether a switch of the IQHimero mode is under way (set before, cleared after it). */
    public static boolean isChangingIQHimeroMode() {
        return PlayerSPHelper.get(appContext(), KEY_CHANGING_IQHIMERO_MODE, false, SP_NAME);
    }

    public static void saveChangingIQHimeroMode(boolean changing) {
        PlayerSPHelper.set(appContext(), KEY_CHANGING_IQHIMERO_MODE, changing, SP_NAME);
    }

    /** Whether ads play muted, as the user last left them. */
    public static boolean isAdsSilenceStatus(Context context) {
        return PlayerSPHelper.get(context, KEY_ADS_SILENCE, false, SP_NAME);
    }

    public static void setAdsSilenceStatus(Context context, boolean silence) {
        PlayerSPHelper.set(context, KEY_ADS_SILENCE, silence, SP_NAME);
    }

    /** Whether the user chose automatic bit rate for this player type. */
    public static boolean getAutoRateMode(int playerType) {
        return PlayerSPHelper.get(appContext(), KEY_AUTO_RATE_MODE + playerType, false, SP_NAME);
    }

    public static boolean getAutoRateMode() {
        return getAutoRateMode(DEFAULT_PLAYER_TYPE);
    }

    /** Stores the user's choice for or against automatic bit rate; it counts as a user choice. */
    public static void saveAutoRateMode(boolean auto, int playerType) {
        PlayerSPHelper.set(appContext(), KEY_AUTO_RATE_MODE + playerType, auto, SP_NAME);
        PlayerSPHelper.set(appContext(), KEY_RATE_CHANGED_BY_USER + playerType, true, SP_NAME);
    }

    /** Whether the user has ever chosen a bit rate mode for this player type. */
    public static boolean isRateChangedByUser(int playerType) {
        return PlayerSPHelper.get(appContext(), KEY_RATE_CHANGED_BY_USER + playerType, false, SP_NAME);
    }

    /**
     * Whether automatic bit rate is on without a user choice: the user has not chosen, and the
     * player type supports automatic mode.
     */
    public static boolean isSupportOpenAutoRateByDefault(int playerType) {
        return !isRateChangedByUser(playerType) && PlayerSwitchHelper.isSupportMobileAutoMode(playerType);
    }

    /** The picture scale type last used under this key, or -1 when none was stored. */
    public static int getCurrentScaleType(String key) {
        return PlayerSPHelper.get(appContext(), KEY_SCALE_TYPE + key, -1, SP_NAME);
    }

    public static void saveCurrentScaleType(String key, int scaleType) {
        PlayerSPHelper.set(appContext(), KEY_SCALE_TYPE + key, scaleType, SP_NAME);
    }

    /** The online status auth value for the VV pingback, "" when the server gave none. */
    public static String getOlStAuth() {
        return PlayerSPHelper.get(appContext(), KEY_OL_STAUTH, "", SP_NAME);
    }
}
