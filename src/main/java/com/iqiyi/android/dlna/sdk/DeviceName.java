/*
 * Integer codes naming device types from 0 to 6; two deprecated dongle-version fields remain, and
 * those version values are now kept in DeviceVersion.
 */
package com.iqiyi.android.dlna.sdk;

public class DeviceName {

    public static int IQIYI_OLD_DEVICE = 0;
    public static int MEDIA_RENDERER = 1;
    public static int IQIYI_DONGLE = 2;
    public static int IQIYI_BOX = 3;
    public static int IQIYI_TV = 4;
    public static int IQIYI_PC = 5;
    public static int MI_MISHARE_DEVICE = 6;
    /**版本号废弃请用DeviceVersion*/
    @Deprecated
    public static int IQIYI_DONGLE_V1 = 1;
    @Deprecated
    public static int IQIYI_DONGLE_V2 = 2;
}
