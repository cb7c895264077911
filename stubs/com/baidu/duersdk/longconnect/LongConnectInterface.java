package com.baidu.duersdk.longconnect;

/**
 * Stand-in for the DuerOS SDK (not in this build): its long-connection module interface, as the app's null module
 * implements it.
 */
public interface LongConnectInterface {

    void startConnect();

    void setReceiveLisener(LonconnectLisener lisener);

    void stopConnect();

    void destory();

    boolean isAvailable();
}
