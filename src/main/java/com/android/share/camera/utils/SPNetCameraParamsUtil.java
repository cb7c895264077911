/*
 * Stores two JSON strings, one per camera, in the private SharedPreferences file net_camera_params
 * and returns them unparsed. Each call looks the file up again from the given Context. Writes use
 * commit, so they are on disk before the setter returns.
 */
package com.android.share.camera.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 管理保存网络下载的相机参数
 */
public class SPNetCameraParamsUtil {
    public static final String SP_FILE_NAME = "net_camera_params";
    private static final String KEY_BACK_CAMERA_PARAMS_JSON = "key_back_camera_params_json";
    private static final String KEY_FRONT_CAMERA_PARAMS_JSON = "key_front_camera_params_json";

    public static String getFrontCameraParasJson(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        // Returns null until a value has been saved for the front camera; the back camera getter
        // behaves the same way.
        return sp.getString(KEY_FRONT_CAMERA_PARAMS_JSON, null);
    }

    public static void setFrontCameraParasJson(Context context, String jsonDatas) {
        SharedPreferences sp = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_FRONT_CAMERA_PARAMS_JSON, jsonDatas);
        editor.commit();
    }

    public static String getBackCameraParasJson(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(KEY_BACK_CAMERA_PARAMS_JSON, null);
    }

    public static void setBackCameraParasJson(Context context, String jsonDatas) {
        SharedPreferences sp = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_BACK_CAMERA_PARAMS_JSON, jsonDatas);
        editor.commit();
    }
}
