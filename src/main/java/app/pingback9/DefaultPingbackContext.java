/*
 * Base ParameterDelegate whose getters return defaults. Most identifiers are an empty string
 * rather than null. Session ID and app version come from PingbackDeviceInfo, the Context from
 * AppContextHolder, and network status is "-1". A subclass changes only the getters it overrides,
 * and getContext is null until AppContextHolder has been set.
 */
package app.pingback9;

import android.content.Context;

import app.pingback4.PingbackDeviceInfo;

public abstract class DefaultPingbackContext implements ParameterDelegate {
    /**
     * Protected on an abstract class, so it is built only through a subclass such as
     * PingbackContextWrapper.
     */
    protected DefaultPingbackContext() {
    }

    @Override
    public String getAppKey() {
        return "";
    }

    @Override
    public String getOsVersion() {
        return "";
    }

    @Override
    public String getDeviceModel() {
        return "";
    }

    @Override
    public String getSid() {
        return PingbackDeviceInfo.getSessionId();
    }

    @Override
    public String getDfp() {
        return "";
    }

    @Override
    public String getAppId() {
        return "";
    }

    @Override
    public Context getContext() {
        return AppContextHolder.getAppContext();
    }

    @Override
    public String getNetworkStatus() {
        return "-1";
    }

    @Override
    public String getNetworkType() {
        // Calls the overridable getNetworkStatus, so a subclass that overrides only that method
        // changes both values.
        return getNetworkStatus();
    }

    @Override
    public String getScreenSize() {
        return "";
    }

    @Override
    public String getPlatformId() {
        return "";
    }

    @Override
    public String getRegion() {
        return "";
    }

    @Override
    public String getLanguage() {
        return "";
    }

    @Override
    public String getChannelId() {
        return "";
    }

    @Override
    public String getClientVersion() {
        return PingbackDeviceInfo.getAppVersion();
    }

    @Override
    public String getAppVersion() {
        // Calls the overridable getClientVersion, so overriding that one method also changes the
        // app version reported here.
        return getClientVersion();
    }

    @Override
    public String getPingbackVersion() {
        return "";
    }

    @Override
    public String getAppInfoValue() {
        return "";
    }

    @Override
    public String getBuildVersion() {
        return "";
    }

    @Override
    public String getDeviceId() {
        return "";
    }

    @Override
    public String getHu() {
        return "";
    }

    @Override
    public String getLiteHu() {
        return "";
    }

    @Override
    public String getMkey() {
        return "";
    }

    @Override
    public String getMod() {
        return "";
    }

    @Override
    public String getQyIdV2() {
        return "";
    }

    @Override
    public String getHwt() {
        return "";
    }

    @Override
    public String getGrayVersion() {
        return "";
    }

    @Override
    public String getFkey() {
        return "";
    }

    @Override
    public String getCfg1() {
        return "";
    }

    @Override
    public String getDe() {
        return "";
    }

    @Override
    public String getPkgP1() {
        return "";
    }

    @Override
    public String getQiyiId() {
        return "";
    }

    @Override
    public String getUserId() {
        return "";
    }
}
