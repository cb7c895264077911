/*
 * Caches lists of PackageInfo per package name, with a fixed default list for unknown names.
 * putPackageInfos writes an entry, canVisit tells whether a key is still uncached, and
 * getPackageInfos reads it back, returning the default when the strategy is 2. All methods lock
 * the instance, so the list of maps is never walked while another call changes it.
 */
package app.privacy2;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger2;
import privacy.NetworkUtils2;

public class PackageInfoListValue extends AbstractValue implements PrivacyValue {

    private volatile List<PackageInfo> value;
    private volatile List<Map<String, List<PackageInfo>>> extrasValues = new ArrayList<Map<String, List<PackageInfo>>>();
    private volatile List<PackageInfo> defaultValue;

    public PackageInfoListValue(String visit, String permission, boolean hasInputParams, int intervalLevel, List<PackageInfo> defaultValue) {
        this.intervalLevel = intervalLevel;
        this.defaultValue = defaultValue;
        this.visit = visit;
        this.permission = permission;
        this.hasInputParams = hasInputParams;
    }

    @Override
    public synchronized boolean canVisit(String value) {
        if (hasInputParams && !TextUtils.isEmpty(value)) {
            for (Map<String, List<PackageInfo>> map : extrasValues) {
                // Any map holding the key makes the answer false, whatever value, null included,
                // is stored under it.
                if (map != null && map.containsKey(value)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public synchronized List<PackageInfo> getPackageInfos(String packageName) {
        if (Logger2.isDebug()) {
            Logger2.log("PrivacyApi", this);
        }
        // Strategy 2 returns the default even for a package already stored.
        if (valueStrategy == 2) {
            return defaultValue;
        }
        for (Map<String, List<PackageInfo>> map : extrasValues) {
            // Checks containsKey, so a package stored with a null list yields null instead of
            // defaultValue.
            if (map != null && map.containsKey(packageName)) {
                return map.get(packageName);
            }
        }
        return defaultValue;
    }

    public synchronized void putPackageInfos(String packageName, List<PackageInfo> list) {
        // Null or empty names are not stored.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        for (Map<String, List<PackageInfo>> map : extrasValues) {
            if (map.keySet().contains(packageName)) {
                map.put(packageName, list);
                return;
            }
        }
        // Reached only when no existing map holds the name, so names stay unique across the list.
        Map<String, List<PackageInfo>> temp = new HashMap<String, List<PackageInfo>>(1);
        temp.put(packageName, list);
        extrasValues.add(temp);
    }

    @Override
    public synchronized String toString() {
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
