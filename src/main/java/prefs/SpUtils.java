package prefs;

import android.content.Context;

import java.util.Map;

import app.globals.AppContext;
import app.mode.PrefsStore;

/**
 * The app's preference store under the name SpUtils: the calls of {@link PrefsStore} (get, put,
 * getBoolean, getInt, getString ...), and the names callers of SpUtils use for the same values
 * and switches.
 */
public class SpUtils extends PrefsStore {

    public static void putBoolean(Context context, String key, boolean value) {
        put(context, key, value);
    }

    public static void putInt(Context context, String key, int value) {
        put(context, key, value);
    }

    public static void putLong(Context context, String key, long value) {
        put(context, key, value);
    }

    public static void putValue(Context context, String key, Object value) {
        put(context, key, value);
    }

    public static Object getValue(Context context, String key, Object defaultValue) {
        return get(context, key, defaultValue);
    }

    public static <K, T> Map<K, T> getMap(Context context, String key) {
        return getTypedMap(context, key);
    }

    /** Removes the value stored under the key, whatever its type. */
    public static void removeKey(String key) {
        Context context = AppContext.getContext();
        Object[] types = {"", 0, false, 0f, 0L};
        for (Object type : types) {
            remove(context, key, type);
        }
    }

    // Danmu (bullet comments) switch.

    public static boolean isDanmuEnabled() {
        return isDanmuSwitchOn();
    }

    public static boolean isDanmuOn() {
        return isDanmuSwitchOn();
    }

    public static boolean isDanmuOpen() {
        return isDanmuSwitchOn();
    }

    public static boolean isBulletOn() {
        return isDanmuSwitchOn();
    }

    public static boolean isEnglishMode() {
        return isEnglishModeOn();
    }

    // Playing and downloading over mobile data.

    public static boolean isMobilePlayEnabled(boolean def) {
        return isPlay3gSwitchOn(def);
    }

    public static boolean getMobilePlaySetting(boolean def) {
        return isPlay3gSwitchOn(def);
    }

    public static boolean getMobileDataSwitch(boolean def) {
        return isPlay3gSwitchOn(def);
    }

    public static void setMobilePlayEnabled(boolean enabled) {
        setPlay3gSwitch(enabled);
    }

    public static boolean isMobileDownloadAllowed(boolean def) {
        return isAllow3gDownload(def);
    }

    public static boolean isMobileDownloadEnabled(boolean def) {
        return isAllow3gDownload(def);
    }

    public static void setMobileDownloadEnabled(boolean enabled) {
        setAllow3gDownload(enabled);
    }

    // Volume by gesture in the player.

    public static boolean isPlayerVolumeEnabled(boolean def) {
        return isGestureVolumeControlOn(def);
    }

    public static void setPlayerVolumeEnabled(boolean enabled) {
        setGestureVolumeControlSwitch(enabled);
    }

    // Personal recommendation.

    public static boolean isPersonalRecommend(boolean def) {
        return isVideoRecommendOn(def);
    }

    public static boolean isPersonalRecommendOn(boolean def) {
        return isVideoRecommendOn(def);
    }

    // Short videos.

    public static boolean isShortVideoDisabled() {
        return !isShortVideoOn();
    }
}
