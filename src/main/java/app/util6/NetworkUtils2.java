/*
 * Wraps NetworkTypeUtils with connectivity checks: whether any network is up, whether it is Wi-Fi
 * or mobile, and the connection's type and info. Several methods first pass their argument to
 * NetworkTypeUtils as its cache validity window, and nothing here restores the previous setting.
 * getNetworkStatus differs from the plain checks because it also reads the system mobile-data
 * switch and reports OFF when mobile data is disabled.
 */
package app.util6;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.globals.AppContext;
import app.network4.NetworkTypeUtils;

import com.velreren.plugin.qimo.NetworkStatus;

import java.lang.reflect.Method;

public class NetworkUtils2
{
	public static boolean isNetworkConnected(Context context)
	{
		return NetworkTypeUtils.isConnected(context);
	}

	/**
	 * validTime is set as the cache validity before the name is read, and it stays in effect for
	 * later NetworkTypeUtils calls.
	 */
	public static String getNetworkName(Context context, int validTime)
	{
		NetworkTypeUtils.setCacheValidMillis(validTime);
		return NetworkTypeUtils.getNetworkTypeName(context);
	}

	public static NetworkStatus getNetworkStatus(Context context)
	{
		NetworkStatus network = NetworkTypeUtils.getNetworkStatus(context);

		// OFF and WIFI pass through. A mobile status passes only when the data switch is on, so
		// MOBILE_4G with data disabled returns OFF. Any other status also ends as OFF.
		switch (network)
		{
		case OFF:
			return NetworkStatus.OFF;
		case WIFI:
			return NetworkStatus.WIFI;
		case MOBILE_2G:
		case MOBILE_3G:
		case MOBILE_4G:
		case MOBILE_5G:
			if (isMobileDataEnabled(context))
				return network;
		}
		return NetworkStatus.OFF;
	}

	public static NetworkInfo getNetworkInfo(Context context)
	{
		return NetworkTypeUtils.getNetworkInfo(context);
	}

	public static NetworkInfo getNetworkInfoByType(Context context, int validTime)
	{
		NetworkTypeUtils.setCacheValidMillis(validTime);
		return NetworkTypeUtils.getNetworkInfo(context);
	}

	/**
	 * Any reflection failure, including the method being absent, reports data as enabled, since the
	 * switch cannot be read and the connection type already shows mobile.
	 */
	private static boolean isMobileDataEnabled(Context context)
	{
		boolean isMobileEnable = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		try
		{
			// 通过反射读取系统隐藏的移动数据开关
			Class<?> c = Class.forName(cm.getClass().getName());
			// getDeclaredMethod searches only the runtime class itself, not its superclasses. A
			// method inherited from a parent class is therefore not found, and the catch reports
			// data as enabled.
			Method method = c.getDeclaredMethod("getMobileDataEnabled");
			method.setAccessible(true);
			// A null result fails when it is unboxed and is caught like any other failure.
			isMobileEnable = (Boolean) method.invoke(cm);
		} catch (Exception e)
		{
			isMobileEnable = true;
		}
		return isMobileEnable;
	}

	public static boolean isWifiConnected(Context context)
	{
		return NetworkTypeUtils.isWifiNetwork(context);
	}

	/**
	 * Sets the cache window, then checks using the application context rather than one passed in
	 * by the caller.
	 */
	public static boolean isNetworkAvailableFor(int validTime)
	{
		NetworkTypeUtils.setCacheValidMillis(validTime);
		return isNetworkAvailable();
	}

	public static boolean isNetworkAvailable()
	{
		return NetworkTypeUtils.isConnected(AppContext.getAppContext());
	}

	// ---- Members called under the other NetworkUtils2 names (util, utils, common ...), which
	// point here.

	public static boolean isOffline()
	{
		return !isNetworkAvailable();
	}

	public static boolean isNetworkOff()
	{
		return !isNetworkAvailable();
	}

	public static boolean isNetworkUnavailable()
	{
		return !isNetworkAvailable();
	}

	public static boolean isNetworkUnavailable(Context context)
	{
		return !NetworkTypeUtils.isConnected(context);
	}

	public static boolean isWifi(Context context)
	{
		return isWifiConnected(context);
	}

	/** Connected over a mobile network (any of 2G to 5G). */
	public static boolean isMobileNetwork(Context context)
	{
		// Unlike getNetworkStatus, this check does not consult the mobile-data switch.
		switch (NetworkTypeUtils.getNetworkStatus(context))
		{
		case MOBILE_2G:
		case MOBILE_3G:
		case MOBILE_4G:
		case MOBILE_5G:
			return true;
		default:
			return false;
		}
	}
}
