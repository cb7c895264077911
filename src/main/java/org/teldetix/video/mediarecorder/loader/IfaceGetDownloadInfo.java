/*
 * A request task built on BaseIfaceDataTask that assembles the GET URL for the download-info
 * interface from app, device, network and user values plus the caller's item arguments.
 * setUserInfo, setNetIp, setPlayCore and setQiyiId fill fields that getUrl appends, so they must
 * be called before the URL is built; any left unset go out as empty values. setRequestHeader keeps
 * the caller's table and, when the player module reports secure mode, replaces its contents with
 * security headers. paras always returns null.
 */
package org.teldetix.video.mediarecorder.loader;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.video.child.config.CartoonGlobalContext;

import java.util.Hashtable;
import java.util.Map;

import logging.DebugLog;
import org.velreren.android.corejar.thread.impl.BaseIfaceDataTask;
import org.velreren.android.corejar.utils.PlayerVideoLib;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.basecore.utils.DeviceUtil;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import com.velreren.baselib.utils.ui.ScreenTool;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.context.QyContext;
import org.velreren.context.constants.AppConstants;
import org.velreren.video.module.download.exbean.ApiConfig;
import org.velreren.context.utils.ApkInfoUtil;
import app.device5.DeviceInfo;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.player.exbean.PlayerExBean;

/**
 * 
 * 获取下载信息接口
 */
public class IfaceGetDownloadInfo extends BaseIfaceDataTask {
	private Hashtable<String, String> headers = null;
	private String cookie = "";
	//用户  ppid&qyid 需要传入
	private String ppid = "";
	//用户ip 需要传入
	private String netIp ="";
	//设备标识（用户后台） 用户后台qiyiId，需要传入
	private String qyId = "";
	private String playCore = "";

	@Override
	public void setRequestHeader(Hashtable<String, String> headers) {
		this.headers = headers;
		
		// Only a Boolean answer from the player module counts; any other object, or null, leaves
		// secure mode off.
		Object isSecureModule = 
                ModuleManager .getInstance() .getPlayerModule() .getDataFromModule(
                		PlayerExBean .obtain( 205 ));
		boolean isSecure = false ;
        if( isSecureModule instanceof Boolean) {
        	isSecure = (Boolean)isSecureModule;
        }
        
		if( isSecure ) {
			// The caller's own table is cleared and refilled, so the caller sees the security
			// headers. The table must be non-null whenever secure mode is on.
			this.headers.clear();
			// 设置安全认证
			Map<String, String> secureHeaders = Utility
					.getSecurityHeaderInfor(CartoonGlobalContext.getAppContext());
			this.headers.putAll(secureHeaders);
		}
		
	}

	@Override
	protected Hashtable<String, String> getRequestHeader() {
		return headers;
	}

	@Override
	protected int getMethod() {
		return 4196;
	}

	@Override
	protected String getUrl(Context context, Object... item) {
		StringBuilder sb = new StringBuilder();
		String url = ApiConfig.downloadApiUrl;
		String appPlatform ="";
		String appType ="";
		//判断安装包类型
		if (ApkInfoUtil.isQiyiPackage(context)) {
			appPlatform = "10";
			appType ="0";
		} else {
			appPlatform = "5";
			appType ="1";
		}
		// The item arguments are read by position: album id, tv id, user resolution, then acp.
		// Each is encoded only when StringUtils.isEmptyArray(item, n) is false for its position
		// count; otherwise it is sent empty, and acp falls back to "0".
		String albumId = !StringUtils.isEmptyArray(item, 1) ? StringUtils
				.encoding((String) item[0]) : "";
		String tvId = !StringUtils.isEmptyArray(item, 2) ? StringUtils
				.encoding((String) item[1]) : "";
		String usrRes = !StringUtils.isEmptyArray(item, 3) ? StringUtils
				.encoding(item[2].toString()) : "";
		
		String acp = "0";
		if(!StringUtils.isEmptyArray(item, 4)){
			acp =StringUtils
				.encoding(item[3].toString());
		}
		DebugLog.log("BaseIfaceDataTask", "acp = " +acp);
		// ppid, netIp, cookie, playCore, qyId and the device-spec JSON are appended without
		// encoding; only the model string and the item arguments pass through
		// StringUtils.encoding.
		sb.append(url).append("?").append("api").append("=")
				.append(PlayerVideoLib.getServerApi()).append("&").append("ppid").append("=")
				.append(ppid).append("&").append("app_t").append("=")
				.append(appType).append("&")
				.append("app_p").append("=").append("gphone").append("&").append("app_k").append("=")
				.append(AppConstants.param_mkey_phone).append("&").append("app_v").append("=")
				.append(QyContext.getClientVersion(context))
				.append("&").append("dev_ua").append("=").append(StringUtils.encoding(DeviceUtil.getMobileModel()))
				.append("&").append("dev_os").append("=").append(DeviceUtil.getOSVersionInfo())
				.append("&").append("dev_hw").append("=").append(DeviceInfo.getDeviceSpecJson())
				.append("&").append("album_id").append("=").append(albumId).append("&").append("tv_id")
				.append("=").append(tvId).append("&").append("platform_id").append("="+appPlatform).append("&").append("req_times").append("=").append("1")
				.append("&").append("play_core").append("=").append(playCore).append("&").append("net_sts").append("=")
				.append(NetWorkTypeUtils.getNetWorkType(context))
				.append("&").append("net_ip").append("=").append(netIp).append("&").append("usr_res").append("=").
				append(usrRes).append("&").append("cookie").append("=").append(cookie)
				.append("&").append("scrn_sts").append("=").append("1").append("&").append("scrn_res")
				.append("=").append(QyContext.getResolution(null)).append("&").append("scrn_dpi").append("=")
				.append(ScreenTool.getScreenDpi(CartoonGlobalContext.getAppContext()))
				.append("&").append("secure_v").append("=").append("1").append("&").append("secure_p").append("=").append("GPhone_comic").append("&")
				.append("qyid").append("=").append(qyId).append("&").append("acp")
				.append("=").append(acp);
		
		String getUrl = sb.toString();
		DebugLog.i("IfaceGetDownloadInfo",getUrl);
		
		return getUrl;
	}

	@Override
	public Object paras(Context context, Object object) {
		return null;
	}


	public void setUserInfo(String cookie,String ppid) {
		this.cookie=cookie;
		this.ppid = ppid;
	}

	public void setNetIp(String netIp) {
		this.netIp = netIp;
	}

	public void setPlayCore(String playCore) {
		this.playCore = playCore;
	}
	
	public void setQiyiId(String clientId){
		// A null or empty id falls back to the one QyContext returns for the app context.
		this.qyId = TextUtils.isEmpty(clientId)? QyContext.getQiyiId(QyContext.getAppContext()) : clientId;
	}
}
