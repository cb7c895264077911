/*
 * Null-safe wrappers around JSONObject's opt getters. A null source, or a null or empty key,
 * returns the caller's default, or null for objects and arrays, before org.json is consulted.
 * Otherwise the org.json opt method decides, and it also returns the default when the key is
 * absent or its value can't be converted.
 */
package app.util7;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSONObject 工具类
 */

public class JsonUtils {
    public static JSONArray optJsonArray(JSONObject source, String key) {
        if (source == null ||TextUtils.isEmpty(key)) {
            return null;
        }
        return source.optJSONArray(key);
    }

    public static double optDouble(JSONObject source, String key, double defaultValue) {
        if (source == null ||TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return source.optDouble(key, defaultValue);
    }

    public static int optInt(JSONObject source, String key, int defaultValue) {
        if (source == null ||TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return source.optInt(key, defaultValue);
    }

    public static long optLong(JSONObject source, String key, long defaultValue) {
        if (source == null ||TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return source.optLong(key, defaultValue);
    }

    public static JSONObject optJsonObject(JSONObject source, String key) {
        if (source == null ||TextUtils.isEmpty(key)) {
            return null;
        }
        return source.optJSONObject(key);
    }

}
