/*
 * Parses an activity intent from a JSON object into activity, actDomain, intent and a string map
 * of slots. It then decides whether another parsed intent names the same activity and intent with
 * equal slot values. The constructor hands the content and level to init along with the code 5.
 * parseDetail fills the fields, and matchesContent compares two parsed instances.
 */
package app.query;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityIntent extends ParsedIntent {
    public String activity;
    public String actDomain;
    public String intent;
    /**
     * Filled by parseDetail; every stored value is non-null because optString falls back to "".
     */
    public HashMap<String, String> slots = new HashMap<>();

    public ActivityIntent(String content, int level) {
        this.init(5, content, level);
    }

    @Override
    protected void parseDetail(String contentJson) throws JSONException {
        JSONObject message = new JSONObject(contentJson);
        this.activity = message.optString("activity", "");
        this.actDomain = message.optString("actDomain", "");
        this.intent = message.optString("intent", "");
        // optJSONObject yields null when slots is absent or not an object, and the map is then
        // left as it was.
        JSONObject slot = message.optJSONObject("slots");
        if (slot != null) {
            Iterator iterator = slot.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = slot.optString(key, "");
                this.slots.put(key, value);
            }
        }
    }

    @Override
    protected boolean matchesContent(ParsedIntent p) {
        if (p == null || !(p instanceof ActivityIntent)) {
            return false;
        }
        ActivityIntent lt = (ActivityIntent) p;
        // Activity and intent must both be equal before the slot maps are compared at all.
        if (lt.activity.equals(this.activity) && lt.intent.equals(this.intent)) {
            if (this.slots.size() != lt.slots.size()) {
                return false;
            } else {
                for (String key : this.slots.keySet()) {
                    String value1 = this.slots.get(key);
                    String value2 = lt.slots.get(key);
                    // A key absent from the other map reads as null and counts as "", so with
                    // equal sizes {a:""} matches {b:"x"}.
                    if (value1 == null) {
                        value1 = "";
                    }
                    if (value2 == null) {
                        value2 = "";
                    }
                    if (!value1.equals(value2)) {
                        return false;
                    }
                }
                return true;
            }
        } else {
            return false;
        }
    }
}
