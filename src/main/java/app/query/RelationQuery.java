/*
 * Parses a relation query from JSON into an integer query_type defaulting to 0, target and
 * relation strings and a list of character strings. Two instances match when type, target,
 * relation and the character contents agree. The constructor passes code 11, the content and level
 * to init.
 */
package app.query;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pinyin.NullSafeEquals;

public class RelationQuery extends ParsedIntent {
    public int queryType;
    public String target;
    public String relation;
    public List<String> character = new ArrayList<>();

    public RelationQuery(String content, int level) {
        this.init(11, content, level);
    }

    @Override
    protected void parseDetail(String contentJson) throws JSONException {
        JSONObject item = new JSONObject(contentJson);
        this.queryType = item.optInt("query_type", 0);
        this.target = item.optString("target", "");
        this.relation = item.optString("relation", "");
        JSONArray character = item.optJSONArray("character");
        if (character != null) {
            for (int i = 0; i < character.length(); ++i) {
                // Null or missing entries fall back to "".
                this.character.add(character.optString(i, ""));
            }
        }
    }

    @Override
    protected boolean matchesContent(ParsedIntent p) {
        if (p == null || !(p instanceof RelationQuery)) {
            return false;
        }
        RelationQuery lt = (RelationQuery) p;
        if (this.queryType != lt.queryType) {
            return false;
        }
        if (!NullSafeEquals.stringsEqual(this.target, lt.target)) {
            return false;
        }
        if (!NullSafeEquals.stringsEqual(this.relation, lt.relation)) {
            return false;
        }
        // The two containsAll checks compare contents in both directions without comparing sizes
        // or order, so [a, a, b] matches [b, a].
        if (!this.character.containsAll(lt.character)) {
            return false;
        }
        if (!lt.character.containsAll(this.character)) {
            return false;
        }
        return true;
    }
}
