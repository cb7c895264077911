/*
 * Reads and writes a few camera settings in one private SharedPreferences file named
 * camera_setting: the last video path, a filter index, a timer switch and a publish flag. Every
 * accessor goes through getPreference, which opens the file with the first Context passed and
 * caches it in a static field for all later calls. Writes use apply, so the in-memory values
 * change at once and reach disk asynchronously.
 */
package com.android.share.camera.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.iqiyi.sdk.common.toolbox.LogUtils;

public class PreferenceUtils {
    public static final String TAG = "PreferenceUtils";
    public static final String KEY_VIDEO_FILTER = "video_index";
    public static final String KEY_VIDEO_PATH = "video_path";
    public static final String KEY_IS_PUBLISH = "is_publish";
    public static final String KEY_SWITCH_TIMER = "switch_timer";
    public static final String KEY_NO_VIDEO = "no_video";
    private static final String CAMERA_SETTING_NAME = "camera_setting";

    /**
     * Public and static, so code outside this class can replace or clear it; when it is null, the
     * next call reopens the file.
     */
    public static SharedPreferences mPreference;

    public static String getVideoPath(Context context) {

        // Null when no path has been stored or after updateVideoPath(null) cleared it.
        String value = getPreference(context).getString(KEY_VIDEO_PATH, null);
        return value;
    }

    public static boolean getSwitchTimer(Context context) {
        return getPreference(context).getBoolean(KEY_SWITCH_TIMER, false);
    }

    public static void updateSwitchTimer(Context context, boolean check) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(KEY_SWITCH_TIMER, check);
        editor.apply();
    }

    public static void updateVideoPath(Context context, String videoPath) {
        LogUtils.d("CameraPreferenceUtils", "videoPath = " + videoPath);
        SharedPreferences.Editor editor = getEditor(context);
        // Null removes the key instead of storing a value, so getVideoPath falls back to its null
        // default.
        if (videoPath == null) {
            editor.remove(KEY_VIDEO_PATH);
        } else {
            editor.putString(KEY_VIDEO_PATH, videoPath);
        }
        editor.apply();
    }

    private static SharedPreferences getPreference(Context context) {
        if (mPreference == null) {
            mPreference = context.getSharedPreferences(CAMERA_SETTING_NAME, Context.MODE_PRIVATE);
        }
        return mPreference;
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getPreference(context).edit();
    }

    public static void updateFilter(Context context, int videoFilterIndex) {
        SharedPreferences.Editor editor = getEditor(context);
        // -1 means no filter: it removes the key, and getFilter returns -1 as its default, so
        // writing and reading agree.
        if (videoFilterIndex == -1) {
            editor.remove(KEY_VIDEO_FILTER);
        } else {
            editor.putInt(KEY_VIDEO_FILTER, videoFilterIndex);
        }
        editor.apply();
    }

    public static int getFilter(Context context) {
        return getPreference(context).getInt(KEY_VIDEO_FILTER, -1);
    }

    public static void updateIsPublish(Context context, boolean publish) {
        SharedPreferences.Editor editor = getEditor(context);

        editor.putBoolean(KEY_IS_PUBLISH, publish);
        editor.apply();
    }

    public static boolean isPublish(Context context) {
        boolean result = getPreference(context).getBoolean(KEY_IS_PUBLISH, false);
        return result;
    }
}
