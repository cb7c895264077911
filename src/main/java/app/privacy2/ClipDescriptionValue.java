/*
 * Keeps one ClipDescription in memory, with a constructor default that takes its place when the
 * strategy is 2. Callers store it through setValue and read it through getValue, which logs the
 * object's full state first when Logger2.isDebug() is true. The methods take no lock, so each one
 * sees the volatile fields one read at a time.
 */
package app.privacy2;

import android.content.ClipDescription;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logging.Logger2;
import privacy.NetworkUtils2;

public class ClipDescriptionValue extends AbstractValue implements PrivacyValue {

    private volatile ClipDescription value;
    private volatile List<Map<String, ClipDescription>> extrasValues = new ArrayList<Map<String, ClipDescription>>();
    private volatile ClipDescription defaultValue;

    public ClipDescriptionValue(String visit, String permission, boolean hasInputParams, int intervalLevel, ClipDescription defaultValue) {
        this.intervalLevel = intervalLevel;
        this.defaultValue = defaultValue;
        this.visit = visit;
        this.permission = permission;
        this.hasInputParams = hasInputParams;
    }

    @Override
    public boolean canVisit(String value) {
        // Same keyed rule as the other value classes: a null or empty key, or hasInputParams
        // false, gives false; otherwise true unless some map in extrasValues already contains the
        // key.
        if (hasInputParams && !TextUtils.isEmpty(value)) {
            for (Map<String, ClipDescription> map : extrasValues) {
                if (map != null && map.containsKey(value)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public ClipDescription getValue() {
        if (Logger2.isDebug()) {
            Logger2.log("PrivacyApi", this);
        }
        // When the strategy is 2, the default wins even if setValue has stored a description.
        if (valueStrategy == 2) {
            return defaultValue;
        }
        // Returns null before any setValue call.
        return value;
    }

    public void setValue(ClipDescription value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Unlocked string building; fields read here may come from different moments if another
        // thread is writing.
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
