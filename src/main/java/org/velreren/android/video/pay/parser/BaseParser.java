package org.velreren.android.video.pay.parser;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Base of the pay models that fill themselves from a response: paras takes the response (the JSON
 * text) and returns the filled model, or null when it cannot be read. The read helpers give the
 * default for a missing key or a JSON null.
 */
public abstract class BaseParser {

    public abstract Object paras(Context context, Object response);

    protected String readString(JSONObject json, String key, String defaultValue) {
        if (json == null || TextUtils.isEmpty(key) || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        return json.optString(key, defaultValue);
    }

    protected String readString(JSONObject json, String key) {
        return readString(json, key, "");
    }

    protected long readLong(JSONObject json, String key, long defaultValue) {
        if (json == null || TextUtils.isEmpty(key) || !json.has(key)) {
            return defaultValue;
        }
        return json.optLong(key, defaultValue);
    }

    protected JSONObject readObj(JSONObject json, String key) {
        return json == null || TextUtils.isEmpty(key) ? null : json.optJSONObject(key);
    }
}
