package passport.http;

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
}
