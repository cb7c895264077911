/*
 * Builds the signed GET URL for the MP4 address request. buildRequestUrl takes tvId, videoId and
 * bitrate as objs in that order and forms a /tmts path. It appends query parameters for time,
 * type, platform, user, rate and device fingerprint. The path plus query is then signed with
 * QyContext.generateSign, the signature is appended as vf, and the host is prefixed last.
 */
package com.iqiyi.video.qyplayersdk.request.mp4address;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import java.util.Map;

import lib.core.app.user.info.UserInfoHelper;

import org.teldetix.video.net.base.PlayerRequest;
import org.teldetix.video.mode.ContextHolder;
import org.velreren.android.corejar.strategy.FpEncryptUtils;
import org.velreren.context.QyContext;
import org.velreren.context.mode.ModeContext;
import org.velreren.context.utils.PlatformUtil;

public class MP4RealAddrRequest extends PlayerRequest {
	private static final String TAG = "MP4RealAddrRequest";
	public static final String TMTS_GET_PLAY_ADDR = "http://cache.m.player.example";
	private int qd_v = 1;

	public MP4RealAddrRequest() {
		// The response is typed as String, matching MP4RealAddrResponeAdapter's String parse.
		setGenericType(String.class);
	}

	private String getPtid(Context context) {
		return PlatformUtil.getPlatformId(context);
	}

	@Override
	public String buildRequestUrl(Context context, Object... objs) {
		// A null argument drops its path segment; for example tag "123" and vid "456" give
		// "/tmts/123/456/".
		String tag = objs[0] == null ? "" : "/" + objs[0];
		String vid = objs[1] == null ? "" : "/" + objs[1] + "/";
		String bid = objs[2] == null ? "" : "" + objs[2];

		StringBuffer sb = new StringBuffer("/tmts");
		sb.append(tag);
		sb.append(vid);

		// timestamp in seconds
		String time = System.currentTimeMillis() + "";
		// Cutting the last three digits of the millisecond count gives whole seconds, e.g.
		// "12345678" becomes "12345".
		time = time.substring(0, time.length() - 3);

		sb.append('?').append("tm").append('=').append(time);
		sb.append('&').append("type").append('=').append("mp4");
		sb.append('&').append("agenttype").append('=').append(PlatformUtil.getAgentType(context));//用户机器类型
		sb.append('&').append("qd_v").append('=').append(qd_v + "");
		sb.append('&').append("src").append('=').append(getPtid(context));
		// The token parameter is added only when non-empty, whereas uid is always present and sent
		// as an empty string when null.
		if (!TextUtils.isEmpty(UserInfoHelper.getUserToken())) {
			sb.append('&').append("p").append('=').append(UserInfoHelper.getUserToken());
		}
		String uid = UserInfoHelper.getUserId();
		sb.append('&').append("uid").append('=').append(uid == null ? "" : uid);
		// The rate parameter is left out when the bitrate argument is null.
		if (!TextUtils.isEmpty(bid)) {
			sb.append('&').append("rate").append('=').append(bid);
		}
		// The dfp fingerprint is omitted in restricted mode.
		if (!ModeContext.isRestrictedMode()) {
			sb.append('&').append("dfp").append('=').append(PlayerCommonParameterHelper.getDfp());
		}

		String k_ft1 = String.valueOf(268435456);
		sb.append('&').append("k_ft1").append('=').append(k_ft1);

		// The signature covers only what sb holds at this point, so any parameter that must be
		// signed has to be appended before this line.
		String sign = QyContext.generateSign(context, sb.toString(), "" + FpEncryptUtils.getInstance().getEncryptType().getValue());
		sb.append('&').append("vf").append('=').append(sign);

		// The host is prefixed after signing, so the signature covers only the path and query.
		String url = TMTS_GET_PLAY_ADDR + sb.toString();
		PlayerSdkLog.i("PLAY_SDK_V_PLAY", TAG, "request url len = ", url.length(), "; url = ", url);
		return url;
	}

	@Override
	public Map<String, String> getRequestHeader() {
		// Headers are built from the application context, not from the context passed to
		// buildRequestUrl.
		return PlatformUtil.getRequestHeaders(ContextHolder.appContext);
	}

}
