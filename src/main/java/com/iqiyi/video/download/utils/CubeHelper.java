package com.iqiyi.video.download.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the free-data parameters ("qpdis-spe=0100&k=v", as the traffic module gives them) into
 * the JSON object the cube takes as its "cdn_param"; no parameters give "{}".
 */
public final class CubeHelper {

    private CubeHelper() {
    }

    public static String buildJson(String params) {
        JSONObject json = new JSONObject();
        if (TextUtils.isEmpty(params)) {
            return json.toString();
        }
        for (String pair : params.split("&")) {
            if (TextUtils.isEmpty(pair)) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            try {
                json.put(key, value);
            } catch (JSONException ignored) {
                // a non-empty key never fails
            }
        }
        return json.toString();
    }
}
