/*
 * Implements DeviceIdProvider by delegating identifier lookups to PrivacyApi2. The Wi-Fi list, DNS
 * and IP address are replaced by fixed values.
 */
package app.device4;

import android.content.Context;
import android.content.pm.PackageInfo;

import appcontext.AppContextHolder;
import privacy.PrivacyApi2;

public class LegacyDeviceInfo implements DeviceIdProvider {

    @Override
    public boolean isAllowed() {
        try {
            // If the check throws, the provider is treated as allowed.
            return PrivacyApi2.isLicensedByProvider();
        } catch (Throwable ex) {
            return true;
        }
    }

    @Override
    public String getWifiList(Context context) {
        boolean isRelease = !AppContextHolder.isDebug();
        // Always returns this fixed marker, whatever the build type.
        return "FORCE_CLOSE_LOCATION";
    }

    @Override
    public String getDns() {
        // Returns an empty string rather than null.
        return "";
    }


    @Override
    public String getWifiBssidSsid() {
        // String.format renders a null as "null", so "[null,null]" results when neither value is
        // available.
        return String.format("[%s,%s]", PrivacyApi2.getBssid(AppContextHolder.getContext()), PrivacyApi2.getSsid(AppContextHolder.getContext()));
    }

    @Override
    public String getAndroidId(Context context) {
        String aID = PrivacyApi2.getPhoneAndId(context);

        return aID;
    }

    @Override
    public PackageInfo getPackageInfo(Context context, String packageName) {
        // Passes flag 0, so no extra package details are requested.
        return PrivacyApi2.getPackageInfo(context, packageName, 0);
    }

    /**
     * 获取设备id
     */
    @Override
    public String getDeviceId(Context context) {
        return PrivacyApi2.getDeviceId(context);
    }

    @Override
    public String getSimSerialNumber(Context context) {

        return PrivacyApi2.getSimSerialNumber(context);
    }

    @Override
    public String getSubscriberId(Context context) {

        return PrivacyApi2.getSubscriberId(context);
    }

    @Override
    public String getIpAddress() {
        // Returns an empty string rather than null.
        return "";
    }
}
