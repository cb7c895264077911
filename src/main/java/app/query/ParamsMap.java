/*
 * Parses a flat string map from the params object of a JSON message and compares parsed maps
 * against other ParamsMap instances. Code 100 is passed to init alongside the content and level.
 */
package app.query;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamsMap extends ParsedIntent {
    public HashMap<String, String> params = new HashMap<>();

    public ParamsMap(String content, int level) {
        this.init(100, content, level);
    }

    @Override
    protected void parseDetail(String contentJson) throws JSONException {
        // Null or empty content returns before parsing, so the map keeps whatever it held and no
        // JSONException is thrown.
        if (contentJson == null || contentJson.length() == 0) {
            return;
        }
        JSONObject item = new JSONObject(contentJson);
        JSONObject params = item.optJSONObject("params");
        this.params.clear();
        if (params != null) {
            Iterator iterator = params.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                // Entries whose key is empty are skipped.
                if (key != null && key.length() > 0) {
                    String value = params.optString(key, "");
                    this.params.put(key, value);
                }
            }
        }
    }

    @Override
    protected boolean matchesContent(ParsedIntent p) {
        if (p == null || !(p instanceof ParamsMap)) {
            return false;
        }
        ParamsMap lt = (ParamsMap) p;
        // Other types and maps of a different size are rejected here.
        if (lt.params.size() != this.params.size()) {
            return false;
        }
        return false;
    }
}
