/*
 * Supplies the pingback SDK with identity, device, platform and version values read from device
 * utilities, app info and the passport. Network status and type keep the inherited defaults.
 */
package app.pingback3;

import android.content.Context;

import app.pingback9.DefaultPingbackContext;
import app.util6.DeviceUtils2;
import app.util6.MarkUtil;

import com.velreren.video.child.passport.CartoonPassportUtils;

import app.globals.AppContext;
import core.AppInfo;

public class PingbackParamsProvider extends DefaultPingbackContext {

    @Override
    public String getQiyiId() {
        return DeviceUtils2.getQiyiId();
    }

    @Override
    public String getAppKey() {
        // The app key slot carries the secondary device id.
        return DeviceUtils2.getDeviceIdSecondary();
    }

    @Override
    public String getOsVersion() {
        return DeviceUtils2.getOsVersion();
    }

    @Override
    public String getDfp() {
        return DeviceUtils2.getFingerPrintData();
    }

    @Override
    public String getAppId() {
        // The app id slot carries the device region code.
        return DeviceUtils2.getRegionCode();
    }

    @Override
    public Context getContext() {
        return AppContext.getContext();
    }

    @Override
    public String getNetworkStatus() {
        return super.getNetworkStatus();
    }

    @Override
    public String getNetworkType() {
        // Returns the network type from the default context.
        return super.getNetworkType();
    }

    @Override
    public String getPlatformId() {
        return AppInfo.getPlatformId();
    }

    @Override
    public String getChannelId() {
        // The channel id slot carries the passport's uid-or-zero value.
        return CartoonPassportUtils.getUidOrZero();
    }

    @Override
    public String getAppInfoValue() {
        // The app info slot carries the partner id.
        return AppInfo.getPartnerId();
    }

    @Override
    public String getClientVersion() {
        return DeviceUtils2.getAppVersion();
    }
}
