package passport.http;

import org.json.JSONArray;
import org.json.JSONObject;

import http3.Parser;

/**
 * Base of the passport response parsers: turns the response JSON into the result type, with
 * null-safe readers for its fields (a missing object or field reads as null, "" or the default).
 */
public abstract class BaseParser<T> implements Parser<T> {

    @Override
    public abstract T parse(JSONObject json);

    /** The string field, "" when the object or the field is missing. */
    protected String readString(JSONObject json, String key) {
        return readStringOrDefault(json, key, "");
    }

    protected String readStringOrDefault(JSONObject json, String key, String defaultValue) {
        if (json == null || key == null) {
            return defaultValue;
        }
        return json.optString(key, defaultValue);
    }

    /** The object field, null when the object or the field is missing or not an object. */
    protected JSONObject readObject(JSONObject json, String key) {
        if (json == null || key == null) {
            return null;
        }
        return json.optJSONObject(key);
    }

    /** The object at the index, null when the array is missing or the entry is not an object. */
    protected JSONObject readObject(JSONArray array, int index) {
        if (array == null) {
            return null;
        }
        return array.optJSONObject(index);
    }

    /** The int field, 0 when the object or the field is missing or not a number. */
    protected int readInt(JSONObject json, String key) {
        return readInt(json, key, 0);
    }

    protected int readInt(JSONObject json, String key, int defaultValue) {
        if (json == null || key == null) {
            return defaultValue;
        }
        return json.optInt(key, defaultValue);
    }

    protected long readLong(JSONObject json, String key, long defaultValue) {
        if (json == null || key == null) {
            return defaultValue;
        }
        return json.optLong(key, defaultValue);
    }

    protected boolean readBoolean(JSONObject json, String key, boolean defaultValue) {
        if (json == null || key == null) {
            return defaultValue;
        }
        return json.optBoolean(key, defaultValue);
    }

    /** The array field, null when the object or the field is missing or not an array. */
    protected JSONArray readArr(JSONObject json, String key) {
        if (json == null || key == null) {
            return null;
        }
        return json.optJSONArray(key);
    }
}
