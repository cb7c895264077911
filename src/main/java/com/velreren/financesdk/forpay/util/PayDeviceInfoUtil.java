/*
 * Reads device and environment facts for the pay SDK: OS release and brand, IMEI, the wlan0 MAC,
 * Android ID, carrier name and screen resolution. The permission-gated reads (IMEI and carrier)
 * check READ_PHONE_STATE first and fall back to "" or "unknown" when it is not granted. Nothing is
 * cached, so each call queries the system again. getIMEI, getMacAddress and getOperators absorb
 * their failures, while getAndroidId and getResolution let exceptions from a bad Context
 * propagate.
 */
package com.velreren.financesdk.forpay.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import logging.DbLog;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class PayDeviceInfoUtil {

    private static final String[] permissions = {Manifest.permission.READ_PHONE_STATE};

    private PayDeviceInfoUtil() {

    }

    /**
     * 获取系统版本号
     *
     * @return
     */
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取机器品牌
     *
     * @return
     */
    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 获取IMEI
     *
     * @param context
     * @return
     */
    @SuppressWarnings({"deprecation"})
    public static String getIMEI(Context context) {
        String imeiStr = "";

        if (context != null) {
            // The permission is checked on the application context. Without it, telephony is never
            // touched and the result is "".
            boolean hasPermission = ActivityCompat.checkSelfPermission(context.getApplicationContext(),
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            if (hasPermission) {
                try {
                    //read phone state PERMISSION
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        // getDeviceId can return null, for example on devices without telephony.
                        // Any exception it throws is logged, and either way the result is
                        // normalised below.
                        imeiStr = tm.getDeviceId();
                    }
                } catch (Exception e) {
                    DbLog.e("PayDeviceInfoUtil", "getIMEI through system api exception ", e.getMessage());
                }
            }
            // Any non-null context gets a non-null result. A null context also returns "".
            imeiStr = imeiStr == null ? "" : imeiStr;
        }
        return imeiStr;
    }


    /**
     * 获取Mac地址
     */
    public static String getMacAddress() {
        try {
            // Builds a string for every interface that has a hardware address but returns only the
            // one named wlan0. No wlan0 interface, or a SocketException, gives "".
            for (Enumeration<NetworkInterface> enInterfaces =
                 NetworkInterface.getNetworkInterfaces();
                 enInterfaces.hasMoreElements(); ) {
                NetworkInterface networkInterface = enInterfaces.nextElement();
                byte[] macBytes = networkInterface.getHardwareAddress();
                if (macBytes == null || macBytes.length == 0) {
                    continue;
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("", b));
                }
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                String mac = res1.toString();
                // Logs every interface's name and string at debug level, not only wlan0.
                DbLog.d("mac", "interfaceName=" + networkInterface.getName() +", mac=" + mac);
                // 只返回wlan0的MAC地址
                if (!TextUtils.equals(networkInterface.getName(), "wlan0")) {
                    continue;
                }
                return mac;
            }
        } catch (SocketException e) {
        }
        return "";
    }

    /**
     * 获取设备唯一标识
     */
    public static String getAndroidId(Context context) {
        // A null context gives "". The settings lookup itself may still return null.
        if (context == null) {
            return "";
        }

        return Settings.System.getString(
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getOperators(Context context) {
        String res = "unknown";
        try {
            // "unknown" is returned when the permission is missing, when there is no telephony
            // service, when the name is empty, or on any exception; a null context fails here and
            // is caught.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return res;
            }

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return res;
            }

            String operator = telephonyManager.getNetworkOperatorName();
            if (TextUtils.isEmpty(operator)) {
                operator = "unknown";
            }
            res = operator;
        } catch (Exception e) {
            DbLog.i("PayDeviceInfoUtil", e.getMessage());
        }
        return res;
    }

    /**
     * Returns "width*height" in pixels, for example "1080*1920", using app-area metrics as
     * getWidth in BaseCoreUtil does. There is no try block, so a null context throws.
     */
    public static String getResolution(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return "";
        }

        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        StringBuilder sb = new StringBuilder();
        sb.append(displayMetrics.widthPixels).append("*").append(displayMetrics.heightPixels);
        return sb.toString();
    }
}
