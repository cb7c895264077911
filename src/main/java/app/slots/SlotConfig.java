/*
 * Parses JSON into a named list of name/value slots and compares two configurations field by
 * field, in list order.
 */
package app.slots;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pinyin.NullSafeEquals;

public class SlotConfig {
    public String name;
    public List<SlotItem> slots;

    /**
     * Throws JSONException when data isn't a JSON object. A missing name becomes an empty string.
     * Without a slots array the existing slots stay untouched, which is null on a fresh object.
     */
    public void fromJson(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);

        this.name = jsonObject.optString("name", "");

        JSONArray array = jsonObject.optJSONArray("slots");
        if(array != null) {
            List<SlotItem> result = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Entries that aren't objects, such as numbers or null, are skipped instead of
                // failing the parse.
                if(item == null) continue;

                SlotItem slotItem = new SlotItem();
                slotItem.name = item.optString("name", "");
                slotItem.value = item.optString("value", "");

                result.add(slotItem);
            }
            this.slots = result;
        }
    }

    /**
     * An inner, not static, class, so each item needs an enclosing SlotConfig, which fromJson
     * supplies.
     */
    public class SlotItem {
        public String name;
        public String value;
        
        public boolean isSameAs(SlotItem other) {
            if(other == null)
                return false;

            if(!NullSafeEquals.isEqual(this.name, other.name))
                return false;

            if(!NullSafeEquals.isEqual(this.value, other.value))
                return false;
            return true;
        }
    }
    
    public boolean isSameAs(SlotConfig other) {
        if(other == null)
            return false;
        
        if(!NullSafeEquals.isEqual(this.name, other.name))
            return false;

        // Two null lists count as equal, but a null list against an empty one does not.
        if(this.slots == null && other.slots == null) {
            return true;
        }
        if(this.slots == null || other.slots == null) {
            return false;
        }
        if(this.slots.size() != other.slots.size()) {
            return false;
        }
        
        // Order matters: [a, b] against [b, a] is unequal.
        for (int i = 0; i < this.slots.size(); i++) {
            if(!this.slots.get(i).isSameAs(other.slots.get(i)))
                return false;
        }
        return true;
    }
}
