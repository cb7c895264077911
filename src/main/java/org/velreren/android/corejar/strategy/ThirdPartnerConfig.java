/*
 * Sets the partner identity for the process in static fields: the phone key in
 * AppConstants.param_mkey_phone, a platform string, two security codes, and a client version that
 * is passed to QyContext.setClientVersion when non-empty. One initialiser reads these from the
 * application's manifest metadata and picks the version by matching the platform against
 * PlayerStrategy constants; the other fills fixed values for two PartnerIdentity cases. Each call
 * overwrites what an earlier call wrote.
 */
package org.velreren.android.corejar.strategy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.velreren.video.child.utils.StringUtils;

import logging.DebugLog;
import org.velreren.context.QyContext;
import org.velreren.context.constants.AppConstants;

public class ThirdPartnerConfig {
    /**
     * Public, mutable and shared by the whole process; they start null and keep the last value
     * written by either initialiser.
     */
    public static String thirdPartnerPlatform = null;
    public static String thirdPartnerSecurityCodeOne = null;
    public static String thirdPartnerSecurityCodeTwo = null;
    public static String thirdPartnerVersion = null;

    public static void initThirdPartnerConfiguration(Context context) {
        try {
            // GET_META_DATA is needed for appInfo.metaData to be filled; when the manifest
            // declares no metadata it is null, and the resulting NullPointerException lands in the
            // catch below before any field is written.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String key = appInfo.metaData.getString("qiyiKey");
            String securityCodeOne = appInfo.metaData.getString("qiyiSecurityOne");
            String securityCodeTwo = appInfo.metaData.getString("qiyiSecurityTwo");
            String platform = appInfo.metaData.getString("qiyiPlatform");
            // Drops a leading "qiyi_" prefix: indexOf finds the prefix's own underscore, so
            // "qiyi_ab_c" becomes "ab_c". Values without the prefix, and null or empty values,
            // pass through unchanged.
            if(!TextUtils.isEmpty(securityCodeOne)){
                if(securityCodeOne.startsWith("qiyi_")){
                    securityCodeOne = securityCodeOne.substring(securityCodeOne.indexOf("_") + 1);
                }
            }
            if(!TextUtils.isEmpty(securityCodeTwo)){
                if(securityCodeTwo.startsWith("qiyi_")){
                    securityCodeTwo = securityCodeTwo.substring(securityCodeTwo.indexOf("_") + 1);
                }
            }

            // The key gets no prefix handling, and a missing metadata entry stores null here.
            AppConstants.param_mkey_phone = key;
            thirdPartnerPlatform = platform;
            thirdPartnerSecurityCodeOne = securityCodeOne;
            thirdPartnerSecurityCodeTwo = securityCodeTwo;

            // The version follows the platform: five platforms get a fixed string, and any other
            // platform, including the two apk platforms set by the other overload, leaves
            // thirdPartnerVersion at its previous value, which is null on a first call.
            if(PlayerStrategy.PARTNER_OPPO.equals(thirdPartnerPlatform)){
                thirdPartnerVersion = "6.2";
            }else if (PlayerStrategy.PARTNER_KAIXUN.equals(thirdPartnerPlatform)) {
                thirdPartnerVersion = "4.9.3";
            } else if (PlayerStrategy.PARTNER_BOTAIVEHI.equals(thirdPartnerPlatform)) {
                thirdPartnerVersion = "4.9.1";
            } else if(PlayerStrategy.PARTNER_COMIC.equals(thirdPartnerPlatform)){
                thirdPartnerVersion = "1.0";
            } else if(PlayerStrategy.PARTNER_2345_YINGSHI.equals(thirdPartnerPlatform)){
                thirdPartnerVersion =  "5.0";
            }

            // secret values are masked in the log
            DebugLog.v("qiyippsplay", "thirdPartner", "key = ", "***");
            DebugLog.v("qiyippsplay", "thirdPartner", "securityCodeOne = ", "***");
            DebugLog.v("qiyippsplay", "thirdPartner", "securityCodeTwo = ", "***");
            DebugLog.v("qiyippsplay", "thirdPartner", "platform = ", platform);
            DebugLog.v("qiyippsplay", "thirdPartner", "thirdPartnerVersion = ", thirdPartnerVersion);

            // Keeps an unmatched platform from passing a null or empty version to
            // QyContext.setClientVersion.
            if (!StringUtils.isEmptyStr(thirdPartnerVersion)) {
                QyContext.setClientVersion(thirdPartnerVersion);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Every failure is printed and swallowed. An exception raised before the assignments
            // leaves the old values in place; the logging and version calls come after them, so a
            // failure there keeps the new values.
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only the two identities compared below set values; any other identity, including null,
     * changes no field.
     */
    public static void initThirdPartnerConfiguration(PartnerIdentity identity) {
        if (PartnerIdentity.XiaoMi_PLugin_SDK == identity) {
            String key = "YOUR_MKEY_1";
            String securityCodeOne = "YOUR_SECURITY_CODE_ONE_1";
            String securityCodeTwo = "YOUR_SECURITY_CODE_TWO_1";
            String platform = "GPhone_player_apk_xiaomi";

            AppConstants.param_mkey_phone = key;
            thirdPartnerPlatform = platform;
            thirdPartnerSecurityCodeOne = securityCodeOne;
            thirdPartnerSecurityCodeTwo = securityCodeTwo;
            thirdPartnerVersion = "5.1";
        }else if (PartnerIdentity.SJ_BAIDU_PLAYER_APK == identity){
            String key = "YOUR_MKEY_2";
            String securityCodeOne = "YOUR_SECURITY_CODE_ONE_2";
            String securityCodeTwo = "YOUR_SECURITY_CODE_TWO_2";
            String platform = "GPhone_player_apk_baidu";

            AppConstants.param_mkey_phone = key;
            thirdPartnerPlatform = platform;
            thirdPartnerSecurityCodeOne = securityCodeOne;
            thirdPartnerSecurityCodeTwo = securityCodeTwo;
            thirdPartnerVersion = "5.0";
        }

        // Runs for every identity, so an unmatched identity re-applies whatever version an earlier
        // call left behind.
        if (!StringUtils.isEmptyStr(thirdPartnerVersion)) {
            QyContext.setClientVersion(thirdPartnerVersion);
        }

    }

    /**
     * Returns null until one of the initialisers has set the platform.
     */
    public static String getThirdPartnerPlatform() {
        return thirdPartnerPlatform;
    }

    public static String getThirdPartnerSecurityCodeOne() {
        return thirdPartnerSecurityCodeOne;
    }

    public static String getThirdPartnerSecurityCodeTwo() {
        return thirdPartnerSecurityCodeTwo;
    }

}
