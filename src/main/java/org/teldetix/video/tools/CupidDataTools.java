/*
 * Prepares data for the Cupid ad SDK and reports ad events to it. setSdkStatus gathers network
 * type, locale, enabled services, GPS location, player core version, fingerprint and debug flags
 * into one JSON string for Cupid.setSdkStatus. initCupPageId runs it before creating an ad page
 * and returns the page id that deliverAd takes. Settings are read through the static
 * PlayerGlobalStatus context.
 */
package org.teldetix.video.tools;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.iqiyi.video.qyplayersdk.util.AdCupidTrackingUtils;
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.norvabex.cupid.model.CupidPageParam;
import com.norvabex.player.mctoplayer.PumaPlayer;
import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.util.FingerPrintUtils;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.android.coreplayer.utils.TraceUtils;
import org.velreren.android.gps.GpsLocByBaiduSDK;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.context.mode.AreaMode;

/**
 * 描述：接入MctoSDK 时的数据处理工具类
 */
public class CupidDataTools {

	/**
	 * 同步信息给MctoSDK
	 */
	public static void setSdkStatus(boolean isVertical) {
		TraceUtils.beginSection("CupidDataTools.setSdkStatus");
		final Context context = PlayerGlobalStatus.playerGlobalContext;
		String networkType = NetWorkTypeUtils.getNetWorkType(context);
		String locale = getLocalMod();
		String serviceFilter = buildServiceFilter();

		String screen_status = isVertical ? "horizontal" : "vertical";

		// The location is used only when it splits on commas into exactly two parts, read as
		// longitude then latitude; otherwise both fields are sent as empty strings.
		String[] loc = {"", ""};
		String location = GpsLocByBaiduSDK.getInstance(QyContext.sAppContext).getGPSLocationStr("CupidDataTools");
		if (!TextUtils.isEmpty(location)) {
			String[] locArray = location.split(",");
			if (locArray.length == 2) {
				loc = locArray;
			}
		}

		// If the version string is not valid JSON, the error is caught; if it lacks the key,
		// optString yields "". Either way puma_version is sent empty.
		String pumaVersion = "";
		try {
			String ver = PumaPlayer.GetMctoPlayerVersion();
			JSONObject json = new JSONObject(ver);
			pumaVersion = json.optString("puma_version");
		} catch (Exception e) {
			e.printStackTrace();
		}

		String dfp = FingerPrintUtils.getDfp();

		JSONObject jo = new JSONObject();
		try {
			// A negative parsed network code, such as -1, is sent as 0.
			int tmp = StringUtils.toInt(networkType, 0);
			jo.put("network", tmp < 0 ? 0 : tmp);
			jo.put("service_filter", serviceFilter);
			jo.put("locale", locale);
			jo.put("puma_version", pumaVersion);
			jo.put("platform_code", Utility.getPlatformCode(context));
			jo.put("screen_status", screen_status);

			jo.put("gps_longitude", loc[0]);
			jo.put("gps_latitude", loc[1]);

			jo.put("open_cupid_log_out", DebugLog.isDebug() ? "1" : "0");
			jo.put("open_cupid_log_to_console", DebugLog.isDebug() ? "1" : "0");

			// dfp and new_user_type are optional keys: they are absent, not empty, when there is
			// no fingerprint or adCtrl is not 1.
			if (!TextUtils.isEmpty(dfp)) {
				jo.put("dfp", dfp);
			}

			//设置新用户 0: 老用户，1：新用户
			if (PlayerGlobalStatus.adCtrl == 1) {
				jo.put("new_user_type", "1");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A failure while filling the JSON is caught above, so the keys added before it are still
		// sent here.
		DebugLog.d("CupidDataTools", "setSdkStatus() ### ", jo.toString());
		Cupid.setSdkStatus(jo.toString());
		TraceUtils.endSection();
	}

	/**
	 * 释放资源
	 */
	public static void destroyCupidClient() {
		Cupid.destroyCupid();
		DebugLog.i("CupidDataTools", "destroyCupidClient()");
	}

	/**
	 * 替换客户端支持的跳转类型
	 */
	public static CupidClickThroughType MapUrlClickType(int ctt) {
		// Codes with no case, such as 8, fall back to the same result as code 0.
		switch(ctt) {
			case 0:
				return CupidClickThroughType.CLICK_THROUGH_TYPE_DEFAULT;                 //self analys
			case 1:
				return CupidClickThroughType.CLICK_THROUGH_TYPE_WEBVIEW;	        // web view
			case 2:
				return CupidClickThroughType.CLICK_THROUGH_TYPE_BROWSER;	           // web brower
			case 67:
				return CupidClickThroughType.CLICK_THROUGH_TYPE_REGISTRATION;	           // registration
			case 3:
				return CupidClickThroughType.CLICK_THROUGH_TYPE_VIP;                       // vip
			case 4:
				return CupidClickThroughType.CLICK_THROUGH_TYPE_DOWNLOAD;           //downloadpackage
			case 5:
				return CupidClickThroughType.CLICK_THROUGH_TYPE_VIDEO;                  //video
			case 6:
				return CupidClickThroughType.CLICK_THROUGH_TYPE_PREDOWNLOAD;         //predownload
			case 7:
				return CupidClickThroughType.CLICK_THROUGH_TYPE_APP_CENTER;          //goto appcenter
			case 9: // 齐秀
				return CupidClickThroughType.CLICK_THROUGH_TYPE_QIXIU;                
			case 10: // 站内跳转
				return CupidClickThroughType.CLICK_THROUGH_TYPE_INNER_START; 
			case 11: // 直接下载
				return CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD;
			default:
				return CupidClickThroughType.CLICK_THROUGH_TYPE_DEFAULT;
		}
	}

	/**
	 * 功能：传递一个身份的标识去服务端;
	 * 传递的内容注意：
	 * 中国大陆地区，{cn_s：简体中文，cn_t：繁体中文，其他情况如果Lang handle不了的传空字符串}；
	 * 台湾地区，{tw_s：简体中文，tw_t：繁体中文，其他情况如果Lang handle不了的传空字符串}；
	 * 其他地区 传空字符串
	 */
	public static String getLocalMod() {
		// Any area mode other than TW and ZH, and any language other than CN, HK and TW, ends in
		// the empty string.
		String mLocalMod = "";
		if (Utility.getAreaMode() == AreaMode.Mode.TW) {
			if (Utility.getAreaLang() == AreaMode.Lang.CN) {
				mLocalMod = "tw_s";
			} else if (Utility.getAreaLang() == AreaMode.Lang.HK || Utility.getAreaLang() == AreaMode.Lang.TW) {
				mLocalMod = "tw_t";
			} else {
				mLocalMod = "";
			}
		} else if (Utility.getAreaMode() == AreaMode.Mode.ZH) {
			if (Utility.getAreaLang() == AreaMode.Lang.CN) {
				mLocalMod = "cn_s";
			} else if (Utility.getAreaLang() == AreaMode.Lang.HK || Utility.getAreaLang() == AreaMode.Lang.TW) {
				mLocalMod = "cn_t";
			} else {
				mLocalMod = "";
			}
		} else {
			mLocalMod = "";
		}

		return mLocalMod;
	}


	/**
	 * Joins the enabled service names with commas and cuts the trailing comma. All three enabled
	 * give "biz_qishow,biz_gamecenter,biz_appstore", only the game center gives "biz_gamecenter",
	 * and none gives "".
	 */
	private static String buildServiceFilter() {
		StringBuilder serviceFilter = new StringBuilder();
		if (isQishowEnabled()) {
			serviceFilter.append("biz_qishow").append(',');
		}
		if (isGameCenterEnabled()) {
			serviceFilter.append("biz_gamecenter").append(',');
		}
		if (isAppStoreEnabled()) {
			serviceFilter.append("biz_appstore").append(',');
		}
		return serviceFilter.length() > 0 ? serviceFilter.substring(0, serviceFilter.length() - 1) : "";
	}

	private static boolean isQishowEnabled() {
		return isCustomServiceEnabled() && SharedPreferencesFactory.get(PlayerGlobalStatus.playerGlobalContext, "1016", false);
	}

	private static boolean isGameCenterEnabled() {
		return isCustomServiceEnabled() && SharedPreferencesFactory.get(PlayerGlobalStatus.playerGlobalContext, "8005", false);
	}

	private static boolean isAppStoreEnabled() {
		return isCustomServiceEnabled() && SharedPreferencesFactory.get(PlayerGlobalStatus.playerGlobalContext, "8003", false);
	}

	/**
	 * Every service flag also needs this switch. The custom service setting must be exactly "1"; a
	 * missing value reads as "-1", which counts as off.
	 */
	private static boolean isCustomServiceEnabled() {
		return SharedPreferencesFactory.get(PlayerGlobalStatus.playerGlobalContext, "KEY_SETTING_CUSTOM_SERVICE", "-1").equals("1");
	}

	/**
     * 获取点击互动广告的Fv并保存到本地
     */
    public static void getAndSaveFV(String adClickThroughUrl) {
		if (TextUtils.isEmpty(adClickThroughUrl)) {
			return;
		}
		DebugLog.log("qiyippsplay", "doClickDetails() ### adClickThroughUrl = ", adClickThroughUrl);
		String fv = "";
		try {
			Uri uri = Uri.parse(adClickThroughUrl);
			// If the URL has no fv parameter, getQueryParameter returns null and that null is
			// stored. An opaque URL makes it throw, which is caught before anything is stored.
			fv = uri.getQueryParameter("fv");
			AdCupidTrackingUtils.setLocalAdFv(fv);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	public static int initCupPageId(int pageType, String key, String selecetkey, boolean isAppOritationVertical) {
		// SDK status and member status are pushed before initCupidPage. key becomes the album id
		// and selecetkey the episode id.
		setSdkStatus(isAppOritationVertical);
		CupidAdUtils.setMemberStatus();
		CupidPageParam param = new CupidPageParam(pageType);
		param.setAlbumId(key);
		param.setEpisodeId(selecetkey);
		return Cupid.initCupidPage(param);
	}

	/**
	 * Reports nothing unless the big core or simplified big core is active. The creative event
	 * needs both creativeEvent and adFv non-null, and the ad event is checked on its own, so
	 * either, both or neither may be sent.
	 */
	public static void deliverAd(int mCupidPid, CreativeEvent creativeEvent, int cc, String adFv, AdEvent adEvents){
		//仅在大核或精简大核下投递
		if (DLController.getInstance().checkIsSimplifiedBigCore() || DLController.getInstance().checkIsBigCore()) {
			if (creativeEvent != null && adFv != null) {
				Cupid.onCreativeEvent(mCupidPid, creativeEvent.value(), cc ,adFv);
				DebugLog.log("CupidDataTools", "deliverAD() ### Creative Pingback  ad: ", mCupidPid, " creativeEvent.value:  ", creativeEvent.value(), " url: " + adFv);
			}

			if (adEvents != null) {
				Cupid.onAdEvent(mCupidPid, adEvents.value());
				DebugLog.log("CupidDataTools", "deliverAD() ### onAdEvent Pingback  ad: ", mCupidPid, " adEvent: ", adEvents.value());
			}
		}
	}

	/**
	 * Unlike the overload above, this reports whatever core is active and passes id along with the
	 * event; a null event sends nothing.
	 */
	public static void deliverAd(int mCupidPid, AdEvent adEvents, String id){
		if (adEvents != null) {
			DebugLog.log("CupidDataTools", "deliverAD() ### onAdEvent Pingback  ad: ", mCupidPid, " adEvent: ", adEvents.value()," properties: ",id);
			Cupid.onAdEvent(mCupidPid, adEvents.value(), id);
		}
	}
}
