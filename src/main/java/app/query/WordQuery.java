/*
 * Parses a single word from JSON, defaulting to "", and treats another WordQuery as matching when
 * its word is equal under NullSafeEquals.stringsEqual. The constructor passes code 19, the content
 * and level to init.
 */
package app.query;

import org.json.JSONException;
import org.json.JSONObject;

import pinyin.NullSafeEquals;

public class WordQuery extends ParsedIntent {
    public String word;

    public WordQuery(String content, int level) {
        this.init(19, content, level);
    }

    @Override
    protected void parseDetail(String contentJson) throws JSONException {
        JSONObject item = new JSONObject(contentJson);
        this.word = item.optString("word", "");
    }

    @Override
    protected boolean matchesContent(ParsedIntent p) {
        if (p == null || !(p instanceof WordQuery)) {
            return false;
        }
        WordQuery lt = (WordQuery) p;
        if (!NullSafeEquals.stringsEqual(this.word, lt.word)) {
            return false;
        }
        return true;
    }
}
