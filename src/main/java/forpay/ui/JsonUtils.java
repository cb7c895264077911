/*
 * Null-tolerant readers for org.json objects, plus a map-to-JSON serializer. OrderInfoParser
 * builds its models through optInt and optString. Each reader returns a default instead of
 * throwing. CommonUtils.isEmptyString rejects blank keys and CommonUtils.nullToEmpty normalises
 * string values.
 */
package forpay.ui;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import logging4.Logger2;

public class JsonUtils {

    public static JSONArray optJsonArray(JSONObject json, String key){
        JSONArray jsonArray = null;
        try {
            // A null json object throws here; the error is logged and the result is null.
            jsonArray = json.optJSONArray(key);
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return jsonArray;
    }

    public static int optInt(JSONObject jsonObject, String key) {
        return optIntOrDefault(jsonObject, key, 0);
    }

    public static int optIntOrDefault(JSONObject jsonObject, String key, int defaultValue) {
        // A null object, or a key that is null, empty or "null", returns the default without a
        // lookup.
        if (jsonObject == null || CommonUtils.isEmptyString(key))
            return defaultValue;
        int result = defaultValue;
        try {
            result = jsonObject.optInt(key, defaultValue);
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return result;
    }

    public static String optString(JSONObject jsonObject, String key) {
        return optStringOrDefault(jsonObject, key, "");
    }

    public static String optStringOrDefault(JSONObject jsonObject, String key, String defaultValue) {
        if (jsonObject == null || CommonUtils.isEmptyString(key))
            return defaultValue;
        String result = defaultValue;
        try {
            // The value passes through nullToEmpty, so a stored "null" becomes "" rather than the
            // default: {"fee":"null"} reads as "".
            result = CommonUtils.nullToEmpty(jsonObject.optString(key, defaultValue));
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return result;
    }

    public static String mapToJson(Map<String, String> params) {
        if (params == null) {
            // A null map yields "", not "{}".
            return "";
        }

        Set<String> sets = params.keySet();
        int s = sets.size();
        String[] str = new String[s];
        sets.toArray(str);
        // Keys are sorted first, so entries are put in ascending key order.
        Arrays.sort(str);
        JSONObject paramsjson = new JSONObject();
        int i = 0;
        while (i < str.length) {
            String key = str[i];
            try {

                paramsjson.put(key, params.get(key));
                i++;
            } catch (Exception e) {
                Logger2.logException(e);
                // One failed put aborts the whole conversion and returns "" instead of a partial
                // object.
                return "";
            }

        }
        return paramsjson.toString();
    }

}
