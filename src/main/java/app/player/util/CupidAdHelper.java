/*
 * Pushes player state to the Cupid ad SDK and forwards ad events. setSdkStatus2 collects network
 * type, locale, enabled business services, location, player-core version, device fingerprint and a
 * user-type code into one JSON string and passes it to Cupid.setSdkStatus. initCupidPage calls
 * setSdkStatus2 and CupidAdUtils.setMemberStatus before Cupid.initCupidPage, so each page created
 * through it is built after a fresh status push. The deprecated deliver methods only forward to
 * CupidDeliver. putLayoutParams copies a layout's tracking map into a JSON object the caller
 * supplies. A shared custom-service setting gates all three business flags that make up the
 * service filter.
 */
package app.player.util;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;
import com.norvabex.cupid.model.CupidPageParam;
import com.norvabex.player.mctoplayer.PumaPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.widget.EventRelativeLayout;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.android.corejar.utils.Utility;
import org.teldetix.video.mode.PlayerGlobals;

import com.velreren.video.child.utils.StringUtils;
import app.network5.NetworkUtils2;
import app.utils.SharedPrefs;
import playerhelper.TraceHelper;
import playerhelper.CupidDataTools;
import playerhelper.PlayerLocationHelper;

/**
 * 1.初始化Cupid<br/>
 * 2.设置SdkStatus参数<br/>
 * 3.上报AdEvent事件<br/>
 * 4.上报CreativeEvent事件<br/>
 */
public class CupidAdHelper {
    /**
     * Log tag for the status JSON that setSdkStatus2 writes out just before sending it.
     */
    private final static String PLAY_SDK_AD_MAIN = "PLAY_SDK_AD_MAIN";

    /**
     * Nothing is written when the layout is null or has no tracking params, so "sldt" only appears
     * next to at least one tracking entry. jsonObject must be non-null whenever params exist. A
     * JSONException is rethrown unchecked.
     */
    public static void putLayoutParams(EventRelativeLayout eventRelativeLayout, JSONObject jsonObject, String dataLdt) {
        if (null != eventRelativeLayout && null != eventRelativeLayout.getTrackingParams() && !eventRelativeLayout.getTrackingParams().isEmpty()) {
            try {
                for (String s : eventRelativeLayout.getTrackingParams().keySet()) {
                    jsonObject.put(s, eventRelativeLayout.getTrackingParams().get(s));
                }
                // Written after the loop, so a tracking key also named "sldt" is replaced by
                // dataLdt.
                jsonObject.put("sldt", dataLdt);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * @param adId      广告位ID
     * @param adEvent   事件类型
     * @param extraData 透传上报的信息
     * @deprecated Replaced by {@link CupidDeliver#deliverAd(int, com.norvabex.cupid.constant.AdEvent, String)}
     */
    @Deprecated
    public static void deliverAdEvent(int adId, AdEvent adEvent, String extraData) {
        CupidDeliver.deliverAd(adId, adEvent, extraData);
    }

    /**
     * @param adId          广告位ID
     * @param creativeEvent 事件类型
     * @param creativeObj   creativeEvent所属创意的creativeObj
     * @param data          扩展数据
     * @param adEvent       播放事件，不为空时单独上报
     * @deprecated Replaced by {@link CupidDeliver#deliverAd(int, com.norvabex.cupid.constant.CreativeEvent, int, String)} or {@link CupidDeliver#deliverAd(int, AdEvent)}
     */
    @Deprecated
    public static void deliverCreativeEvent(int adId, CreativeEvent creativeEvent, int creativeObj, String data, AdEvent adEvent) {
        // The creative event needs both the event and data to be non-null. The ad event below is
        // checked on its own, so one call can deliver zero, one or two events.
        if (null != creativeEvent && null != data) {
            CupidDeliver.deliverAd(adId, creativeEvent, creativeObj, data);
        }
        if (null != adEvent) {
            CupidDeliver.deliverAd(adId, adEvent);
        }
    }

    /**
     * 获取本地模式，为空时默认返回cn_s
     */
    public static String getLocalMod() {
        // Returns "cn_s" when the parameter helper gives null or an empty string.
        if (!TextUtils.isEmpty(PlayerCommonParameterHelper.getLocalMod())) {
            return PlayerCommonParameterHelper.getLocalMod();
        }
        return "cn_s";
    }

    //根据设置中开启的业务拼接service_filter，以逗号分隔
    private static String buildServiceFilter() {
        StringBuilder serviceFilter = new StringBuilder();
        if (isBizQiShowEnabled()) {
            serviceFilter.append("biz_qishow");
            serviceFilter.append(',');
        }
        if (isBizGameCenterEnabled()) {
            serviceFilter.append("biz_gamecenter");
            serviceFilter.append(',');
        }
        if (isBizAppStoreEnabled()) {
            serviceFilter.append("biz_appstore");
            serviceFilter.append(',');
        }
        // A comma follows every appended name, so the last one is cut off. For example, QiShow and
        // app store enabled gives "biz_qishow,biz_appstore", and nothing enabled gives "".
        if (serviceFilter.length() > 0) {
            return serviceFilter.substring(0, serviceFilter.length() - 1);
        }
        return "";
    }

    /**
     * Pushes the SDK status for the given orientation and the member status first. It then builds
     * the page param with tvId as the episode id and returns the value Cupid.initCupidPage
     * returns.
     */
    public static int initCupidPage(int type, String albumId, String tvId, boolean isLandscape) {
        setSdkStatus2(isLandscape);
        CupidAdUtils.setMemberStatus();
        CupidPageParam param = new CupidPageParam(type);
        param.setAlbumId(albumId);
        param.setEpisodeId(tvId);
        return Cupid.initCupidPage(param);
    }

    private static boolean isBizAppStoreEnabled() {
        // Each business flag is true only when the custom service setting is "1" and its own
        // boolean preference is set; missing preferences read as false.
        return isCustomServiceEnabled() && SharedPrefs.getDefaultBoolean(PlayerGlobals.appContext, "8003", false);
    }

    private static boolean isBizGameCenterEnabled() {
        return isCustomServiceEnabled() && SharedPrefs.getDefaultBoolean(PlayerGlobals.appContext, "8005", false);
    }

    private static boolean isBizQiShowEnabled() {
        return isCustomServiceEnabled() && SharedPrefs.getDefaultBoolean(PlayerGlobals.appContext, "1016", false);
    }

    private static boolean isCustomServiceEnabled() {
        // The setting is stored as a string, and a missing value reads as "-1", which counts as
        // disabled.
        return SharedPrefs.getDefaultString(PlayerGlobals.appContext, "KEY_SETTING_CUSTOM_SERVICE", "-1").equals("1");
    }

    public static void setSdkStatus2(boolean isLandscape) {
        // The trace section is closed at the end of the method; the try blocks below keep JSON and
        // version errors from skipping endSection.
        TraceHelper.beginSection("CupidDataTools.setSdkStatus");
        Context context = PlayerGlobals.appContext;
        String networkType = NetworkUtils2.getNetworkType(context);
        String locale = getLocalMod();
        String serviceFilter = buildServiceFilter();
        // Empty strings keep both gps fields present when no location is available or the array
        // does not hold exactly two entries. Index 0 goes to longitude and index 1 to latitude.
        String[] locations = {"", ""};
        String[] deviceLocations = PlayerLocationHelper.getLocation();
        if (deviceLocations != null && deviceLocations.length == 2) {
            locations = deviceLocations;
        }
        String mctoPlayerVersion = "";
        try {
            // The player core returns its version as JSON, and only "puma_version" is kept; any
            // failure in the call or the parse leaves "".
            String playerVersionJson = PumaPlayer.GetMctoPlayerVersion();
            JSONObject jsonObject = new JSONObject(playerVersionJson);
            mctoPlayerVersion = jsonObject.optString("puma_version");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String dfp = PlayerCommonParameterHelper.getDfp();

        JSONObject jsonObject = new JSONObject();
        try {
            // The network type string is parsed with 0 as the default, and a negative result is
            // sent as 0, e.g. "-1" → 0.
            int network = StringUtils.toInt(networkType, 0);
            jsonObject.put("network", network < 0 ? 0 : network);
            jsonObject.put("service_filter", serviceFilter);
            jsonObject.put("locale", locale);
            jsonObject.put("puma_version", mctoPlayerVersion);
            jsonObject.put("platform_code", Utility.getPlatformCode(context));
            jsonObject.put("screen_status", isLandscape ? "horizontal" : "vertical");
            jsonObject.put("gps_longitude", locations[0]);
            jsonObject.put("gps_latitude", locations[1]);
            // Both Cupid log switches follow the SDK debug flag.
            jsonObject.put("open_cupid_log_out", PlayerSdkLog.isDebug() ? "1" : "0");
            jsonObject.put("open_cupid_log_to_console", PlayerSdkLog.isDebug() ? "1" : "0");
            // dfp is left out instead of being sent empty.
            if (!TextUtils.isEmpty(dfp)) {
                jsonObject.put("dfp", dfp);
            }
            // The first match wins: youth mode gives "2" even for a new user, then newUserType 1
            // gives "1", the sign-in no-ad period "4", a silent ad-free user "5", and anything
            // else "0".
            if (CupidDataTools.isYouthModelOpen()) {
                jsonObject.put("new_user_type", "2");
            } else if (PlayerGlobals.newUserType == 1) {
                jsonObject.put("new_user_type", "1");
            } else if (CupidDataTools.isSignInNoAdPeriod()) {
                jsonObject.put("new_user_type", "4");
            } else if (CupidDataTools.isSilentUserAdFree()) {
                jsonObject.put("new_user_type", "5");
            } else {
                jsonObject.put("new_user_type", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If a put failed above, the partly filled object is still logged and sent.
        PlayerSdkLog.d(PLAY_SDK_AD_MAIN, "CupidDataTools", "setSdkStatus() ### ", jsonObject.toString());
        Cupid.setSdkStatus(jsonObject.toString());
        TraceHelper.endSection();
    }
}
