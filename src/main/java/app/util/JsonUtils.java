/*
 * Reads typed values from a JSONObject by a dot-separated path such as "a.b.c". getParentObject
 * walks every segment but the last as nested objects, lastKey gives that last segment, and each
 * getter returns its default when any step throws JSONException.
 */
package app.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static boolean getBoolean(JSONObject jsonObject, String path, boolean defValue) {
        // Computed outside the try, so only JSON lookup failures fall back to the default.
        String key = lastKey(path);
        try {
            JSONObject parent = getParentObject(jsonObject, path);
            return parent.getBoolean(key);
        } catch (JSONException e) {
            return defValue;
        }
    }

    private static String lastKey(String path) {
        // The dot is escaped because split takes a regular expression.
        String[] split = path.split("\\.");
        if (split.length > 0) {
            return split[split.length - 1];
        }
        return null;
    }

    private static JSONObject getParentObject(JSONObject jsonObject, String path)
            throws JSONException {
        JSONObject parent = jsonObject;
        String[] split = path.split("\\.");
        // Example: for "a.b.c" this walks into "a" and then "b"; a missing or non-object segment
        // throws JSONException.
        for (int i = 0; i < split.length - 1; i++) {
            parent = parent.getJSONObject(split[i]);
        }
        return parent;
    }

    public static int getInt(JSONObject jsonObject, String path, int defValue) {
        String key = lastKey(path);
        try {
            JSONObject parent = getParentObject(jsonObject, path);
            return parent.getInt(key);
        } catch (JSONException e) {
            return defValue;
        }
    }

    public static long getLong(JSONObject jsonObject, String path, long defValue) {
        String key = lastKey(path);
        try {
            JSONObject parent = getParentObject(jsonObject, path);
            return parent.getLong(key);
        } catch (JSONException e) {
            return defValue;
        }
    }


    public static String getString(JSONObject jsonObject, String path, String defValue) {
        String key = lastKey(path);
        try {
            JSONObject parent = getParentObject(jsonObject, path);
            String value = parent.getString(key);
            if (value != null) {
                return value;
            }
        } catch (JSONException e) {
        }
        // Reached whenever the lookup throws, for example when the key is missing.
        return defValue;
    }
}
