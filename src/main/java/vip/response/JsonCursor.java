/*
 * Wraps a JSONObject and reads values by following a path of nested keys. getLink needs every key
 * to name an object and wraps the last one in a JumpLink. getLong and getString walk all keys but
 * the last as objects and then read the last key as a leaf value. For example, getString("a","b")
 * on {"a":{"b":"x"}} returns "x". A missing step, a null root or an empty path gives null, 0 or
 * "", so callers never get an exception.
 */
package vip.response;

import org.json.JSONObject;

public class JsonCursor {
    public JSONObject json;

    public JsonCursor(JSONObject json) {
        this.json = json;
    }

    public JumpLink getLink(String... path) {
        JSONObject node = json;
        if (node == null || path == null || path.length == 0) {
            return null;
        }

        // Unlike the other getters, every key, including the last, must resolve to an object here.
        for (int i = 0; i < path.length; i++) {
            node = node.optJSONObject(path[i]);
            if (node == null) {
                return null;
            }
        }

        return new JumpLink(node);
    }

    public long getLong(String... path) {
        JSONObject node = json;
        if (node == null || path == null || path.length == 0) {
            return 0;
        }

        // The loop stops one short so that the final key is read as a value, not as an object.
        for (int i = 0; i < path.length - 1; i++) {
            node = node.optJSONObject(path[i]);
            if (node == null) {
                return 0;
            }
        }

        return node.optLong(path[path.length - 1], 0);
    }

    public String getString(String... path) {
        JSONObject node = json;
        if (node == null || path == null || path.length == 0) {
            return "";
        }

        for (int i = 0; i < path.length - 1; i++) {
            node = node.optJSONObject(path[i]);
            if (node == null) {
                return "";
            }
        }

        return node.optString(path[path.length - 1], "");
    }

    /** One detail entry: an object gives its "value" field, a plain entry its own text. */
    public static class Item {
        public String value;
    }

    /** The entry at key, or null when there is none. */
    public Item getItem(String key) {
        // has and isNull together mean a missing key and an explicit JSON null both give null.
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return null;
        }
        Item item = new Item();
        JSONObject node = json.optJSONObject(key);
        // For {"k":{"value":"v"}} this yields "v"; for {"k":"v"} it yields "v" as well.
        item.value = node != null ? node.optString("value") : json.optString(key);
        return item;
    }
}
