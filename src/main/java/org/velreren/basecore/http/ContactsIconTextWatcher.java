package org.velreren.basecore.http;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of a response parser (the name is the one its subclasses import): parse turns the response
 * object into the subclass's model; the read helpers give a field of an object (or an entry of an
 * array), with the default, or null, when the object or the field is missing or of another type.
 */
public abstract class ContactsIconTextWatcher {

    public abstract Object parse(JSONObject reader);

    protected String readString(JSONObject json, String key, String defaultValue) {
        if (json == null || key == null || json.isNull(key)) {
            return defaultValue;
        }
        return json.optString(key, defaultValue);
    }

    protected String readString(JSONObject json, String key) {
        return readString(json, key, "");
    }

    protected int readInt(JSONObject json, String key, int defaultValue) {
        if (json == null || key == null) {
            return defaultValue;
        }
        return json.optInt(key, defaultValue);
    }

    protected int readInt(JSONObject json, String key) {
        return readInt(json, key, 0);
    }

    protected JSONObject readObj(JSONObject json, String key) {
        if (json == null || key == null) {
            return null;
        }
        return json.optJSONObject(key);
    }

    protected JSONObject readObj(JSONArray array, int index) {
        if (array == null) {
            return null;
        }
        return array.optJSONObject(index);
    }

    protected JSONArray readArr(JSONObject json, String key) {
        if (json == null || key == null) {
            return null;
        }
        return json.optJSONArray(key);
    }
}
