/*
 * Answers the player SDK's device-info queries by forwarding each getter to app-side helpers. Most
 * values come from DeviceUtils2; the gray version is a CartoonConstants field, mkey comes from
 * QyContext and the platform from AppInfo. None of the methods read their Context argument. The
 * class keeps no state, so the calls can come in any order.
 */
package app.playback;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.adapter.IDeviceInfoAdapter;
import com.velreren.video.child.common.CartoonConstants;

import app.util6.DeviceUtils2;
import appbase.AppInfo;
import org.velreren.context.QyContext;

/**
 * Device info adapter
 */
public class PlayerDeviceInfoAdapter implements IDeviceInfoAdapter {

    @Override
    public String getIqid(Context context) {
        return DeviceUtils2.getDeviceToken();
    }

    @Override
    public String getGrayVersion() {
        return CartoonConstants.CLIENT_VERSION_FOR_HUIDU;
    }

    @Override
    public String getMkey() {
        return QyContext.getMkey();
    }

    /**
     * The sid is filled with the user locale from DeviceUtils2.
     */
    @Override
    public String getSid() {
        return DeviceUtils2.getUserLocale();
    }

    @Override
    public String getPlatform(Context context) {
        return AppInfo.getPlatform();
    }

    @Override
    public String getApkVersion(Context context) {
        return DeviceUtils2.getAppVersion();
    }

    @Override
    public String getDeviceId(Context context) {
        return DeviceUtils2.getQiyiId();
    }

    /**
     * The resolution query is answered with the device GUID from DeviceUtils2, not with a screen
     * measurement.
     */
    @Override
    public String getResolution(Context context) {
        return DeviceUtils2.getDeviceGuid();
    }

    @Override
    public String getDfp(Context context) {
        return DeviceUtils2.getFingerPrintData();
    }

    @Override
    public String getWlanMacAddress(Context context) {
        return "";
    }

    @Override
    public String getMod() {
        return DeviceUtils2.getRegionCode();
    }
}
