package app.pingback9;

import android.content.Context;

/**
 * Supplies the common parameters (app, device, network, user) that every pingback carries.
 */
public interface ParameterDelegate {
    String getQiyiId();

    String getAppKey();

    String getOsVersion();

    String getDeviceModel();

    String getSid();

    String getDfp();

    String getAppId();

    Context getContext();

    String getNetworkStatus();

    String getNetworkType();

    String getScreenSize();

    String getPlatformId();

    String getRegion();

    String getLanguage();

    String getChannelId();

    String getClientVersion();

    String getUserId();

    String getAppVersion();

    String getPingbackVersion();

    String getAppInfoValue();

    String getBuildVersion();

    String getDeviceId();

    String getHu();

    String getLiteHu();

    String getMkey();

    String getMod();

    String getQyIdV2();

    String getHwt();

    String getGrayVersion();

    String getFkey();

    String getCfg1();

    String getDe();

    String getPkgP1();
}
