/*
 * Search result with type code 1 holding content and hint strings, plus the JSON type number in
 * type2. Missing fields become empty strings or 0.
 */
package app.search;

import org.json.JSONException;
import org.json.JSONObject;

public class TypedContent extends BaseResult {
    public String content;
    public String hint;
    public int type2;

    public TypedContent(float relevancy) {
        init(1, relevancy);
    }

    @Override
    public void parseJson(String jsonStr) throws JSONException {
        JSONObject jsonRoot = new JSONObject(jsonStr);
        int defaultValue = 0;
        this.type2 = jsonRoot.optInt("type", defaultValue);
        this.content = jsonRoot.optString("content", "");
        this.hint = jsonRoot.optString("hint", "");
    }
}
