/*
 * Turns ad clicks into app actions and supplies small helpers for ad views. Click handlers read a
 * PlayerCupidAdParams, CupidRegistrationParams or CupidToAppStoreParams and pass the result on.
 * Registration JSON is dispatched by its biz_plugin value to routers, pay screens or plugin
 * launchers; download clicks become app-store or direct download requests; other clicks open a
 * browser or the ad webview. Other helpers scale creative sizes for screen density, compare
 * timestamps by local calendar day and choose a deeplink button label. Every method is static, and
 * most launches use PlayerGlobals.appContext rather than the caller's context.
 */
package com.iqiyi.video.qyplayersdk.cupid.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.adapter.PlayerAdHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerPayAdapterHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerRouterHelper;
import com.iqiyi.video.qyplayersdk.cupid.data.params.CupidRegistrationParams;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import org.velreren.android.coreplayer.utils.PlayerPluginCenterUtils;
import com.norvabex.cupid.constant.CupidClickThroughType;
import org.teldetix.video.playernetwork.httprequest.UrlParamUtils;
import com.velreren.video.child.utils.StringUtils;

import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import cupid.platform.PackageUtil;
import org.teldetix.video.mode.PlayerGlobals;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.model.cupid.CupidToAppStoreParams;

/**
 * @Description "点击广告"的工具类
 */
public class AdsUtilsHelper {
    /**
     * Plugin identifiers compared against the biz_plugin value of a registration JSON to choose
     * where a click goes.
     */
    private static final String BASE_PLUGIN = "qiyibase";
    private static final String FW_CENTER_PLUGIN = "android.app.fw";
    private static final String GAME_CENTER_PLUGIN = "com.velreren.gamecenter";
    private static final String NATIVE_PLUGIN = "qiyinative";
    private static final String PAOPAO_PLUGIN = "com.iqiyi.paopao";
    private static final String QIYI_LITE = "com.velreren.video.lite";
    private static final String QIYI_PAY_PLUGIN = "qiyipay";
    private static final String QIYI_WALLET_PLUGIN = "qiyiwallet";
    private static final String TAG = "AdsUtilsHelper";

    /**
     * Scales a pause ad image's pixel size {width, height} in place from the density-2 (xhdpi)
     * screen the creatives are made for to the given screen density. The size is the same in both
     * orientations; callers place it for the orientation.
     */
    public static void resizePauseADBitmap(int[] size, float density, boolean isLand) {
        // A null array, one with fewer than two entries, or a density of zero or below leaves the
        // size unchanged.
        if (size == null || size.length < 2 || density <= 0) {
            return;
        }
        // Example: width 200 at density 3 gives 200*3/2 = 300; at density 1.5, 101 gives 75.75,
        // which the int cast truncates to 75.
        size[0] = (int) (size[0] * density / 2f);
        size[1] = (int) (size[1] * density / 2f);
    }

    /**
     * Scales a corner ad image's pixel size {width, height} in place from the density-2 (xhdpi)
     * screen the creatives are made for to the given screen density.
     */
    public static void resizeCornerADBitmap(int[] size, float density) {
        resizePauseADBitmap(size, density, false);
    }
    /**
     * Static, so one value is shared by every caller in the process.
     */
    public static boolean mIsBlockFromShowingAdn = false;
    public static boolean mIsBlockPip = false;

    /**
     * 广告卡片（帖子跳转)
     */
    public static void cardTransferToPage(Context context, String url, String albumId, String tvId, Object
            ... params) {
        // The album and tv ids are appended to the URL as query parameters; a null id is put into
        // the map as is.
        Map<String, String> map = new HashMap<>();
        map.put("album_id", albumId);
        map.put("tv_id", tvId);
        // Only a String first extra argument is used, as is_auto_play; any other type is ignored.
        if (!StringUtils.isEmptyArray(params) && (params[0] instanceof String)) {
            map.put("is_auto_play", (String) params[0]);
        }
        PlayerRouterHelper.startWidthRegistration(context, UrlParamUtils.appendParams(url, map));
    }

    public static String getDeeplinkButtonTitle(Context context, int clickThroughType, String deeplink, String
            packageName, String btnTitle) {
        // Passes an empty custom title, so an installed deeplink target gets the formatted
        // go_to_app label.
        return getDeeplinkButtonTitle(context, clickThroughType, deeplink, packageName, btnTitle, "");
    }

    /**
     * An empty URL does nothing. A missing handler activity, a bad argument or a null context is
     * caught and printed only in debug builds, so these three exceptions never reach the caller.
     */
    public static void handleBrowser(Context context, String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            }
        } catch (ActivityNotFoundException e) {
            if (PlayerSdkLog.isDebug()) {
                e.printStackTrace();
            }
        } catch (IllegalArgumentException e3) {
            if (PlayerSdkLog.isDebug()) {
                e3.printStackTrace();
            }
        } catch (NullPointerException e4) {
            if (PlayerSdkLog.isDebug()) {
                e4.printStackTrace();
            }
        }
    }

    public static boolean isSameDayOfMillis(long ms1, long ms2) {
        long interval = ms1 - ms2;
        // Both times must lie less than one day (86,400,000 ms) apart and have the same local day
        // index. Example: 23:30 and 00:10 the next day are 40 minutes apart but differ in toDay,
        // so the result is false.
        return interval < 86400000 && interval > (-86400000) && toDay(ms1) == toDay(ms2);
    }

    public static void onDirectDownloadApp(PlayerCupidAdParams playerCupidAdParams) {
        // The single-argument form passes no activity and request code 0.
        onDirectDownloadAppInternal(playerCupidAdParams, null, 0);
    }

    private static void onDirectDownloadAppInternal(PlayerCupidAdParams playerCupidAdParams, Activity activity,
                                                    int requestCode) {
        // Null params are ignored; otherwise the ad's fields are copied into a new app-store
        // request.
        if (playerCupidAdParams != null) {
            CupidToAppStoreParams appStoreParams = new CupidToAppStoreParams();
            appStoreParams.ad_link = playerCupidAdParams.mCupidClickThroughUrl;
            appStoreParams.type = playerCupidAdParams.mCupidType;
            appStoreParams.ad_name = playerCupidAdParams.mAppName;
            appStoreParams.list_logo = playerCupidAdParams.mAppIcon;
            appStoreParams.tunnel = playerCupidAdParams.mCupidTunnel;
            appStoreParams.deeplink = playerCupidAdParams.mDeeplink;
            // The package name is copied only when non-empty, so pack_name otherwise keeps its
            // default.
            if (!TextUtils.isEmpty(playerCupidAdParams.mPackageName)) {
                appStoreParams.pack_name = playerCupidAdParams.mPackageName;
            }
            // The download always uses the application context; the activity and request code are
            // passed along separately and may be null and 0.
            PlayerAdHelper.downloadAppRecomment(PlayerGlobals.appContext, appStoreParams, activity, requestCode);
        }
    }
    /**
     * 下载qiyi apk
     */
    public static void onDownloadQiyiApk(PlayerCupidAdParams playerCupidAdParams) {
        // Null params throw here, outside the try; a null URL throws inside it and is only logged.
        String str = playerCupidAdParams.mCupidClickThroughUrl;
        try {
            String newFileName = "";
            // With no '?', indexOf gives -1, so the whole URL is split. The last name= parameter
            // wins and is URL-decoded; for "…?x=1&name=My%20App" the name is "My App".
            for (String str2 : str.substring(str.indexOf('?') + 1).split("&")) {
                if (!StringUtils.isEmpty(str2) && str2.startsWith("name=")) {
                    newFileName = URLDecoder.decode(str2.substring(5));
                }
            }
            // Falls back to the last path segment, or to the current time in milliseconds when the
            // URL ends with '/'.
            if (StringUtils.isEmpty(newFileName)) {
                if (str.length() > str.lastIndexOf('/') + 1) {
                    newFileName = str.substring(str.lastIndexOf('/') + 1);
                } else {
                    newFileName = "" + new Date().getTime();
                }
            }
            // The download URL is "http" followed by everything after the first nine characters of
            // the click-through URL. The last argument is a random value from 30000 to 30999. A
            // URL too short for substring(9) throws, is caught, and no download starts.
            PlayerAdHelper.doDownloadApp(newFileName, "http" + str.substring(9), 30000 + new Random().nextInt(1000));
        } catch (Exception e) {
            PlayerSdkLog.i("PLAY_SDK_AD_MAIN", "AdsUtilsHelpererror");
        }
    }

    /**
     * 会员购买
     */
    public static void onJumpToBuyVip(Context context, PlayerCupidAdParams playerCupidAdParams) {
        // Fixed pay identifiers and the ad's album id go in the Bundle; null params throw a
        // NullPointerException.
        Bundle args = new Bundle();
        args.putString("pid", "a0226bd958843452");
        args.putString("albumId", playerCupidAdParams.mVideoAlbumId);
        args.putString("serviceCode", "lyksc7aq36aedndk");
        args.putString("fr", "P-VIP-0003");
        args.putString("fc", "ad9b8989d4a93d81");
        PlayerPayAdapterHelper.toGoldVip(context, args);
    }

    /**
     * 拉起插件
     */
    public static void onJumpToPlugin(CupidRegistrationParams params) {
        HashMap<String, String> pluginParams;
        if (params != null) {
            // The registration "URL" is parsed as JSON text. A parse failure is logged and nothing
            // is launched.
            String registrationUrl = params.getRegistrationUrl();
            if (!StringUtils.isEmpty(registrationUrl)) {
                PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; Registration url: " + registrationUrl);
                try {
                    JSONObject jsonObject = new JSONObject(registrationUrl);
                    String biz_plugin = null;
                    String biz_params = null;
                    if (jsonObject.has("biz_plugin")) {
                        // biz_plugin stays null when the key is absent, which sends the click to
                        // the final else branch.
                        biz_plugin = jsonObject.optString("biz_plugin", "");
                        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; biz_plugin " + biz_plugin);
                    }
                    if (jsonObject.has("biz_params")) {
                        biz_params = jsonObject.optString(
                                "biz_params",
                                ""
                        );
                        // The value is inserted raw: biz_params {"a":1} becomes
                        // {"biz_params":{"a":1}}. An empty value becomes null, which blocks the
                        // plugin launch in the game/fw branch.
                        if (!TextUtils.isEmpty(biz_params)) {
                            biz_params = "{\"biz_params\":" + biz_params + "}";
                        } else {
                            biz_params = null;
                        }
                        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; biz_params " + biz_params);
                    }
                    // The constants sit on the left of equals, so a null biz_plugin just fails
                    // every comparison.
                    if (PAOPAO_PLUGIN.equals(biz_plugin)) {
                        // The whole JSON text is passed as the URL, with no auto-play argument.
                        cardTransferToPage(PlayerGlobals.appContext, registrationUrl, params.getAlbumId(), params.getTvId());
                    } else if (GAME_CENTER_PLUGIN.equals(biz_plugin) || FW_CENTER_PLUGIN.equals(biz_plugin)) {
                        pluginParams = new HashMap<>();
                        pluginParams.put("type", Integer.toString(params.getType()));
                        pluginParams.put("tunnel", params.getTunnel());
                        pluginParams.put("plugin_invoke_from_user", "1");
                        // The plugin opens only when both the name and the wrapped params are
                        // non-empty; otherwise the click is silently dropped.
                        if (!StringUtils.isEmpty(biz_plugin) && !StringUtils.isEmpty(biz_params)) {
                            PlayerPluginCenterUtils.jumpToPluginWithAdRegistration(
                                    PlayerGlobals.appContext,
                                    biz_plugin,
                                    biz_params,
                                    pluginParams
                            );
                        }
                    } else if (NATIVE_PLUGIN.equals(biz_plugin) || BASE_PLUGIN.equals(biz_plugin) || QIYI_LITE.equals
                            (biz_plugin)) {
                        // These targets take the raw registration JSON through the router.
                        PlayerRouterHelper.startWidthRegistration(PlayerGlobals.appContext, registrationUrl);
                    } else if (QIYI_PAY_PLUGIN.equals(biz_plugin)) {
                        PlayerPayAdapterHelper.toRegistered(PlayerGlobals.appContext, registrationUrl);
                    } else if (QIYI_WALLET_PLUGIN.equals(biz_plugin)) {
                        PlayerPayAdapterHelper.toFinance(PlayerGlobals.appContext, registrationUrl);
                    } else {
                        // Any other or missing plugin is started with plugin_invoke_from_user set
                        // as a boolean true here, while the game/fw branch sends the string "1".
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("plugin_invoke_from_user", true);
                        PlayerRouterHelper.doStartActivityWithExtras(PlayerGlobals.appContext, registrationUrl, bundle);
                    }
                } catch (JSONException e) {
                    PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; Parse click url for registration ad error");
                }
            }
        }
    }

    /**
     * 拉起插件  from AppStore
     */
    public static void onJumpToPluginForAppStore(CupidToAppStoreParams param) {
        if (param != null && !StringUtils.isEmpty(param.ad_link)) {
            PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; Registration url: " + param.ad_link);
            try {
                String jsonString = null;
                JSONObject jsonObject = new JSONObject(param.ad_link);
                String biz_plugin = null;
                if (jsonObject.has("biz_plugin")) {
                    biz_plugin = jsonObject.optString("biz_plugin", "");
                    PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; biz_plugin " + biz_plugin);
                }

                String biz_params = null;
                if (jsonObject.has("biz_params")) {
                    biz_params = jsonObject.optString("biz_params", "");
                    if (!TextUtils.isEmpty(biz_params)) {
                        // The tunnel value is concatenated as is: biz_params {"a":1} and tunnel t
                        // give {"biz_params":{"a":1}, "tunnel":t}.
                        jsonString = "{\"biz_params\":" + biz_params + ", \"tunnel\":" + param.tunnel + "}";
                    }

                    PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; biz_params " + jsonString);
                } else {
                    // biz_params is still null at this point, so a missing key means no plugin is
                    // launched.
                    jsonString = biz_params;
                }

                // Only the game center gets the type/tunnel map. Any other named plugin is
                // launched with a null map, and both paths need a non-empty name and params
                // string.
                if (GAME_CENTER_PLUGIN.equals(biz_plugin)) {
                    HashMap<String, String> pluginParams = new HashMap<>();
                    pluginParams.put("type", Integer.toString(param.type));
                    pluginParams.put("tunnel", param.tunnel);
                    if (!StringUtils.isEmpty(biz_plugin) && !StringUtils.isEmpty(jsonString)) {
                        PlayerPluginCenterUtils.jumpToPluginWithAdRegistration(PlayerGlobals.appContext, biz_plugin, jsonString,
                                pluginParams);
                    }
                } else if (!StringUtils.isEmpty(biz_plugin) && !StringUtils.isEmpty(jsonString)) {
                    PlayerPluginCenterUtils.jumpToPluginWithAdRegistration(PlayerGlobals.appContext, biz_plugin, jsonString, null);
                }
            } catch (JSONException e) {
                PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; Parse click url for registration ad error");
            }

        }
    }

    /**
     * 阅读
     */
    public static void onJumpToReadCenter(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String query = uri.getQuery();
            if (query != null) {
                PlayerPluginCenterUtils.launchPluginWithScheme(PlayerGlobals.appContext,
                        "qiyiplug://" + "com.velreren.video" + "/res.plugintransferpage?id=com.velreren.video.reader&" +
                                query);
            }
        }
    }

    public static boolean onLaunchADActivity(Context context, PlayerCupidAdParams playerCupidAdParams) {
        boolean operateResult;
        operateResult = false;
        // Returns false only for an empty click-through URL. Otherwise it opens the webview and
        // returns true; null params throw.
        if (TextUtils.isEmpty(playerCupidAdParams.mCupidClickThroughUrl)) {
            return operateResult;
        }

        String cupidClickThroughUrl = playerCupidAdParams.mCupidClickThroughUrl;
        // The ad's delivery, app and feedback fields are copied one by one into the data handed to
        // the webview container.
        CupidTransmitData data = new CupidTransmitData();
        data.setDeliverType(playerCupidAdParams.mDeliverType);
        data.setPlaySource(playerCupidAdParams.mPlaySource);
        data.setAdTunnel(playerCupidAdParams.mCupidTunnel);
        data.setApkDownloadUrl(playerCupidAdParams.mApkDownloadUrl);
        data.setAppName(playerCupidAdParams.mAppName);
        data.setAppIconUrl(playerCupidAdParams.mAppIcon);
        data.setOrderItemType(playerCupidAdParams.mOrderItemType);
        data.setAdExtrasInfo(playerCupidAdParams.mAdExtrasInfo);
        data.setNegativeFeedbackConfigs(playerCupidAdParams.negativeFeedbackConfigs);
        data.setPackageName(playerCupidAdParams.mPackageName);
        data.setForbidScheme(playerCupidAdParams.mForbidScheme);
        data.setShowDownloadButton(playerCupidAdParams.mShowDownloadButton);
        data.setOrderChargeType(playerCupidAdParams.mOrderChargeType);
        AdPlayDataUtils.setCloudGameInfo(playerCupidAdParams, data);
        WebviewTool.openAdWebviewContainer(context, cupidClickThroughUrl, data);
        operateResult = true;

        return operateResult;
    }

    private static long toDay(long ms) {
        // Adds the local zone offset in effect at that instant, daylight time included, then
        // integer-divides by the milliseconds in a day to get a local day number. Example: in
        // UTC+8, 16:00 UTC on day N becomes 00:00 on day N+1.
        return (ms + ((long) TimeZone.getDefault().getOffset(ms))) / 86400000;
    }

    /*
     * 首先判断当前手机上是否安装了这个应用，有代返回对应的title，没有则default
     */
    public static String getDeeplinkButtonTitle(Context context, int clickThroughType, String deeplink, String
            packageName, String btnTitle, String customDefaultTitle) {
        // An empty button title falls back to the ad-details string resource.
        if (StringUtils.isEmpty(btnTitle)) {
            btnTitle = context.getResources().getString(R.string.player_module_ad_pre_btn_adsDetails);
        }
        // The given or fallback title is returned unless the type is deeplink, the deeplink and
        // package are non-empty, and the package is installed.
        if (clickThroughType != CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value() || StringUtils.isEmpty(deeplink) || StringUtils.isEmpty
                (packageName) || !PackageUtil.isInstalled(context, packageName)) {
            return btnTitle;
        }
        // A non-empty custom title takes priority over the formatted go_to_app label, which is
        // filled with the package name.
        if (!TextUtils.isEmpty(customDefaultTitle)) {
            return customDefaultTitle;
        }
        return context.getResources().getString(R.string.go_to_app, new Object[]{packageName});
    }

    public static void onDirectDownloadApp(PlayerCupidAdParams playerCupidAdParams, Activity activity, int
            requestCode) {
        // This overload lets the caller supply the activity and request code for the download
        // flow.
        onDirectDownloadAppInternal(playerCupidAdParams, activity, requestCode);
    }
}
