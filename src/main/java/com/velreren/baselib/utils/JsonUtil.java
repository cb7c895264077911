/*
 * Wraps org.json reads and writes so that a null object or an empty key never throws. Each getter
 * returns its default (0, "" or null) in that case and otherwise defers to the matching opt* call,
 * which also yields the default for a missing key or a value of the wrong type. Writes go through
 * putSafely, which logs a JSONException instead of throwing it. buildJson and putAll feed paired
 * key and value lists into putSafely one index at a time.
 */
package com.velreren.baselib.utils;

import app.logging2.ErrorLogger;
import com.velreren.video.child.utils.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * Keys and values are paired by position, so both lists must be non-null and values must have
     * at least keys.size() entries. Extra values are ignored, and putSafely drops any pair whose
     * key is empty.
     */
    public static <T> JSONObject buildJson(List<String> keys, List<T> values) {
        JSONObject json = new JSONObject();
        JsonUtil.putAll(json, keys, values);
        return json;
    }

    public static void putSafely(JSONObject o, String key, Object value) {
        if (o == null || StringUtils.isEmpty(key)) {
            return;
        }
        try {
            // With org.json, a null value removes any existing mapping for the key instead of
            // storing one.
            o.put(key, value);
        } catch (JSONException e) {
            ErrorLogger.logError(e);
        }
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        if (json == null || StringUtils.isEmpty(key)) {
            return null;
        }
        return json.optJSONArray(key);
    }

    public static double getDouble(JSONObject json, String key, double def) {
        if (json == null || StringUtils.isEmpty(key)) {
            return def;
        }
        return json.optDouble(key, def);
    }

    public static int getInt(JSONObject o, String key) {
        return getInt(o, key, 0);
    }

    public static int getInt(JSONObject o, String key, int def) {
        if (o == null || StringUtils.isEmpty(key)) {
            return def;
        }
        return o.optInt(key, def);
    }

    public static long getLong(JSONObject json, String key) {
        return getLong(json, key, 0L);
    }

    public static long getLong(JSONObject json, String key, long def) {
        if (json == null || StringUtils.isEmpty(key)) {
            return def;
        }
        return json.optLong(key, def);
    }

    /**
     * The index is checked before optJSONObject, so out-of-range positions give null; null also
     * comes back when the element at that position is not an object.
     */
    public static JSONObject getJsonObjectAt(JSONArray array, int pos) {
        if (array == null || pos < 0 || pos >= array.length()) {
            return null;
        }
        return array.optJSONObject(pos);
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        if (json == null || StringUtils.isEmpty(key)) {
            return null;
        }
        return json.optJSONObject(key);
    }

    public static String getString(JSONObject json, String key) {
        return getString(json, key, "");
    }

    public static String getString(JSONObject json, String key, String def) {
        if (json == null || StringUtils.isEmpty(key)) {
            return def;
        }
        return json.optString(key, def);
    }

    public static <T> void putAll(JSONObject o, List<String> keys, List<T> values) {
        for (int i = 0; i < keys.size(); ++i) {
            putSafely(o, keys.get(i), values.get(i));
        }
    }
}
