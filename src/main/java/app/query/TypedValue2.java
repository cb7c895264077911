/*
 * Reads three integers from JSON, type into type4 plus value and secValue, each defaulting to 0
 * when absent or not numeric. Another instance matches when type4 and value are equal. The
 * constructor passes code 3, the content and level to init.
 */
package app.query;

import org.json.JSONException;
import org.json.JSONObject;

public class TypedValue2 extends ParsedIntent {
    public int type4;
    public int value;
    public int secValue;

    public TypedValue2(String content, int level) {
        this.init(3, content, level);
    }

    @Override
    protected void parseDetail(String contentJson) throws JSONException {
        JSONObject item = new JSONObject(contentJson);
        this.type4 = item.optInt("type", 0);
        this.value = item.optInt("value", 0);
        this.secValue = item.optInt("secValue", 0);
    }

    @Override
    protected boolean matchesContent(ParsedIntent p) {
        if (p == null || !(p instanceof TypedValue2)) {
            return false;
        }
        TypedValue2 lt = (TypedValue2) p;
        if (lt.type4 != this.type4) {
            return false;
        }
        if (lt.value != this.value) {
            return false;
        }
        return true;
    }
}
