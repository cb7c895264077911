/*
 * Gathers an SSL exception message into a JSON object, together with the app version, the Android
 * release, the manufacturer and the device model, each under a fixed key.
 */
package org.velreren.android.video.controllerlayer.utils;

import android.os.Build;
import android.text.TextUtils;

import com.velreren.video.child.config.CartoonGlobalContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.utils.ApkUtil;

/**
 * 此类用于HTTPS验证错误的统计
 * 
 */
public class DebugHttps {
	/**
	 * 收集SSL异常及设备信息
	 * 
	 * @param exception
	 */
	public static void saveHttpsInitLoginSSLException(String exception) {
		// Returns at once when the message is null or empty, or when there is no app context,
		// because the version name is read from that context.
		if (TextUtils.isEmpty(exception)
				|| CartoonGlobalContext.getAppContext() == null) {
			return;
		}
		String appVersion = ApkUtil.getVersionName(CartoonGlobalContext
				.getAppContext());
		String mOsVersion = Build.VERSION.RELEASE;
		String mProductor = Build.MANUFACTURER;
		String mModel = Build.MODEL;

		JSONObject json = new JSONObject();
		try {
			json.put("ssl", exception);
			json.put("os", mOsVersion);
			json.put("version", appVersion);
			json.put("phone_factory", mProductor);
			json.put("phone_model", mModel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
