/*
 * Deprecated set of pingback parameter getters, implemented in part by BasePingbackContext and
 * adapted to ParameterDelegate by PingbackContextWrapper.
 */
package app.pingback9;

import android.content.Context;

/**
 * Pingback获取通用参数接口。
 */
@Deprecated
public interface LegacyPingbackContext {
    String getUserId();
    String getAppId();
    String getNetworkStatus();
    String getClientVersion();
    Context getContext();
    String getDfp();
    String getPlatformId();
    String getQiyiId();
    String getSid();
    String getChannelId();
    String getNetworkType();
    String getAppKey();
    String getOsVersion();
}
