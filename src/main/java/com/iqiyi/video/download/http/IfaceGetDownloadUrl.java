/*
 * Builds the GET URL that asks a fixed host for a video's mp4 download address. getUrl assembles a
 * path from two ids in params and a query from device values, platform values and the user info
 * stored earlier, then appends a vf signature computed over that path and query. setUserInfo and
 * setT must be called before getUrl, or the query carries "null" for p and uid and 0 for tm.
 */
package com.iqiyi.video.download.http;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.module.DownloadExternalHelper;
import com.iqiyi.video.download.utils.ExceptionHelper;
import com.velreren.video.child.utils.StringUtils;

import logging.Logger2;
import org.velreren.context.DeviceUtil;
import org.velreren.context.VfEncoder;
import org.velreren.context.utils.PlatformUtil;

public class IfaceGetDownloadUrl extends IfaceTask {
	private static final String DOWNLOAD_TAG = "Mp4DownloadTask";
	private static final String HOST_URL = "http://cache.media.example";
	private String mCookie;
	private long mTimestamp;
	private String mUid;
	
	@Override
	protected String getUrl(Context context, Object... params) {
		StringBuilder builder = new StringBuilder();
		
		// params[0] gives the first path segment and params[1] the second; each is left empty when
		// StringUtils.b returns true for the count 1 or 2.
		String ptid = StringUtils.b(params, 1) ? ""
				: StringUtils.a((String)params[0]);
		String tvid = StringUtils.b(params, 2) ? "" : StringUtils.a((String)params[1]);
		String rate = "2";
		String qd_v = "1";

		String src = getSrc(context);
		
		builder.append("/tmts/").append(ptid).append('/').append(tvid)
			.append('/')
			.append("?")
			.append("tm=")
			.append(mTimestamp)
			.append("&")
			.append("uid=")
			.append(mUid)
			.append("&")
			.append("type=")
			.append("mp4")
			.append("&")
			.append("deviceid=")
			.append(DeviceUtil.d())
			.append("&")
			.append("agenttype=")
			.append(PlatformUtil.h(context))
			.append("&")
			.append("ptid=")
			.append(PlatformUtil.e(context))
			.append("&")
			.append("p=")
			.append(mCookie)
			.append("&")
			.append("rate=")
			.append(rate)
			.append("&")
			.append("src=")
			.append(src)
			.append("&")
			.append("qd_v=")
			.append(qd_v)
			.append("&")
			.append("dfp=")
			.append(DownloadExternalHelper.getFingerPrintInDownloader());
		
		// vf is computed over the path and query alone, so it is taken before HOST_URL is prefixed
		// and is appended last, outside its own input.
		String urlParam = builder.toString();
		String vf = getVf(urlParam, src);
		
		builder = new StringBuilder();
		builder.append(HOST_URL).append(urlParam).
        	append("&").append("vf=").append(vf);
		Logger2.a(DOWNLOAD_TAG, "urlParam:", urlParam);
		Logger2.a(DOWNLOAD_TAG, "vf:", vf);
		Logger2.a(DOWNLOAD_TAG, "urlBuilder:", builder.toString());
		return builder.toString();
	}
	
	public void setUserInfo(String cookie, String uid) {
		mCookie = cookie;
		mUid = uid;
	}
	
	public void setT(long time) {
		mTimestamp = time;
	}
	
	/**
	 * Any Exception or UnsatisfiedLinkError from the encoder is logged and turned into an empty
	 * string, so the URL is still built, with an empty vf= value.
	 */
	private String getVf(String urlParam, String src) {
		String vf = "";
		try {
			vf = VfEncoder.a(DeviceUtil.a(), urlParam, src);
		} catch (Exception e) {
			ExceptionHelper.printStackTrace(e);
			vf = "";
		} catch (UnsatisfiedLinkError e) {
			ExceptionHelper.printStackTrace(e);
			vf = "";
		}
		// A null result from the encoder also becomes "", because TextUtils.isEmpty treats null as
		// empty.
		vf = TextUtils.isEmpty(vf) ? "" : vf;
		return vf;
	}

	/**
	 * The same PlatformUtil.e value also fills the ptid query parameter.
	 */
	private String getSrc(Context context) {
		return PlatformUtil.e(context);
	}

}
