/*
 * Search result with type code 3 holding a name and the JSON type number in type3, kept separate
 * from the base type code.
 */
package app.search;

import org.json.JSONException;
import org.json.JSONObject;

public class NamedResult extends BaseResult {
    public String name;
    public int type3;

    public NamedResult(float relevancy) {
        init(3, relevancy);
    }

    @Override
    public void parseJson(String jsonStr) throws JSONException {
        JSONObject jsonRoot = new JSONObject(jsonStr);
        this.type3 = jsonRoot.optInt("type", 0);
        this.name = jsonRoot.optString("name", "");
    }
}
