/*
 * Holds one cached ClipData, plus a default that is returned in its place when the strategy is 2.
 * setValue stores the clip; getValue reads it, first logging the whole state when
 * Logger2.isDebug() is true. None of the methods are synchronized, so visibility rests only on the
 * volatile fields.
 */
package app.privacy2;

import android.content.ClipData;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logging.Logger2;
import privacy.NetworkUtils2;

public class ClipDataValue extends AbstractValue implements PrivacyValue {

    private volatile ClipData value;
    private volatile List<Map<String, ClipData>> extrasValues = new ArrayList<Map<String, ClipData>>();
    private volatile ClipData defaultValue;

    public ClipDataValue(String visit, String permission, boolean hasInputParams, int intervalLevel, ClipData defaultValue) {
        this.intervalLevel = intervalLevel;
        this.defaultValue = defaultValue;
        this.visit = visit;
        this.permission = permission;
        this.hasInputParams = hasInputParams;
    }

    @Override
    public boolean canVisit(String value) {
        if (hasInputParams && !TextUtils.isEmpty(value)) {
            for (Map<String, ClipData> map : extrasValues) {
                if (map != null && map.containsKey(value)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public ClipData getValue() {
        if (Logger2.isDebug()) {
            Logger2.log("PrivacyApi", this);
        }
        // Strategy 2 hides the stored clip and hands back the constructor default.
        if (valueStrategy == 2) {
            return defaultValue;
        }
        // Null until setValue is first called, because the field has no initializer.
        return value;
    }

    public void setValue(ClipData value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Reads each volatile field separately, so during a concurrent update the text can mix old
        // and new fields.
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
