/*
 * Holds one filter entry read from a JSON object's "k" field and writes it back as an object with
 * that single key. Equality and hash depend only on the key, so two items with the same key count
 * as equal.
 */
package pingback.schema;

import android.text.TextUtils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class FilterItem {
    private String key;

    /**
     * A missing "k" gives an empty string from optString, not null; SchemaEvent then drops the
     * item.
     */
    static FilterItem fromJson(JSONObject json) {
        if (json != null) {
            FilterItem item = new FilterItem();
            item.key = json.optString("k");
            return item;
        }
        return null;
    }

    void writeJson(JSONStringer stringer) throws JSONException {
        stringer.object().key("k").value(key).endObject();
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FilterItem that = (FilterItem) o;
        return TextUtils.equals(key, that.key);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{key});
    }
}
