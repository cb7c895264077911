package com.iqiyi.passportsdk.mdevice.model;

import java.util.List;

/**
 * The account's online devices in the newer list format: the reply code and message, the most
 * devices allowed, and the devices (null when the reply carried no list).
 */
public class OnlineDeviceInfoNew {
    public String code;
    public String msg;
    public int maxNum;
    public List<Device> deviceList;

    /** One device; the flags are 1 for yes. */
    public static class Device {
        public String deviceId;
        public String deviceName;
        public String deviceType;
        public String platform;
        public String picUrl;
        public String darkPicUrl;
        public int agentType;
        public String lastVisitTime;
        public String lastVisitLocation;
        public String lastLoginTime;
        public String lastLoginLocation;
        public long lastLoginTimeMillis;
        public long lastVisitTimeMillis;
        public int isPlaying;
        public int isOnline;
        public int isMaster;
        /** 1 for the device this app runs on. */
        public int isCurrent;
        public int isSafe;
        public int showTrust;
    }
}
