/*
 * Declares the native SDK functions and loads the native libraries they bind to. The jni methods
 * link against code loaded through System.load. Calling one before its library is loaded throws
 * UnsatisfiedLinkError, which Cupid catches in some wrappers. Each loader catches any Throwable
 * from System.load and turns it into false. loadLibCupid also checks that the loaded library
 * exposes jniSetMemberStatus.
 */
package com.velreren.cupid;

import android.util.Log;

import com.velreren.cupid.model.CupidEpisodeParam;
import com.velreren.cupid.model.CupidInitParam;

public class CupidJni {

	public static native void jniCreateCupid(CupidInitParam initParam);

	public static native void jniDestroyCupid();

	public static native int jniInitCupidEpisode(CupidEpisodeParam param);

	public static native void jniRegisterJsonDelegate(int vvId, int slotType,
			IAdJsonDelegate callback);

	public static native void jniDeregisterJsonDelegate(int vvId, int slotType,
			IAdJsonDelegate callback);

	public static native void jniRegisterObjectAppDelegate(int vvId,
			int slotType, IAdObjectAppDelegate callback);

	public static native void jniDeregisterObjectAppDelegate(int vvId,
			int slotType, IAdObjectAppDelegate callback);

	public static native void jniShutDownCupidEpisode(int vvId);

	public static native void jniOnAdEvent(int adId, int event);

	public static native void jniOnVVEvent(int vvId, int event);

	public static native void jniOnCreativeEvent(int adId, int playEvent,
			int monitorEvent, String extraInfo);

	public static native void jniOnPlayCardShow(int vvId, int playCard);

	public static native String jniGetAdExtraInfo(int adId);

	public static native void jniSetSdkStatus(String status);

	public static native void jniSetMemberStatus(short vipType,
			String passportId, String passportCookie);

	public static native void jniDeleteOfflineAds(String tvId);

	public static native String jniGetExportLog();

	public static native String jniGetSdkVersion();

	public static native String jniGetServerDomain();

	/**
	 * Returns true only if both the load and the probe call succeed. For example, a library that
	 * loads but lacks jniSetMemberStatus returns false.
	 */
	public static boolean loadLibCupid(String path) {
		boolean ret = true;
		try {
			System.load(path);
		} catch (Throwable tr) {
			Log.e("CupidJni", "loadLibCupid: load cupid failed.");
			ret = false;
		}
		// 确认已加载的库中包含 jniSetMemberStatus
		if(ret) {
			try {
				// The probe really runs the native method, passing vip 0 and empty passport
				// strings.
				jniSetMemberStatus((short)0, "", "");
			} catch (Throwable tr) {
				Log.e("CupidJni", "loadLibCupid: set member status can not be found.");
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * On failure this returns false without logging; only a successful load is logged.
	 */
	public static boolean loadLibCurl(String path) {
		try {
			System.load(path);
		} catch (Throwable tr) {
			return false;
		}
		Log.d("CupidJni", "load lib curl successful.");
		return true;
	}

	public static boolean loadOpenssl(String path) {
		try {
			System.load(path);
		} catch (Throwable tr) {
			return false;
		}
		Log.d("CupidJni", "load lib open ssl successful.");
		return true;
	}

	public static boolean loadBaselib(String path) {
		try {
			System.load(path);
		} catch (Throwable tr) {
			return false;
		}
		Log.d("CupidJni", "load lib baselib successful.");
		return true;
	}
}
