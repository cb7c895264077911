/*
 * Thin static entry point that forwards device id, cloud id and OAID lookups to DeviceIdCollector,
 * which applies its own privacy gating.
 */
package device2;

import android.content.Context;

public class DeviceIdFacade {

    /**
     * 获取设备唯一标识
     */
    public static String getDeviceId(Context context) {
        // Unlicensed callers receive the locally stored qyid rather than the collected deviceId.
        return DeviceIdCollector.getDeviceId(context);
    }

    /**
     * 获取 cloudId
     */
    public static String getCloudId(Context context) {
        // Returns "" when PrivacyApi2.isLicensedByProvider() is false.
        return DeviceIdCollector.getCloudId(context);
    }

    /**
     * 获取 OAID
     */
    public static String getOaid(Context context) {
        return DeviceIdCollector.getOaid(context);
    }
}
