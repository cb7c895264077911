/*
 * Caches one string, plus per-key strings in extrasValues, each with a shared default. setValue
 * and getValue handle the unkeyed string. putExtrasValue and getExtrasValue handle keyed strings,
 * and canVisit tells whether a key is still uncached. When the strategy is 2, both getters return
 * defaultValue. Methods take no lock and rely on the volatile fields.
 */
package app.privacy2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger2;
import privacy.NetworkUtils2;

public final class StringValue extends AbstractValue implements PrivacyValue {
    private volatile String value;
    private volatile List<Map<String, String>> extrasValues = new ArrayList<>();
    private volatile String defaultValue;

    public StringValue(String visit, String permission, boolean hasInputParams, int intervalLevel, String defaultValue) {
        this.intervalLevel = intervalLevel;
        this.defaultValue = defaultValue;
        this.visit = visit;
        this.permission = permission;
        this.hasInputParams = hasInputParams;
    }

    @Override
    public boolean canVisit(String value) {
        if (hasInputParams && !TextUtils.isEmpty(value)) {
            for (Map<String, String> map : extrasValues) {
                if (map != null && map.containsKey(value)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the field itself, not a copy, so changes made by a caller change this cache.
     */
    public List<Map<String, String>> getExtrasValueList() {
        return extrasValues;
    }

    public String getValue() {
        if (Logger2.isDebug()) {
            Logger2.log("PrivacyApi", this);
        }
        if (valueStrategy == 2) {
            return defaultValue;
        }
        // A null value is replaced by "" and stored back, so this path returns null only when the
        // strategy is 2 and the default is null.
        if (value == null) {
            value = "";
        }
        return value;
    }

    public String getExtrasValue(String key) {
        if (Logger2.isDebug()) {
            Logger2.log("PrivacyApi", this);
        }
        // Strategy 2 hides every stored key.
        if (valueStrategy == 2) {
            return defaultValue;
        }
        // An entry stored with a null value is found by containsKey and returns null rather than
        // the default.
        for (Map<String, String> map : extrasValues) {
            if (map != null && map.containsKey(key)) {
                return map.get(key);
            }
        }
        // Unlike getValue, a missing key gives defaultValue, which can be null.
        return defaultValue;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void putExtrasValue(String key, String value) {
        // Null or empty keys are ignored, matching canVisit's rejection of them.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        for (Map<String, String> map : extrasValues) {
            // Overwrites the entry in the map that already holds the key, keeping keys unique
            // across maps.
            if (map.keySet().contains(key)) {
                map.put(key, value);
                return;
            }
        }
        // A key seen for the first time gets its own one-entry map.
        Map<String, String> temp = new HashMap<>(1);
        temp.put(key, value);
        extrasValues.add(temp);
    }

    @Override
    public String toString() {
        return "[visit: " + visit + "]" +
                ", valueStrategy=" + NetworkUtils2.strategyName(valueStrategy) +
                ", hasInputParams=" + hasInputParams +
                ", value=" + value +
                ", extrasValue=" + extrasValues +
                ", defaultValue=" + defaultValue +
                ", intervalLevel=" + intervalLevel +
                ", timeStamp=" + timeStamp +
                ", callNumber=" + callNumber +
                ", readWithPermission=" + readWithPermission +
                ", permission=" + permission;
    }
}
