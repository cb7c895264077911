/*
 * Describes one event: a tag from "t", a URL from "url", and a filter map from the "nf" array
 * keyed by filter key. fromJson and parseFilters read it, and writeJson appends the same shape
 * into a JSONStringer that Schema.toJson already has open inside its "e" array.
 */
package pingback.schema;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class SchemaEvent {
    public String tag;
    public String url;

    public Map<String,FilterItem> filters;

    /**
     * A missing "t" or "url" becomes an empty string; Schema discards events whose tag is empty.
     */
    static SchemaEvent fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        SchemaEvent event = new SchemaEvent();
        event.tag = json.optString("t");
        event.url = json.optString("url");
        JSONArray array = json.optJSONArray("nf");
        event.filters = parseFilters(array);
        return event;
    }

    /**
     * Returns null, not an empty map, for a missing or empty "nf" array. Entries that are not
     * objects, or whose key is empty, are skipped, and a repeated key keeps the last item.
     */
    private static Map<String,FilterItem> parseFilters(JSONArray array) {
        if (array == null || array.length() <= 0) {
            return null;
        }
        int count = array.length();
        Map<String,FilterItem> rst = new HashMap<>(count);
        for (int i = 0; i < count; i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                FilterItem item = FilterItem.fromJson(json);
                if (item != null && !TextUtils.isEmpty(item.getKey())) {
                    rst.put(item.getKey(), item);
                }
            }
        }
        return rst;
    }

    void writeJson(JSONStringer stringer) throws JSONException {
        stringer.object()
                .key("t").value(tag)
                .key("url").value(url)
                .key("nf");
        // "nf" is always written as an array, empty when there are no filters, and parseFilters
        // reads that back as null.
        stringer.array();
        if (filters != null && !filters.isEmpty()) {
            for (Map.Entry<String,FilterItem> entry: filters.entrySet()) {
                FilterItem item = entry.getValue();
                item.writeJson(stringer);
            }
        }
        stringer.endArray().endObject();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SchemaEvent that = (SchemaEvent) o;
        // Filters match only when both maps are the same reference or equal by Map.equals, so null
        // equals only null.
        return TextUtils.equals(tag, that.tag) && TextUtils.equals(url, that.url) && (filters == that.filters || (filters != null && filters.equals(that.filters)));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{tag, url, filters});
    }

    public Map<String, FilterItem> getFilters() {
        return filters;
    }
}
