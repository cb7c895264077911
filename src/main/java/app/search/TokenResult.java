/*
 * Search result with type code 6 holding one key string, empty when the JSON has none.
 */
package app.search;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenResult extends BaseResult {
    public String key;

    public TokenResult(float relevancy) {
        init(6, relevancy);
    }

    @Override
    public void parseJson(String jsonStr) throws JSONException {
        this.key = new JSONObject(jsonStr).optString("key", "");
    }
}
