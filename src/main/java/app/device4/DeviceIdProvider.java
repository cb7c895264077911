/*
 * Declares what an implementation supplies: network details, a boolean isAllowed check, package
 * info and several device identifiers, most of them read through a Context.
 */
package app.device4;

import android.content.Context;
import android.content.pm.PackageInfo;

public interface DeviceIdProvider {
    String getDns();

    String getIpAddress();

    String getWifiBssidSsid();

    boolean isAllowed();

    PackageInfo getPackageInfo(Context ctx, String packageName);

    String getSubscriberId(Context ctx);

    String getDeviceId(Context ctx);

    String getAndroidId(Context ctx);

    String getSimSerialNumber(Context ctx);

    String getWifiList(Context ctx);
}
