/*
 * Builds the GET URL for the handleFriends interface call. Fixed device, client and session fields
 * come first. Optional fields then come from a HandleFriendshipRequestParamWarp passed as the
 * first argument, and each is added only when it is non-null and non-empty. Only the IMEI and the
 * model go through StringUtils.encoding; the optional values are appended as given. A log copy
 * hides the auth cookie before it is printed.
 */
package org.teldetix.video.playernetwork.httprequest.impl;

import android.content.Context;

import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import logging.DebugLog;
import org.velreren.android.corejar.model.HandleFriendshipRequestParamWarp;
import org.velreren.android.coreplayer.utils.PlayerPassportUtils;
import org.velreren.basecore.utils.DeviceUtil;
import org.velreren.context.QyContext;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.constants.URLConstants;

public class IfacePlayerHandleFriendsTask extends PlayerRequestImpl {

	@Override
	public String buildRequestUrl(Context ctx, Object... args) {
		StringBuffer sb = new StringBuffer(URLConstants.getIFACE_URI());
		sb.append("handleFriends").append('?');
		sb.append('&').append("key").append('=').append(AppConstants.param_mkey_phone);
		sb.append('&').append("version").append('=').append(QyContext.getClientVersion(ctx));
		sb.append('&').append("id").append('=').append(StringUtils.encoding(QyContext.getIMEI(ctx)));
		sb.append('&').append("os").append('=').append(DeviceUtil.getOSVersionInfo());
		sb.append('&').append("ua").append('=').append(StringUtils.encoding(DeviceUtil.getMobileModel()));
		sb.append('&').append("type").append('=').append("json");
		sb.append('&').append("timeline_type").append('=').append("ugc");
		// cookieStart and cookieEnd must be read right before and right after the cookie append,
		// so that they bracket exactly the cookie text the log copy replaces with "***".
		sb.append('&').append("cookie").append('=');
		// remember where the auth cookie sits so it can be masked in the log
		int cookieStart = sb.length();
		sb.append(PlayerPassportUtils.getAuthCookie());
		int cookieEnd = sb.length();
		sb.append('&').append("qyid").append('=').append(QyContext.getQiyiId(ctx));
		// The cast throws ClassCastException if args[0] is some other type. A null param throws
		// away the URL built so far and returns null.
		HandleFriendshipRequestParamWarp param = (HandleFriendshipRequestParamWarp) args[0];
		if (param == null)
			return null;
		// 可选参数
		String tmp = param.openudid;
		if (null != tmp && !StringUtils.isEmptyStr(tmp))
			sb.append('&').append("openudid").append('=').append(tmp);
		tmp = param.myuid;
		if (null != tmp && !StringUtils.isEmptyStr(tmp))
			sb.append('&').append("myuid").append('=').append(tmp);
		tmp = param.uids;
		if (null != tmp && !StringUtils.isEmptyStr(tmp))
			sb.append('&').append("uids").append('=').append(tmp);
		tmp = param.types;
		if (null != tmp && !StringUtils.isEmptyStr(tmp))
			sb.append('&').append("types").append('=').append(tmp);
		tmp = param.ftype;
		if (null != tmp && !StringUtils.isEmptyStr(tmp))
			sb.append('&').append("ftype").append('=').append(tmp);
		tmp = param.source;
		if (null != tmp && !StringUtils.isEmptyStr(tmp))
			sb.append('&').append("source").append('=').append(tmp);
		tmp = param.op;
		if (null != tmp && !StringUtils.isEmptyStr(tmp)) {
			sb.append('&').append("op").append('=').append(tmp);
			// Only the "add" operation carries the pos, show_type and sub_showtype fields. They
			// are appended even when unset, in whatever form StringBuffer.append gives them.
			if (tmp.equals("add")) {
				sb.append('&').append("p").append('=').append(param.pos);
				sb.append('&').append("t").append('=').append(param.show_type);
				sb.append('&').append("st").append('=').append(param.sub_showtype);
			}
		}

		if (!StringUtils.isEmpty(param.dsc_tp))
			sb.append('&').append("dsc_tp").append('=').append(param.dsc_tp);

		// The masking works on a fresh copy, so the returned URL still holds the real cookie.
		DebugLog.log("IfaceHandleFriendsTask", "dbg==",
				new StringBuffer(sb).replace(cookieStart, cookieEnd, "***").toString());
		return sb.toString();
	}
}
