package com.baidu.duersdk.sdkconfig;

/**
 * The SDK's configuration as the host app gives it: server urls, client and channel ids, user
 * agent and switches. The SDK picks an implementation when it starts; the Null one stands when the
 * host has none.
 */
public interface SdkConfigInterface {

    void setIsOffline(boolean isOffline);

    void setOfflineServerUrl(String url);

    void setOnlineServerUrl(String url);

    boolean getIsOffline();

    String getSendMessageUrl();

    String getAppVersion();

    String getSdkWithUi();

    String getCUID();

    String getFromClient();

    String getUserAgent();

    String getOperationSystem();

    String getExtendUserAgent();

    void destory();

    boolean isAvailable();

    String getRuntimeProcessName();

    boolean isNeedDataBase();

    String getAutoFillUrl();

    boolean getIsUseDefaultCrabInit();

    String getBoxVersion();

    String getChannelFrom();

    void setChannelFrom(String ctag);

    String getChannelCtag();

    void setChannelCtag(String ctag);

    boolean getIsTTSOffline();
}
