/*
 * Routes a tapped ad to the action its click-through type calls for, and routes a tapped coupon to
 * a payment, web, or registration screen. The boolean each entry point returns says whether the
 * click was handled. Overloads that take an invoker or presenter first let it consume the click.
 * If it does not and an Activity is available, deeplink ads and ads that
 * AdClickProcessor.isWXAppletsAd accepts go to AdClickProcessor. That path uses a dialog listener
 * that reports which button was chosen. Every other ad falls to the Context-based dispatcher,
 * which may set the shared AdsUtilsHelper.mIsBlockPip flag.
 */
package com.iqiyi.video.qyplayersdk.cupid.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.PlayerPayAdapterHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerRouterHelper;
import com.iqiyi.video.qyplayersdk.coupons.CouponsData;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.params.CupidRegistrationParams;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import org.velreren.android.coreplayer.utils.PlayerPluginCenterUtils;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.video.child.utils.StringUtils;

import cupid.platform.PackageUtil;

/**
 * 广告点击事件处理
 */
public class CupidClickEvent {

    private static final String TAG = "CupidClickEvent";

    /**
     * Compares mCupidClickThroughType against each type in a fixed order, so the order of the
     * branches matters. The "iqiyi_apk" URL-prefix test comes before the DOWNLOAD, DEEPLINK and
     * fallback branches. An ad of any of those types whose URL has that prefix, and whose
     * mCupidType is not 4103, therefore takes the apk path instead.
     */
    public static boolean onAdClicked(Context context, PlayerCupidAdParams adParams) {
        // Rejecting a null URL up front lets the later branches, such as the startsWith test, use
        // it without a null check.
        if (context == null || adParams == null || adParams.mCupidClickThroughUrl == null) {
            return false;
        }
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, " onAdClicked cupidAdParams: ", adParams, "");
        if (adParams.mCupidClickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_VIP.value()) {
            AdsUtilsHelper.onJumpToBuyVip(context, adParams);
            return true;
        } else if (adParams.mCupidClickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_REGISTRATION.value()) {
            // The static flag is set before the registration plugin opens and is not cleared here,
            // so it stays set after this method returns.
            AdsUtilsHelper.mIsBlockPip = true;
            // Each optional field is copied only when it is non-null, so a missing tunnel, album
            // id or tv id leaves the params at their own defaults.
            CupidRegistrationParams registrationParams = new CupidRegistrationParams();
            if (adParams.mCupidClickThroughUrl != null) {
                registrationParams.setRegistrationUrl(adParams.mCupidClickThroughUrl);
            }
            registrationParams.setType(adParams.mCupidType);
            String mCupidTunnel = adParams.mCupidTunnel;
            if (mCupidTunnel != null) {
                registrationParams.setTunnel(mCupidTunnel);
            }
            String mVideoAlbumId = adParams.mVideoAlbumId;
            if (mVideoAlbumId != null) {
                registrationParams.setAlbumId(mVideoAlbumId);
            }
            String mVideoTvId = adParams.mVideoTvId;
            if (mVideoTvId != null) {
                registrationParams.setTvId(mVideoTvId);
            }

            AdsUtilsHelper.onJumpToPlugin(registrationParams);
            return true;
        } else if (adParams.mCupidClickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_QIXIU.value()) {
            String mQiXiuAdType = adParams.mQiXiuAdType;
            // Without a QiXiu ad type nothing is launched and the click counts as unhandled.
            if (mQiXiuAdType == null) {
                return false;
            }
            PlayerPluginCenterUtils.playerCoorperationWithShow(context, adParams.mCupidClickThroughUrl, mQiXiuAdType);
            return true;
        } else if (adParams.mCupidClickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_INNER_START.value()) {
            AdsUtilsHelper.onJumpToReadCenter(adParams.mCupidClickThroughUrl);
            return true;
        } else if (adParams.mCupidClickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
            // The result depends on which download and detail-page options the ad enables.
            return onDirectDownloadAdClicked(context, adParams);
        } else if (adParams.mCupidClickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_APP_CENTER.value()) {
            //应用中心，直接返回true
            return true;
        } else if (adParams.mCupidClickThroughUrl.startsWith("iqiyi_apk")  && adParams.mCupidType != 4103) {
            // This branch has no return, so control reaches the final return false even though the
            // apk download was started.
            AdsUtilsHelper.onDownloadQiyiApk(adParams);
        } else if (adParams.mCupidClickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DOWNLOAD.value()) {
            //4103类型的广告这里不处理，直接返回
            if (adParams.mCupidType == 4103) {
                return false;
            }
            return AdsUtilsHelper.onLaunchADActivity(context, adParams);
        } else if (adParams.mCupidClickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value()) {
            // The install check runs before the empty-string tests, so its result is logged even
            // when the package name is empty.
            boolean apkInstalled = PackageUtil.isInstalled(context, adParams.mPackageName);
            PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "deeplink type. params: ", adParams, ". apkInstalled ? ", apkInstalled);
            // All three conditions must hold to open the app. Otherwise the landing page opens
            // instead. Either way the click is reported as handled.
            if (!StringUtils.isEmpty(adParams.mPackageName) && !StringUtils.isEmpty(adParams.mDeeplink) && apkInstalled) {
                // 启动对应应用
                Intent launchApp = new Intent(Intent.ACTION_VIEW);
                launchApp.addCategory(Intent.CATEGORY_DEFAULT);
                launchApp.setData(Uri.parse(adParams.mDeeplink));
                // 老模式只设置Intent.FLAG_ACTIVITY_NEW_TASK，新模式另加SINGLE_TOP与CLEAR_TASK
                if (StringUtils.equals("0", adParams.deeplinkNewFlag)) {
                    PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, " deeplink launchApp intent old flag ");
                    launchApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, " deeplink launchApp intent new flag ");
                    launchApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                // The activity is started only when some activity resolves the intent, so
                // startActivity is not called for an unhandled deeplink. The deeplink event below
                // is delivered either way.
                if (launchApp.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(launchApp);
                }
                CupidDeliver.deliverAd(adParams.mAdId, AdEvent.AD_EVENT_DEEPLINK);
            } else {
                AdsUtilsHelper.onLaunchADActivity(context, adParams);
            }
            return true;
        } else if (adParams.mIsShowHalf) {
            return false;
        } else {
            return AdsUtilsHelper.onLaunchADActivity(context, adParams);
        }
        // Only the "iqiyi_apk" branch reaches this line.
        return false;
    }

    /**
     * Deeplink ads and ads that isWXAppletsAd accepts go through the dialog-based processor, and
     * everything else goes to the Context dispatcher with the activity as context. Unlike that
     * dispatcher, these two paths do not reject a null click-through URL.
     */
    public static boolean onAdClickedWithActivity(Activity activity, PlayerCupidAdParams adParams) {
        if (activity == null || adParams == null) {
            return false;
        }
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, " onAdClickedWithActivity cupidAdParams: ", adParams, "");

        if (adParams.mCupidClickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value()) {
            return onDeeplinkAdClicked(activity, adParams);
        } else if (AdClickProcessor.isWXAppletsAd(adParams)) {
            return onWXAppletsAdClicked(activity, adParams);
        } else {
            return onAdClicked(activity, adParams);
        }
    }

    /**
     * If adInvoker.onAdClicked returns true, nothing else runs. A null invoker, or one with no
     * activity, falls back to the plain Context dispatcher. Otherwise routing matches
     * onAdClickedWithActivity.
     */
    public static boolean onAdClicked(Context context, PlayerCupidAdParams cupidAdParams, IQYAdContract.IQYAdPresenter adInvoker) {
        if (cupidAdParams == null) {
            return false;
        }

        if (adInvoker == null) {
            return  onAdClicked(context, cupidAdParams);
        }

        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, " onAdClicked(adInvoker) cupidAdParams: ", cupidAdParams, "");

        if (adInvoker.onAdClicked(cupidAdParams)) {
            return true;
        }

        Activity activity = adInvoker.getActivity();
        if (activity != null) {
            if (cupidAdParams.mCupidClickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value()) {
                return onDeeplinkAdClicked(activity, cupidAdParams);
            } else if (AdClickProcessor.isWXAppletsAd(cupidAdParams)) {
                return onWXAppletsAdClicked(activity, cupidAdParams);
            } else {
                return onAdClicked(activity, cupidAdParams);
            }
        } else {
            return onAdClicked(context, cupidAdParams);
        }
    }

    /**
     * Repeats the IQYAdPresenter overload step for step, using the IAdInvoker interface instead.
     */
    @Deprecated
    public static boolean onAdClicked(Context context, PlayerCupidAdParams cupidAdParams, IAdInvoker adInvoker) {
        if (cupidAdParams == null) {
            return false;
        }

        if (adInvoker == null) {
            return  onAdClicked(context, cupidAdParams);
        }

        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, " onAdClicked(adInvoker) cupidAdParams: ", cupidAdParams, "");

        if (adInvoker.onAdClicked(cupidAdParams)) {
            return true;
        }

        Activity activity = adInvoker.getActivity();
        if (activity != null) {
            if (cupidAdParams.mCupidClickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value()) {
                return onDeeplinkAdClicked(activity, cupidAdParams);
            } else if (AdClickProcessor.isWXAppletsAd(cupidAdParams)) {
                return onWXAppletsAdClicked(activity, cupidAdParams);
            } else {
                return onAdClicked(activity, cupidAdParams);
            }
        } else {
            return onAdClicked(context, cupidAdParams);
        }
    }

    /**
     * The result combines two independent options. Example: download enabled with webview and
     * award-detail disabled starts the download and returns true. If webview is enabled, the
     * detail page is non-empty and mIsShowHalf is set, it returns false even after starting a
     * download. With neither option enabled it returns false.
     */
    private static boolean onDirectDownloadAdClicked(Context context, PlayerCupidAdParams cupidAdParams) {
        if (context == null || cupidAdParams == null) {
            return false;
        }
        boolean supportDirectDownload = false;

        // An Activity context also passes mCupidFromPageType, and any other context uses the
        // shorter overload.
        if (cupidAdParams.mEnableDownloadForDownloadTypeAd) {
            if (context instanceof Activity) {
                AdsUtilsHelper.onDirectDownloadApp(cupidAdParams, (Activity)context, cupidAdParams.mCupidFromPageType);
            } else {
                AdsUtilsHelper.onDirectDownloadApp(cupidAdParams);
            }
            supportDirectDownload = true;
        }

        if (cupidAdParams.mEnableWebviewForDownloadTypeAd || cupidAdParams.mEnableAwardDetailForDownloadAd) {
            if (!StringUtils.isEmpty(cupidAdParams.mDetailPage)) {
                if (!cupidAdParams.mIsShowHalf) {
                    // process page click event
                    PlayerCupidAdParams params = new PlayerCupidAdParams(cupidAdParams);
                    params.mCupidClickThroughUrl = params.mDetailPage;
                    AdsUtilsHelper.onLaunchADActivity(context, params);
                    return true;
                }
                // A half-screen ad reports the click as unhandled here, even if a download was
                // started above.
                return false;
            }
            // With no detail page, enabling webview or award detail alone still counts as handled.
            return true;
        }

        return supportDirectDownload;
    }

    /**
     * The type guard repeats the caller's check, so a non-deeplink ad passed here is refused.
     * After handing off to AdClickProcessor it always returns true, whatever the processor shows.
     */
    private static boolean onDeeplinkAdClicked(final Activity activity, final PlayerCupidAdParams cupidAdParams) {
        if (cupidAdParams == null || cupidAdParams.mCupidClickThroughType != CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value()) {
            return false;
        }

        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG,
                ", onDeeplinkAdClicked. cupidAdParams: ", cupidAdParams, "");

        AdClickProcessor.AdDialogListener dialogListener = new AdClickProcessor.AdDialogListener() {
            @Override
            public void onDialogDismiss(int clickId) {
                PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG,
                        ", onDeeplinkAdClicked. onDialogDismiss clickType: ", clickId, "");
                // Only clickId 1 counts as confirm, and any other value, for example 0, is
                // reported as "button_cancel".
                String btnClickType = (clickId == 1)?"button_ok":"button_cancel";
                CupidDeliver.deliverCupidClickEvent(cupidAdParams.mAdId, btnClickType);
            }

            @Override
            public void onDialogShow() {
            }
        };

        AdClickProcessor.onAdClicked(activity, cupidAdParams, dialogListener);

        return true;
    }

    /**
     * Same flow as onDeeplinkAdClicked, but gated by isWXAppletsAd instead of the deeplink type.
     */
    private static boolean onWXAppletsAdClicked(final Activity activity, final PlayerCupidAdParams cupidAdParams) {
        if (cupidAdParams == null || !AdClickProcessor.isWXAppletsAd(cupidAdParams)) {
            return false;
        }

        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG,
                ", onWXAppletsAdClicked. cupidAdParams: ", cupidAdParams, "");

        AdClickProcessor.AdDialogListener dialogListener = new AdClickProcessor.AdDialogListener() {
            @Override
            public void onDialogDismiss(int clickId) {
                PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG,
                        ", onWXAppletsAdClicked. onDialogDismiss clickType: ", clickId, "");
                String btnClickType = (clickId == 1)?"button_ok":"button_cancel";
                CupidDeliver.deliverCupidClickEvent(cupidAdParams.mAdId, btnClickType);

            }

            @Override
            public void onDialogShow() {

            }
        };

        AdClickProcessor.onAdClicked(activity, cupidAdParams, dialogListener);

        return true;
    }

    /**
     * Types 0 and 5 build a Bundle for toGoldVip, type 4 opens the coupon URL in a web container,
     * and type 10 starts registration with that URL. Any other type returns false.
     */
    public static boolean onCouponsClick(Context context, CouponsData couponsData, String fr, String fc,
                               String aid, String tvid) {
        if (context == null || couponsData == null) {
            return false;
        }

        if (couponsData.getType() == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("rpage", couponsData.rpage);
            // The pid and serviceCode literals are the same in both overloads and both
            // bundle-building types.
            bundle.putString("pid", "a0226bd958843452");
            bundle.putString("serviceCode", "lyksc7aq36aedndk");
            bundle.putString("albumId", getAidFromData(couponsData, aid, tvid));
            // fr comes from the caller, while fc and fv come from the coupon.
            bundle.putString("fr", fr);
            bundle.putString("fc", couponsData.getFc());
            bundle.putString("fv", couponsData.getFv());

            PlayerPayAdapterHelper.toGoldVip(context, bundle);
            return true;
        } else if (couponsData.getType() == 4) {
            WebviewTool.openWebviewContainer(context, couponsData.getUrl(), null);
            return true;
        } else if (couponsData.getType() == 10) {// 绑定手机号
            PlayerRouterHelper.startWidthRegistration(context, couponsData.getUrl());
            return true;
        } else if (5 == couponsData.getType()) {
            // Type 5 adds amount, auto-renew and marketExtendContent to the fields that type 0
            // sends.
            Bundle bundle = new Bundle();
            bundle.putString("fc", couponsData.getFc());
            bundle.putString("rpage", couponsData.rpage);
            bundle.putString("amount", couponsData.getAmount());
            bundle.putString("vipPayAutoRenew", couponsData.getVipPayAutoRenew());
            bundle.putString("marketExtendContent", couponsData.marketExtendContent);
            bundle.putString("pid", "a0226bd958843452");
            bundle.putString("serviceCode", "lyksc7aq36aedndk");
            bundle.putString("albumId", getAidFromData(couponsData, aid, tvid));
            bundle.putString("fr", fr);
            bundle.putString("fc", couponsData.getFc());
            bundle.putString("fv", couponsData.getFv());
            PlayerPayAdapterHelper.toGoldVip(context, bundle);
            return true;
        }

        return false;
    }


    /**
     * Adds s2, s3 and s4 tags chosen by screen mode, plus pelteTroType. For type 0 it sends the
     * caller's fc instead of the coupon's and omits fv. Only context is null-checked before
     * couponsData is read.
     */
    public static boolean onCouponsClick(Context context, CouponsData couponsData, String fr, String fc,
                                         String aid, String tvid, boolean isFull) {
        if (context == null) {
            return false;
        }

        String s2;
        String s3;
        String s4;
        // s3 is the same in both modes, and only s2 and s4 differ between half and full screen.
        if (!isFull) {
            s2 = "half_ply";
            s3 = "qiyue_interact_916abeefb882c0aa";
            s4 = "half_ply_ggmgg";
        } else {
            s2 = "full_ply";
            s3 = "qiyue_interact_916abeefb882c0aa";
            s4 = "full_ply_ggmgg";
        }

        if (couponsData.getType() == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("rpage", couponsData.rpage);
            bundle.putString("s2", s2);
            bundle.putString("s3", s3);
            bundle.putString("s4", s4);
            bundle.putString("pid", "a0226bd958843452");
            bundle.putString("serviceCode", "lyksc7aq36aedndk");
            bundle.putString("albumId", getAidFromData(couponsData, aid, tvid));
            bundle.putString("fr", fr);
            // Type 0 here uses the caller's fc, while type 5 below uses the coupon's own fc.
            bundle.putString("fc", fc);
            bundle.putString("pelteTroType", couponsData.pelteTroType);
            PlayerPayAdapterHelper.toGoldVip(context, bundle);
            return true;
        } else if (couponsData.getType() == 4) {
            WebviewTool.openWebviewContainer(context, couponsData.getUrl(), null);
            return true;
        } else if (couponsData.getType() == 10) {// 绑定手机号
            PlayerRouterHelper.startWidthRegistration(context, couponsData.getUrl());
            return true;
        } else if (5 == couponsData.getType()) {
            Bundle bundle = new Bundle();
            bundle.putString("fc", couponsData.getFc());
            bundle.putString("rpage", couponsData.rpage);
            bundle.putString("amount", couponsData.getAmount());
            bundle.putString("vipPayAutoRenew", couponsData.getVipPayAutoRenew());
            bundle.putString("marketExtendContent", couponsData.marketExtendContent);
            bundle.putString("pid", "a0226bd958843452");
            bundle.putString("serviceCode", "lyksc7aq36aedndk");
            bundle.putString("albumId", getAidFromData(couponsData, aid, tvid));
            bundle.putString("fr", fr);
            bundle.putString("fc", couponsData.getFc());
            bundle.putString("fv", couponsData.getFv());
            bundle.putString("s2", s2);
            bundle.putString("s3", s3);
            bundle.putString("s4", s4);
            bundle.putString("pelteTroType", couponsData.pelteTroType);
            PlayerPayAdapterHelper.toGoldVip(context, bundle);
            return true;
        }

        return false;
    }

    /**
     * Picks the first non-empty value in the order coupon aid, then aid, then tvid, and returns
     * null when all are empty. Example: coupon aid "", aid null and tvid "123" gives "123".
     */
    private static String getAidFromData(CouponsData couponsData, String aid, String tvid) {
        String curAid = couponsData.getAid();
        if (!TextUtils.isEmpty(curAid)) {
            return curAid;
        }
        if (!TextUtils.isEmpty(aid)) {
            return aid;
        }
        if (!TextUtils.isEmpty(tvid)) {
            return tvid;
        }
        return null;
    }

}
