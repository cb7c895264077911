/*
 * Caches lists of ApplicationInfo per package name, with a fixed default for names that have no
 * entry. putApplicationInfos stores or replaces an entry. canVisit reports whether a key has no
 * entry yet. getApplicationInfos reads an entry back, unless the strategy forces the default.
 * Every method here locks the instance, so lookups and updates of extrasValues cannot interleave.
 */
package app.privacy2;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger2;
import privacy.NetworkUtils2;

public class ApplicationInfoListValue extends AbstractValue implements PrivacyValue {

    private volatile List<ApplicationInfo> value;
    /**
     * Each map holds a single package name. A name sits in at most one map, because
     * putApplicationInfos overwrites an existing entry before it would add a new map.
     */
    private volatile List<Map<String, List<ApplicationInfo>>> extrasValues = new ArrayList<Map<String, List<ApplicationInfo>>>();
    /**
     * Returned when no entry matches or the strategy is 2; it is whatever the constructor
     * received, null included.
     */
    private volatile List<ApplicationInfo> defaultValue;

    public ApplicationInfoListValue(String visit, String permission, boolean hasInputParams, int intervalLevel, List<ApplicationInfo> defaultValue) {
        this.intervalLevel = intervalLevel;
        this.defaultValue = defaultValue;
        this.visit = visit;
        this.permission = permission;
        this.hasInputParams = hasInputParams;
    }

    @Override
    public synchronized boolean canVisit(String value) {
        // Example: with hasInputParams true and "com.a" stored, canVisit("com.a") is false and
        // canVisit("com.b") is true. Without input params, or with a null or empty key, it is
        // false.
        if (hasInputParams && !TextUtils.isEmpty(value)) {
            for (Map<String, List<ApplicationInfo>> map : extrasValues) {
                if (map != null && map.containsKey(value)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public synchronized List<ApplicationInfo> getApplicationInfos(String packageName) {
        if (Logger2.isDebug()) {
            Logger2.log("PrivacyApi", this);
        }
        // Strategy 2 skips the cache even when an entry for the package exists.
        if (valueStrategy == 2) {
            return defaultValue;
        }
        for (Map<String, List<ApplicationInfo>> map : extrasValues) {
            // The test is containsKey rather than a null result, so an entry stored with a null
            // list returns null, not the default.
            if (map != null && map.containsKey(packageName)) {
                return map.get(packageName);
            }
        }
        return defaultValue;
    }

    public synchronized void putApplicationInfos(String packageName, List<ApplicationInfo> list) {
        // Null or empty names are dropped, matching canVisit, which rejects them as keys.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        for (Map<String, List<ApplicationInfo>> map : extrasValues) {
            if (map.keySet().contains(packageName)) {
                map.put(packageName, list);
                return;
            }
        }
        // A name not found in any map gets its own new one-entry map, appended to the list.
        Map<String, List<ApplicationInfo>> temp = new HashMap<String, List<ApplicationInfo>>(1);
        temp.put(packageName, list);
        extrasValues.add(temp);
    }

    @Override
    public synchronized String toString() {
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
