/*
 * Integer codes for device versions, with 0 for the TV app and -1 for an undefined version.
 */
package com.iqiyi.android.dlna.sdk;

public class DeviceVersion {

   public static int IQIYI_DONGLE_TV_APP = 0;
   public static int IQIYI_DONGLE_V1 = 1;
   public static int IQIYI_DONGLE_V2 = 2;
   public static int IQIYI_DONGLE_V3 = 3;
   public static int IQIYI_DEVICEVERSION_UNDEFINE = -1;
}
