/*
 * Pulls a server error code out of a JSON error message whose server_json field holds a second,
 * nested JSON text, and wraps that code in a player error object of one of two kinds. Both methods
 * follow the same steps and differ only in the object they create and the setter that receives the
 * code.
 */
package com.iqiyi.video.qyplayersdk.player.data.parser;

import android.text.TextUtils;

import app.merch.PlayerError;
import app.merch.PlayerErrorV2;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将错误信息字符串解析成JSONObject，取出里面的字段来创建一个{@link PlayerError}
 */
public class PlayerErrorParser {
    private static final String TAG = "PlayerErrorParser";

    public static PlayerError parse(String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            return null;
        }
        String childJsonStr = null;
        try {
            JSONObject jsonObject = new JSONObject(errorMsg);

            childJsonStr = jsonObject.optString("server_json");
            // Empty input or a missing or empty server_json yields null rather than an error
            // object.
            if (TextUtils.isEmpty(childJsonStr))
                return null;

            jsonObject = new JSONObject(childJsonStr);
            childJsonStr = jsonObject.optString("code");

        } catch (JSONException e) {
            e.printStackTrace();
            // If either layer is not valid JSON, an error object is still returned, carrying an
            // empty code.
            childJsonStr = "";
        }

        PlayerError playerError = PlayerError.create(0, "");
        playerError.setServerCode(childJsonStr);
        PlayerSdkLog.i("PLAY_SDK", TAG, "; parse PlayerErrorParser ; result = ", childJsonStr);
        return playerError;
    }

    public static PlayerErrorV2 parseV2Error(String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            return null;
        }
        String childJsonStr = null;
        try {
            JSONObject jsonObject = new JSONObject(errorMsg);

            childJsonStr = jsonObject.optString("server_json");
            if (TextUtils.isEmpty(childJsonStr))
                return null;

            jsonObject = new JSONObject(childJsonStr);
            childJsonStr = jsonObject.optString("code");

        } catch (JSONException e) {
            e.printStackTrace();
            childJsonStr = "";
        }

        PlayerErrorV2 playerError = PlayerErrorV2.createDefault();
        // The code goes into setDetails here, where parse stores it with setServerCode.
        playerError.setDetails(childJsonStr);
        PlayerSdkLog.i("PLAY_SDK", TAG, "; parse PlayerErrorParser ; result = ", childJsonStr);
        return playerError;
    }
}
