/*
 * Assembles the GET URL for the init_login control request and works out two of its fields
 * locally. buildInitLoginUrl reads stored, device, account, codec and location values and appends
 * them as name=value pairs in a fixed order. It then hands the same buffer to CartoonUrlParamTools
 * for further shared parameters. getLocationStatus combines the location string with
 * isLocationEnabled to produce the gps_st code, and isNew supplies usr_new while also writing "0"
 * to the sign file on every call.
 */
package com.velreren.video.child.stat;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.passport.CartoonPassportUtils;

import java.util.HashMap;

import logging.DebugLog;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.android.gps.GpsLocByBaiduSDK;
import org.velreren.basecore.utils.ApkUtil;
import org.velreren.basecore.utils.DeviceUtil;
import org.velreren.basecore.utils.FileUtils;
import org.velreren.basecore.utils.PermissionUtil;
import org.velreren.basecore.utils.ScreenTool;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.child.tools.CartoonUrlParamTools;
import org.velreren.context.QyContext;
import org.velreren.context.mode.ModeContext;
import org.velreren.context.utils.QyIdUtils;

public class InitLoginURLBuilder {

	/**
	 * Builds the init_login request URL. Every value is appended raw except dev_model,
	 * dev_manufacturer, device_name and device_type, which go through StringUtils.encoding, so
	 * other values must already be URL-safe.
	 */
	public static String buildInitLoginUrl(Context context, int type,
			String init_crash, String extra1, String extra2, String ir_id,
			String sessionId, boolean isHttps, String subinittype) {
		StringBuffer sb = null;
		// Stored first-check timestamp, sent as init_first_ts; it is 0 when the preference has
		// never been written.
		long checktime = SharedPreferencesFactory.get(context,
				"checkUpdateTime_its", 0L);
		try {
			ModeContext.isListMode(context);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		String imei = QyContext.getIMEI(context);
		long installtime = ApkUtil.getAppInstallTime(context);
		long updateTime = ApkUtil.getAppUpdateTime(context);
		sb = new StringBuffer();
		// Only the scheme differs between the two prefixes; every parameter below is the same for
		// http and https.
		if (isHttps) {
			sb.append("https://iface2.video.example/control/3.0/init_login?");
		} else {
			sb.append("http://iface2.video.example/control/3.0/init_login?");
		}
		String dfp = CartoonPassportUtils.getDfp();
		// The two debug lines bracket the location lookup with nanoTime stamps, so its cost shows
		// in the log.
		DebugLog.d("CartoonApplicationDelegate", "CartoonApplicationDelegate begin:gps ", System.nanoTime());
		// The raw location string is appended as gps and also decides gps_st, so both fields
		// always describe the same reading.
		String locationStr = GpsLocByBaiduSDK.getInstance(context)
				.getGPSLocationStr();
		DebugLog.d("CartoonApplicationDelegate", "CartoonApplicationDelegate begin:gps ", System.nanoTime());

		// StringBuffer.append writes the text "null" for a null String, so a null ir_id, sessionId
		// or subinittype reaches the server as "null". envinfo and dfp are the only values here
		// that are mapped to an empty string instead. init_crash passes "0" as the fallback to
		// StringUtils.toStr.
		sb.append("app_vm").append("=").append("1").append("&")
		.append("usr_new").append("=").append(isNew(context)).append("&")
		.append("usr_type").append("=").append(CartoonPassportUtils.getLoginType()).append("&")
		.append("ir_id").append("=").append(ir_id).append("&")
		.append("ir_v").append("=").append("2.3.3").append("&")
		.append("init_crash").append("=")
		.append(StringUtils.toStr(init_crash, "0")).append("&")
		.append("init_sid").append("=").append(sessionId).append("&")
		.append("init_type").append("=").append(type).append("&")
		.append("init_sub_type").append("=").append(subinittype).append("&")
		.append("init_first_ts").append("=").append(checktime).append("&")
		.append("dev_mac").append("=")
		.append(QyContext.getEncodedMacAddress(context, true))
		.append("&")
		.append("dev_mac_md5").append("=")
		.append(QyIdUtils.getMacAddrMd5V1(context)).append("&")
		.append("dev_imei").append("=").append(imei).append("&")
		.append("dev_model").append("=").append(StringUtils.encoding(Build.MODEL)).append("&")
		.append("dev_manufacturer").append("=")
		.append(StringUtils.encoding(Build.MANUFACTURER)).append("&")
		.append("scrn_size").append("=")
		.append(ScreenTool.getScreenSize(CartoonGlobalContext.getAppContext()))
		.append("&")
		.append("dev_break").append("=")
		.append(DeviceUtil.isJailBreak()).append("&")
		.append("dev_openudid").append("=").append(QyIdUtils.getOpenUDIDV1(context)).append("&")
		.append("dev_androidid").append("=").append(QyContext.getAndroidId(context)).append("&")
		.append("msg_ctl").append("=").append("2").append("&")
		.append("msg_t").append("=").append("2,3,4,5,6,7,8").append("&")
		.append("msg_s").append("=").append("0,5,9,12,15,25").append("&")
		.append("install_first_ts").append("=")
		.append(installtime).append("&")
		.append("up_ts").append("=").append(updateTime).append("&")
		.append("spt_1080p").append("=")
		.append(DLController.getInstance().getCodecRuntimeStatus().isSupport1080P(context)).append("&")
		.append("spt_h265").append("=")
		.append(DLController.getInstance().getCodecRuntimeStatus().isSupportH265(context)).append("&")
		.append("gps").append("=")
		.append(locationStr).append("&")
		.append("gps_st").append("=").append(getLocationStatus(context, locationStr))
		.append("&device_id=")
		.append(Passport.getter().getDeviceId())
		.append("&device_name=")
		.append(StringUtils.encoding(PsdkUtils.getDeviceName()))
		.append("&device_type=")
		.append(StringUtils.encoding(PsdkUtils.getDeviceType()))
		.append("&ptid=").append(Passport.getter().getPtid())
		.append("&envinfo=")
		.append(Passport.getter().getEnvinfo() == null ? "" : Passport.getter().getEnvinfo()).append("&")
		.append("dfp").append("=").append(dfp == null ? "" : dfp).append("&")
		.append("push_sw").append("=").append(0);
		// push_sw is the last field written here and has no trailing &; appendCommonParams extends
		// the same buffer after it.
		CartoonUrlParamTools.appendCommonParams(sb, context, 3);
		String strUrl = sb.toString();
		DebugLog.log("initLogin", "https url: " + strUrl);
		return strUrl;
	}

	/**
	 * Maps location state to gps_st: 1 when isLocationEnabled is false, 2 when enabled but the
	 * string is empty or exactly "0.0,0.0", and 3 otherwise. For example, an enabled provider with
	 * "0.0,0.0" gives 2, while "39.9,116.4" gives 3.
	 */
	private static int getLocationStatus(Context context, String locationStr) {
		int gpsStatus = 0;
		if (isLocationEnabled(context)) {
			if (TextUtils.isEmpty(locationStr)
					|| "0.0,0.0".equals(locationStr)) {
				gpsStatus = 2;// 定位失败
			} else {
				gpsStatus = 3;// 定位成功
			}
		} else {
			gpsStatus = 1; // 关闭
		}
		return gpsStatus;
	}

	/**
	 * Only the network provider is queried, and only when coarse location permission is granted;
	 * without that permission, or on any Throwable, the result is false.
	 */
	private static boolean isLocationEnabled(Context context) {
		boolean gpsLocationStatus = false;
		try {
			LocationManager locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			if (PermissionUtil.hasSelfPermission(context,
					"android.permission.ACCESS_COARSE_LOCATION")) {
				gpsLocationStatus = locationManager
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			}

			if (gpsLocationStatus) {
				return true;
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Returns the "isnew" entry from FileUtils.getOnlySign, "1" when that map is null, and null
	 * when the map lacks the key. It then writes "0" through storeOnlySign2File whatever was read,
	 * so each call has a side effect on the sign file.
	 */
	public static String isNew(Context context) {
		HashMap<String, String> map = FileUtils.getOnlySign(context);
		String isNew = "1";
		if (map != null)
			isNew = map.get("isnew");
		FileUtils.storeOnlySign2File(context, "0");
		return isNew;
	}
}
