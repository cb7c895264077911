package org.velreren.android.corejar.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.velreren.context.QyContext;
import org.velreren.video.module.download.exbean.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import app.device6.SystemInfo;
import app.util6.DeviceUtils2;
import app.util6.TrafficUtil;
import core.AppInfo;

/**
 * Which app is running (the Qiyi client or PPS, told by package name) and the device facts that
 * the request and statistics parameters carry.
 */
public class AppChecker {

    public static final String PACKAGE_PPS = "tv.pps.mobile";

    /** True for the Qiyi client, false for PPS; same answer as isQiyiApp. */
    public static boolean check(Context context) {
        return isQiyiApp(context);
    }

    public static boolean isQiyiApp(Context context) {
        return !PACKAGE_PPS.equals(getPackageName(context));
    }

    /** The running package's name; "" without a context. */
    public static String getPackageName(Context context) {
        Context c = context != null ? context : QyContext.getAppContext();
        return c == null ? "" : c.getPackageName();
    }

    public static String getVersionName(Context context) {
        return QyContext.getVersionName(context);
    }

    public static String getAppVersion(Context context) {
        return QyContext.getAppVersion(context);
    }

    /** The tag the P2P kernel is started with after the client version: the client's package. */
    public static String getAppTagInfo(Context context) {
        return isQiyiApp(context) ? "qiyi" : "pps";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** The user agent's device part: maker and model. */
    public static String getDeviceUa() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceHardware() {
        return SystemInfo.getCpuHardware();
    }

    public static String getUserAgent() {
        return Utility.getUserAgent();
    }

    public static String getCpuInfo() {
        return SystemInfo.getCpuInfo();
    }

    /** "width*height" of the screen; the activity may be null, the app's screen is used then. */
    public static String getResolution(Activity activity) {
        return QyContext.getResolution(activity != null ? activity : QyContext.getAppContext());
    }

    public static String getScreenResolution(Activity activity) {
        return getResolution(activity);
    }

    public static int getScreenDpi() {
        return Utility.getScreenDpi();
    }

    public static String getImei(Context context) {
        return QyContext.getImei(context);
    }

    public static String getUniqueId(Context context) {
        return QyContext.getUniqueId(context);
    }

    public static String getIdfv(Context context) {
        return QyContext.getIdfv(context);
    }

    /** The product code (p): pad or phone build. */
    public static String getPlatformId() {
        return AppInfo.getPlatformId();
    }

    /** The platform name sent with searches: GPad on large screens, GPhone otherwise. */
    public static String getPlatform() {
        return DeviceUtils2.isLargeScreen() ? "GPad" : "GPhone";
    }

    /** The SIM's operator from its MCC+MNC; UNKNOWN without a SIM or for other operators. */
    public static Constants.OPERATOR getOperator() {
        Context context = QyContext.getAppContext();
        if (context == null) {
            return Constants.OPERATOR.UNKNOWN;
        }
        String simOperator = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                simOperator = tm.getSimOperator();
            }
        } catch (SecurityException e) {
            simOperator = null;
        }
        if (TextUtils.isEmpty(simOperator)) {
            return Constants.OPERATOR.UNKNOWN;
        }
        switch (simOperator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return Constants.OPERATOR.China_Mobile;
            case "46001":
            case "46006":
            case "46009":
                return Constants.OPERATOR.China_Unicom;
            case "46003":
            case "46005":
            case "46011":
                return Constants.OPERATOR.China_Telecom;
            default:
                return Constants.OPERATOR.UNKNOWN;
        }
    }

    /** Whether an operator free-traffic package is on (an operator was stored for it). */
    public static boolean isOperatorFree() {
        String operator = TrafficUtil.getOperator();
        return !TextUtils.isEmpty(operator) && !"null".equals(operator);
    }

    /** Java serialization of the object, for a blob column; null when it can't be serialized. */
    public static byte[] objectToBytes(Object object) {
        if (object == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
