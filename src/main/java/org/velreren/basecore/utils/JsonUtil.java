package org.velreren.basecore.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe reads of JSON fields: a missing object or key gives the default.
 */
public class JsonUtil {

    public static String readString(JSONObject json, String key) {
        return readString(json, key, "");
    }

    public static String readString(JSONObject json, String key, String defValue) {
        if (json == null || key == null || !json.has(key)) {
            return defValue;
        }
        return json.optString(key, defValue);
    }

    public static int readInt(JSONObject json, String key) {
        return readInt(json, key, 0);
    }

    public static int readInt(JSONObject json, String key, int defValue) {
        if (json == null || key == null) {
            return defValue;
        }
        return json.optInt(key, defValue);
    }

    public static long readLong(JSONObject json, String key) {
        return readLong(json, key, 0L);
    }

    public static long readLong(JSONObject json, String key, long defValue) {
        if (json == null || key == null) {
            return defValue;
        }
        return json.optLong(key, defValue);
    }

    public static double readDouble(JSONObject json, String key, double defValue) {
        if (json == null || key == null) {
            return defValue;
        }
        return json.optDouble(key, defValue);
    }

    public static JSONObject readObj(JSONObject json, String key) {
        if (json == null || key == null) {
            return null;
        }
        return json.optJSONObject(key);
    }

    public static JSONArray readArray(JSONObject json, String key) {
        if (json == null || key == null) {
            return null;
        }
        return json.optJSONArray(key);
    }
}
