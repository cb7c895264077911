/*
 * Collects category ids from the JSON array cates into a set, and two instances match when their
 * sets hold the same ids. The constructor creates the set before passing code 10, the content and
 * the level to init.
 */
package app.query;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryIds extends ParsedIntent {
    public final Set<Integer> categories;
    public byte[] data = null;

    public CategoryIds(String content, int level) {
        this.categories = new HashSet<>();
        this.init(10, content, level);
    }

    @Override
    protected void parseDetail(String contentJson) throws JSONException {
        JSONObject item = new JSONObject(contentJson);
        JSONArray cates = item.optJSONArray("cates");
        if (cates != null) {
            for (int i = 0; i < cates.length(); ++i) {
                // Missing or non-numeric entries come back as 0 and are left out along with
                // negative ids; repeated ids collapse in the set.
                int value = cates.optInt(i, 0);
                if (value > 0) {
                    this.categories.add(value);
                }
            }
        }
    }

    @Override
    protected boolean matchesContent(ParsedIntent p) {
        if (p == null || !(p instanceof CategoryIds)) {
            return false;
        }
        CategoryIds lt = (CategoryIds) p;
        // Equal sizes plus containsAll mean equal sets regardless of order, so {3,7} matches
        // {7,3}.
        if (lt.categories.size() != this.categories.size()) {
            return false;
        }
        if (!lt.categories.containsAll(this.categories)) {
            return false;
        }
        return true;
    }
}
