/*
 * Builds the GET URLs for syncing cartoon play records with the cloud, sends them, and decides
 * whether a record counts as a long video. getCloudRC acts only for a logged-in user and runs at
 * most one sync step per call. The steps are tried in order: upload local additions, then sync
 * local deletions, then a one-time merge, and finally a download of the first page. Each builder
 * starts from a login-dependent or region-dependent base URL and appends device parameters. The
 * upload, delete and merge requests share PlayRecordOperationParser, while the download goes
 * through CartoonRequestManager with PlayRecordDataParser.
 */
package com.velreren.video.child.history;

import android.content.Context;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.video.child.config.APPConfiguration;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.impl.CartoonRequestImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.android.corejar.thread.IParamName;
import org.velreren.android.corejar.thread.IfaceResultCode;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.basecore.utils.DeviceUtil;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.child.tools.CartoonUrlParamTools;
import org.velreren.context.QyContext;
import org.velreren.context.mode.AreaMode;
import org.velreren.context.mode.ModeContext;
import org.velreren.context.utils.ApkInfoUtil;
import org.velreren.net.Request;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.playrecord.exbean.RC;

/**
 * Every member is static, so no state is shared between calls beyond the constants.
 */
public class PlayRecordUtils implements IParamName, IfaceResultCode {
	public static final String TAG = "PhonePlayRecordUi";

	/**
	 * buildUploadUrl and buildDeleteUrl choose between these hosts by login state; merge always
	 * uses the logged-in host.
	 */
	public static final String HOST_LOGIN = "l.records.example";
	public static final String HOST_NOT_LOGIN = "nl.records.example";

	/**
	 * Each base ends with "/", so the builders append the action name such as "upload.action"
	 * directly.
	 */
	public static final String HANDLE_RC_URL_LOGIN = "https://" + HOST_LOGIN + "/apis/mbd/";

	public static final String HANDLE_RC_URL_NOT_LOGIN = "https://" + HOST_NOT_LOGIN + "/apis/mbd/";
	/**
	 * In this class only buildMergeUrl uses these regional bases, and only when lang is TW or HK.
	 */
	public static final String HANDLE_RC_URL_LOGIN_TW = "https://" + HOST_LOGIN + "/apis/tw/mbd/";
	public static final String HANDLE_RC_URL_NOT_LOGIN_TW = "https://" + HOST_NOT_LOGIN + "/apis/tw/mbd/";

	public static void setShowOnlyLongVideo(Context context, boolean onlyLongVideo) {
		DebugLog.log(TAG, "setShowOnlyLongVideo # " + onlyLongVideo);
	}

	/**
	 * The result is the constant true, so getCloudRC always passes onlyLong 1 to downloadCloudRC.
	 */
	public static boolean isShowOnlyLongVideo(Context context) {
		DebugLog.log(TAG, "isShowOnlyLongVideo # false");
		return true;
	}

	/**
	 * A null rc, a tvId excluded by its suffix, or a videoType other than 0, 1 or 2 all give
	 * false.
	 */
	public static boolean isLongVideo(RC rc) {
		boolean result = false;
		if (rc != null) {
			// tvId 以 "09" 结尾的记录不算长视频
			boolean rcOfNotSampleVideo = true;
			// Only tvIds longer than two characters are checked for the suffix, so a tvId of
			// exactly "09" is not excluded.
			if (rc.tvId.length() > 2) {
				rcOfNotSampleVideo = !"09".equals(rc.tvId.substring(rc.tvId.length() - 2));
			}
			if (rcOfNotSampleVideo) {
				switch (rc.videoType) {
					case 0:
					case 1:
						result = true;
						break;
					case 2:
						// For type 2 the 1200 threshold is inclusive: a videoDuration of 1200
						// gives true and 1199 gives false.
						result = rc.videoDuration < 1200L ? false : true;
						break;
				}
			}
		}
		return result;
	}

	/**
	 * Needs a non-empty nextTvid that is not "0", and videoType must be 0; types 1 and 2 never
	 * report a next video.
	 */
	public static boolean hasNextVideo(RC rc) {
		return rc != null && !StringUtils.isEmpty(rc.nextTvid) && !rc.nextTvid.equals("0") && (rc.videoType == 0);
	}

	/**
	 * 构建上传的URL（GET）
	 *
	 * @param hasLogined
	 * @param rcToSync
	 * @param auth
	 * @return String
	 */
	public static String buildUploadUrl(boolean hasLogined, String auth, List<RC.AddedItemToSync> rcToSync, AreaMode.Lang lang) {
		StringBuilder builder = new StringBuilder();
		if (hasLogined) {
			builder.append(HANDLE_RC_URL_LOGIN);
		} else {
			builder.append(HANDLE_RC_URL_NOT_LOGIN);
		}
		builder.append("upload.action").append("?");
		if (hasLogined) {
			// A logged-in request is identified by auth, appended unencoded, and an anonymous one
			// by the device IMEI as ckuid; only one of the two is sent.
			builder.append("auth").append("=").append(auth).append("&");
		} else {
			builder.append("ckuid").append("=").append(QyContext.getIMEI(CartoonGlobalContext.getAppContext())).append("&");
		}
		// agent_type is "163" or "35" depending on ApkInfoUtil.isQiyiPackage; the download URL
		// takes its agent_type from APPConfiguration instead.
		builder.append("agent_type").append("=").append(ApkInfoUtil.isQiyiPackage(CartoonGlobalContext.getAppContext()) ? "163" : "35").append("&");
		builder.append("version").append("=").append(StringUtils.encoding(QyContext.getClientVersion(CartoonGlobalContext.getAppContext()))).append("&");
		builder.append("ua").append("=").append(StringUtils.encoding(DeviceUtil.getMobileModel())).append("&");
		builder.append("network").append("=").append(NetWorkTypeUtils.getNetWorkType(CartoonGlobalContext.getAppContext())).append("&");
		builder.append("os").append("=").append(StringUtils.encoding(DeviceUtil.getOSVersionInfo())).append("&");
		// upload_records is the last parameter, so it has no trailing "&"; the JSON comes from
		// HistoryController.buildUploadRCJson and is then URL-encoded as a whole.
		builder.append("upload_records").append("=").append(StringUtils.encoding(HistoryController.buildUploadRCJson(rcToSync)));
		return builder.toString();
	}

	/**
	 * 包含设备信息的删除URL
	 *
	 * @param hasLogined
	 * @param rcToSync
	 * @param all
	 * @param auth
	 * @return String
	 */
	public static String buildDeleteUrl(boolean hasLogined, String auth, String rcToSync, int all, AreaMode.Lang lang) {
		StringBuilder builder = new StringBuilder();
		if (hasLogined) {
			builder.append(HANDLE_RC_URL_LOGIN);
		} else {
			builder.append(HANDLE_RC_URL_NOT_LOGIN);
		}
		builder.append("delete.action").append("?");
		if (hasLogined) {
			builder.append("auth").append("=").append(auth).append("&");
		} else {
			builder.append("ckuid").append("=").append(QyContext.getIMEI(CartoonGlobalContext.getAppContext())).append("&");
		}
		builder.append("agent_type").append("=").append(ApkInfoUtil.isQiyiPackage(CartoonGlobalContext.getAppContext()) ? "163" : "35").append("&");

		builder.append("version").append("=").append(StringUtils.encoding(QyContext.getClientVersion(CartoonGlobalContext.getAppContext()))).append("&");
		builder.append("ua").append("=").append(StringUtils.encoding(DeviceUtil.getMobileModel())).append("&");
		builder.append("network").append("=").append(NetWorkTypeUtils.getNetWorkType(CartoonGlobalContext.getAppContext())).append("&");
		builder.append("os").append("=").append(StringUtils.encoding(DeviceUtil.getOSVersionInfo())).append("&");

		// del_records carries the pending delete string as given; getCloudRC passes "" here
		// together with empty=1 when clearing everything.
		builder.append("del_records").append("=").append(StringUtils.encoding(rcToSync)).append("&");
		// empty is the deleteAll flag as an int: getCloudRC passes 1 to clear everything and 0 for
		// a selective delete.
		builder.append("empty").append("=").append(all);
		return builder.toString();
	}

	/**
	 * 构建合并播放记录的URL
	 *
	 * @param auth
	 */
	public static String buildMergeUrl(String auth, AreaMode.Lang lang) {
		StringBuilder builder = new StringBuilder();

		// TW and HK users go to the "/apis/tw/mbd/" base; every other language, including a null
		// lang, uses the default logged-in base.
		if(lang == AreaMode.Lang.TW||lang == AreaMode.Lang.HK) {
			builder.append(HANDLE_RC_URL_LOGIN_TW);
		}else {
			builder.append(HANDLE_RC_URL_LOGIN);
		}
		builder.append("merge.action").append("?");
		builder.append("auth").append("=").append(auth).append("&");
		// Merge is the only URL here that sends both auth and the device ckuid.
		builder.append("ckuid").append("=").append(QyContext.getIMEI(CartoonGlobalContext.getAppContext())).append("&");
		builder.append("agent_type").append("=").append(ApkInfoUtil.isQiyiPackage(CartoonGlobalContext.getAppContext()) ? "163" : "35").append("&");
		builder.append("version").append("=").append(StringUtils.encoding(QyContext.getClientVersion(CartoonGlobalContext.getAppContext()))).append("&");
		builder.append("ua").append("=").append(StringUtils.encoding(DeviceUtil.getMobileModel())).append("&");
		builder.append("network").append("=").append(NetWorkTypeUtils.getNetWorkType(CartoonGlobalContext.getAppContext())).append("&");
		builder.append("os").append("=").append(StringUtils.encoding(DeviceUtil.getOSVersionInfo()));
		return builder.toString();
	}

	/**
	 * 获取播放记录的URL，全量
	 *
	 * @param auth
	 * @param curPage
	 * @param pageSize
	 * @return String
	 */
	public static String buildDownloadUrl(String auth, int curPage, int pageSize) {
		// Download uses its own host and path rather than the mbd bases, and the URL always
		// carries only_long=1.
		StringBuilder builder = new StringBuilder("https://cartoon-api.example/");
		builder.append("views_bus" + "/3.0/cartoon/play_record").append("?");

		builder.append("auth").append("=").append(auth).append("&");
		builder.append("agent_type").append("=").append(APPConfiguration.getAgentType()).append("&");
		builder.append("version").append("=").append(StringUtils.encoding(QyContext.getClientVersion(CartoonGlobalContext.getAppContext()))).append("&");
		builder.append("ckuid").append("=").append(QyContext.getIMEI(CartoonGlobalContext.getAppContext())).append("&");
		builder.append("ua").append("=").append(StringUtils.encoding(DeviceUtil.getMobileModel())).append("&");
		builder.append("network").append("=").append(NetWorkTypeUtils.getNetWorkType(CartoonGlobalContext.getAppContext())).append("&" + "only_long" + "=1").append("&");
		builder.append("os").append("=").append(StringUtils.encoding(DeviceUtil.getOSVersionInfo())).append("&");
		// getCloudRC requests page_num=1 with page_size=20, the first 20 records.
		builder.append("page_num").append("=").append(curPage).append("&");
		builder.append("page_size").append("=").append(pageSize);

		return builder.toString();
	}

	/**
	 * 同步云播放记录
	 *
	 * @param context
	 */
	public static void getCloudRC(Context context, boolean isNeedCheckDelSync, HistoryController.IDataCall dataCallBack) {
		ICommunication passportComm = ModuleManager.getInstance().getPassportModule();
		// Nothing happens when the passport module reports the user as logged out.
		boolean isLogin = (boolean) passportComm.getDataFromModule(PassportExBean.obtain(100));
		if (isLogin) {
			// The auth token is the cookie_qencry field of the stored login response.
			String auth = ((UserInfo) passportComm.getDataFromModule(PassportExBean.obtain(101))).getLoginResponse().cookie_qencry;
			// 1 上传增量
			if (HistoryController.LocalAddRCNeedSync()) {
				uploadRCToCloud(context, true, auth, ModeContext.getSysLang(), 0, new LocalAddSyncCallback(context, dataCallBack));
			}
			// 2.删除播放记录
			else if (isNeedCheckDelSync && HistoryController.LocalDeleteRCNeedSync()) {
				// The pending string "-1_-1" selects a full clear: an empty del_records with
				// empty=1 and DeleteAllSyncCallback. Any other string is sent as is with empty=0.
				if (HistoryController.getDeletedRCToSync(context).equals("-1_-1")) {
					deleteCloudRC(context, true, auth, "", 1, ModeContext.getSysLang(), 0, new DeleteAllSyncCallback(context, dataCallBack));
				} else {
					deleteCloudRC(context, true, auth, HistoryController.getDeletedRCToSync(context), 0, ModeContext.getSysLang(), 0, new DeleteSyncCallback(context, dataCallBack));
				}
			}
			// 3 增量与全量合并
			else if (!HistoryController.userRCHasMerged(context)) {
				mergeCloudRC(context, auth, ModeContext.getSysLang(), new MergeCloudCallback(context, dataCallBack));
			}
			// 4 获取全量
			else {
				// The download reaches this branch only when nothing is pending and the merge is
				// done; it fetches page 1 of size 20 with from=1.
				downloadCloudRC(context, auth, 1, isShowOnlyLongVideo(context) ? 1 : 0, 1, 20, ModeContext.getSysLang(), new DownloadCloudCallback(dataCallBack));
			}
		}
	}

	/**
	 * 上传播放记录到云
	 */
	public static void uploadRCToCloud(final Context context, boolean hasLogined, String auth, AreaMode.Lang lang, int retry, final HistoryController.IUploadRCCall callback) {

		// A logged-out call builds and sends nothing, and the callback is never invoked.
		if (hasLogined) {
			// Pending items come from the data cache and are capped at 10 per request, so with 25
			// cached only the items at indexes 0 to 9 go into this batch.
			List list = ControllerManager.getDataCacheController().getAll(2);
			List<RC.AddedItemToSync> rcsToUpload;
			if (list.size() > 10) {
				// Copying the subList into a new ArrayList detaches the batch from the view over
				// the cache list.
				rcsToUpload = new ArrayList<RC.AddedItemToSync>(list.subList(0, 10));
			} else {
				rcsToUpload = new ArrayList<RC.AddedItemToSync>(list);
			}
			String url = buildUploadUrl(hasLogined, auth, rcsToUpload, lang);
			Request<PlayRecordOperationParser.RCOperationResp> request = new Request.Builder<PlayRecordOperationParser.RCOperationResp>().url(url).parser(new PlayRecordOperationParser()).build(PlayRecordOperationParser.RCOperationResp.class);
			// The callback receives the exact batch, the retry count and the request itself, so it
			// can tell which records were sent.
			request.sendRequest(new UploadCloudCallback(context, rcsToUpload, callback, retry, request));
		}
	}

	public static void deleteCloudRC(final Context context, boolean hasLogined, String auth, String rcsToDelete, int deleteAll, AreaMode.Lang lang, int retry, final HistoryController.IDeleteRCCall callback) {
		if (hasLogined) {
			String url = buildDeleteUrl(hasLogined, auth, rcsToDelete, deleteAll, lang);
			Request<PlayRecordOperationParser.RCOperationResp> request = new Request.Builder<PlayRecordOperationParser.RCOperationResp>().url(url).parser(new PlayRecordOperationParser()).build(PlayRecordOperationParser.RCOperationResp.class);
			// The deleteAll flag and the raw delete string go to the callback along with the retry
			// count and the request.
			request.sendRequest(new DeleteRecordsCallback(deleteAll, context, rcsToDelete, callback, retry, request));
		}
	}

	public static void mergeCloudRC(final Context context, String auth, AreaMode.Lang lang, final HistoryController.IMergeRCCall callback) {
		String url = buildMergeUrl(auth, lang);
		Request<PlayRecordOperationParser.RCOperationResp> request = new Request.Builder<PlayRecordOperationParser.RCOperationResp>().url(url).parser(new PlayRecordOperationParser()).build(PlayRecordOperationParser.RCOperationResp.class);
		// Merge takes no retry count; only the callback and the request are handed to
		// MergeResultCallback.
		request.sendRequest(new MergeResultCallback(callback, request));
	}

	public static void downloadCloudRC(Context context, String auth, final int from, int onlyLong, int curPage, int pageSize, AreaMode.Lang lang, final HistoryController.IDataCall<RC> callback) {
		StringBuffer bussinessUrl = new StringBuffer(buildDownloadUrl(auth, curPage, pageSize));
		// The shared client parameters from CartoonUrlParamTools are appended after the download
		// URL's own parameters.
		CartoonUrlParamTools.appendCommonParams(bussinessUrl);
		CartoonRequestImpl mRequestImpl = new CartoonRequestImpl<JSONObject>();
		mRequestImpl.setRequestUrl(bussinessUrl.toString());
		mRequestImpl.setGenericType(JSONObject.class);
		// The response is parsed as JSON by PlayRecordDataParser and handed to the caller's
		// callback through DownloadDataCallback.
		CartoonRequestManager.getInstance().sendRequest(null, mRequestImpl, new DownloadDataCallback(callback), new PlayRecordDataParser());
	}

	/**
	 * 取消当前任务请求
	 *
	 * @param request
	 */
	static void cancelRequest(Request request) {
		// The request objects built above are passed to their callbacks, which lets an in-flight
		// request be cancelled here.
		request.cancel();
	}

}
