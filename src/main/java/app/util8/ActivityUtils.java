package app.util8;

import android.app.Activity;
import android.content.Context;

import com.iqiyi.basepay.util.ParseUtil;
import com.iqiyi.basepay.util.SharedPreferencesUtil;

import org.velreren.context.QyContext;

/**
 * Small helpers of the pay pages: activity state, and values kept in the pay preferences
 * (defaultFile true: the default preference file, else the pay one; see SharedPreferencesUtil).
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** True when activity is null, finishing or destroyed. */
    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** The fc of pay requests that came without one: the default fc the debug pay entry sends. */
    public static String getDefaultFc() {
        return "88969329beed79d2";
    }

    /** The fv of a recent ad (kept three days), for pay requests that came without one. */
    public static String getDefaultFv() {
        return SharedPreferencesUtil.getLocalAdFv();
    }

    public static String getString(Context context, String key, String defValue, boolean defaultFile) {
        return SharedPreferencesUtil.get(context, key, defValue, defaultFile);
    }

    public static String getConfigValue(Context context, String key, String defValue, boolean defaultFile) {
        return getString(context, key, defValue, defaultFile);
    }

    public static void putString(Context context, String key, String value, boolean defaultFile) {
        SharedPreferencesUtil.save(context, key, value, defaultFile);
    }

    public static void remove(Context context, String key, boolean defaultFile) {
        SharedPreferencesUtil.remove(context, key, defaultFile);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue, boolean defaultFile) {
        String value = SharedPreferencesUtil.get(context, key, defValue, defaultFile);
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    public static boolean readBoolean(Context context, String key, boolean defValue, boolean defaultFile) {
        return getBoolean(context, key, defValue, defaultFile);
    }

    public static int getIntPref(Context context, String key, int defValue, boolean defaultFile) {
        return ParseUtil.parseInt(getString(context, key, String.valueOf(defValue), defaultFile), defValue);
    }

    public static void putIntPref(Context context, String key, int value, boolean defaultFile) {
        putString(context, key, String.valueOf(value), defaultFile);
    }

    public static void putInt(Context context, String key, int value, boolean defaultFile) {
        putIntPref(context, key, value, defaultFile);
    }

    /**
     * The flag FeatureFlags caches: the elder mode (large fonts) switched on in settings, which
     * makes the pay font provider use the elder font size.
     */
    public static boolean readFlag(Context context) {
        return QyContext.isTalriTiaEnabled(context);
    }
}
