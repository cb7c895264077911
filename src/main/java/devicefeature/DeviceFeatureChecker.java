/*
 * Decides whether foldable handling applies by combining switches from DeviceFeatureConfig with
 * hardware detection in DeviceTypeDetector. When the config's foldable flag is set, both checks
 * return false without probing the device.
 */
package devicefeature;

import android.content.Context;

public class DeviceFeatureChecker {
    
    // 静态变量用于标记是否已经检查过
    private static boolean flagInitialized = false;
    /**
     * Read from the config on the first isCachedFlag call and then kept, so later changes to the
     * config flag are not seen.
     */
    private static boolean cachedFlag = false;
    
    public static boolean isFoldableDevice(Context context) {
        if (isCachedFlag()) {
            return false;
        }
        if (DeviceFeatureConfig.getInstance().isTabletDisabled()) {
            return false;
        }
        return DeviceTypeDetector.detectFoldable(context);
    }
    public static boolean isCachedFlag() {
        if (!flagInitialized) {
            cachedFlag = DeviceFeatureConfig.getInstance().isFoldableFlag();
            flagInitialized = true;
        }
        return cachedFlag;
    }
    /**
     * Adds the fold-disabled switch in front of isFoldableDevice, which then re-checks the cached
     * flag and the tablet switch before detection runs.
     */
    public static boolean isFoldableAndAllowed(Context context) {
        if (isCachedFlag()) {
            return false;
        }
        if (DeviceFeatureConfig.getInstance().isFoldDisabled()) {
            return false;
        }
        return isFoldableDevice(context);
    }

}
