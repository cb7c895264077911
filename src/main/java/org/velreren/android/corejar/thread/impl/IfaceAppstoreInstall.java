/*
 * Builds report URLs that tell the app store service an app was installed or uninstalled. getUrl
 * picks the endpoint from params[0] and appends the device, app and signature values. paras only
 * logs the reply and always returns null, so callers get no parsed result.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import logging.DebugLog;
import com.velreren.video.child.utils.StringUtils;

public class IfaceAppstoreInstall extends BaseIfaceDataTask {

	public enum AppstoreInstallType {
		UPLOAD_INSTALL,
		UPLOAD_UNINSTALL,
		DEFAULT;
	}

	private AppstoreInstallType installType;
	
	@Override
	protected int getMethod() {
		return 4198;
	}

	@Override
	protected String getUrl(Context context, Object... params) {
		StringBuffer buffer = new StringBuffer();
		// Non-enum input or DEFAULT yields an empty URL string.
		if(!StringUtils.isEmptyArray(params, 1)){
			if(params[0]!=null && params[0] instanceof AppstoreInstallType){
				installType = (AppstoreInstallType) params[0];
				// Both types use params[1] to params[3], the device id, app id and signature, and
				// append them unencoded.
				String deviceId = StringUtils.getStringFromParas(params, 1);
				String appId = StringUtils.getStringFromParas(params, 2);
				String sign = StringUtils.getStringFromParas(params, 3);
				switch (installType) {
				case UPLOAD_INSTALL:
					// Only install reports add the version, install time and platform, taken from
					// params[4] to params[6].
					String appVersionNumber = StringUtils.getStringFromParas(params, 4);
					String installTime = StringUtils.getStringFromParas(params, 5);
					String appPlatform = StringUtils.getStringFromParas(params, 6);
					buffer.append("http://games.example/services/nlapp/install.htm?");
					buffer.append("deviceId").append("=").append(deviceId);
					buffer.append("&").append("appId").append("=").append(appId);
					buffer.append("&").append("appVersionNumber").append("=").append(appVersionNumber);
					buffer.append("&").append("installTime").append("=").append(installTime);
					buffer.append("&").append("appPlatform").append("=").append(appPlatform);
					buffer.append("&").append("sign").append("=").append(sign);
					break;
				case UPLOAD_UNINSTALL:
					// An uninstall with params "d1", "a9", "s" ends in
					// ?deviceId=d1&appId=a9&sign=s.
					buffer.append("http://games.example/services/nlapp/uninstall.htm?");
					buffer.append("deviceId").append("=").append(deviceId);
					buffer.append("&").append("appId").append("=").append(appId);
					buffer.append("&").append("sign").append("=").append(sign);
					break;
				default:
					break;
				}
			}
		}
		String url = buffer.toString();
		DebugLog.log("AbsIfaceDataTask", " IfaceAppstoreInstall url = " + url);
		return url;
	}

	@Override
	public Object paras(Context context, Object result) {
		if(result!=null && result instanceof String){
			String json = (String) result;
			if(DebugLog.isDebug()){
				DebugLog.log("AbsIfaceDataTask", "result = " + json);
			}
		}else{
			DebugLog.log("AbsIfaceDataTask", "paras error :" + result);
		}
		// The reply body is never parsed, whatever it contains.
		return null;
	}

}
