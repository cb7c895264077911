/*
 * Builds an extra query string of mobile network quality parameters: cell id, location area id,
 * local IPv4 address, APN name, mobile network generation and GPS coordinates.
 * builderMobileQosParams calls each private reader in turn and appends key=value pairs, with each
 * part URL-encoded as UTF-8 and each pair led by an ampersand. cellId and lacId are always
 * written, while the other keys are added only when their value is non-empty.
 */
package org.velreren.android.coreplayer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import org.velreren.basecore.utils.NetWorkTypeUtils;
import com.velreren.plugin.qimo.NetworkStatus;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;

import logging.DebugLog;
import org.velreren.android.gps.GpsLocByBaiduSDK;
import org.velreren.android.gps.LocationHelper;
import org.velreren.context.QyContext;

public class MobileQosUtils {

	private static final String TAG = "MobileQosUtils";

	/**
	 * 用来构建MobileQos的各个参数
	 */
	public static String builderMobileQosParams() {
		StringBuilder paramsBuilder = new StringBuilder();
		String paramValue = null;
		try {
			// The result begins with &. With no location permission and a 4G network, for example,
			// it may read &cellId=0&lacId=0&networkType=NT_4G.
			paramsBuilder.append("&").append(URLEncoder.encode("cellId", "UTF-8")).append("=")
					.append(URLEncoder.encode(getCellId(QyContext.sAppContext), "UTF-8")).append("&")
					.append(URLEncoder.encode("lacId", "UTF-8")).append("=")
					.append(URLEncoder.encode(getLacId(QyContext.sAppContext), "UTF-8"));
			paramValue = getLocalIpAddress();
			if (!TextUtils.isEmpty(paramValue)) {
				paramsBuilder.append("&").append(URLEncoder.encode("ip", "UTF-8")).append("=")
						.append(URLEncoder.encode(paramValue, "UTF-8"));
			}
			paramValue = getApnName(QyContext.sAppContext);
			if (!TextUtils.isEmpty(paramValue)) {
				paramsBuilder.append("&").append(URLEncoder.encode("apn", "UTF-8")).append("=")
						.append(URLEncoder.encode(paramValue, "UTF-8"));
			}
			paramValue = getNetworkType();
			if (!TextUtils.isEmpty(paramValue)) {
				paramsBuilder.append("&").append(URLEncoder.encode("networkType", "UTF-8")).append("=")
						.append(URLEncoder.encode(paramValue, "UTF-8"));
			}
			String[] locInfo = getGpsLocation();
			if (locInfo != null && locInfo.length == 2) {
				if (!TextUtils.isEmpty(locInfo[0])) {
					paramsBuilder.append("&").append(URLEncoder.encode("longitude", "UTF-8")).append("=")
							.append(URLEncoder.encode(locInfo[0], "UTF-8"));
				}
				if (!TextUtils.isEmpty(locInfo[1])) {
					paramsBuilder.append("&").append(URLEncoder.encode("latitude", "UTF-8")).append("=")
							.append(URLEncoder.encode(locInfo[1], "UTF-8"));
				}
			}
			DebugLog.d(TAG, "builderMobileQosParams = ", paramsBuilder.toString());
		} catch (Exception e) {
			DebugLog.d(TAG, "builderMobileQosParams", e.getMessage());
		}
		return paramsBuilder.toString();
	}

	/**
	 * 获取本机ip地址
	 */
	private static String getLocalIpAddress() {
		try {
			// Returns the first non-loopback IPv4 address in interface enumeration order. IPv6
			// addresses are skipped, and no match or a SocketException gives an empty string.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			DebugLog.d(TAG, "getLocalIpAddress", ex.getMessage());
		}
		return "";
	}

	/**
	 * MobileQos，支持：NT_2G,NT_3G,NT_4G
	 */
	private static String getNetworkType() {
		String netType = "";
		NetworkStatus networkStatus = NetWorkTypeUtils.getNetworkStatusFor4G(QyContext.sAppContext);
		// Only 2G, 3G and 4G are mapped; any other status leaves the empty string, and the caller
		// then leaves the key out.
		switch (networkStatus) {
		case MOBILE_2G:
			netType = "NT_2G";
			break;
		case MOBILE_3G:
			netType = "NT_3G";
			break;
		case MOBILE_4G:
			netType = "NT_4G";
			break;
		}
		return netType;
	}

	/**
	 * 计算APN名称
	 */
	private static String getApnName(Context context) {
		String apn = "";
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = conn.getActiveNetworkInfo();
		if (networkinfo != null) {
			// getExtraInfo may return null, and the caller's TextUtils.isEmpty check treats that
			// as empty.
			apn = networkinfo.getExtraInfo();
		}
		DebugLog.d(TAG, "getApnName", apn);
		return apn;
	}

	/**
	 * 读取cellid
	 */
	private static String getCellId(Context context) {
		int cellId = 0;
		// Without location permission the telephony manager is not queried and "0" is returned.
		if (LocationHelper.hasLocationPermission(context)) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// CDMA phones report the base station id. Every other phone type is read as a GSM
			// location and reports its cell id, with 0 when no location is available.
			if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
				CdmaCellLocation location = (CdmaCellLocation) tm.getCellLocation();
				cellId = (location != null ? location.getBaseStationId() : 0);
			} else {
				GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();
				cellId = (location != null ? location.getCid() : 0);
			}
		}

		return Integer.toString(cellId);
	}

	/**
	 * 读取lacid
	 */
	private static String getLacId(Context context) {
		int networkId = 0;
		if (LocationHelper.hasLocationPermission(context)) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
				CdmaCellLocation cellLocation = (CdmaCellLocation) tm.getCellLocation();
				// Counterpart of getCellId: CDMA yields the network id and other phone types the
				// location area code, with 0 when no location is available.
				networkId = (cellLocation != null ? cellLocation.getNetworkId() : 0);
			} else {
				GsmCellLocation gsmcellLocation = (GsmCellLocation) tm.getCellLocation();
				networkId = (gsmcellLocation != null ? gsmcellLocation.getLac() : 0);
			}
		}

		return Integer.toString(networkId);
	}

	/**
	 * 获得GPS位置
	 */
	private static String[] getGpsLocation() {
		// Defaults to two null entries. A non-empty location replaces the array with the split
		// parts, and the caller checks that there are exactly two.
		String[] loc = new String[2];
		String locStr = GpsLocByBaiduSDK.getInstance(QyContext.sAppContext).getGPSLocationStr(TAG);
		if (!TextUtils.isEmpty(locStr)) {
			loc = locStr.split(",");
		}
		return loc;
	}
}
