/*
 * Decides whether the device can reach the network, treating a mobile connection with mobile data
 * switched off as no connection. getNetworkStatus wraps the shared NetWorkTypeUtils result and
 * checks the data switch through isMobileDataEnabled, and the boolean helpers build on that
 * status.
 */
package com.velreren.video.child.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velreren.video.child.config.CartoonGlobalContext;

import java.lang.reflect.Method;

import org.velreren.basecore.utils.NetWorkTypeUtils;
import com.velreren.plugin.qimo.NetworkStatus;

public class CartoonNetWorkTypeUtils {

	public static NetworkInfo getAvailableNetWorkInfo(Context context) {
		return NetWorkTypeUtils.getAvailableNetWorkInfo(context);
	}

	public static NetworkStatus getNetworkStatus(Context context) {
		NetworkStatus status = NetWorkTypeUtils.getNetworkStatus(context);
		// A mobile status is kept only if data is enabled; otherwise it falls through into the OFF
		// case. Any status not listed also becomes OFF.
		switch (status) {
			case MOBILE_2G:
			case MOBILE_3G:
			case MOBILE_4G:
				if (isMobileDataEnabled(context)) {
					break;
				}
			case OFF:
			default:
				status = NetworkStatus.OFF;
				break;
			case WIFI:
				status = NetworkStatus.WIFI;
				break;
		}
		return status;
	}

	public static boolean isNetworkOff() {
		NetworkStatus status = getNetworkStatus(CartoonGlobalContext.getAppContext());
		boolean result = true;
		// Returns true unless the status is WIFI or a mobile type with data enabled. The data
		// switch is read through the application context.
		switch (status) {
			case WIFI:
				result = false;
				break;
			case MOBILE_2G:
			case MOBILE_3G:
			case MOBILE_4G:
				if (isMobileDataEnabled(CartoonGlobalContext.getAppContext())) {
					result = false;
				}
		}
		return result;
	}

    public static boolean isMobileNetwork(NetworkStatus status) {
        // Any non-null status other than OFF and WIFI counts as mobile, so MOBILE_2G, MOBILE_3G
        // and MOBILE_4G all return true.
        if (status != null && status != NetworkStatus.OFF && status != NetworkStatus.WIFI) {
            return true;
        } else {
            return false;
        }
    }

	public static boolean isWifiNetWork(Context context) {
		return getNetworkStatus(context) == NetworkStatus.WIFI;
	}

    public static boolean isMobileNetwork(Context context) {
        NetworkStatus status = getNetworkStatus(context);
        boolean result = false;
        // True only for the three mobile statuses with the data switch on. The switch is checked
        // against the application context rather than the given one.
        switch (status) {
            case MOBILE_2G:
            case MOBILE_3G:
            case MOBILE_4G:
                if (isMobileDataEnabled(CartoonGlobalContext.getAppContext())) {
                    result = true;
                }
        }

        return result;
    }

	/**
	 * Calls the hidden getMobileDataEnabled method by reflection. If that fails, it returns true,
	 * since the switch cannot be read and the network type already shows mobile.
	 */
	private static boolean isMobileDataEnabled(Context mContext) {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isEnabled = false;
		try {
			Method method = Class.forName(cm.getClass().getName()).getDeclaredMethod("getMobileDataEnabled");
			method.setAccessible(true);
			isEnabled = (Boolean) method.invoke(cm);
		} catch (Exception ex) {
			isEnabled = true;
		}
		return isEnabled;
	}

}
