/*
 * Holds the matchedStr value parsed from JSON, defaulting to "", with code 23 passed to init;
 * matching another intent is left to equals rather than comparing matchedStr.
 */
package app.query;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchedString extends ParsedIntent {
    public String matchedStr;

    public MatchedString(String content, int level) {
        this.init(23, content, level);
    }

    @Override
    protected void parseDetail(String contentJson) throws JSONException {
        JSONObject message = new JSONObject(contentJson);
        this.matchedStr = message.optString("matchedStr", "");
    }

    @Override
    protected boolean matchesContent(ParsedIntent p) {
        return this.equals(p);
    }
}
