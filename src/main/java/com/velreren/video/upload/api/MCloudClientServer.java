/*
 * Manages uploads and remote videos for the client from one shared instance: access tokens cached
 * per file type ("video" or "audio"), and one uploader per task id. Each public operation first
 * checks for a cached token; if none is cached, it requests one and passes a callback object that
 * keeps the original arguments. Only one task is meant to upload at a time: starting a task puts
 * the others into waiting, and pausing or cancelling a task restarts the first interrupted one.
 * init must run before the task methods, because it creates the uploaders map that they read.
 */
package com.velreren.video.upload.api;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.impl.CartoonRequestImpl;
import com.velreren.video.child.iface.GetAccessTokenResponse;
import com.velreren.video.upload.data.UploadParamData;
import com.velreren.video.upload.data._U;
import com.velreren.video.upload.file.UploadFileOperator;
import com.velreren.video.upload.iface.IfaceDeleteVideoTask;
import com.velreren.video.upload.iface.IfaceGetAccessTokenTask;
import com.velreren.video.upload.iface.IfaceGetUploadUrlTask;
import com.velreren.video.upload.iface.IfaceGetVideoListTask;
import com.velreren.video.upload.uploader.MultiThreadUploader;
import com.velreren.video.upload.uploader.UploadListenerHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import logging.DebugLog;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.child.tools.CartoonUrlParamTools;

/**
 * 代表移动设备客户端的单例
 */
public class MCloudClientServer {
	public final static String TAG = "Upload.ClientServer";
	public final static int EVENT_UPLOAD_FINISH = 100000;
	private UploadListenerHolder listenerHolder;

	/**
	 * Created in the constructor and bound to this instance; init registers it globally under
	 * "MainServerListener".
	 */
	private UploadResultListener resultListener;

	/** key:scanner id, value:uploader **/
	Map<String, MultiThreadUploader> uploaders;

	private static MCloudClientServer instance = null;

	/**
	 * Keyed by file type; emptied on logout and on login, so every operation after either of them
	 * fetches a new token.
	 */
	Map<String, String> accessTokens = new HashMap<String, String>();
	public List<_U> mUGCVideoList;

	Handler handler;

	private MCloudClientServer() {
		resultListener = new NegativeClickListener(this);
	}

	public static MCloudClientServer getInstance() {
		if (instance == null) {
			instance = new MCloudClientServer();
		}
		return instance;
	}

	/**
	 * The uploaders map is a LinkedHashMap, so insertion order decides which interrupted task
	 * resumeInterruptedTask restarts. Calling init again discards the existing uploaders and
	 * registers the listener again under the same name.
	 */
	public void init(Handler handler) {
		UploadFileOperator.getInstance().init();
		uploaders = new LinkedHashMap<String, MultiThreadUploader>();
         mUGCVideoList=new ArrayList<>();
		this.handler = handler;
		// 初始化全局注册监听器
		listenerHolder = UploadListenerHolder.getHolder();
		listenerHolder.registListener("MainServerListener", resultListener);
	}

	/**
	 * Pauses every uploader before dropping it; does nothing before init, because uploaders is
	 * still null.
	 */
	public void resetMangerOnLogout() {
		if (uploaders != null) {
			for (Map.Entry<String, MultiThreadUploader> entry : uploaders.entrySet()) {
				String scanID = entry.getKey();
				MultiThreadUploader uploader = entry.getValue();
				

				DebugLog.log(TAG, "wattOtherTask #I", "Scanner ID = " + scanID);
				uploader.pause();
			}
			uploaders.clear();
			accessTokens.clear();
			UploadFileOperator.getInstance().clearInfoCacheList();
		}
	}

	/**
	 * Unlike logout, it drops the uploaders without pausing them, then reloads the saved upload
	 * info.
	 */
	public void loadMangerOnLogin() {
		if (uploaders != null) {
			uploaders.clear();
			accessTokens.clear();
			UploadFileOperator.getInstance().reloadInfoCacheList();
		}
	}

	/**
	 * Always requests a new "video" token, even when one is already cached.
	 */
	public void getAccessToken(onProcessCallBack callBack) {
		requestAccessToken("video", callBack);
	}

	/**
	 * The callback receives fileType so that the returned token can be matched to its type.
	 */
	private void requestAccessToken(String fileType, onProcessCallBack callBack) {
		IfaceGetAccessTokenTask task = new IfaceGetAccessTokenTask();
		CartoonRequestManager.getInstance().sendRequest(null, task, new ClubRequestCallback(this, fileType, callBack),
				new GetAccessTokenResponse(), fileType);
	}

	public void upload(@NonNull UploadParamData data, final UploadResultListener resultListener) {
		upload("video", data, resultListener);
	}

	/**
	 * An empty file path returns without calling resultListener. With a cached token the flow goes
	 * straight to fetching the upload URL; otherwise the token request carries data and
	 * resultListener forward.
	 */
	public void upload(String fileType, @NonNull UploadParamData data, final UploadResultListener resultListener) {
		if (!StringUtils.isEmpty(data.fileAbsPath)) {
			String accessToken = accessTokens.get(fileType);
			if (!TextUtils.isEmpty(accessToken)) {
				fetchUploadUrl(accessToken, data, new CloseImgListener(this, data, accessToken, resultListener));
			} else {
				requestAccessToken(fileType, new GetMsgCodeListener(this, fileType, data, resultListener));
			}
		}
	}

	/**
	 * "access_token=" is appended straight after getUrl's result, so that result must already end
	 * in a separator. For example, ".../get?" becomes ".../get?access_token=T" before the common
	 * params are added. A null extraData sends nothing and never calls callBack.
	 */
	public void fetchUploadUrl(String accessToken, UploadParamData extraData, onProcessCallBack callBack) {
		if (extraData != null) {
			IfaceGetUploadUrlTask task = new IfaceGetUploadUrlTask();
			StringBuffer sb = new StringBuffer(task.getUrl(extraData));
			sb.append("access_token=").append(accessToken);
			CartoonUrlParamTools.appendCommonParams(sb, CartoonGlobalContext.getAppContext(),3);
			task.setRequestUrl(sb.toString());
			CartoonRequestManager.getInstance().sendRequest(null, task, new UploadUrlCallback(this, callBack));
		}
	}

	/**
	 * Without a video token, it fetches one first and wraps callBack; otherwise the token is the
	 * only parameter of the list request.
	 */
	public void getVideoListPage(onProcessCallBack callBack) {
		if (TextUtils.isEmpty(accessTokens.get("video"))) {
			getAccessToken(new WebViewDownloadListener(this, callBack));
		} else {
			List<NameValuePair> paramsMap = new ArrayList<NameValuePair>();
			paramsMap.add(new BasicNameValuePair("access_token", accessTokens.get("video")));

			IfaceGetVideoListTask videoListTask = new IfaceGetVideoListTask();
			videoListTask.setRequestUrl(videoListTask.getUrl(paramsMap));
			CartoonRequestManager.getInstance().sendRequest(null, videoListTask, new VideoListCallback(this, callBack));
		}
	}

	/**
	 * 暂停上传任务
	 * 
	 * @param taskId
	 * @return 暂停是否成功
	 */
	public boolean pauseUpload(String taskId) {
		if (StringUtils.isEmpty(taskId) || uploaders.get(taskId) == null)
			return false;
		// A successful pause frees the upload slot, so the first interrupted task is restarted.
		boolean isSuccess = uploaders.get(taskId).pause();
		if (isSuccess) {
			resumeInterruptedTask();
		}
		return isSuccess;
	}

	/**
	 * 重新开始一个已暂停的上传任务
	 * 
	 * @param taskId
	 * @return 重启是否成功
	 */
	public boolean resumeUpload(String taskId, UploadResultListener resultListener) {
		if (StringUtils.isEmpty(taskId)) {
			return false;
		}

		// A new token is requested only when one is already cached, and the request finishes
		// later, so the uploader below uses whatever token is cached now, which can be null.
		if (!TextUtils.isEmpty(accessTokens.get("video"))) {
			getAccessToken(null);
		}

		// Reuses the task's uploader if it exists; otherwise one is created and registered under
		// taskId.
		MultiThreadUploader uploader = uploaders.get(taskId);
		if (uploader == null) {
			uploader = new MultiThreadUploader(taskId, accessTokens.get("video"), resultListener);
			uploaders.put(taskId, uploader);
		}

		uploader.mStatus = 3;
		boolean isSuccess = uploader.startfromInterRupt();
		if (isSuccess) {
			// 设置其他任务状态
			wattOtherTasks(taskId);
		}
		return isSuccess;
	}
	
	public boolean cancelUpload(String taskId) {
		return cancelUpload("video", taskId);
	}

	/**
	 * 结束上传任务,并且清空断点信息
	 * 
	 * @param taskId
	 * @return 结束是否成功
	 */
	public boolean cancelUpload(String type, String taskId) {
		// Returns false whenever no token of this type is cached. When no uploader exists, the
		// saved resume info is deleted right away, but the result is still false.
		if (StringUtils.isEmpty(taskId) || TextUtils.isEmpty(accessTokens.get(type))) {
			return false;
		}

		boolean isSuccess = false;
		if (uploaders.get(taskId) == null) {
			UploadFileOperator.getInstance().deleteUploadInfo(taskId);
		} else {
			isSuccess = uploaders.get(taskId).cancel();

			if (isSuccess) {
				uploaders.remove(taskId);
				clearUploadCache(type, taskId);
				resumeInterruptedTask();
			}
		}

		return isSuccess;
	}
	
	public void delRemoteVideoById(String fileId, onProcessCallBack callBack) {
		delRemoteVideoById("video", fileId, callBack);
	}

	/**
	 * An empty id fails at once. If a local uploader owns the id, it is cancelled locally instead
	 * of being deleted on the server, and success is reported with null. Without a token, the
	 * request is repeated after a token is fetched.
	 */
	public void delRemoteVideoById(String type, String fileId, onProcessCallBack callBack) {
		if (StringUtils.isEmpty(fileId)) {
			if (callBack != null)
				callBack.onFailed();
		} else if (!TextUtils.isEmpty(accessTokens.get(type))) {
			if (uploaders.get(fileId) == null) {
				deleteRemoteVideos(type, new String[] { fileId }, callBack);
			} else {
				if (uploaders.get(fileId).cancel()) {
					uploaders.remove(fileId);
					clearUploadCache(type, fileId);
					resumeInterruptedTask();

					if (callBack != null)
						callBack.onSucceed(null);
				} else {
					if (callBack != null)
						callBack.onFailed();
				}
			}
		} else {
			requestAccessToken(type, new FaviconCallback(this, type, fileId, callBack));
		}
	}

	/**
	 * The deletion runs on a new thread, so this returns before the saved info is removed.
	 */
	private void clearUploadCache(final String type, final String taskId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				UploadFileOperator.getInstance().deleteUploadInfo(taskId);
			}
		}).start();
	}

	/**
	 * 删除远程多个文件
	 * @param type
	 * @param fileIds
	 * @param callBack
	 */
	private void deleteRemoteVideos(String type, String[] fileIds, final onProcessCallBack callBack) {
		if (StringUtils.isEmpty(fileIds) || TextUtils.isEmpty(accessTokens.get(type))) {
			callBack.onFailed();
			return;
		}

		// 拼接删除远程列表字符串
		StringBuilder str = new StringBuilder();
		// Each id is followed by a comma, so {"a","b"} gives "a,b," with a trailing comma.
		for (String id : fileIds)
			str.append(id).append(",");

		List<NameValuePair> paramsMap = new ArrayList<NameValuePair>();
		paramsMap.add(new BasicNameValuePair("access_token", accessTokens.get(type)));
		paramsMap.add(new BasicNameValuePair("delete_type", "1"));
		paramsMap.add(new BasicNameValuePair("file_ids", str.toString()));

		IfaceDeleteVideoTask videoListTask = new IfaceDeleteVideoTask();
		videoListTask.setRequestUrl(videoListTask.getUrl(paramsMap));
		CartoonRequestManager.getInstance().sendRequest(null, videoListTask,
				new DownloadCancelClickListener(this, callBack));
	}

	/**
	 * 让除当前任务以外正在上传的任务进入等待
	 * 
	 * @param taskId
	 *            当前任务ID
	 */
	final void wattOtherTasks(String taskId) {
		// 遍历找寻正在上传的任务
		DebugLog.log(TAG, "wattOtherTask #I", "StartTask ID = " + taskId);
		// Only the uploaders whose mStatus is 2 (uploading, per the comment above) are told to
		// wait; the task with taskId is left as it is.
		for (Map.Entry<String, MultiThreadUploader> entry : uploaders.entrySet()) {
			String scanID = entry.getKey();
			MultiThreadUploader uploader = entry.getValue();

			DebugLog.log(TAG, "wattOtherTask #I", "Scanner ID = " + scanID);
			if (!scanID.equals(taskId)) {
				if (uploader.mStatus == 2) {
					uploader.watt();
				}
			}
		}

	}

	/**
	 * 重启第一个被中断的任务
	 */
	final void resumeInterruptedTask() {
		// Iterates in insertion order and restarts only the first uploader whose mStatus is 4,
		// then stops.
		for (Map.Entry<String, MultiThreadUploader> entry : uploaders.entrySet()) {
			MultiThreadUploader uploader = entry.getValue();
			if (uploader.mStatus == 4) {
				uploader.startfromInterRupt();
				break;
			}
		}
	}

	public List<_U> getmUGCVideoList() {
		return mUGCVideoList;
	}

	/**
	 * Only drops the handler; tokens, uploaders and the video list stay.
	 */
	public void clear() {
		handler = null;
	}



	/**
	 * The "audio" token is used for every fileType, including "png". A null uploadParamData
	 * returns without any callback.
	 */
	public void uploadAudio(UploadParamData uploadParamData, String fileType, int callBackCode) {

		if (uploadParamData == null) {

			return;
		}
        String accessToken = accessTokens.get("audio");

		if (!TextUtils.isEmpty(accessToken)) {
			CartoonRequestImpl task = new CartoonRequestImpl<>();
			task.setMethod(2);
			StringBuffer sb = new StringBuffer("https://secupload.videohost.example/common_upload?");
			// Stops the request layer from adding its own params, so the URL carries only what is
			// appended here.
			task.disableAutoAddParams();

			sb.append("access_token=").append(accessToken).append("&file_type=").append(fileType);
			Map<String,Object> objects=new HashMap<>();
			// For "png" the body is the in-memory bytes under the path plus ".png"; any other type
			// sends the file at fileAbsPath. In debug builds share_expire is one day ahead in
			// seconds, so with currentTimeMillis 5,000,000 it gives 5000 + 86400 = 91400.
			if(TextUtils.equals(fileType,"png")){
				objects.put(uploadParamData.fileAbsPath+".png",uploadParamData.bytes);
				sb.append("&share_type=external").append("&business_type=image");

				if(DebugLog.isDebug()){
					sb.append("&share_expire=").append(System.currentTimeMillis()/1000+86400);
				}

			}else{
				objects.put(uploadParamData.fileAbsPath,new File(uploadParamData.fileAbsPath));
			}

			task.setRequestUrl(sb.toString());
			task.setBodyContentType("application/octet-stream");
			task.setFileParams(objects);
			task.setMaxRetries(3);

			CartoonRequestManager.getInstance().sendRequest(callBackCode, task, new AddRCCallback(this, fileType));
		} else {
			// Without a token, the request runs again after one is fetched, with the same data,
			// type and callback code.
			requestAccessToken("audio", new BackKeyListener(this, uploadParamData, fileType, callBackCode));
		}
	}

	/**
	 * Defaults to the mp3 type and callback code 0.
	 */
	public void uploadAudio(UploadParamData uploadParamData) {
		uploadAudio(uploadParamData, "mp3", 0);
	}


}
