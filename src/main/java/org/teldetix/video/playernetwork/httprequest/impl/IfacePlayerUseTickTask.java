/*
 * Builds the URL for the VIP coupon-use service. args[0] is the aid and args[1] is an optional app
 * version. The platform value depends on the area mode and on whether the app is the main package.
 * The auth cookie goes in a request header rather than in the query string.
 */
package org.teldetix.video.playernetwork.httprequest.impl;

import android.content.Context;

import com.velreren.video.child.utils.StringUtils;

import java.util.Hashtable;
import java.util.Map;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import logging.DebugLog;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.utils.PlayerPassportUtils;
import org.velreren.context.mode.AreaMode;
import org.velreren.context.utils.ApkInfoUtil;

public class IfacePlayerUseTickTask extends PlayerRequestImpl {

	@Override
	public String buildRequestUrl(Context ctx, Object... args) {
		// With no first argument there is no aid, so an empty URL is returned.
		if (StringUtils.isEmptyArray(args, 1))
			return "";

		String appVersion = "";
		if (!StringUtils.isEmptyArray(args, 2)) {
			appVersion += args[1];
		}

		String sign = "";
		// The two checks give four outcomes: TW main, TW other, main and other.
		if (Utility.getAreaMode() == AreaMode.Mode.TW) {
			sign = ApkInfoUtil.isQiyiPackage(ctx) ? "PLATFORM_ID_TW_MAIN" : "PLATFORM_ID_TW_OTHER";

		} else {
			sign = ApkInfoUtil.isQiyiPackage(ctx) ? "PLATFORM_ID_MAIN" : "PLATFORM_ID_OTHER";
		}

		StringBuffer url = new StringBuffer("https://serv.vip.video.example/services/use_vodcoupon.action");
		url.append('?');
		url.append("aid").append('=').append(args[0]);
		url.append('&').append("platform").append('=').append(sign);
		url.append('&').append("version").append('=').append(appVersion);
		String requestUrl = url.toString();
		if (DebugLog.isDebug()) {
			DebugLog.log("ad_log", "IfaceUseTicketTask", "requestUrl = " + requestUrl);
		}

		return requestUrl;
	}

	@Override
	public Map<String, String> getRequestHeader() {
		Map<String, String> headers = new Hashtable<String, String>();
		// The cookie is sent as a single entry named P00001, ended with a semicolon.
		headers.put("Cookie", "P00001=" + PlayerPassportUtils.getAuthCookie() + ";");
		return headers;
	}
}
