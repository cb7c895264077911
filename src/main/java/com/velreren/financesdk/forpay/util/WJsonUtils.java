package com.velreren.financesdk.forpay.util;

import org.json.JSONObject;

import java.util.Map;

/**
 * JSON helpers of the wallet requests.
 */
public class WJsonUtils {

    /**
     * The map as one JSON object, e.g. {"uid":"1","platform":"..."}; an empty object for null.
     */
    public static String toJson(Map<String, ?> map) {
        if (map == null) {
            return "{}";
        }
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                if (entry.getKey() != null) {
                    json.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
                }
            }
        } catch (org.json.JSONException e) {
            // keys are non-null and values are plain, so put does not fail
        }
        return json.toString();
    }
}
