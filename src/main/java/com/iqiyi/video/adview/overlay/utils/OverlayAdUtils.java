/*
 * Decides how a tap on an overlay ad is handled. handleClickEvents first checks whether a
 * direct-download ad's download status is 2 or 6. If so, it tries to install the package or open
 * the installed app. Only when that fails and the network is up does it validate the click target
 * and pass converted parameters to CupidClickEvent. getAppDownloadBean serves both the status
 * check and the install path, so one click can query the download module twice. Two other helpers
 * answer UI questions: whether a download ad is limited to web-view clicks, and whether an ad
 * style's animation is skipped on low-end devices.
 */
package com.iqiyi.video.adview.overlay.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.iqiyi.video.qyplayersdk.cupid.data.model.ClickAreaEvent;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.TemplateRenderAD;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.video.child.utils.StringUtils;

import cupid.platform.PackageUtil;

import java.util.Arrays;
import java.util.List;

import org.teldetix.video.mode.PlayerGlobals;
import org.velreren.context.QyContext;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadBean;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadExBean;
import org.velreren.video.module.api.adappdownload.IAdAppDownload;
import org.velreren.video.module.v2.ModuleManager;

import app.network5.NetworkUtils2;

import app.utils.SharedPrefs;

import app.lorlelio.LorleLio;

public class OverlayAdUtils {
    private static final String TAG = "{OverlayAdUtils}";
    /**
     * A null ad fails. Otherwise an empty click-through URL is rejected unless the type is VIP or
     * deep link, which pass without one. Example: a deep-link type with URL "" returns true.
     */
    private static boolean clickUrlIsValid(CupidAD<TemplateRenderAD> cupidAD) {
        if (cupidAD == null) {
            return false;
        }
        String clickThroughUrl = cupidAD.getClickThroughUrl();
        int clickThroughType = cupidAD.getClickThroughType();
        if (StringUtils.isEmpty(clickThroughUrl)
                && clickThroughType != CupidClickThroughType.CLICK_THROUGH_TYPE_VIP.value()
                && clickThroughType != CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value()
        ) {
            return false;
        }
        return true;
    }
    /**
     * Returns null only for a null ad or creative object. For any other ad it always returns a bean, falling back to
     * one with status -2 that carries the click-through URL.
     */
    public static AdAppDownloadBean getAppDownloadBean(CupidAD<TemplateRenderAD> cupidAD) {
        if (cupidAD == null || cupidAD.getCreativeObject() == null) {
            return null;
        }
        String packageName = cupidAD.getCreativeObject().getPackageName();
        String clickThroughUrl = cupidAD.getClickThroughUrl();
        // The module lookup may give null; the bean then stays null and the fallbacks below supply
        // one.
        IAdAppDownload appDownloadModule = ModuleManager.getModule("adappdownload", IAdAppDownload.class);
        AdAppDownloadExBean adAppDownloadExBean = new AdAppDownloadExBean();
        adAppDownloadExBean.setDownloadUrl(clickThroughUrl);
        adAppDownloadExBean.setPackageName(packageName);
        AdAppDownloadBean adAppDownloadBean = appDownloadModule != null
                ? appDownloadModule.getDataByUrlOrPackageName(adAppDownloadExBean) : null;
        // When the module has no record, or reports -2, but the package is installed on the
        // device, a bean with status 6 is built locally. Example: module null, package "x"
        // installed, so status 6, which makes isAddDownloadOrInstallFinished true.
        if ((adAppDownloadBean == null || adAppDownloadBean.getStatus() == -2)
                && !StringUtils.isEmpty(adAppDownloadExBean.getPackageName())
                && PackageUtil.isInstalled(QyContext.getAppContext(), adAppDownloadExBean.getPackageName())
        ) {
            adAppDownloadBean = new AdAppDownloadBean();
            adAppDownloadBean.setDownloadUrl(adAppDownloadExBean.getDownloadUrl());
            adAppDownloadBean.setStatus(6);
            adAppDownloadBean.setPackageName(adAppDownloadExBean.getPackageName());
        }
        if (adAppDownloadBean == null) {
            adAppDownloadBean = new AdAppDownloadBean(adAppDownloadExBean.getDownloadUrl(), -2);
        }
        return adAppDownloadBean;
    }
    /**
     * Takes the activity from the invoker. A null invoker gives a null activity, which stops the
     * launch branch of installOrLaunchApp but not the install branch.
     */
    public static void handleClickEvents(CupidAD<TemplateRenderAD> cupidAD, IAdInvoker adInvoker, String btnText) {
        handleClickEvents(cupidAD, adInvoker, btnText,
                adInvoker != null ? adInvoker.getActivity() : null);
    }
    /**
     * Returns true only after handing an install to the download module or starting an activity.
     * False tells handleClickEvents to continue with normal click handling.
     */
    private static boolean installOrLaunchApp(CupidAD<TemplateRenderAD> cupidAD, Activity activity) {
        AdAppDownloadBean adAppDownloadBean = getAppDownloadBean(cupidAD);
        if (adAppDownloadBean == null) {
            return false;
        }
        // getAppDownloadBean already returned null for a missing ad or creative, so dereferencing
        // the creative here cannot hit null.
        String packageName =  cupidAD.getCreativeObject().getPackageName();
        String deepLink = cupidAD.getCreativeObject().getDeepLink();
        String clickThroughUrl = null;
        // The click-through URL is passed to the installer only for direct-download ads; other
        // types install by package name alone.
        if (cupidAD.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
            clickThroughUrl = cupidAD.getClickThroughUrl();
        }
        // Status 2 goes to install. Every other status, including the locally built 6, tries to
        // open the app.
        if (adAppDownloadBean.getStatus() == 2) {
            AdAppDownloadExBean adAppDownloadExBean = new AdAppDownloadExBean();
            // If both values are empty, the request bean stays blank but is still sent to the
            // module.
            if (StringUtils.isNotEmpty(packageName) || StringUtils.isNotEmpty(clickThroughUrl)) {
                adAppDownloadExBean.setPackageName(packageName);
                adAppDownloadExBean.setDownloadUrl(clickThroughUrl);
            }
            IAdAppDownload appDownloadModule = ModuleManager.getModule("adappdownload", IAdAppDownload.class);
            if (appDownloadModule != null) {
                PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "install App. packageName:", packageName);
                appDownloadModule.installApp(adAppDownloadExBean);
                // If the module is absent, this branch falls through to return false.
                return true;
            }
        } else {
            // The activity is only checked here. Launches use the application context, which is
            // why the deep-link intent carries FLAG_ACTIVITY_NEW_TASK.
            if (activity == null) {
                PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "try to launch app. activity is null!");
                return false;
            }
            if (StringUtils.isEmpty(packageName)) {
                PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "try to launch app. package name is empty");
                return false;
            }
            PackageManager packageManager = QyContext.getAppContext().getPackageManager();
            if(packageManager != null) {
                if (PackageUtil.isInstalled(QyContext.getAppContext(), packageName)) {
                    // A deep link is preferred when present. If it resolves to no activity, there
                    // is no retry with the launch intent, and the method returns false.
                    if (StringUtils.isNotEmpty(deepLink)) {
                        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG,
                                "installOrLaunchAdApp --> use deeplink");
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse(deepLink));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intent.resolveActivity(packageManager) != null) {
                            QyContext.getAppContext().startActivity(intent);
                            return true;
                        } else {
                            PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG,
                                    "installOrLaunchAdApp --> try to launch app use deeplink. but resolveActivity null");
                        }
                    } else {
                        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                        if (intent != null) {
                            QyContext.getAppContext().startActivity(intent);
                            return true;
                        } else {
                            PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "installOrLaunchAdApp --> try to launch app. but intent is null");
                        }
                    }
                } else {
                    PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG,
                            "installOrLaunchAdApp --> try to launch app. but apk not installed");
                }
            }
        }
        return false;
    }
    /**
     * True only for a direct-download ad whose bean status is 2 or 6. Any other type, a null ad or
     * any other status gives false.
     */
    private static boolean isAddDownloadOrInstallFinished(CupidAD<TemplateRenderAD> cupidAD) {
        if (cupidAD != null
                && cupidAD.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
            AdAppDownloadBean bean = getAppDownloadBean(cupidAD);
            if (bean != null) {
                int status = bean.getStatus();
                PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "check isAddDownloadOrInstallFinished. status:", status,
                        ". packageName:", cupidAD.getCreativeObject().getPackageName());
                return status == 2
                        || status == 6;
            }
        }
        return false;
    }
    /**
     * True when the click event allows a web view on the graphic or button and forbids graphic
     * download, button download and cloud game. A null click event or any other click-through type
     * gives false.
     */
    public static boolean onlySupportWebviewForDownloadAd(CupidAD<TemplateRenderAD> cupidAD) {
        if (cupidAD != null
                && cupidAD.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
            ClickAreaEvent clickAreaEvent = cupidAD.getClickAreaEvent();
            if (clickAreaEvent != null && !clickAreaEvent.graphicDownload
                    && !clickAreaEvent.buttonDownload && !clickAreaEvent.buttonCloudGame
                    && (clickAreaEvent.graphicWebview || clickAreaEvent.buttonWebview)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Applies only on devices flagged "low-device". The stored list is comma separated. Example:
     * "3,7" with adStyle 7 gives true. An empty preference splits to a single "", which no style
     * number matches.
     */
    public static boolean shouldPreventAnimationFromPlaying(int adStyle) {
        if (!LorleLio.getInstance().valueBool("low-device")) {
            return false;
        }
        List<String> adStyleList =
                Arrays.asList(SharedPrefs.getDefaultString(QyContext.getAppContext(), "preventLottieAdByType", "").split(","));
        if (adStyleList.contains(String.valueOf(adStyle))) {
            return true;
        }
        return false;
    }
    /**
     * Install or launch is tried first and needs no network check. A failed attempt still
     * continues to the normal click below.
     */
    public static void handleClickEvents(CupidAD<TemplateRenderAD> cupidAD, IAdInvoker adInvoker, String btnText, Activity activity) {
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", "PLAY_SDK_AD_OVERLAY", TAG,"handleClickEvent(): cupidAD = ", cupidAD == null, " adInvoker = ", adInvoker == null);
        if (isAddDownloadOrInstallFinished(cupidAD)) {
            if (installOrLaunchApp(cupidAD, activity)) {
                return;
            }
        }
        // Offline taps end here silently, so no click event is reported.
        if (NetworkUtils2.isNetworkUnavailable(QyContext.getAppContext())) {
            return;
        }
        // Without a creative object, nothing is dispatched.
        if (cupidAD != null && cupidAD.getCreativeObject() != null) {
            if (!clickUrlIsValid(cupidAD)) {
                return;
            }
            PlayerCupidAdParams playerCupidAdParams
                    = AdPlayDataUtils.convertOverlayAdToCupidAdParams(cupidAD, adInvoker != null ? adInvoker.getPlayerInfo() : null, btnText);
            // The flag is cleared before dispatch, so every overlay click is reported with
            // mIsShowHalf false.
            playerCupidAdParams.mIsShowHalf = false;
            CupidClickEvent.onAdClicked(PlayerGlobals.appContext, playerCupidAdParams, adInvoker);
        }
    }
}
