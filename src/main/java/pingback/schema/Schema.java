/*
 * Models a parsed schema: a response code, a data version, a map of events keyed by tag, and "ext"
 * metadata (build version, test flag, schema version) that SchemaManager checks before trusting a
 * cached copy. fromJson builds an instance from a JSON object, toJson writes the same shape back
 * so a cache file can be parsed again, and mergeFrom folds a partial update into an existing
 * instance. equals and hashCode look only at version and events, not at code or the ext fields.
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

import logging.Logger2;

public class Schema {

    private static final String TAG = "PingbackManager.SchemaManager";

    /**
     * Defaults are empty or false, so a schema parsed without "ext" still writes these keys in
     * toJson.
     */
    String buildVersion = "";

    boolean test = false;

    String schemaVersion = "";

    String code;
    String version;

    /**
     * Keyed by event tag; during parsing a later event with the same tag replaces an earlier one.
     */
    Map<String, SchemaEvent> events;

    /**
     * 生成被忽略数据的Json, 会在匹配到ignored的状态时覆盖更新本地缓存
     *
     * @param code Ignored类型的code
     * @param bv   当前的buildVersion
     * @param test 当前是否使用的Test环境
     * @return 被忽略数据的Json
     */
    static String buildIgnoredJson(String code, String bv, boolean test) {
        // The result has an empty "data" object with no "e" array, so fromJson returns null for it
        // whatever the code is.
        try {
            return new JSONStringer()
                    .object()
                    .key("code").value(code)
                    .key("data").object().endObject()
                    .key("ext")
                    .object()
                    .key("bv").value(bv != null ? bv : "")
                    .key("test").value(test)
                    .endObject()
                    .endObject()
                    .toString();
        } catch (JSONException e) {
            Logger2.logError(TAG, e);
            return null;
        }
    }

    /**
     * Returns null for code "E9999", for a missing "data" object, or for an absent or empty "e"
     * array; json itself must be non-null. Events with an empty tag are skipped, so the map can be
     * empty even when the array was not.
     */
    static Schema fromJson(JSONObject json) {
        String code = json.optString("code");
        if ("E9999".equals(code)) {
            Logger2.info(TAG, "Parsing ignored data!");
            return null;
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return null;
        }
        JSONArray array = data.optJSONArray("e");
        if (array == null || array.length() <= 0) {
            return null;
        }
        Schema schema = new Schema();
        schema.code = code;
        schema.version = data.optString("v");
        int count = array.length();
        schema.events = new HashMap<>(count);
        for (int i = 0; i < count; i++) {
            SchemaEvent event = SchemaEvent.fromJson(array.optJSONObject(i));
            if (event != null && !TextUtils.isEmpty(event.tag)) {
                schema.events.put(event.tag, event);
            }
        }
        // "ext" is optional; any missing key keeps the default "" or false.
        JSONObject ext = json.optJSONObject("ext");
        if (ext != null) {
            schema.buildVersion = ext.optString("bv", "");
            schema.test = ext.optBoolean("test", false);
            schema.schemaVersion = ext.optString("schema_v", "");
        }
        return schema;
    }

    /**
     * 生成Schema的Json
     *
     * @return Json
     */
    public String toJson() {
        // Events are written in HashMap iteration order, so the order of the input "e" array is
        // not kept.
        try {
            JSONStringer stringer = new JSONStringer()
                    .object()
                    .key("code").value(code)
                    .key("data")
                    .object()
                    .key("v").value(version)
                    .key("e")
                    .array();
            // With no events an empty "e" array is written, and fromJson returns null when that
            // JSON is read back.
            if (events != null && !events.isEmpty()) {
                for (Map.Entry<String, SchemaEvent> entry : events.entrySet()) {
                    SchemaEvent event = entry.getValue();
                    if (event == null) {
                        continue;
                    }
                    event.writeJson(stringer);
                }
            }
            return stringer
                    .endArray()
                    .endObject()
                    .key("ext")
                    .object()
                    .key("bv").value(buildVersion != null ? buildVersion : "")
                    .key("test").value(test)
                    .key("schema_v").value(schemaVersion != null ? schemaVersion : "")
                    .endObject()
                    .endObject()
                    .toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when JSONStringer throws.
        return null;
    }

    /**
     * 根据传入的Tag获取对应的事件项
     *
     * @param tag 事件标识
     * @return 对应的事件项, null 如果没有在Schema中找到则返回null
     */
    public SchemaEvent getEvent(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        if (events != null && !events.isEmpty()) {
            return events.get(tag);
        }
        return null;
    }

    /**
     * Only version and events change; code and the ext fields stay as they were. An update with no
     * events is ignored completely, including its version. When this schema has no events it takes
     * sc's map instance itself, so both share it. Otherwise tags in sc overwrite ours and the rest
     * are kept: ours {a, b} merged with {b', c} gives {a, b', c}.
     */
    void mergeFrom(Schema sc) {
        if (sc == null || sc.events == null || sc.events.isEmpty()) {
            return;
        }

        version = sc.version;
        if (events == null || events.isEmpty()) {
            events = sc.events;
        } else {
            events.putAll(sc.events);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Schema schema = (Schema) o;
        return TextUtils.equals(version, schema.version) &&
                (events == schema.events || (events != null && events.equals(schema.events)));
    }

    public String getVersion() {
        // Never returns null, so callers can pass it straight into a request parameter.
        return version != null ? version : "";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{version, events});
    }
}
