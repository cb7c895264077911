/*
 * Reports device hardware details and DRM capability to the player, mostly by forwarding to native
 * methods and rescaling some of their results. The two DRM probes each open a MediaDrm for a fixed
 * scheme UUID and read its "securityLevel" property. Each probe maps that text to a small integer
 * and caches it in a static field, so later calls skip the probe. Both probes run only on SDK
 * levels above 24, and they report 0 when the scheme is not supported.
 */
package com.norvabex.player.nativemediaplayer;

import android.annotation.SuppressLint;
import android.media.MediaDrm;
import android.os.Build;
import android.util.Log;

import com.norvabex.player.mctoplayer.MctoPlayerWVInfo;

import java.lang.reflect.Method;
import java.util.UUID;

public class CpuInfos {


    private static native int    native_GetCpuCount();
    private static native int    native_GetCpuFeatures();
    private static native boolean native_GetCpuFeaturesVfp();
    private static native boolean native_GetCpuFeaturesNeon();
    private static native float  native_GetCpuFreq();
    private static native int    native_GetRamSize();
    private static native String native_GetCpuHardware();

    private static native boolean native_IsAML();

    private static native boolean native_SupportH265();

    private static native String native_GetMctoPlayerVersion();

    public static int    GetCpuCount()       { return native_GetCpuCount();   }
    public static int    GetCpuFeatures()    { return native_GetCpuFeatures();   }
    /**
     * Divides the native figure by 1,000,000, so a native 1800000000.0 becomes 1800.0. A native
     * zero yields 1.0 instead of 0.
     */
    public static float  GetCpuFreq()        { return (native_GetCpuFreq() != 0.0 ? native_GetCpuFreq()/1000000.0f : 1.0f);  }
    public static String GetPlatform()       { return native_GetCpuHardware(); }
    /**
     * Integer division truncates, so a native 2047999 becomes 2047.
     */
    public static int    GetRamSize()        { return native_GetRamSize()/1000; }
    public static String GetCpuFamily()      { return Build.CPU_ABI; }

    public static boolean IsAML()           { return native_IsAML();        }
    public static boolean SupportH265()     { return native_SupportH265();  }
    public static boolean ifSupprotNeon()   { return native_GetCpuFeaturesNeon();   }
    public static boolean ifSupprotVfp()    { return native_GetCpuFeaturesVfp();    }

    public static String GetMctoPlayerVersion() { return native_GetMctoPlayerVersion();  }

    /**
     * Cached result of GetChinaV2Info, where -1 means not yet probed. The probe overwrites it with
     * 0 straight away, so only the first call runs the probe body.
     */
    private static int china_v2_info = -1;

    /**
     * The same shared object is returned to every caller of GetWideVineInfo. The probe runs only
     * while its security_level equals -1, so a caller that changes the fields changes what later
     * callers see.
     */
    private static MctoPlayerWVInfo widevine_info = new MctoPlayerWVInfo();

    @SuppressLint("WrongConstant")
    public static int GetChinaV2Info() {
        if (china_v2_info == -1) {
            UUID CHINA_V2_UUID = new UUID(4422091961135677928L, -5169044695670406100L);
            // default no support
            china_v2_info = 0;

            if (android.os.Build.VERSION.SDK_INT > 24) {
                MediaDrm mediaDrm = null;
                if (MediaDrm.isCryptoSchemeSupported(CHINA_V2_UUID)) {
                    try {
                        mediaDrm = new MediaDrm(CHINA_V2_UUID);
                        // support china v2
                        china_v2_info = 3;

                        String securityLevelProperty = mediaDrm.getPropertyString("securityLevel");
                        Log.d("CLog", "GetChinaV2Info:[" + securityLevelProperty + "]");
                        // The result codes are 0 when the scheme is not supported, 3 when a
                        // MediaDrm could be opened, and 1 when the level text contains "HW" or
                        // "EH". If reading the property throws, the value stays 3.
                        if (securityLevelProperty.contains("HW") || securityLevelProperty.contains("EH")) {
                            china_v2_info = 1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // release() runs whether the probe succeeded or threw, as long as the
                        // constructor returned an object.
                        if (mediaDrm != null) {
                            if (android.os.Build.VERSION.SDK_INT >= 28)
                                mediaDrm.release();
                            else
                                mediaDrm.release();
                        }
                    }
                }
            }
        }
        return china_v2_info;
    }

    @SuppressLint("WrongConstant")
    public static MctoPlayerWVInfo GetWideVineInfo() {

        if (widevine_info.security_level == -1) {
            UUID WIDEVINE_UUID = new UUID(-1301668207276963122L, -6645017420763422227L);
            // default no support
            widevine_info.security_level = 0;
            widevine_info.hdcp_level = 0;

            if (android.os.Build.VERSION.SDK_INT > 24) {
                MediaDrm mediaDrm = null;
                if (MediaDrm.isCryptoSchemeSupported(WIDEVINE_UUID)) {
                    try {
                        mediaDrm = new MediaDrm(WIDEVINE_UUID);
                        String securityLevelProperty = mediaDrm.getPropertyString("securityLevel");
                        Log.d("CLog", "GetWideVineInfo:[" + securityLevelProperty + "]");

                        int security_level = 0;
                        // The checks run in L1, L2, L3 order, so the first match wins. Text with
                        // none of them leaves level 0, and hdcp_level is always written as 0.
                        if (securityLevelProperty.contains("L1")) {
                            security_level = 1;
                        } else if(securityLevelProperty.contains("L2")) {
                            security_level = 2;
                        } else if(securityLevelProperty.contains("L3")) {
                            security_level = 3;
                        }
                        widevine_info.security_level = security_level;
                        widevine_info.hdcp_level = 0;

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (mediaDrm != null) {
                            if (android.os.Build.VERSION.SDK_INT >= 28)
                                mediaDrm.release();
                            else
                                mediaDrm.release();
                        }
                    }
                }
            }
        }
        return widevine_info;
    }

    /**
     * Reads a system property by reflection on android.os.SystemProperties.get(String, String).
     * The lookup itself passes "unknown" as its default, so defvalue is returned only when the
     * reflection throws.
     */
    private static String getprop(String name,String defvalue) {
        String result = defvalue;
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // get is a static method, so the receiver passed to invoke is ignored.
            result = (String) (get.invoke(c, name, "unknown"));
        } catch (Exception e) {
            Log.d("CLog", "get property error, " + e.getMessage());
        }
        Log.d("CLog", "get property, " + name + " = " + result);
        return result;
    }
}
