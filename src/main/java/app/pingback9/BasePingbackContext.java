/*
 * Partial LegacyPingbackContext that stores the user and platform IDs set on it, both empty until
 * set. Version and session ID come from PingbackDeviceInfo and the Context from AppContextHolder.
 * Network status is a fixed "-1", which getNetworkType also returns. Subclasses supply the
 * remaining getters.
 */
package app.pingback9;

import android.content.Context;

import app.pingback4.PingbackDeviceInfo;

@Deprecated
public abstract class BasePingbackContext implements LegacyPingbackContext {
    private String userId = "";
    private String platformId = "";

    public BasePingbackContext() {
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getNetworkStatus() {
        return "-1";
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    @Override
    public String getClientVersion() {
        return PingbackDeviceInfo.getAppVersion();
    }

    @Override
    public Context getContext() {
        return AppContextHolder.getAppContext();
    }

    @Override
    public String getPlatformId() {
        return platformId;
    }

    @Override
    public String getSid() {
        return PingbackDeviceInfo.getSessionId();
    }

    @Override
    public String getNetworkType() {
        return getNetworkStatus();
    }
}
