package converter;

import org.json.JSONException;
import org.json.JSONObject;

import app.codec4.StringCodec;

/**
 * Turns raw response bytes into text or a JSON object, decoding them with the response's charset.
 */
public class JsonConverter {

    private JsonConverter() {
    }

    /**
     * The bytes as text in the given charset (the platform default when it is rejected); null for
     * null bytes.
     */
    public static String decode(byte[] data, String charset) {
        return StringCodec.decodeBytes(data, charset);
    }

    /**
     * The bytes parsed as a JSON object; null when there is no text or it is not a JSON object.
     */
    public static JSONObject toJsonObject(byte[] data, String charset) {
        String text = decode(data, charset);
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The text parsed as a JSON object; null when there is no text or it is not a JSON object.
     */
    public static JSONObject parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
