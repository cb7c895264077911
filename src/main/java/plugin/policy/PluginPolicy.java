/*
 * Decides whether a plugin package and version may run, using a run-path minimum and optional
 * per-package minimum versions, and keeps a whitelist of package names.
 */
package plugin.policy;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.velreren.video.module.plugincenter.exbean.PluginLogger;

public class PluginPolicy {
    /**
     * versionMap maps a package name to the lowest version allowed for it. Packages without an
     * entry face only the run-path check.
     */
    private static Map<String, String> versionMap = new HashMap<>();
    private static Set<String> supportedPackages = new HashSet<>();

    static {
        supportedPackages.add("android.app.fw");
    }

    public static boolean isPackageWhitelisted(String packageName) {
        return supportedPackages.contains(packageName);
    }


    /**
     * An empty pkgName or version is rejected. An empty runPathCode sets no minimum; otherwise the
     * version must compare at or above it. A package with an entry in versionMap must also meet
     * that entry, and only packages without one log the decision. Example: version 2.3,
     * runPathCode 2.1 and no entry gives 3 - 1 = 2, so true.
     */
    public static boolean isPluginSupported(String pkgName, String version, String runPathCode) {
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(version)) {
            PluginLogger.logMessage("PluginLocalPolicy", "pkgName is null or version is null");
            return false;
        }
        boolean supported = TextUtils.isEmpty(runPathCode) || VersionComparator.compareVersions(version, runPathCode) >= 0;
        if (!versionMap.containsKey(pkgName)) {
            PluginLogger.logDebug("PluginLocalPolicy", "Plugin : %s, version : %s, is supported or not : %b", pkgName, version, supported);
            return supported;
        }
        String minVersion = versionMap.get(pkgName);
        return supported && VersionComparator.compareVersions(version, minVersion) >= 0;
    }

}
