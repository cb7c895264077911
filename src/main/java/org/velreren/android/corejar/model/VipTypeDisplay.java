package org.velreren.android.corejar.model;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One entry of a content-buy answer's "vipTypeDisplayGroup" (BuyInfo.vipTypeDisplayArrayList):
 * how a VIP type is shown, kept as the entry's fields by name, in the answer's order.
 */
public class VipTypeDisplay implements Serializable {

    public final Map<String, String> fields = new LinkedHashMap<>();

    /**
     * Reads every field of the entry as a string; a null entry gives an empty display.
     */
    public static VipTypeDisplay parse(JSONObject json) {
        VipTypeDisplay display = new VipTypeDisplay();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                display.fields.put(key, json.optString(key, ""));
            }
        }
        return display;
    }

    public String get(String key) {
        return fields.get(key);
    }

    @Override
    public String toString() {
        return "VipTypeDisplay" + fields;
    }
}
