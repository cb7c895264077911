/*
 * Caches one int, plus a default that replaces it when the strategy is 2. setValue stores the
 * number and getValue returns it, first logging the full state when Logger2.isDebug() is true.
 * canVisit applies the keyed-lookup rule against extrasValues. No method takes a lock; each field
 * is volatile, so single reads and writes are visible across threads.
 */
package app.privacy2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logging.Logger2;
import privacy.NetworkUtils2;

public final class IntValue extends AbstractValue implements PrivacyValue {
    /**
     * Starts at 0, so before any setValue getValue returns 0, not defaultValue, unless the
     * strategy is 2.
     */
    private volatile int value;
    private volatile List<Map<String, Integer>> extrasValues = new ArrayList<Map<String, Integer>>();
    /**
     * Example: built with default -1 and strategy 2, getValue returns -1 even after setValue(5).
     */
    private volatile int defaultValue;

    public IntValue(String visit, String permission, boolean hasInputParams, int intervalLevel, int defaultValue) {
        this.intervalLevel = intervalLevel;
        this.defaultValue = defaultValue;
        this.visit = visit;
        this.permission = permission;
        this.hasInputParams = hasInputParams;
    }

    @Override
    public boolean canVisit(String value) {
        // Example: hasInputParams true, no maps stored: canVisit("k") is true, canVisit("") is
        // false.
        if (hasInputParams && !TextUtils.isEmpty(value)) {
            for (Map<String, Integer> map : extrasValues) {
                if (map != null && map.containsKey(value)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public int getValue() {
        if (Logger2.isDebug()) {
            Logger2.log("PrivacyApi", this);
        }
        if (valueStrategy == 2) {
            return defaultValue;
        }
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // The ints are appended as decimal text, and extrasValues through the list's own toString.
        StringBuilder builder = new StringBuilder();
        builder.append("[visit: ").append(visit).append("]")
                .append(", valueStrategy=").append(NetworkUtils2.strategyName(valueStrategy))
                .append(", hasInputParams=").append(hasInputParams)
                .append(", value=").append(value)
                .append(", extrasValue=").append(extrasValues)
                .append(", defaultValue=").append(defaultValue)
                .append(", intervalLevel=").append(intervalLevel)
                .append(", timeStamp=").append(timeStamp)
                .append(", callNumber=").append(callNumber)
                .append(", readWithPermission=").append(readWithPermission)
                .append(", permission=").append(permission);
        return builder.toString();
    }
}
