/*
 * Search result with type code 9 that collects the entries of a JSON keywords array into its
 * keywords list. The list is never cleared, so it keeps any entries left by earlier calls.
 */
package app.search;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeywordResult extends BaseResult {
    public List<String> keywords = new ArrayList();

    public KeywordResult(float relevancy) {
        init(9, relevancy);
    }

    @Override
    public void parseJson(String jsonStr) throws JSONException {
        JSONObject jsonRoot = new JSONObject(jsonStr);
        int i = 0;
        jsonRoot.optInt("type", 0);
        String str = "";
        JSONArray keywordsNode = jsonRoot.optJSONArray("keywords");
        List<String> keywords = this.keywords;
        // keywords is checked for null because the public field can be reassigned. Every element,
        // empty or not, is appended as text in array order.
        if (keywordsNode != null && keywords != null) {
            while (i < keywordsNode.length()) {
                keywords.add(keywordsNode.optString(i, str));
                i++;
            }
        }
    }
}
