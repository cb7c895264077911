/*
 * Maps package names to single cached PackageInfo objects, with a default for names not stored.
 * putPackageInfo writes or overwrites an entry, getPackageInfo reads it back, and canVisit reports
 * whether a key is still absent. Unlike the other getters here, getPackageInfo does not consult
 * valueStrategy, so a stored entry is returned whatever the strategy. The methods are not
 * synchronized.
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

public class PackageInfoValue extends AbstractValue implements PrivacyValue {

    private volatile PackageInfo value;
    private volatile List<Map<String, PackageInfo>> extrasValues = new ArrayList<Map<String, PackageInfo>>();
    private volatile PackageInfo defaultValue;

    public PackageInfoValue(String visit, String permission, boolean hasInputParams, int intervalLevel, PackageInfo defaultValue) {
        this.intervalLevel = intervalLevel;
        this.defaultValue = defaultValue;
        this.visit = visit;
        this.permission = permission;
        this.hasInputParams = hasInputParams;
    }

    @Override
    public boolean canVisit(String value) {
        if (hasInputParams && !TextUtils.isEmpty(value)) {
            for (Map<String, PackageInfo> map : extrasValues) {
                if (map != null && map.containsKey(value)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public PackageInfo getPackageInfo(String packageName) {
        if (Logger2.isDebug()) {
            Logger2.log("PrivacyApi", this);
        }
        // Walks the one-entry maps in insertion order; the first map that contains the name
        // decides the result, even if the stored value is null.
        for (Map<String, PackageInfo> map : extrasValues) {
            if (map != null && map.containsKey(packageName)) {
                return map.get(packageName);
            }
        }
        // Reached for a name with no entry, including null or empty names, which putPackageInfo
        // never stores.
        return defaultValue;
    }

    public void putPackageInfo(String packageName, PackageInfo info) {
        // Empty or null names are dropped silently, so canVisit and getPackageInfo never find
        // them.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // An existing entry is overwritten in place. Example: putting "com.a" twice leaves one map
        // whose value is the second PackageInfo.
        for (Map<String, PackageInfo> map : extrasValues) {
            if (map.keySet().contains(packageName)) {
                map.put(packageName, info);
                return;
            }
        }
        // A new single-entry map is appended for each name not seen before.
        Map<String, PackageInfo> temp = new HashMap<String, PackageInfo>(1);
        temp.put(packageName, info);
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
