/*
 * Serves as the single entry point of the download module and routes every `ModuleBean` it
 * receives. A `DownloadExBean` for the download module is answered locally where possible:
 * `queryLocalData` for reads, `handleCallbackAction` for commands. Anything it cannot answer is
 * forwarded to `DrameNiaCenter`. A `DownloadExBean` for the download service module is turned into
 * a login or logout notification to the version 2 download service module. Two post-splash
 * lifecycle events start and then bind the remote service. The one shared state is the lazily
 * created singleton, which `getInstance` must create before any routing happens.
 */
package com.velreren.video.child.download.module;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.iqiyi.video.download.database.DownloadDBFactory;
import com.iqiyi.video.download.utils.DownloadDeliverHelper;
import com.iqiyi.video.download.utils.DownloadHelper;
import com.iqiyi.video.download.utils.ExceptionHelper;
import com.velreren.video.child.download.DownloadSettingMonitor;
import com.velreren.video.child.download.helper.DownloadLogicHelper;
import com.velreren.video.child.download.ipc.DrameNiaCenter;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

import logging.DebugLog;
import org.velreren.annotation.module.Module;
import org.velreren.annotation.module.SingletonMethod;
import org.velreren.annotation.module.SubscribeEvent;
import org.velreren.video.module.api.download.IDownloadApi;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.events.Lifecycle_PostSplash_OnCreateGroup1;
import org.velreren.video.module.events.Lifecycle_PostSplash_OnResumeGroup1;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * This class is responsible to response logic of download all kinds of download tasks.  
 */
@Module(value="download", api= IDownloadApi.class, v2 = true)
public class QiyiDownloadManager extends QiyiDownloadManagerV2 {

	// The unique instance
	private static volatile QiyiDownloadManager instance = null;

	/**
	 * Constructor
	 * 
	 * @param context 
	 * 				The context of application
	 */
	private QiyiDownloadManager(Context context) {
		// Event registration happens only when the event metro path is off.
		// `handleBeanNotification` uses the same check, so login and logout reach the service
		// through bean notifications only in that mode. The three action values registered here
		// are the ones `handleBinderAction` switches on.
		if(!ModuleManager.getInstance().isUseEventMetroForBiz()) {
			registerEvent(1, "download", DownloadExBean.class);
			registerEvent(2, "download", DownloadExBean.class);
			registerEvent(3, "download", DownloadExBean.class);
		}
	}

	/**
	 * Gets QiyiDownloadManager instance.
	 * 
	 * @return QiyiDownloadManager
	 * 				The instance of QiyiDownloadManager.
	 */
	@SingletonMethod(registerSubscriber = true, value = true)
	public static QiyiDownloadManager getInstance(Context context) {

		// This is double-checked locking on the volatile `instance`. The first check avoids taking
		// the lock after creation, and the second check, inside the lock, stops two racing first
		// callers from both constructing an instance.
		if (instance == null) {

			synchronized (QiyiDownloadManager.class) {

				if (instance == null) {
					// The context is used only by the call that creates the instance. Later calls
					// return the existing instance whatever context they pass, and the constructor
					// does not store it.
					instance = new QiyiDownloadManager(context);
				}
			}
		}

		return instance;
	}

	/**
	 * Handles the action of login and logout.
	 * 
	 * @param action
	 * 				The name of action.
	 */
	private void handleBinderAction(int action) {

		// Actions 1 and 3 both map to login and action 2 maps to logout. Any other action value
		// falls through the switch and is ignored.
		switch (action) {

		case 1:
		case 3:
			DebugLog.d("QiyiDownloadManager", "DownloadBinderHelper>>notifyLogin");
			notifyServiceLogin();
			break;
		case 2:
			DebugLog.d("QiyiDownloadManager", "DownloadBinderHelper>>notifyLogout");
			notifyServiceLogout();
			break;
		}
	}

	/**
	 * To notify the login event to Download service of Version2
	 */
	private void notifyServiceLogin() {
		DebugLog.log("downloadModule", "enableDownloadMMV2:notifyDownloadServiceLogin");
		// Login and logout are not handled here. Both are delegated to the download service module
		// obtained from the version 2 `ModuleManager`, not the `ModuleManager` imported at the
		// top.
		org.velreren.video.module.v2.ModuleManager.getDownloadServiceModule().notifyLogin();
	}

	/**
	 * To notify the logout event to Download service of Version2
	 */
	private void notifyServiceLogout() {
		DebugLog.log("downloadModule", "enableDownloadMMV2:notifyDownloadServiceLogout");
		org.velreren.video.module.v2.ModuleManager.getDownloadServiceModule().notifyLogout();
	}

	/**
	 * Subscribed lifecycle hook. It asks for the remote download service to be started with the
	 * activity carried by the post-splash create event, ahead of the bind that the resume event
	 * requests.
	 */
	@SubscribeEvent
	public void OnCreateAfterFiveSecondsEvent(Lifecycle_PostSplash_OnCreateGroup1 event) {

		// Deliver the OnCreate signal to start DownloadCenter remote service
		startDownloadService(event.getActivity());
	}

	/**
	 * Subscribed lifecycle hook. It binds to the remote download service using the activity from
	 * the post-splash resume event.
	 */
	@SubscribeEvent
	public void OnResumeAfterFiveSecondsEvent(Lifecycle_PostSplash_OnResumeGroup1 event) {

		// Deliver the OnResume signal to bind DownloadCenter remote service
		bindService(event.getActivity());
	}


	/** 
	 * Gets data from the Download module.
	 * 
	 * @param 	msg
	 * 				The message of data to get.
	 * 			
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <V> V getDataFromModule(ModuleBean msg) {

		// A `DownloadExBean` is routed to the typed overload below, and any other bean type goes
		// to the superclass. The unchecked cast means the caller's expected `V` must match what
		// the chosen query returns, or a `ClassCastException` surfaces at the call site.
		if (msg instanceof DownloadExBean) return (V) getDataFromModule((DownloadExBean) msg);

		return super.getDataFromModule(msg);
	}

	/**
	 * Sends message to the Download module.
	 * 
	 * @param 	msg
	 * 				The message of data to send.
	 * @param 	callback
	 * 				The callback to receive the result.
	 */
	@Override
	public <V> void sendDataToModule(ModuleBean msg, Callback<V> callback) {

		// This has the same split as the getter. Download beans take the local-or-forward path
		// below, and other bean types are left to the superclass.
		if (msg instanceof DownloadExBean) {

			sendDataToModule((DownloadExBean) msg, callback);
		} else {

			super.sendDataToModule(msg, callback);
		}
	} 

	/**
	 * Handles download message for incoming data.
	 * 
	 * @param msg
	 *        	The encapsulated download message.
	 */
	public <V> V getDataFromModule(DownloadExBean msg) {

		// Messages that are not for the download module, and any exception thrown during the
		// query, both produce null here rather than an error.
		try {

			// Do self query work
			if (isDownloadModule(msg)) {
				// A local answer wins. A null result is treated as "not handled locally" and the
				// request goes to `DrameNiaCenter` instead. Actions whose local case leaves the
				// result null, such as 239, 240 and 218, are therefore always answered remotely.
				Object data = queryLocalData(msg);
				if (data != null) return (V) data;

				return (V) DrameNiaCenter.getInstance().getMessage(msg);
			}
		} catch(Exception e) {

			ExceptionHelper.printStackTrace(e);
		}

		return null;
	}

	/**
	 * Handles download message for outgoing data.
	 * 
	 * @param msg
	 *        	The encapsulated download message.
	 */
	public <V> void sendDataToModule(DownloadExBean msg, Callback<V> callback) {

		// Do download module work
		if (isDownloadModule(msg)) {

			// A true result means a local case consumed the action, so it is not forwarded.
			// Actions with no local case return false and continue on to `DrameNiaCenter`.
			if (handleCallbackAction(msg, callback)) return;

			if (msg != null && callback != null) {

				// The callback is held only weakly by the binder attached to the message. If the
				// caller keeps no other reference, the callback can be garbage-collected before a
				// reply arrives.
				WeakReference callbackHolder = new WeakReference<Callback<V>>(callback);
				msg.mBinder = new CallbackBinder(this, callbackHolder);
			}

			// The message is sent with `mBinder` set only when a callback was supplied. Otherwise
			// it goes as a fire-and-forget message.
			DrameNiaCenter.getInstance().sendMessage(msg);

		} else if (isDownloadServiceModule(msg)) {

			// Service-module beans carry no request to forward. They only feed their action value
			// into the login and logout switch.
			handleBeanNotification(msg);
		}
	}

	/**
	 * Handles notification from download sevice module
	 * 
	 * @param msg
	 */
	private void handleBeanNotification(DownloadExBean msg) {
		if (msg != null
				&& !ModuleManager.getInstance().isUseEventMetroForBiz()) {
			handleBinderAction(msg.getAction());
		}
	}

	/**
	 * Handles download biz action.
	 * 
	 * @param msg
	 *            The process message.
	 */
	final <V> void handleBizAction(DownloadExBean msg, Callback<V> callback) {

		// A missing callback makes the call a silent no-op, even for a null message. `onFail` is
		// only reachable when a callback exists.
		if (callback == null) return;

		if (msg != null) {

			// Only action 205 is handled. It is answered asynchronously by posting a
			// `CallbackPostTask` to the video handler, and every other action is dropped without
			// invoking the callback.
			switch (msg.getAction()) {
			case 205:

				CallbackPostTask task = new CallbackPostTask(this, callback, msg);
				DownloadBizHelper.getVideoHandler().post(task);
				break;
			}
		} else {

			callback.onFail("msg is null!");
		}
	}

	/**
	 * Checks whether current message is download module message.
	 * 
	 * @param req
	 * 				The message to handle.
	 * @return true indicates current message is download module message.
	 */
	private boolean isDownloadModule(DownloadExBean req) {

		// A null request is never counted as a download module message. This is why the callers
		// can skip their own null checks before routing.
		return req != null && req.getModule() == 4194304;
	}

	/**
	 * Checks whether current message is download service module message.
	 * 
	 * @param req
	 * 				The message to handle.
	 * @return true indicates current message is download service module message.
	 */
	private boolean isDownloadServiceModule(DownloadExBean req) {

		// This uses the same null guard as `isDownloadModule`, compared against the module value
		// that marks service notifications.
		return req != null && req.getModule() == 12582912;
	}

	/**
	 * Processes the callback request from the caller.
	 * 
	 * @param msg
	 *            The download message which contains request information.
	 * @param callback
	 *            The callback interface which notify the result of message
	 *            processing.
	 * @return true indicates the message has been handled locally.
	 */
	@SuppressWarnings({ "rawtypes" })
	private <V> boolean handleCallbackAction(DownloadExBean msg, Callback<V> callback) {

		// The flag becomes true only after a case's work completes. If that work throws, the catch
		// returns false and the message is forwarded remotely instead. For example, if action 200
		// arrives with a non-`Activity` context, the cast fails, the flag stays false, and the
		// request goes to `DrameNiaCenter`.
		boolean invokeCallback = false;

		try {

			// A null message reports true, meaning handled, so nothing is sent onward.
			if (msg == null) return true;
			int requestCode = msg.getAction();

			switch (requestCode) {

			case 221:
				DebugLog.d("QiyiDownloadManager", "ACTION_DOWNLOAD_RESET_REBOOT_SERVICE_TIME");
				DownloadBizHelper.resetRebootServiceTime();
				invokeCallback = true;
				break;
			case 216:
				DebugLog.d("QiyiDownloadManager", "ACTION_DOWNLOAD_WRITE_SETTING_MONITOR");
				invokeCallback = true;
				break;
			case 215:
				DebugLog.d("QiyiDownloadManager", "ACTION_DOWNLOAD_SET_AUTO_ENTER_TOAST");
				DownloadHelper.setEnterDownloadToast(msg.iValue == 1);
				invokeCallback = true;
				break;
			case 213:
				DebugLog.d("QiyiDownloadManager", "ACTION_DOWNLOAD_DELIVER_QOSDOWNLOAD");
				DownloadDeliverHelper.deliverQosDownload(msg.mContext, msg.sValue1);
				invokeCallback = true;
				break;

			case 251:
				DebugLog.d("QiyiDownloadManager", "ACTION_ADD_DOWNLOAD_TASK_FOR_BIZ");
				// Only this case and actions 220, 200 and 219 receive the caller's callback. In
				// all other cases a true result stops forwarding, but this method never invokes
				// the callback itself.
				DownloadAddBiz.addDownloadTaskForBiz((Activity)msg.mContext, msg.mBList, callback);
				invokeCallback = true;
				break;
			case 220:
				DebugLog.d("QiyiDownloadManager", "ACTION_ADD_DOWNLOAD_TASK_FOR_PLAYER");
				// For this action, `iValue` 1 marks the add as being for try-play and `sValue1`
				// carries the column id. Any other `iValue` means a normal add.
				boolean isAddForTryPlay = msg.iValue == 1;
				String coloumId = msg.sValue1;
				DownloadAddBiz.addDownloadTaskForPlayer((Activity)msg.mContext, msg.mBList, callback, isAddForTryPlay, coloumId);
				invokeCallback = true;
				break;

			case 200:
				DebugLog.d("QiyiDownloadManager", "ACTION_DOWNLOAD_BIND_SERVICE");

				// An `iValue` of 1 asks the bind to start the service as well. Any other value
				// only binds.
				boolean startService = msg.iValue == 1;
				DownloadBizHelper.bindRemoteDownloadService((Activity)msg.mContext, startService, callback);
				invokeCallback = true;
				break;
			case 204:
				DebugLog.d("QiyiDownloadManager", "ACTION_DOWNLOAD_NORMAL_EXIT_DOWNLOAD_SERVICE");
				DownloadBizHelper.setNormalExitService(msg.iValue == 1);
				invokeCallback = true;
				break;
			case 203:
				DebugLog.d("QiyiDownloadManager", "ACTION_DOWNLOAD_UNBIND_SERVICE");
				DownloadBizHelper.unbindRemoteDownloadService((Activity)msg.mContext);
				invokeCallback = true;
				break;
			case 246:
				DebugLog.d("QiyiDownloadManager", "ACTION_STOP_DOWNLOAD_SERVICE");
				DrameNiaCenter.getInstance().stopDownloadCenterService(msg.mContext);
				invokeCallback = true;
				break;
			case 27:
				DebugLog.d("QiyiDownloadManager", "ACTION_DOWNLOAD_SHOW_CONTINUE");
				invokeCallback = true;
				break;
			case 6000:
				DebugLog.d("QiyiDownloadManager", "ACTION_DOWNLOAD_SHOW_STORAGE_FULL_DIALOG");
				DownloadLogicHelper.showDownloadStorageFullDialog((Activity)msg.mContext, msg.sValue1);
				invokeCallback = true;
				break;
			case 6001:
				DebugLog.log("QiyiDownloadManager", "ACTION_DOWNLOAD_SHOW_CLEAN_STORAGE_DIALOG");
				invokeCallback = true;
				break;
			case 252:
				DebugLog.d("QiyiDownloadManager", "ACTION_DOWNLOAD_SHOW_TRAFFIC_CONTINUE_DIALOG");
				DownloadBizHelper.showContinueDownloadOnHomePage((Activity)msg.mContext);
				invokeCallback = true;
				break;
			case 232:
				DebugLog.d("QiyiDownloadManager", "ACTION_DOWNLOAD_TRAFFICINSUFFICIENT_DIALOG");
				DownloadBizHelper.showTrafficInsufficientDialog((Activity) msg.mContext);
				invokeCallback = true;
				break;

			case 806:
				DebugLog.d("QiyiDownloadManager", "ACTION_CACHE_UPDATE_VIDEO");
				DownloadBizHelper.updateDownloadCache(msg.sValue1, msg.sValue2, msg.mObj);
				invokeCallback = true;
				break;
			case 807:
				DebugLog.d("QiyiDownloadManager", "ACTION_CACHE_REMOVE_VIDEO");
				DownloadBizHelper.removeDownloadCache(msg.sValue1, msg.sValue2);
				invokeCallback = true;
				break;
			case 805:
				DebugLog.d("QiyiDownloadManager", "ACTION_DOWNLOAD_CLEAR_CACHE");
				DownloadDataCache.getInstance().clearDownloadCache();
				invokeCallback = true;
				break;
			case 800:
				DebugLog.d("QiyiDownloadManager", "ACTION_DB_INIT");
				DownloadDBFactory.getInstance().initDB();

				invokeCallback = true;
				break;
			case 804:
				DebugLog.d("QiyiDownloadManager", "ACTION_DOWNLOAD_PUT_DOWNLOAD_LIST_TO_CACHE");
				// The raw cast expects `mVideoCache` to be a `LinkedHashMap`. Any other type
				// throws inside the try, which leaves the action unhandled and lets it be
				// forwarded.
				DownloadDataCache.getInstance().putDownloadList((LinkedHashMap) msg.mVideoCache);
				invokeCallback = true;
				break;
			case 219:
				DebugLog.d("QiyiDownloadManager", "ACTION_DOWNLOAD_SEARCH_CFG_FILE");
				DownloadBizHelper.readFromConfigAsync(msg.sValue1, callback);

				invokeCallback = true;
				break;

			case 231:
				DebugLog.d("QiyiDownloadManager", "ACTION_DOWNLOAD_TRANSFER_ASSISTANT");
				DownloadBizHelper.transferAssistant(msg.mContext, (Bundle) msg.mObj);
				invokeCallback = true;
				break;
			case 206:
				DebugLog.d("QiyiDownloadManager", "ACTION_DOWNLOAD_RECEIVE_PLAYER_MESSAGE");
				DrameNiaCenter.getInstance().receiverPlayerMessage(msg.mContext, msg.iValue == 1);
				invokeCallback = true;
				break;
			case 230:
				DebugLog.d("QiyiDownloadManager", "ACTION_DOWNLOAD_SET_MOBILE_ALLOW");
				invokeCallback = true;
				break;
			case 210:
				DebugLog.d("QiyiDownloadManager", "ACTION_DOWNLOAD_SET_VIDEO_UI_HANDLER");
				// A null `mObj` is passed through to the setter unchanged. A non-`Handler` object
				// is skipped, but the action is still reported as handled.
				if (msg.mObj == null || msg.mObj instanceof Handler) {
					DownloadBizHelper.setVideoUIHandler((Handler)msg.mObj);
				}
			invokeCallback = true;
			break;
			case 211:
				DebugLog.d("QiyiDownloadManager", "ACTION_DOWNLOAD_SET_MAIN_UI_HANDLER");
				// This follows the same rule as action 210, applied to the main UI handler.
				if (msg.mObj == null || msg.mObj instanceof Handler) {
					DownloadBizHelper.setMainUIHandler((Handler)msg.mObj);
				}
			invokeCallback = true;
			break;
			}

			// Actions without a case leave the flag false, so `sendDataToModule` forwards them to
			// the remote center.
			return invokeCallback;  	
		} catch(Exception e) {

			ExceptionHelper.printStackTrace(e);
		}

		return invokeCallback;
	} 

	/**
	 * Queries the local download data from cache or database.
	 * 
	 * @param req
	 *            The download message of query data request.
	 * @return The object to process.
	 */
	private Object queryLocalData(DownloadExBean req) {

		Object obj = null;

		try {

			// A null request yields null, which makes the caller fall back to the remote center.
			if (req == null) return obj;

			int requestCode = req.getAction();
			switch (requestCode) {

			case 96:
				DebugLog.d("QiyiDownloadManager", "ACTION_GET_ALL_VIDEO_BY_BATCH");
				obj = DownloadQueryBiz.getAllVideoList();
				break;

			case 97:
				DebugLog.d("QiyiDownloadManager", "ACTION_GET_FINISHED_VIDEO_BY_BATCH");
				obj = DownloadQueryBiz.getFinishedVideoList();
				break;
			case 98:
				DebugLog.d("QiyiDownloadManager", "ACTION_GET_UNFINISHED_VIDEO_BY_BATCH");
				obj = DownloadQueryBiz.getUnfinishedVideoList();
				break;
			case 239:
				DebugLog.d("QiyiDownloadManager", "ACTION_GET_OFFLINE_INFO_BY_AID");
				break;
			case 240:
				DebugLog.d("QiyiDownloadManager", "ACTION_GET_OFFLINE_INFO_BY_AID_TVID");
				break;
			case 208:
				DebugLog.d("QiyiDownloadManager", "ACTION_GET_FINISHED_VARIETY_BY_CLM");
				obj = DownloadQueryBiz.getFinishedVarietyListByClm(req.sValue1);
				break;
			case 209:
				DebugLog.d("QiyiDownloadManager", "ACTION_GET_FINISHED_VIDEO_BY_AID");
				obj = DownloadQueryBiz.getFinishedVideoListByAid(req.sValue1);
				break;
			case 207:
				DebugLog.d("QiyiDownloadManager", "ACTION_DOWNLOAD_IS_AUTO_RUNNING");
				obj = DownloadVideoHelper.isAutoRunningForIPC();
				break;
			case 202:
				DebugLog.d("QiyiDownloadManager", "ACTION_DOWNLOAD_HAS_DOWNLOADING_TASK");
				obj = DownloadVideoHelper.hasTaskRunningForIPC();
				break;
			case 201:
				DebugLog.d("QiyiDownloadManager", "ACTION_DOWNLOAD_GET_BIND_STATUS");
				obj = DownloadBizHelper.isDownloaderInit();
				break;
			case 212:
				DebugLog.d("QiyiDownloadManager", "ACTION_DOWNLOAD_GET_VIDEO_UI_HADDLER");
				// The handler is wrapped in a new bean, so the result is non-null even when no
				// handler is set. This keeps the request local instead of falling back to the
				// remote center.
				DownloadExBean msg = new DownloadExBean();
				msg.mObj = DownloadBizHelper.getVideoHandler();

				obj = msg;
				break;
			case 223:
				DebugLog.d("QiyiDownloadManager", "ACTION_GET_DOWNLOADED_LIST");
				obj = DownloadQueryBiz.getDownloadedVideoList();
				break;

			case 217:
				DebugLog.d("QiyiDownloadManager", "ACTION_DOWNLOAD_READ_SETTING_MONITOR");
				obj = DownloadSettingMonitor.getInstance().getSettingRecord(req.mContext);
				break;

			case 809:
				DebugLog.d("QiyiDownloadManager", "ACTION_CACHE_CHECK_DOWNLOADED_BY_AID_TVID");
				obj = DownloadDataCache.getInstance().checkDownloadedByAidTvid(req.sValue1, req.sValue2);
				break;
			case 810:
				DebugLog.d("QiyiDownloadManager", "ACTION_CACHE_CHECK_DOWNLOADED_BY_AID");
				obj = DownloadDataCache.getInstance().checkDownloadedByAid(req.sValue1);
				break;
			case 811:
				DebugLog.d("QiyiDownloadManager", "ACTION_CACHE_CHECK_TV_HAS_DOWNLOAD_FINISH");
				obj = DownloadDataCache.getInstance().checkTVHasDownloadFinish(req.sValue1, req.sValue2);
				break;
			case 812:
				DebugLog.d("QiyiDownloadManager", "ACTION_CACHE_GET_FINISHED_VIDEO_BY_AID_TVID");
				obj = DownloadDataCache.getInstance().getFinishedVideoByAidTvid(req.sValue1, req.sValue2);
				break;
			case 813:
				DebugLog.d("QiyiDownloadManager", "ACTION_CACHE_CHECK_TV_DOWNLOADED_BY_CLM");
				obj = DownloadDataCache.getInstance().checkDownloadedByClm(req.sValue1);
				break;
			case 814:
				DebugLog.d("QiyiDownloadManager", "ACTION_CACHE_GET_FINISHED_VIDEOS");
				obj = DownloadDataCache.getInstance().getFinishedVideosByAid(req.sValue1);
				break;
			case 815:
				DebugLog.d("QiyiDownloadManager", "ACTION_CACHE_GET_FINISHED_VIDEO_BY_AID");
				obj = DownloadDataCache.getInstance().getFinishedVideoByAid(req.sValue1);
				break;
			case 816:
				DebugLog.log("QiyiDownloadManager", "ACTION_CACHE_GET_FINISHED_VIDEOS_BY_PLISTID");
				obj = DownloadDataCache.getInstance().getFinishedVideosByPlistId(req.sValue1);
				break;
			case 808:
				DebugLog.d("QiyiDownloadManager", "ACTION_CACHE_GET_VIDEO_OBJECT");

				// As in action 212, the cache lookup is wrapped in a bean so that a cache miss
				// returns an empty wrapper rather than null, and no remote query is triggered.
				Object cacheObject = DownloadDataCache.getInstance().getObjectFromCache(req.sValue1, req.sValue2);
				DownloadExBean msg1 = new DownloadExBean();
				msg1.mObj = cacheObject;

				obj = msg1;
				break;
			case 214:
				DebugLog.d("QiyiDownloadManager", "ACTION_DOWNLOAD_GET_AUTO_ENTER_TOAST");
				obj = DownloadHelper.getEnterDownloadToast();
				break;
			case 218:
				DebugLog.d("QiyiDownloadManager", "ACTION_DOWNLOAD_BUILD_UPDATEEPISODEURL");
				break;
			case 801:
				DebugLog.d("QiyiDownloadManager", "ACTION_DB_GET_FINISHED_VIDEO_BY_AID_EPISODE");
				obj = DownloadBizHelper.getDownloadObjectViaAidAndEpisode(req.sValue1, req.sValue2);
				break;
			case 802:
				DebugLog.d("QiyiDownloadManager", "ACTION_DB_GET_FINISHED_VIDEO_BY_AID_TVID");
				obj = DownloadBizHelper.isFinishDownloadByAidAndTvid(req.sValue1, req.sValue2);
				break;
			case 803:
				DebugLog.d("QiyiDownloadManager", "ACTION_DB_GET_FINISHED_VIDEO_BY_TVID");
				obj = DownloadBizHelper.getFinishDownloadObjectByTvid(req.sValue1);
				break;
			case 818:
				DebugLog.d("QiyiDownloadManager", "ACTION_DB_GET_ALL_DOWNLOAD_RECORD");
				obj = DownloadBizHelper.getAllRecordFromDB();
				break;
			case 817:
				// This case logs nothing, unlike its neighbours, and its result follows the same
				// null-means-forward rule as every other case.
				obj = DownloadBizHelper.getDownloadStateForPad(req.sValue1, req.sValue2);
				break;
			}
		} catch (Exception e) {
		}

		// Exceptions in any case are swallowed without logging and leave `obj` null. A failed
		// local query is therefore silently retried through the remote center by the caller.
		return obj;
	}

	@Override
	public String getModuleName() {

		// The name returned here is the same string given as the `@Module` value and used in the
		// constructor's event registrations.
		return "download";
	}
}
