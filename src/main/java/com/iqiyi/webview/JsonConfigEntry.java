/*
 * Wraps one JSONObject as a config entry. Reads go through JsonUtils with a caller default, and
 * putLong writes in place on the same object returned by getJson.
 */
package com.iqiyi.webview;

import app.util.JsonUtils;
import passport.util.ExceptionLogger;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonConfigEntry {
    private final JSONObject json;

    public JsonConfigEntry(JSONObject json2) {
        this.json = json2;
    }

    public JSONObject getJson() {
        return this.json;
    }

    public String getString(String key) {
        // Uses null as the default for a missing key.
        return getStringOrDefault(key, null);
    }

    public String getStringOrDefault(String key, String defaultVal) {
        return JsonUtils.getString(this.json, key, defaultVal);
    }

    public boolean getBoolean(String key, boolean defaultVal) {
        return JsonUtils.getBoolean(this.json, key, defaultVal);
    }

    public long getLong(String key, long defaultVal) {
        return JsonUtils.getLong(this.json, key, defaultVal);
    }

    public void putLong(String key, long value) {
        JSONObject jSONObject = this.json;
        // When the wrapped object is null, putLong does nothing; a JSONException is logged and not
        // rethrown.
        if (jSONObject != null) {
            try {
                jSONObject.put(key, value);
            } catch (JSONException ex) {
                ExceptionLogger.d(ex);
            }
        }
    }
}
