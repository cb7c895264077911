package org.velreren.net.toolbox;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a response body into a JSON object.
 */
public class ConvertTool {

    /**
     * Decodes the bytes with the given charset (the platform default when it is unknown) and parses
     * them; null data or malformed JSON gives null.
     */
    public static JSONObject convertToJSONObject(byte[] data, String charsetName) {
        if (data == null) {
            return null;
        }
        String text;
        try {
            text = new String(data, charsetName);
        } catch (Exception e) {
            text = new String(data);
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
