/*
 * Gathers app, device, locale, operator and platform facts behind one static facade, with each
 * method forwarding to a single helper from the context, device or package libraries. The static
 * fields are filled once, when the class is first loaded, so they keep the client version and key
 * that were read at that moment.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.content.Context;

import app.device5.AppPackages;
import app.device5.DeviceInfo;

import cupid.platform.PackageUtil;

import org.velreren.context.QyContext;
import org.velreren.context.mode.LocaleInfo;
import org.velreren.context.utils.OperatorUtil;
import org.velreren.context.utils.PlatformUtil;

public class QYContextUtil {

    public static final String QIYI_PACKAGE_NAME = AppPackages.VIDEO_PACKAGE;
    public static final String PPS_PACKAGE_NAME = AppPackages.MOBILE_TV_PACKAGE;
    public static final String PAOPAO_PACKAGE_NAME = AppPackages.PAOPAO_PACKAGE;
    public static final String KEY_QIYI_CLIENT_VERSION_FOR_HUIDU = QyContext.getClientVersion();

    /**
     * Unlike the constants above it, this field is not final, so callers can replace the key after
     * class load.
     */
    public static String param_mkey_phone = QyContext.getMkey();

    public static String getAppId(Context context) {
        return context.getPackageName();
    }

    public static String getDevHdInfo() {
        return DeviceInfo.getDeviceSpecJson();
    }

    /**
     * Returns a fixed literal address rather than reading any configuration.
     */
    public static String getIFACE2_GETPLAYADDR() {
        return "http://iface2.player.example/video/3.0/v_play_sys";
    }

    public static String getPingbackMode() {
        return LocaleInfo.getPingbackMode();
    }

    public static int getQiyiAppVersionCode(Context context) {
        return PackageUtil.getVersionCode(context, QYContextUtil.QIYI_PACKAGE_NAME);
    }

    public static boolean hasQiyiAppInstalled(Context context) {
        return AppPackages.isVideoAppInstalled(context);
    }

    /**
     * Takes no context argument and looks the operator up from the global app context. It is true
     * only for the single enum constant compared.
     */
    public static boolean isChinaTelecom() {
        OperatorUtil.OPERATOR operator = OperatorUtil.getOperator(QyContext.getAppContext());
        return operator == OperatorUtil.OPERATOR.China_Telecom;
    }

    public static boolean isLangCN() {
        return LocaleInfo.isLangCN();
    }

    public static boolean isPlatFormGpad() {
        return PlatformUtil.isGPad();
    }

    /**
     * True whenever AppPackages.isNotMobileTvApp reports true, so any package other than that one
     * counts.
     */
    public static boolean isQiyiPackage(Context context) {
        return AppPackages.isNotMobileTvApp(context);
    }

    public static boolean isTaiwanMode() {
        return LocaleInfo.isTaiwanMode();
    }
}
