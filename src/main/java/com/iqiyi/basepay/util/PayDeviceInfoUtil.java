/*
 * Collects device details: OS version, brand, IMEI, the MAC address of wlan0, Android ID, carrier
 * name and screen resolution. The IMEI and carrier reads first check READ_PHONE_STATE. When the
 * permission is missing or the lookup fails, they return a fallback: an empty string for the IMEI
 * and "unknown" for the carrier.
 */
package com.iqiyi.basepay.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import logging.DbLog;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

/**
 * 获取设备信息
 */
public class PayDeviceInfoUtil {

    private PayDeviceInfoUtil() {
    }

    /**
     * 获取手机系统版本
     * @return
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取手机品牌
     * @return
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 获取IMEI
     * @param context
     * @return IMEI，无权限或获取失败时返回空字符串
     */
    public static String getIMEI(Context context) {
        if (context == null) {
            return "";
        }

        String imei = "";
        // Without READ_PHONE_STATE the device id is never requested, and the empty string is
        // returned.
        boolean hasPermission = PERMISSION_GRANTED == ActivityCompat.
                checkSelfPermission(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        if (hasPermission) {
            try {
                TelephonyManager manager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
                if (manager != null) {
                    imei = manager.getDeviceId();
                }
            } catch (Exception e) {
                DbLog.e("PayDeviceInfoUtil", "getIMEI through system api exception ", e.getMessage());
            }
        }
        // A null device id is turned into an empty string, so callers never get null.
        return imei == null ? "" : imei;
    }

    private static final String[] PHONE_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};

    public static String getMacAddress() {
        try {
            List<NetworkInterface> networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : networkInterfaces) {
                byte[] macBytes = networkInterface.getHardwareAddress();
                if (macBytes == null || macBytes.length == 0) {
                    continue;
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, and %02X prints a
                    // negative byte unsigned, so -1 becomes FF. A six-byte address gives 18
                    // characters, and dropping the trailing colon leaves 17.
                    res1.append(String.format("%02X:", b));
                }
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                String mac = res1.toString();
                DbLog.d("mac", "interfaceName=" + networkInterface.getName() + ", mac=" + mac);
                // Every interface with a hardware address is logged, but only the one named wlan0
                // is returned. If none matches, or a SocketException occurs, the result is "".
                if (TextUtils.equals(networkInterface.getName(), "wlan0")) {
                    return mac;
                }
            }
        } catch (SocketException e) {
        }
        return "";
    }

    /**
     * 获取手机的androidId
     * @return
     */
    public static String getAndroidId(Activity context) {
        if (context == null) {
            return "";
        }
        // Reads the value stored under the ANDROID_ID key through the activity's content resolver.
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getOperators(Activity activity) {
        String ret = "unknown";
        try {
            String[] neededPermissions = PHONE_PERMISSIONS;
            boolean hasPermission = false;
            // PHONE_PERMISSIONS holds one entry, so the loop returns "unknown" as soon as
            // READ_PHONE_STATE is missing.
            for (String per : neededPermissions) {
                hasPermission = PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(activity, per);
                if (!hasPermission) {
                    return ret;
                }
            }
            TelephonyManager telephonyManager =
                    (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

            if (telephonyManager == null) {
                return ret;
            }

            ret = telephonyManager.getNetworkOperatorName();
            // An empty or "null" operator name is replaced with "unknown".
            if (BaseCoreUtil.isEmpty(ret)) {
                ret = "unknown";
            }
        } catch (Exception e) {
            ret = "unknown";
            DbLog.i("PayDeviceInfoUtil", e.getMessage());
        }
        return ret;
    }

    /**
     * 获取手机分辨率
     */
    public static String getResolution(Activity context) {
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // Formats the result as width*height in pixels, for example 1080*1920. A null activity
        // throws, since nothing here catches.
        return width + "*" + height;
    }
}
