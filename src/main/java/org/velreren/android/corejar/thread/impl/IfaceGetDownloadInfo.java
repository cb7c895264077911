/*
 * Builds the request for a download-info API call on top of BaseIfaceDataTask. The setters store
 * the user cookie and id, network IP, play core and id, and getUrl later appends them as query
 * parameters. setRequestHeader stores the caller's header table and replaces its contents with the
 * player module's headers when that module reports the option on. getUrl reads album, tv, user
 * level and VIP values from the tag array by position. The setters must run before getUrl, because
 * its fields otherwise stay at their empty-string defaults.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;
import android.text.TextUtils;

import java.util.Hashtable;
import java.util.Map;

import logging.AppLogger;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.android.corejar.utils.AppChecker;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.context.QyContext;
import org.velreren.context.constants.AppConstants;
import org.velreren.video.module.download.exbean.ApiConfig;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.player.exbean.PlayerExBean;

public class IfaceGetDownloadInfo extends BaseIfaceDataTask {
/**
 * Null until setRequestHeader runs, and getRequestHeader returns whatever table was stored, so the
 * header must be set before the request is sent.
 */
private Hashtable<String, String> header = null;
	
	private String cookie = "";
	private String userId = "";
	private String netIp = "";
	
	private String qiyiId = "";
	private String playCore = "";
	
	public IfaceGetDownloadInfo() {
		
	}
	
	/**
	 * Keeps a reference to the caller's table rather than a copy, so the clear and putAll below
	 * also change the caller's own map.
	 */
	@Override
	public void setRequestHeader(Hashtable<String, String> hashtable){
		this.header = hashtable;
		
		ICommunication moduleService = ModuleManager.getInstance().getPlayerModule();
		
		// when the player module says so, its own headers replace the given ones
		PlayerExBean excep = PlayerExBean.obtain(205);
		Object obj = moduleService.getDataFromModule(excep);
		// Any answer from the module that is not a Boolean, including null, leaves the override
		// off.
		boolean enabled = false;
		if (obj instanceof Boolean) {
			enabled = ((Boolean) obj).booleanValue();
		}
		if(enabled) {
			// Clearing first means none of the caller's entries survive, and the module's map
			// becomes the whole header set.
			header.clear();
			
			PlayerExBean bean = PlayerExBean.obtain(503);
			Map<String,String> headers = (Map<String, String>) moduleService.getDataFromModule(bean);
			this.header.putAll(headers);
		}
	}
	
	@Override
	protected Hashtable<String, String> getRequestHeader() {
		return this.header;
	}
	
	@Override
	protected int getMethod() {
		return 4196;
	}

	@Override
    public Object paras(Context context, Object tag) {
	    return null;
    }
	
	@Override
	protected String getUrl(Context context, Object... tag) {
		StringBuilder sb = new StringBuilder();
		// The base URL is read from a static field in ApiConfig each time the URL is built, so a
		// later change to that field affects the next request.
		String baseUrl = ApiConfig.downloadApiUrl;
		sb.append(baseUrl).append("?");
		
		// These defaults apply to other packages; when ApkInfoUtil recognizes the running package,
		// app_t becomes 0 and platform 10.
		String app_t = "1";
		String platform = "5";
		if(org.velreren.context.utils.ApkInfoUtil.isQiyiPackage(context)) {
			app_t = "0";
			platform = "10";
		} 
		
		String album_id = "";
		// Each tag slot is read only after StringUtils.isEmptyArray is checked with one more than
		// its index, and the default stays otherwise. Album and tv ids are cast to String, so
		// those slots must hold Strings or the cast throws, while user level and VIP use toString
		// and may hold any object.
		if(!StringUtils.isEmptyArray(tag, 1)) {
			album_id = StringUtils.encodeUrl((String) tag[0]);
		} 
		
		String tv_id = "";
		if(!StringUtils.isEmptyArray(tag, 2)) {
			tv_id = StringUtils.encodeUrl((String) tag[1]);
		} 
		
		String user_level = "";
		if(!StringUtils.isEmptyArray(tag, 3)) {
			user_level = StringUtils.encodeUrl(tag[2].toString());
		} 
		
		// is_vip defaults to 0 when its slot is not supplied, unlike the other tag values, which
		// default to empty.
		String is_vip = "0";
		if(!StringUtils.isEmptyArray(tag, 4)) {
			is_vip = StringUtils.encodeUrl(tag[3].toString());
		} 
		
		AppLogger.debug("BaseIfaceDataTask", (Object) ("" + is_vip));

		// The api value is asked from the player module on every call and cast to String, and
		// StringBuilder writes a null answer as the text null.
		PlayerExBean bean = PlayerExBean.obtain(506);
		String api_name = (String) ModuleManager.getInstance().getPlayerModule().getDataFromModule(bean);
		// Apart from the tag values encoded above, only dev_ua is URL-encoded here; cookie, user
		// id, IP, play core and id are appended as stored, and the last pair has no trailing
		// ampersand.
		sb.append("api").append("=")
				.append(api_name).append("&")
				.append("ppid").append("=").append(this.userId).append("&")
				.append("app_t").append("=").append(app_t).append("&")
				.append("app_p").append("=").append(this.getAppP()).append("&")
				.append("app_k").append("=").append(AppConstants.APP_KEY).append("&")
				.append("app_v").append("=").append(QyContext.getClientVersion(context)).append("&")
				.append("dev_ua").append("=").append(StringUtils.encodeUrl(AppChecker.getDeviceUa())).append("&")
				.append("dev_os").append("=").append(AppChecker.getOsVersion()).append("&")
				.append("dev_hw").append("=").append(AppChecker.getDeviceHardware()).append("&")
				.append("album_id").append("=").append(album_id).append("&")
				.append("").append("=").append(tv_id).append("&")
				.append("platform_id").append("=").append(platform).append("&")
				.append("req_times").append("=").append("1").append("&")
				.append("play_core").append("=").append(this.playCore).append("&")
				.append("").append("=").append(NetworkUtils.getNetworkType(context)).append("&")
				.append("net_ip").append("=").append(this.netIp).append("&")
				.append("").append("=").append(user_level).append("&")
				.append("cookie").append("=").append(this.cookie).append("&")
				.append("").append("=").append("1").append("&")
				.append("").append("=").append(org.velreren.context.mode.LocaleInfo.getLanguageMode()).append("&")
				.append("").append("=").append(QyContext.getMacAddress(context)).append("&")
				.append("secure_v").append("=").append("1").append("&")
				.append("secure_p").append("=").append(this.getSecureP()).append("&")
				.append("").append("=").append(this.qiyiId).append("&")
				.append("").append("=").append(is_vip);
		String url = sb.toString();
		// the cookie is kept out of the log
		AppLogger.info("IfaceGetDownloadInfo", TextUtils.isEmpty(this.cookie) ? url : url.replace(this.cookie, "***"));
		return url;
	}
	
	
	/**
	 * Only a GPad result changes the value; GPhone and any other platform both give gphone.
	 */
	private String getAppP() {
		return PlatformUtil.isGPhone() ? "gphone" : PlatformUtil.isGPad() ? "gpad" : "gphone";
	}
	
	/**
	 * Same branching as getAppP but with a capitalized value, and GPad gets its own value.
	 */
	private String getSecureP() {
		return PlatformUtil.isGPhone() ? "GPhone" : PlatformUtil.isGPad() ? "" : "GPhone";
	}

	/**
	 * The cookie stored here goes into the URL unencoded and is masked only in the log line.
	 */
	public void setUserInfo(String userCookie, String uid) {
		this.cookie = userCookie;
		this.userId = uid;
	}
	
	public void setNetIp(String ip){
		this.netIp = ip;
	}
	
	public void setPlayCore(String playCore){
		this.playCore = playCore;
		
	}
	
	public void setQiyiId(String qiyiId){
		// A null or empty id falls back to the app-wide id from QyContext for the application
		// context.
		this.qiyiId = TextUtils.isEmpty(qiyiId)?QyContext.getQiyiId(QyContext.getAppContext()):qiyiId;
	}

}
