/*
 * Null-tolerant reads from a JSONObject. A null object or an empty key yields the default string,
 * or null for nested objects, without throwing.
 */
package com.iqiyi.basepay.util;

import org.json.JSONObject;

/**
 * Json解析
 */

public class PayJsonUtils
{
    public static String readString(JSONObject obj, String key) {
        return readString(obj, key, "");
    }

    public static String readString(JSONObject obj, String key, String defaultStr) {
        if (obj != null && !BaseCoreUtil.isEmpty(key)) {
            return obj.optString(key, defaultStr);
        }
        return defaultStr;
    }

    public static JSONObject readObj(JSONObject obj, String key) {
        if (obj != null && !BaseCoreUtil.isEmpty(key)) {
            // optJSONObject gives null when the key is missing or its value is not an object.
            return obj.optJSONObject(key);
        }
        return null;
    }
}
