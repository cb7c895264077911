/*
 * Builds and edits registration JSON in which a "biz_params" object sits inside a wrapper that
 * also carries "biz_plugin" and "biz_id" fields. The two append methods run the input through the
 * nested parser, which wraps a bare object lacking "biz_params" via generateStandardRegJsonObj.
 * They then add pairs to the "biz_extend_params" text and return the serialized wrapper. On a
 * failure, debug builds rethrow it as a RuntimeException and other builds log it.
 */
package org.velreren.basecore.utils;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;

/**
 * json tool for register
 */
public class RegJsonHelper {

    public static final String TAG = "RegJsonHelper";

    /**
     * Appends one pair as "|key|=|value|" after any existing biz_extend_params text; e.g. with no
     * existing text, key "a" and value "1" give "|a|=|1|". Null or empty input comes back
     * unchanged, as does the input on a logged failure.
     */
    public static String append(String jsonStr, String key, String value) {
        if(!TextUtils.isEmpty(jsonStr)) {
            try {
                RegJsonParser parser = new RegJsonParser(jsonStr).parse();
                JSONObject bizParamsObject = parser.getBizParams();
                JSONObject wrappedObject = parser.getWrapper();

                String bizExtendParams = bizParamsObject.optString("biz_extend_params");
                StringBuilder paramStrBuilder = new StringBuilder(bizExtendParams);
                paramStrBuilder.append("|").append(key).append("|").append("=").append("|").append(value).append("|");

                bizParamsObject.put("biz_extend_params", paramStrBuilder.toString());
                // The wrapper is serialized rather than bizParams so the outer fields survive;
                // bizParams is the object held inside the wrapper, so the put above shows up here.
                jsonStr = wrappedObject.toString();
            } catch (Exception e) {
                if (DebugLog.isDebug()) {
                    throw new RuntimeException(e);
                } else {
                    DebugLog.e(TAG, "", e);
                }
            }
        }
        return jsonStr;
    }

    /**
     * Works like the single-pair form but appends every entry in the map's iteration order; a null
     * or empty map returns the input untouched.
     */
    public static String append(String jsonStr, Map<String, String> map) {
        if(!TextUtils.isEmpty(jsonStr) && map != null && !map.isEmpty()) {
            try {
                RegJsonParser parser = new RegJsonParser(jsonStr).parse();
                JSONObject bizParamsObject = parser.getBizParams();
                JSONObject wrappedObject = parser.getWrapper();

                String bizExtendParams = bizParamsObject.optString("biz_extend_params");
                StringBuilder paramStrBuilder = new StringBuilder(bizExtendParams);
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    paramStrBuilder.append("|").append(entry.getKey()).append("|").append("=")
                            .append("|").append(entry.getValue()).append("|");
                }

                bizParamsObject.put("biz_extend_params", paramStrBuilder.toString());
                jsonStr = wrappedObject.toString();
            } catch (Exception e) {
                if (DebugLog.isDebug()) {
                    throw new RuntimeException(e);
                } else {
                    DebugLog.e(TAG, "", e);
                }
            }
        }
        return jsonStr;
    }

    /**
     * Wraps a JSON object string as biz_params next to fixed plugin and id fields; empty or null
     * input gives "". If the string fails to parse and debug is off, the wrapper stays empty and
     * "{}" is returned.
     */
    public static String generateStandardRegJsonStr(String legalJsonStr) {
        if (TextUtils.isEmpty(legalJsonStr)) {
            return "";
        }

        JSONObject legalJsonObject = null;
        try {
            legalJsonObject = new JSONObject();
            legalJsonObject.put("biz_params", new JSONObject(legalJsonStr));
            legalJsonObject.put("biz_plugin", "com.iqiyi.paopao");
            legalJsonObject.put("biz_id", "7");
        } catch (JSONException e) {
            if (DebugLog.isDebug()) {
                throw new RuntimeException(e);
            } else {
                DebugLog.e(TAG, "generateStandardRegJson", e);
            }
        }
        // legalJsonObject is assigned before any put can throw, so it is non-null here.
        return legalJsonObject.toString();
    }

    /**
     * Object form of the method above; null gives null. The given object is stored by reference,
     * so later edits to it also change the result.
     */
    public static JSONObject generateStandardRegJsonObj(JSONObject json) {
        if(json == null) {
            return null;
        }

        JSONObject legalJsonObject = null;
        try {
            legalJsonObject = new JSONObject();
            legalJsonObject.put("biz_params", json);
            legalJsonObject.put("biz_plugin", "com.iqiyi.paopao");
            legalJsonObject.put("biz_id", "7");
        } catch (JSONException e) {
            if (DebugLog.isDebug()) {
                throw new RuntimeException(e);
            } else {
                DebugLog.e(TAG, "generateStandardRegJson", e);
            }
        }
        return legalJsonObject;
    }

    /**
     * Splits a registration string into the outer wrapper and its biz_params object; the getters
     * return null until parse has run.
     */
    private static class RegJsonParser {
        private String json;
        private JSONObject wrapper;
        private JSONObject bizParams;

        public RegJsonParser(String json) {
            this.json = json;
        }

        public JSONObject getWrapper() {
            return wrapper;
        }

        public JSONObject getBizParams() {
            return bizParams;
        }

        public RegJsonParser parse() throws JSONException {
            wrapper = new JSONObject(json);
            // optJSONObject yields null when biz_params is missing or not an object, so such input
            // is treated as bare params and wrapped: e.g. {"x":1} becomes a wrapper whose
            // biz_params is {"x":1}.
            bizParams = wrapper.optJSONObject("biz_params");
            if(bizParams == null) {
                bizParams = wrapper;
                wrapper = generateStandardRegJsonObj(bizParams);
            }
            return this;
        }
    }

}
