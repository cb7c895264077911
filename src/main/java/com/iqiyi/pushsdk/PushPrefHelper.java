/*
 * Reads and writes typed values in the private SharedPreferences file "PushSharePreference" and
 * defines the keys the push SDK stores there: download status and version, and the cached MIUI,
 * Huawei and OPPO decisions. Every getter and setter opens that file through
 * getSharedPreferences(context), and every write commits before returning.
 */
package com.iqiyi.pushsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * sharedPrefences帮助类
 */
public class PushPrefHelper {

    /**
     * 缓存PUSH SDK下载成功信息
     */
    public static final String KEY_PUSH_SDK_DOWNLOAD_SUCCESS = "KEY_PUSH_SDK_DOWLOADED";

    public static final String KEY_PUSH_SDK_DOWNLOAD_VERSION = "KEY_PUSH_SDK_VERSION";

    /**
     * The stored key strings read SHOW rather than SHOULD; entries are found by the string, so
     * editing it drops values already cached on devices.
     */
    public static final String KEY_SHOULD_USE_MIUI_PUSH = "KEY_SHOW_USE_MIUI_PUSH";

    public static final String KEY_SHOULD_USE_HUAWEI_PUSH = "KEY_SHOW_USE_HUAWEI_PUSH";

    public static final String KEY_SHOULD_USE_OPPO_PUSH = "KEY_SHOW_USE_OPPO_PUSH";

    /**
     * 获取boolean值
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences sp = getSharedPreferences(context);
        // A missing key returns defaultValue; a key stored with another type makes
        // SharedPreferences throw ClassCastException, the same for each getter below.
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * 获取float值
     */
    public static float getFloat(Context context, String key, float defaultValue) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getFloat(key, defaultValue);
    }

    /**
     * 获取int
     */
    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getInt(key, defaultValue);
    }

    /**
     * 获取long
     */
    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getLong(key, defaultValue);
    }

    /**
     * 获取string
     */
    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(key, defaultValue);
    }

    /**
     * 设置boolean值
     */
    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = getSharedPreferences(context);
        // commit() writes to disk before returning, so each setter blocks its calling thread.
        sp.edit().putBoolean(key, value).commit();
    }

    /**
     * 设置float值
     */
    public static void putFloat(Context context, String key, float value) {
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putFloat(key, value).commit();
    }

    /**
     * 设置int值
     */
    public static void putInt(Context context, String key, int value) {
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putInt(key, value).commit();
    }

    /**
     * 设置long值
     */
    public static void putLong(Context context, String key, long value) {
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putLong(key, value).commit();
    }

    /**
     * 设置String
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences sp = getSharedPreferences(context);
        sp.edit().putString(key, value).commit();
    }

    /**
     * 删除指定键的信息
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = getSharedPreferences(context);
        // Removing a key that is absent leaves the file unchanged.
        sp.edit().remove(key).commit();
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        //默认使用此文件
        return getSharedPreferences(context, "PushSharePreference");
    }

    /**
     * A null or empty spName falls back to the app's default preferences file; any other name
     * opens a private file of that name.
     */
    public static SharedPreferences getSharedPreferences(Context context, String spName) {
        return TextUtils.isEmpty(spName) ? PreferenceManager.getDefaultSharedPreferences(context)
                : context.getSharedPreferences(spName,
                Context.MODE_PRIVATE);
    }
}
