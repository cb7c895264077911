package app.device4;

import android.content.Context;
import android.content.pm.PackageInfo;

public interface DeviceIdProvider {
    /**
     * Plain accessor interface; implementations decide what they return and when the device is
     * supported.
     */
    String getSdkVersion();

    String getAppKey();

    String getChannel();

    boolean isSupported();

    PackageInfo getPackageInfo(Context ctx, String packageName);

    String getSerialNumber(Context ctx);

    String getDeviceId(Context ctx);

    String getSubscriberId(Context ctx);

    String getMacAddress(Context ctx);

    String getAndroidId2(Context ctx);
}
