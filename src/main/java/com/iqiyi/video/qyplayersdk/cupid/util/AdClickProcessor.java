/*
 * Routes a player ad click to one of two flows, chosen by the click-through type in
 * PlayerCupidAdParams. All public onAdClicked overloads end in the four-argument one, which
 * returns false when it handles nothing, so the caller can apply its own default. The deeplink
 * flow either launches the target app directly or asks first through a dialog, and remembers
 * confirmed packages in a SharedPreferences file so the question is not repeated. The WX applets
 * flow shows a one-time dialog gated by two default-preference values. Both dialogs report show
 * and dismiss through AdDialogListener, and a successful deeplink launch is reported through
 * AdEventListener.
 */
package com.iqiyi.video.qyplayersdk.cupid.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.adapter.PlayerWidgetHelper;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.video.child.utils.StringUtils;

import cupid.platform.PackageUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

import passport.util.ExceptionLogger;
import app.utils.SharedPrefs;

public class AdClickProcessor {
    private static final String TAG = "AdClickProcessor";

    /**
     * Passed to AdDialogListener.onDialogDismiss to tell the caller which dialog button closed the
     * dialog.
     */
    public static final int CLICK_TYPE_CANCEL = 0;
    public static final int CLICK_TYPE_OK = 1;

    /**
     * Number of slots in the ring of remembered packages kept by confirmDeeplinkDialog; slot keys
     * run from deeplink_index_1 to deeplink_index_100.
     */
    private static final int AD_DEEPLINK_MAX_SP_SIZE = 100;

    private static final String SHARED_PREFERENCE_INDEX = "deeplink_index_";
    private static final String SHARED_PREFERENCE_ITEM_INDEX = "card_ad_deeplink_index";
    private static final String SHARED_PREFERENCE_NAME = "card_ad_deeplink_sp";

    private static final String SP_KEY_WX_APPLETS_DIALOG_SHOW = "ad_wx_applets_dialog_show";
    /**
     * Matched against biz_id and biz_params.biz_sub_id in the click-through JSON by isWXAppletsAd.
     */
    private static final int WX_APPLETS_BIZ_ID = 312;
    private static final int WX_APPLETS_SUB_ID = 101;

    /**
     * Returns false only when a dialog is required but no package name is set; every other path
     * handles the click and returns true.
     */
    private static boolean handleDeeplinkAdClick(final Activity activity, final PlayerCupidAdParams params,
                                                 final AdDialogListener adDialogListener, final AdEventListener adEventListener) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, " handleDeeplinkAdClick. params: ", params, "");
        if (!params.mNeedDialog) {
            jumpDeepLink(activity, params, adEventListener);
            return true;
        }
        if (StringUtils.isEmpty(params.mPackageName) ) {
            return false;
        }
        final Context appContext = activity.getApplicationContext();
        // A confirmed package is stored under its own name with itself as the value, so an equal
        // value means the user already accepted the dialog for this package.
        String package2LastClick = SharedPrefs.getFileString(appContext, params.mPackageName, "", SHARED_PREFERENCE_NAME);
        boolean notNeedDialogAgain = StringUtils.equals(package2LastClick, params.mPackageName);
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, " handleDeeplinkAdClick. notNeedDialogAgain ? ", notNeedDialogAgain);
        if (notNeedDialogAgain) {
            jumpDeepLink(activity, params, adEventListener);
            return true;
        }

        boolean apkInstalled = PackageUtil.isInstalled(QyContext.getAppContext(), params.mPackageName);
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, " handleDeeplinkAdClick. apkInstalled ? ", apkInstalled, "");
        // The dialog is offered only when the app can be opened; without the app the ad landing
        // page opens instead.
        if (apkInstalled) {
            showDeepLinkDialog(activity, params, adDialogListener, adEventListener);
        } else {
            AdsUtilsHelper.onLaunchADActivity(activity, params);
        }
        return true;
    }

    /**
     * Always returns true, even when no dialog is shown and the click is passed straight on.
     */
    private static boolean handleWXAppletsAdClicked(Activity activity, PlayerCupidAdParams params, AdDialogListener adDialogListener) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, " handleWXAppletsAdClicked. params: ", params, "");
        Context appContext;
        if (activity != null) {
            appContext = activity.getApplicationContext();
        } else {
            appContext = QyContext.getAppContext();
        }
        boolean dialogHasShow = SharedPrefs.getDefaultBoolean(appContext, SP_KEY_WX_APPLETS_DIALOG_SHOW, false);
        // The dialog is off unless this default preference holds exactly "1"; an absent key reads
        // as "0".
        boolean canAdShowWxDialog = TextUtils.equals("1", SharedPrefs.getDefaultString(appContext, "can_ad_show_wx_dialog", "0"));
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, " handleWXAppletsAdClicked. dialogHasShow: ", dialogHasShow, "", "canAdShowWxDialog: ", canAdShowWxDialog);

        // Once the dialog has been accepted the flag stays set, so later clicks skip the dialog.
        if (dialogHasShow) {
            CupidClickEvent.onAdClicked(activity, params);
        } else {
            if (canAdShowWxDialog) {
                showWXAppletsDialog(activity, params, adDialogListener);
            } else {
                CupidClickEvent.onAdClicked(activity, params);
            }
        }
        return true;
    }

    /**
     * Example: click-through URL {"biz_id":312,"biz_params":{"biz_sub_id":101}} with the
     * registration click type gives true. A URL that is not valid JSON is logged and gives false.
     */
    public static boolean isWXAppletsAd(PlayerCupidAdParams params) {
        boolean isWXAppletsAd = false;
        if (params != null
                && params.mCupidClickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_REGISTRATION.value()
                && !StringUtils.isEmpty(params.mCupidClickThroughUrl)) {
            try {
                JSONObject jsonObject = new JSONObject(params.mCupidClickThroughUrl);
                int bizId = jsonObject.optInt("biz_id", 0);
                if (bizId == WX_APPLETS_BIZ_ID) {
                    JSONObject jsonObject1 = jsonObject.optJSONObject("biz_params");
                    if (jsonObject1 != null && jsonObject1.optInt("biz_sub_id", 0) == WX_APPLETS_SUB_ID) {
                        isWXAppletsAd = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return isWXAppletsAd;
    }

    // Remembers the confirmed package in a ring of AD_DEEPLINK_MAX_SP_SIZE slots, dropping the oldest entry.
    private static void confirmDeeplinkDialog(Context context, String packageName) {
        // Example: a stored index of 0 becomes slot 1; a stored index of 100 becomes 101, wraps to
        // 1, and overwrites the first slot again.
        int index = SharedPrefs.getFileInt(context, SHARED_PREFERENCE_ITEM_INDEX, 0, SHARED_PREFERENCE_NAME) + 1;
        if (index > AD_DEEPLINK_MAX_SP_SIZE) {
            index -= AD_DEEPLINK_MAX_SP_SIZE;
        }
        SharedPrefs.putFileInt(context, SHARED_PREFERENCE_ITEM_INDEX, index, SHARED_PREFERENCE_NAME);
        // The package previously held in this slot is read before the write so its own
        // confirmation key can be removed afterwards, which makes that package ask again.
        final String oldPName = SharedPrefs.getFileString(context, SHARED_PREFERENCE_INDEX + index, "", SHARED_PREFERENCE_NAME);
        SharedPrefs.putFileString(context, SHARED_PREFERENCE_INDEX + index, packageName, SHARED_PREFERENCE_NAME);
        SharedPrefs.putFileString(context, packageName, packageName, SHARED_PREFERENCE_NAME);
        SharedPrefs.remove(context, oldPName, SHARED_PREFERENCE_NAME, false);
    }

    /**
     * Opens params.mDeeplink with ACTION_VIEW. It falls back to the ad landing page when the
     * package name or deeplink is empty or the package is not installed.
     */
    private static void jumpDeepLink(Activity activity, PlayerCupidAdParams params, AdEventListener adEventListener) {
        boolean isAppInstalled = PackageUtil.isInstalled(QyContext.getAppContext(), params.mPackageName);
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, " jumpDeepLink: isAppInstalled ? ", isAppInstalled);
        if (TextUtils.isEmpty(params.mPackageName) || StringUtils.isEmpty(params.mDeeplink) || !isAppInstalled) {
            AdsUtilsHelper.onLaunchADActivity(activity, params);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse(params.mDeeplink));
        // Only the value "0" keeps the plain new-task launch; any other value also clears the
        // target task and uses single-top.
        if (StringUtils.equals("0", params.deeplinkNewFlag)) {
            PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, " deeplink launchApp intent old flag ");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, " deeplink launchApp intent new flag ");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // Launch failures are logged and fall back to the ad page, so the listener and the
        // deeplink delivery below run only when an activity was started.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ExceptionLogger.logError(TAG, e);
            AdsUtilsHelper.onLaunchADActivity(activity, params);
            return;
        } catch (SecurityException e) {
            ExceptionLogger.logError(TAG, e);
            AdsUtilsHelper.onLaunchADActivity(activity, params);
            return;
        }
        if (adEventListener != null) {
            adEventListener.onJumpDeeplink();
        }
        // Reports the deeplink event for this ad id only after the activity start succeeded.
        CupidDeliver.deliverAd(params.mAdId, AdEvent.AD_EVENT_DEEPLINK);
    }

    /**
     * Convenience overload without listeners; returns the same result as the four-argument
     * version.
     */
    public static boolean onAdClicked(Activity activity, PlayerCupidAdParams params) {
        return onAdClicked(activity, params, null);
    }

    /**
     * Does nothing when the activity, params or resources are missing, in which case the click
     * produces no navigation.
     */
    private static void showDeepLinkDialog(final Activity activity,
                                           final PlayerCupidAdParams params,
                                           final AdDialogListener adDialogListener,
                                           final AdEventListener adEventListener) {
        if (activity == null || params == null) {
            return;
        }
        Resources res = activity.getResources();
        if (res == null) {
            return;
        }
        PlayerWidgetHelper.showCustomDialog(
                activity,
                res.getString(R.string.player_ad_ask_open_app, params.mAppName),
                res.getString(R.string.player_ad_open_app),
                res.getString(R.string.dialog_default_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, " showDeepLinkDialog. click OK");
                        if (adDialogListener != null) {
                            adDialogListener.onDialogDismiss(CLICK_TYPE_OK);
                        }
                        // The confirmation is recorded before the jump, so the next click on this
                        // package skips the dialog even if the launch then falls back.
                        confirmDeeplinkDialog(activity.getApplicationContext(), params.mPackageName);
                        jumpDeepLink(activity, params, adEventListener);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, " showDeepLinkDialog. click Cancel");
                        // Sets the flag on the shared params object before launching the landing
                        // page, so that page receives it.
                        params.mForbidScheme = true;
                        AdsUtilsHelper.onLaunchADActivity(activity, params);
                        if (adDialogListener != null) {
                            adDialogListener.onDialogDismiss(CLICK_TYPE_CANCEL);
                        }
                    }
                });
        // Called after showCustomDialog returns, not from a dialog callback.
        if (adDialogListener != null) {
            adDialogListener.onDialogShow();
        }
    }

    /**
     * If the package checked below is not installed, the method logs and returns without showing a
     * dialog or passing the click on.
     */
    private static void showWXAppletsDialog(final Activity activity,
                                            final PlayerCupidAdParams params,
                                            final AdDialogListener adDialogListener) {
        if (activity == null || params == null) {
            return;
        }
        boolean isWxInstalled = PackageUtil.isInstalled(activity.getApplicationContext(), "com.tencent.mm");
        if (!isWxInstalled) {
            PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, " Wechat not installed..");
            return;
        }
        Resources res = activity.getResources();
        if (res == null) {
            return;
        }
        PlayerWidgetHelper.showCustomDialog(
                activity,
                res.getString(R.string.player_ad_ask_wx_applets),
                res.getString(R.string.player_ad_open_app),
                res.getString(R.string.dialog_default_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, " showWXAppletsDialog. click OK");
                        if (adDialogListener != null) {
                            adDialogListener.onDialogDismiss(CLICK_TYPE_OK);
                        }
                        // Stored in default preferences, which handleWXAppletsAdClicked reads to
                        // skip the dialog on later clicks; cancelling leaves it unset so the
                        // dialog can appear again.
                        SharedPrefs.putDefaultBoolean(activity, SP_KEY_WX_APPLETS_DIALOG_SHOW, true);
                        CupidClickEvent.onAdClicked(activity, params);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, " showWXAppletsDialog. click Cancel");
                        if (adDialogListener != null) {
                            adDialogListener.onDialogDismiss(CLICK_TYPE_CANCEL);
                        }
                    }
                });
        if (adDialogListener != null) {
            adDialogListener.onDialogShow();
        }
    }

    /**
     * Overload without an AdEventListener, so no deeplink jump is reported.
     */
    public static boolean onAdClicked(Activity activity,
                                   PlayerCupidAdParams params,
                                   final AdDialogListener adDialogListener) {
        return onAdClicked(activity, params, adDialogListener, null);
    }

    /**
     * Main entry. Returns false for a null activity or params, and for any click type that is
     * neither deeplink nor a WX applets registration ad. The deeplink type is tested first, so it
     * takes precedence.
     */
    public static boolean onAdClicked(Activity activity,
                                      PlayerCupidAdParams params,
                                      final AdDialogListener adDialogListener,
                                      final AdEventListener adEventListener) {
        if (activity == null || params == null) {
            return false;
        }
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, " onAdClicked. clickType: ", params.mCupidClickThroughType, "");
        if (params.mCupidClickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value()) {
            return handleDeeplinkAdClick(activity, params, adDialogListener, adEventListener);
        } else if (isWXAppletsAd(params)) {
            return handleWXAppletsAdClicked(activity, params, adDialogListener);
        }
        return false;
    }

    /**
     * Callbacks for the confirmation dialogs: onDialogShow after a dialog is requested, and
     * onDialogDismiss with CLICK_TYPE_OK or CLICK_TYPE_CANCEL when a button closes it.
     */
    public interface AdDialogListener {

        void onDialogShow();

        void onDialogDismiss(int clickType);
    }

    /**
     * Notified only when a deeplink activity was actually started, before the deeplink event is
     * delivered.
     */
    public interface AdEventListener {

        void onJumpDeeplink();
    }
}
