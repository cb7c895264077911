package com.velreren.video.child.common;

import android.content.Context;

import com.velreren.video.child.config.CartoonGlobalContext;

import org.velreren.context.QyContext;

/**
 * The app's settings switches (mobile data, volume, English mode, the deer guide and its voice,
 * short videos) and the download badge, kept in the default preferences through {@link SPUtils};
 * plus value get/put for other keys.
 */
public class PreferenceUtils {

    private static final String KEY_MOBILE_DOWNLOAD = "SETTING_MOBILE_DOWNLOAD";
    private static final String KEY_MOBILE_PLAY = "SETTING_MOBILE_PLAY";
    private static final String KEY_PLAYER_VOLUME = "SETTING_PLAYER_VOLUME";
    private static final String KEY_ENGLISH_MODE = "ENGLISH_MODE_SWITCH";
    private static final String KEY_DEER_SWITCH = "SETTING_DEER_SWITCH";
    private static final String KEY_DEER_VOICE = "SETTING_DEER_VOICE";
    private static final String KEY_SHORT_VIDEO = "SETTING_SHORT_VIDEO";
    private static final String KEY_DOWNLOAD_PAGE_OPENED = "DOWNLOAD_PAGE_OPENED";
    private static final String KEY_DOWNLOAD_RED_POINT = "DOWNLOAD_RED_POINT_NUM";

    private PreferenceUtils() {
    }

    private static Context app() {
        return CartoonGlobalContext.getAppContext();
    }

    // ---- values ----------------------------------------------------------------------------

    public static Object get(Context context, String key, Object defaultValue) {
        return SPUtils.get(context, key, defaultValue);
    }

    public static Object getValue(Context context, String key, Object defaultValue) {
        return SPUtils.get(context, key, defaultValue);
    }

    public static Object getPreference(Context context, String key, Object defaultValue) {
        return SPUtils.get(context, key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return SPUtils.getBoolean(context, key, defaultValue);
    }

    public static void put(Context context, String key, Object value) {
        SPUtils.put(context, key, value);
    }

    public static void putValue(Context context, String key, Object value) {
        SPUtils.put(context, key, value);
    }

    public static void save(Context context, String key, Object value) {
        SPUtils.put(context, key, value);
    }

    // ---- switches --------------------------------------------------------------------------

    public static boolean isMobileDownloadOn(boolean defaultValue) {
        return SPUtils.getBoolean(app(), KEY_MOBILE_DOWNLOAD, defaultValue);
    }

    public static void setMobileDownloadOn(boolean on) {
        SPUtils.put(app(), KEY_MOBILE_DOWNLOAD, on);
    }

    public static boolean isMobilePlayOn(boolean defaultValue) {
        return SPUtils.getBoolean(app(), KEY_MOBILE_PLAY, defaultValue);
    }

    public static void setMobilePlayOn(boolean on) {
        SPUtils.put(app(), KEY_MOBILE_PLAY, on);
    }

    /** Whether mobile data may be used for content (the mobile play switch). */
    public static boolean isMobileDataAllowed(boolean defaultValue) {
        return isMobilePlayOn(defaultValue);
    }

    public static boolean isPlayerVolumeOn(boolean defaultValue) {
        return SPUtils.getBoolean(app(), KEY_PLAYER_VOLUME, defaultValue);
    }

    public static void setPlayerVolumeOn(boolean on) {
        SPUtils.put(app(), KEY_PLAYER_VOLUME, on);
    }

    public static boolean isEnglishModeOn() {
        return SPUtils.getBoolean(app(), KEY_ENGLISH_MODE, false);
    }

    /** The deer guide on the home page; on unless switched off. */
    public static boolean isDeerSwitchOn() {
        return SPUtils.getBoolean(app(), KEY_DEER_SWITCH, true);
    }

    public static void setXiaoqixingOn(boolean on) {
        SPUtils.put(app(), KEY_DEER_SWITCH, on);
    }

    /** Whether the deer guide speaks; on unless switched off. */
    public static boolean isVoiceEnabled() {
        return SPUtils.getBoolean(app(), KEY_DEER_VOICE, true);
    }

    public static void setDeerVoiceOn(boolean on) {
        SPUtils.put(app(), KEY_DEER_VOICE, on);
    }

    public static boolean isShortVideoOn() {
        return SPUtils.getBoolean(app(), KEY_SHORT_VIDEO, true);
    }

    public static boolean isAlternateMode() {
        return QyContext.isAlternateMode(app());
    }

    // ---- download badge --------------------------------------------------------------------

    /** Downloads added since the download page was last opened. */
    public static int getUnreadCount(Context context) {
        return SPUtils.getInt(context, KEY_DOWNLOAD_RED_POINT, 0);
    }

    /** Records that the download page was opened (or not) and sets the unread count. */
    public static void setDownloadPageFlag(Context context, boolean opened, int unreadCount) {
        SPUtils.put(context, KEY_DOWNLOAD_PAGE_OPENED, opened);
        SPUtils.put(context, KEY_DOWNLOAD_RED_POINT, Math.max(0, unreadCount));
    }
}
