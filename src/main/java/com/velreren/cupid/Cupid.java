/*
 * Static entry point to the native ad SDK; nearly every method logs and then forwards to a
 * CupidJni native call. The order of calls matters. First load the native libraries with the load*
 * methods, then call initialise to store the Context, then call createCupid. After that, episodes
 * are set up and delegates registered by vvId and slotType. createCupid also starts a background
 * AdDomainCheckTask; isAdDomainMapped reads the adDomainMapped flag.
 */
package com.velreren.cupid;

import android.content.Context;
import android.util.Log;

import com.velreren.cupid.constant.CupidClientType;
import com.velreren.cupid.constant.CupidPlayCard;
import com.velreren.cupid.model.CupidEpisodeParam;
import com.velreren.cupid.model.CupidInitParam;
import com.velreren.cupid.model.CupidMemberParam;
import com.velreren.cupid.utils.DeviceInfo;

public class Cupid {
	private final static String TAG = "Cupid";
	private final static String JAR_VERSION = "003";
	/**
	 * Set only by initialise; createCupid reads it for device identifiers, so initialise has to
	 * come first.
	 */
	private static Context context;
	private static final String HOSTS_PATH = "/system/etc/hosts";
	static String LOG_TAG = "Cupid" + JAR_VERSION;
	/**
	 * Starts false; it is package-visible, so other classes in this package can change it.
	 */
	static boolean adDomainMapped = false;

	public static void initialise(Context c) {
		context = c;
	}

	public static void createCupid(CupidInitParam param) {
		Log.d(LOG_TAG, "CreateCupid");
		String imei = "";
		String androidId = "";
		String macAddr = "";
		// For GTV and TV stick clients the IMEI, Android ID and MAC stay empty strings, but they
		// are still written into param.
		if (param.getClientType() != CupidClientType.CLIENT_TYPE_GTV.value()
				&& param.getClientType() != CupidClientType.CLIENT_TYPE_TVSTICK.value()) {
			imei = DeviceInfo.getImei(context);
			androidId = DeviceInfo.getAndroidId(context);
			macAddr = DeviceInfo.getMacAddress(context);
		}
		param.setImei(imei);
		param.setAndroidId(androidId);
		param.setMacAddress(macAddr);
		// A missing native symbol is logged and rethrown, so the caller sees it and the
		// domain-check thread is not started.
		try {
			CupidJni.jniCreateCupid(param);
		} catch (UnsatisfiedLinkError e) {
			Log.e(LOG_TAG, "createCupid called failed.");
			throw e;
		}
		checkAdDomainMapped();
	}

	public static void destroyCupid() {
		Log.d(LOG_TAG, "DestroyCupid");
		CupidJni.jniDestroyCupid();
	}

	/**
	 * Returns 0 when the native method cannot be linked, so a 0 result may also mean failure.
	 */
	public static int initCupidEpisode(CupidEpisodeParam param) {
		Log.d(LOG_TAG, "InitCupidEpisode()");
		int ret = 0;
		try {
			ret = CupidJni.jniInitCupidEpisode(param);
		} catch (UnsatisfiedLinkError e) {
			Log.e(TAG, "initCupidEpisode call failed.");
		}
		return ret;
	}

	/**
	 * Delegates are keyed by vvId and slotType; deregister with the same vvId, slotType and
	 * callback that were registered.
	 */
	public static void registerJsonDelegate(int vvId, int slotType,
			IAdJsonDelegate callback) {
		Log.d(LOG_TAG, "RegisterJsonDelegate(): vv id: " + vvId + ", slot type: " + slotType);
		CupidJni.jniRegisterJsonDelegate(vvId, slotType, callback);
	}

	public static void deregisterJsonDelegate(int vvId, int slotType,
			IAdJsonDelegate callback) {
		Log.d(LOG_TAG, "deregisterJsonDelegate(): vv id: " + vvId + ", slot type: " + slotType);
		CupidJni.jniDeregisterJsonDelegate(vvId, slotType, callback);
	}

	public static void registerObjectAppDelegate(int vvId, int slotType,
			IAdObjectAppDelegate callback) {
		Log.d(LOG_TAG, "registerObjectAppDelegate(): vv id: " + vvId + ", slot type: " + slotType);
		CupidJni.jniRegisterObjectAppDelegate(vvId, slotType, callback);
	}

	public static void deregisterObjectAppDelegate(int vvId, int slotType,
			IAdObjectAppDelegate callback) {
		Log.d(LOG_TAG, "deregisterObjectAppDelegate(): vv id: " + vvId + ", slot type: " + slotType);
		CupidJni.jniDeregisterObjectAppDelegate(vvId, slotType, callback);
	}

	public static void shutDownCupidEpisode(int vvId) {
		Log.d(LOG_TAG, "ShutDownCupidEpisode(): vv id: " + vvId);
		CupidJni.jniShutDownCupidEpisode(vvId);
	}

	public static void onAdEvent(int adId, int event) {
		Log.d(LOG_TAG, "OnAdEvent(): ad id: " + adId + ", event: " + event);
		CupidJni.jniOnAdEvent(adId, event);
	}

	public static void onVVEvent(int vvId, int event) {
		Log.d(LOG_TAG, "OnAdEvent(): vv id: " + vvId + ", event: " + event);
		CupidJni.jniOnVVEvent(vvId, event);
	}

	public static void onCreativeEvent(int adId, int playEvent,
			int monitorEvent, String extraInfo) {
		Log.d(LOG_TAG, "OnCreativeEvent(): ad id: " + adId + ", event: "
				+ playEvent + ", request index: " + monitorEvent + ", url: "
				+ extraInfo);
		CupidJni.jniOnCreativeEvent(adId, playEvent, monitorEvent, extraInfo);
	}

	/**
	 * card must be non-null because its int value is what is passed to native code.
	 */
	public static void onPlayCardShow(int vvId, CupidPlayCard card) {
		Log.d(LOG_TAG, "onPlayCardShow: vv id: " + vvId + ", play card: " + card);
		CupidJni.jniOnPlayCardShow(vvId, card.value());
	}

	public static String getAdExtraInfo(int adId) {
		Log.d(LOG_TAG, "GetAdExtraInfo(): ad id: " + adId);
		return CupidJni.jniGetAdExtraInfo(adId);
	}

	public static void setSdkStatus(String status) {
		Log.d(LOG_TAG, "SetSdkStatus(): status: " + status);
		CupidJni.jniSetSdkStatus(status);
	}

	/**
	 * status must be non-null. The result is false only on UnsatisfiedLinkError; any other error
	 * from the native call propagates.
	 */
	public static boolean setMemberStatus(CupidMemberParam status) {
		Log.d(LOG_TAG, "SetMemberStatus(): vip:" + (int) status.getVip());
		boolean result = true;
		try {
			CupidJni.jniSetMemberStatus(status.getVip(), status.getPassportId(), status.getPassportCookie());
		} catch (UnsatisfiedLinkError e) {
			result = false;
			Log.e(LOG_TAG, "setMemberStatus called failed.");
		}
		return result;
	}

	public static void deleteOfflineAds(String tvId) {
		Log.d(LOG_TAG, "DeleteOfflineAds(): tv id: " + tvId);
		CupidJni.jniDeleteOfflineAds(tvId);
	}

	public static String getExportLog() {
		return CupidJni.jniGetExportLog();
	}

	public static String getSdkVersion() {
		return CupidJni.jniGetSdkVersion();
	}

	public static String getServerDomain() {
		return CupidJni.jniGetServerDomain();
	}

	/**
	 * A null path logs and returns false without calling CupidJni; otherwise the result comes from
	 * CupidJni.loadLibCupid. The other three loaders follow the same pattern.
	 */
	public static boolean loadLibCupid(String path) {
		boolean ret = false;
		if (path == null) {
			Log.d(LOG_TAG, "error, lib cupid path is null");
		} else {
			ret = CupidJni.loadLibCupid(path);
		}
		return ret;
	}

	public static boolean loadLibCurl(String path) {
		boolean ret = false;
		if (path == null) {
			Log.d(LOG_TAG, "error, lib curl path is null");
		} else {
			ret = CupidJni.loadLibCurl(path);
		}
		return ret;
	}

	public static boolean loadOpenssl(String path) {
		boolean ret = false;
		if (path == null) {
			Log.d(LOG_TAG, "error, lib openssl path is null");
		} else {
			ret = CupidJni.loadOpenssl(path);
		}
		return ret;
	}

	public static boolean loadBaselib(String path) {
		boolean ret = false;
		if (path == null) {
			Log.d(LOG_TAG, "error, lib baselib path is null");
		} else {
			ret = CupidJni.loadBaselib(path);
		}
		return ret;
	}

	public static boolean isAdDomainMapped() {
		return adDomainMapped;
	}

	/**
	 * Each call starts a new thread and keeps no handle to it, so createCupid does not wait for
	 * the check.
	 */
	private static void checkAdDomainMapped() {
		Thread t = new Thread(new AdDomainCheckTask());
		t.start();

	}

}
