package mediautils;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the bundles that platform callbacks hand over (speech recognition results and events)
 * into JSON for web pages.
 */
public class BundleUtils {

    /**
     * One entry per key; values go through JSONObject.wrap, so arrays and collections become
     * JSON arrays, nested bundles become objects, and what JSON can't hold becomes its string.
     * A null bundle gives an empty object.
     */
    public static JSONObject toJSONObject(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle == null) {
            return json;
        }
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            try {
                if (value instanceof Bundle) {
                    json.put(key, toJSONObject((Bundle) value));
                } else {
                    Object wrapped = JSONObject.wrap(value);
                    json.put(key, wrapped != null ? wrapped : String.valueOf(value));
                }
            } catch (JSONException e) {
                // a key whose value JSON can't take (NaN, infinity) is left out
            }
        }
        return json;
    }
}
