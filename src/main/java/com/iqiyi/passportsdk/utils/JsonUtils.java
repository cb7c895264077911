package com.iqiyi.passportsdk.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null-safe reading and writing of the passport's JSON: a missing object, key or index, or a
 * value of the wrong kind, reads as the default ("" for strings, 0, false, null for objects and
 * arrays) instead of throwing; writes that fail are dropped.
 */
public class JsonUtils {

    private JsonUtils() {
    }

    // ---- strings ----------------------------------------------------------------------------

    /** The string at key; defaultValue when the object, the key or its value is missing. */
    public static String readString(JSONObject json, String key, String defaultValue) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        return json.optString(key, defaultValue);
    }

    public static String readString(JSONObject json, String key) {
        return readString(json, key, "");
    }

    public static String readStringOrDefault(JSONObject json, String key, String defaultValue) {
        return readString(json, key, defaultValue);
    }

    public static String getString(JSONObject json, String key) {
        return readString(json, key);
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        return readString(json, key, defaultValue);
    }

    public static String getStringOrDefault(JSONObject json, String key, String defaultValue) {
        return readString(json, key, defaultValue);
    }

    public static String getJsonString(JSONObject json, String key) {
        return readString(json, key);
    }

    public static String optString(JSONObject json, String key) {
        return readString(json, key);
    }

    // ---- numbers and booleans ---------------------------------------------------------------

    public static int readInt(JSONObject json, String key, int defaultValue) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        return json.optInt(key, defaultValue);
    }

    public static int readInt(JSONObject json, String key) {
        return readInt(json, key, 0);
    }

    public static int readIntOrDefault(JSONObject json, String key, int defaultValue) {
        return readInt(json, key, defaultValue);
    }

    public static int getInt(JSONObject json, String key) {
        return readInt(json, key);
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        return readInt(json, key, defaultValue);
    }

    public static int optInt(JSONObject json, String key) {
        return readInt(json, key);
    }

    public static long getLong(JSONObject json, String key, long defaultValue) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        return json.optLong(key, defaultValue);
    }

    public static long getLong(JSONObject json, String key) {
        return getLong(json, key, 0L);
    }

    public static long readLong(JSONObject json, String key) {
        return getLong(json, key, 0L);
    }

    public static boolean readBoolean(JSONObject json, String key, boolean defaultValue) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        return json.optBoolean(key, defaultValue);
    }

    /** The raw value at key, as the JSON holds it (String, Integer, Boolean ...); null if none. */
    @SuppressWarnings("unchecked")
    public static <T> T readValue(JSONObject json, String key) {
        if (json == null || key == null || json.isNull(key)) {
            return null;
        }
        return (T) json.opt(key);
    }

    // ---- objects ----------------------------------------------------------------------------

    /** The object at key; null when missing or not an object. */
    public static JSONObject readObject(JSONObject json, String key) {
        return json == null || key == null ? null : json.optJSONObject(key);
    }

    public static JSONObject readObj(JSONObject json, String key) {
        return readObject(json, key);
    }

    public static JSONObject readJson(JSONObject json, String key) {
        return readObject(json, key);
    }

    public static JSONObject readJsonObject(JSONObject json, String key) {
        return readObject(json, key);
    }

    public static JSONObject readJSONObject(JSONObject json, String key) {
        return readObject(json, key);
    }

    public static JSONObject optObject(JSONObject json, String key) {
        return readObject(json, key);
    }

    public static JSONObject getObject(JSONObject json, String key) {
        return readObject(json, key);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return readObject(json, key);
    }

    /** The object at index; null when out of range or not an object. */
    public static JSONObject readObjectAt(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }

    public static JSONObject readJSONObject(JSONArray array, int index) {
        return readObjectAt(array, index);
    }

    public static JSONObject readObjAt(JSONArray array, int index) {
        return readObjectAt(array, index);
    }

    public static JSONObject readArrayObject(JSONArray array, int index) {
        return readObjectAt(array, index);
    }

    public static JSONObject optObjectAt(JSONArray array, int index) {
        return readObjectAt(array, index);
    }

    public static JSONObject optJsonObject(JSONArray array, int index) {
        return readObjectAt(array, index);
    }

    public static JSONObject getObject(JSONArray array, int index) {
        return readObjectAt(array, index);
    }

    public static JSONObject getObjectAt(JSONArray array, int index) {
        return readObjectAt(array, index);
    }

    public static JSONObject getJSONObject(JSONArray array, int index) {
        return readObjectAt(array, index);
    }

    public static JSONObject getJsonObject(JSONArray array, int index) {
        return readObjectAt(array, index);
    }

    public static JSONObject getJSONObjectAt(JSONArray array, int index) {
        return readObjectAt(array, index);
    }

    // ---- arrays -----------------------------------------------------------------------------

    /** The array at key; null when missing or not an array. */
    public static JSONArray readArray(JSONObject json, String key) {
        return json == null || key == null ? null : json.optJSONArray(key);
    }

    public static JSONArray optArray(JSONObject json, String key) {
        return readArray(json, key);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        return readArray(json, key);
    }

    // ---- writing ----------------------------------------------------------------------------

    /** Puts value at key; does nothing for a null object or key. */
    public static void put(JSONObject json, String key, Object value) {
        if (json == null || key == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // A non-finite number can't be held; the key is left as it was.
        }
    }

    public static void putValue(JSONObject json, String key, Object value) {
        put(json, key, value);
    }

    public static void putString(JSONObject json, String key, String value) {
        put(json, key, value);
    }

    public static void safePut(JSONObject json, String key, Object value) {
        put(json, key, value);
    }

    public static void putSafely(JSONObject json, String key, Object value) {
        put(json, key, value);
    }

    /** The string values of a JSON object text, by key; empty for empty or malformed text. */
    public static Map<String, String> parseMap(String text) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(text)) {
            return map;
        }
        try {
            JSONObject json = new JSONObject(text);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.isNull(key) ? null : json.optString(key));
            }
        } catch (JSONException e) {
            // Malformed text gives no values.
        }
        return map;
    }
}
