/*
 * Holds the package names of several app variants, each built at class initialisation by replacing
 * '|' with '.' in a literal, and answers which variant is running by comparing one of them with
 * the package name cached by CurrentAppInfo. isVideoAppInstalled is the exception: it asks
 * PackageUtil whether that package is present on the device, whatever app is running. Because
 * CurrentAppInfo never returns null, an empty current name makes every is* check false except
 * isNotMobileTvApp.
 */
package app.device5;

import android.content.Context;

import cupid.platform.PackageUtil;

public class AppPackages {

    public final static String VIDEO_PACKAGE = "com|qiyi|video".replace('|', '.');
    public final static String MOBILE_TV_PACKAGE = "tv|pps|mobile".replace('|', '.');

    public final static String PAD_PACKAGE = "com|qiyi|video|pad".replace('|', '.');
    public final static String LITE_PACKAGE = "com|qiyi|video|lite".replace('|', '.');
    public final static String CHILD_PACKAGE = "com|qiyi|video|child".replace('|', '.');

    public final static String PAOPAO_PACKAGE = "com|iqiyi|paopao".replace('|', '.');

    public final static String I18N_PACKAGE = "com|iqiyi|i18n".replace('|', '.');

    public final static String SPEAKER_PACKAGE = "com|qiyi|video|speaker".replace('|', '.');

    public static boolean isVideoAppInstalled(Context context) {
        return PackageUtil.isInstalled(context, VIDEO_PACKAGE);
    }

    public static boolean isChildApp(Context context) {
        return CHILD_PACKAGE.equals(CurrentAppInfo.getPackageName(context));
    }

    public static boolean isI18nApp(Context context) {
        return I18N_PACKAGE.equals(CurrentAppInfo.getPackageName(context));
    }

    public static boolean isVideoApp(Context context) {
        return VIDEO_PACKAGE.equals(CurrentAppInfo.getPackageName(context));
    }

    public static boolean isMobileTvApp(Context context) {
        return MOBILE_TV_PACKAGE.equals(CurrentAppInfo.getPackageName(context));
    }

    public static boolean isPadApp(Context context) {
        return PAD_PACKAGE.equals(CurrentAppInfo.getPackageName(context));
    }

    public static boolean isLiteApp(Context context) {
        return LITE_PACKAGE.equals(CurrentAppInfo.getPackageName(context));
    }

    /**
     * This is the exact negation of isMobileTvApp, so it is true for every other package name, an
     * empty one included.
     */
    public static boolean isNotMobileTvApp(Context context) {
        return !MOBILE_TV_PACKAGE.equals(CurrentAppInfo.getPackageName(context));
    }

    public static boolean isSpeakerApp(Context context) {
        return SPEAKER_PACKAGE.equals(CurrentAppInfo.getPackageName(context));
    }


}
