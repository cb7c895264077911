/*
 * Search result with type code 5 holding one key string, taken from the JSON key field or empty
 * when absent.
 */
package app.search;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyResult extends BaseResult {
    public String key;

    public KeyResult(float relevancy) {
        init(5, relevancy);
    }

    @Override
    public void parseJson(String jsonStr) throws JSONException {
        JSONObject jsonRoot = new JSONObject(jsonStr);
        this.key = jsonRoot.optString("key", "");
    }
}
