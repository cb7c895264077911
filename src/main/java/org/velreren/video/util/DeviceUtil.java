/*
 * Reads device identifiers: IMEI, Wi-Fi MAC address, Android ID, build serial, and a CUID from the
 * CommonParam library. Where a permission applies, each getter checks it first. Exceptions are
 * printed and swallowed, and the IMEI, MAC, Android ID and serial getters turn null or empty
 * results into "". Only the MAC getter has a second path: it scans network interfaces when the
 * system value is missing or is a known placeholder.
 */
package org.velreren.video.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.android.common.util.CommonParam;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * 获取设备信息工具类
 */
public class DeviceUtil {

    /**
     * Placeholder MAC values that stand for no real address; a match sends getMacAddrFromSystem to
     * the interface scan.
     */
    private final static List<String> INVALID_MAC_ADDRESSES = new ArrayList<>();

    static {
        // The default MAC address for all android 6.0+ devices, this
        // value is invalid.
        INVALID_MAC_ADDRESSES.add("02:00:00:00:00:00");

        // Other invalid MAC address
        INVALID_MAC_ADDRESSES.add("00:00:00:00:00:00");
        INVALID_MAC_ADDRESSES.add("0");
    }

    /**
     * Starts true and is cleared after CommonParam.getCUID throws once, so later calls skip the
     * library and return "". Because the field is volatile, other threads see the change.
     */
    private static volatile boolean cuidEnabled = true;

    /**
     * 获取当前设备的IMEI，由于需要READ_PHONE_STATE权限，需要检查权限，如果有缺少权限，则返回默认值空字符串
     */
    @SuppressLint("MissingPermission")
    public static String getIMEIFromSystem(Context context) {
        String deviceId = "";
        // Without READ_PHONE_STATE, neither telephony call is made and the method returns "".
        boolean hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        if (hasPermission) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    deviceId = tm.getDeviceId();
                    // getDeviceId is tried first. getImei is tried only on API 26 and later, and
                    // only when the first call gave null or "".
                    if (TextUtils.isEmpty(deviceId) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        deviceId = tm.getImei();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * 获取当前设备的MAC地址，由于需要ACCESS_WIFI_STATE权限，需要检查权限，如果有缺少权限，则返回默认值空字符串
     */
    @SuppressLint("MissingPermission")
    public static String getMacAddrFromSystem(Context context) {
        String macAddr = "";
        boolean hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED;
        if (hasPermission) {
            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        macAddr = wifiInfo.getMacAddress();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This fallback also runs when ACCESS_WIFI_STATE is denied, because macAddr is still "" in
        // that case.
        if (TextUtils.isEmpty(macAddr) || INVALID_MAC_ADDRESSES.contains(macAddr)) {
            // 尝试通过其他方法来获取Mac地址
            macAddr = getFallbackMacAddress();
        }
        if (TextUtils.isEmpty(macAddr)) {
            macAddr = "";
        }
        return macAddr;
    }

    /**
     * Tries wlan0 first, and tries eth0 only if wlan0 gave "". A SocketException during the wlan0
     * scan skips the eth0 attempt, and the method returns "".
     */
    private static String getFallbackMacAddress() {
        String macAddress = "";
        try {
            macAddress = getMacFromInterface("wlan0");
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = getMacFromInterface("eth0");
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return macAddress;
    }

    private static String getMacFromInterface(String interfaceName) throws SocketException {
        String macAddress = "";
        if (!TextUtils.isEmpty(interfaceName)) {
            // Walks every interface and skips any whose name is not exactly interfaceName or whose
            // hardware address is empty. The first interface that passes both checks wins; if none
            // does, "" is returned.
            for (Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces(); interfaces.hasMoreElements(); ) {
                NetworkInterface networkInterface = interfaces.nextElement();
                String name = networkInterface.getName();
                if (TextUtils.isEmpty(name) || !name.equals(interfaceName)) {
                    continue;
                }
                byte[] macBytes = networkInterface.getHardwareAddress();
                if (macBytes == null || macBytes.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte mac : macBytes) {
                    // Each byte is printed as two uppercase hex digits plus a colon. Bytes {0x1A,
                    // 0x2B, 0xC3} give "1A:2B:C3:", and removing the trailing colon leaves
                    // "1A:2B:C3". Formatter prints negative bytes as unsigned, so 0xC3 appears as
                    // "C3".
                    sb.append(String.format("%02X:", mac));
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                macAddress = sb.toString();
                break;
            }
        }
        return macAddress;
    }

    /**
     * 获取当前设备的ANDROID ID
     */
    public static String getAndroidIdFromSystem(Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(androidId)) {
            androidId = "";
        }
        return androidId;
    }


    /**
     * 获取当前设备的序列号
     */
    @SuppressLint("MissingPermission")
    public static String getBuildSerial(Context context) {
        String serialNumber = "";
        try {
            boolean hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            // Build.getSerial is used only on API 26 and later with READ_PHONE_STATE. Otherwise,
            // or when it returns empty, the Build.SERIAL field is read instead.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && hasPermission) {
                serialNumber = Build.getSerial();
                if (TextUtils.isEmpty(serialNumber)) {
                    serialNumber = Build.SERIAL;
                }
            } else {
                serialNumber = Build.SERIAL;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (TextUtils.isEmpty(serialNumber)) {
            serialNumber = "";
        }
        return serialNumber;
    }

    public static String getBaiduCuid(Context context) {
        String cuid = "";
        try {
            // The library is called only while cuidEnabled holds. Catching Throwable also covers
            // Errors raised by the library, and any of them disables the call for the rest of the
            // process.
            if (cuidEnabled) {
                cuid = CommonParam.getCUID(context);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            cuidEnabled = false;
        }
        return cuid;
    }

}
