package com.iqiyi.passportsdk.mdevice.model;

import java.util.List;

/**
 * The devices logged in to (or trusted by) the account, as the server lists them, with its limits
 * on how many there may be.
 */
public class OnlineDeviceInfo {
    /** Whether account protection (trusted devices only) is on. */
    public boolean open_protect;
    public int max_safe_num;
    public int max_num;
    public String alert_msg;
    /** The limits by kind of device; null when the server gave none. */
    public NumItem numItem;
    public List<Device> device_list;

    /** How many devices of each kind may be logged in. */
    public static class NumItem {
        public int all;
        public int mba;
        public int pad;
        public int pca;
    }

    /** One device; the flags are the server's strings ("1" for yes). */
    public static class Device {
        public String deviceId;
        public String agenttype;
        public String deviceName;
        public String deviceType;
        public String location;
        public String platform;
        public String isSafe;
        public String isMaster;
        public String picType;
        public int addTime;
        public String isPlaying;
        /** 1 for the device this app runs on. */
        public int isCurrent;
    }
}
