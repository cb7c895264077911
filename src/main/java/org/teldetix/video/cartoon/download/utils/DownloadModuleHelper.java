/*
 * Static helpers that forward the app's download and offline-playback requests to the download
 * module. Most calls go through one of two entry points: the download API from the shared module
 * manager, or the download service from the v2 module manager. A few calls are sent instead as
 * DownloadExBean messages through the communication module. Query helpers unwrap the returned
 * DownloadExBean into an int, long, list or entity, and fall back to 0, an empty list or null when
 * the bean is null. The storage helpers resolve a download root from scanned storage items and the
 * saved "offlineDownloadDir" preference, then record it in the storage checker and two preference
 * entries.
 */
package org.teldetix.video.cartoon.download.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.data.UserControlDataOperator;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.R;
import org.teldetix.video.cartoon.download.IAddTaskForPlayerCallback;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import logging.DebugLog;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.basecore.storage.StorageItem;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.video.module.api.download.IDownloadApi;
import org.velreren.video.module.api.download.IDownloadServiceApi;
import org.velreren.video.module.deliver.exbean.DeliverDownloadStatistics;
import org.velreren.video.module.download.exbean.AutoEntity;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean._SD;
import org.velreren.video.module.download.exbean._SSD;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.player.exbean.PlayerExBean;

/**
 * 下载模块调用的封装
 */
public class DownloadModuleHelper {
	/**
	 * Log tag for every DebugLog call in this class except deliverErrorCode, which logs under
	 * "downloadError".
	 */
	public static final String TAG = "DownloadModuleHelper";

	/**
	 * Preference key under which setTransferDownloadDirPath stores the resolved download root,
	 * inside the file named by PLUGIN_DEFAULT_CONFIG.
	 */
	public static final String PLUGIN_CONFIG_TRANSFER_DOWNLOAD_DIR_PATH
			= "PLUGIN_CONFIG_TRANSFER_DOWNLOAD_DIR_PATH";
	/**
	 * Name of the separate preference file holding the transfer path key; it is not the default
	 * file that stores offlineDownloadDir.
	 */
	public static final String PLUGIN_DEFAULT_CONFIG = "plugin_default_config";


	/**
	 * Reads the auto-running state from the download API module, whereas setAutoRunning writes it
	 * through the v2 download service.
	 */
	public static boolean isAutoRunning() {
		DebugLog.log(TAG, "enableDownloadMMV2:isAutoRunning");
		return ModuleManager.getInstance().getDownloadApiModule().isAutoRunning();
	}

	/**
	 * 设置是否处于下载中任务执行状态
	 */
	public static void setAutoRunning(boolean autoRunning) {
		DebugLog.log(TAG, "enableDownloadMMV2:setAutoRunning");
		org.velreren.video.module.v2.ModuleManager.getDownloadServiceModule().setAutoRunning(autoRunning);
	}

	/**
	 * 是否有正在下载的任务
	 */
	public static boolean hasTaskRunning() {
		DebugLog.log(TAG, "enableDownloadMMV2:hasTaskRunning");
		return ModuleManager.getInstance().getDownloadApiModule().hasTaskRunning();
	}

	/**
	 * 获取下载列表中没有完成的剧集信息
	 */
	public static List<DownloadObject> getUnFinishVideoList() {
		DebugLog.log(TAG, "enableDownloadMMV2:getUnfinishedVideoList");
		return ModuleManager.getInstance().getDownloadApiModule().getUnfinishedVideoList();
	}

	/**
	 * 获取下载列表的剧集总数 */
	public static int getAllDownloadListCount() {
		//      所有剧集总数
		DebugLog.log(TAG, "enableDownloadMMV2:getAllVideoCount");
		// The count travels in the reply bean's iValue; a null reply is logged and yields 0.
		DownloadExBean allDownloadListCountMsg = org.velreren.video.module.v2.ModuleManager.getDownloadServiceModule().getAllDownloadListCount();
		int videoCount = 0;
		if (allDownloadListCountMsg != null) {
			videoCount = allDownloadListCountMsg.iValue;
		} else {
			DebugLog.log(TAG, "getVideoCountForCommon reponseMessage == null");
		}
		DebugLog.log(TAG, "getVideoCountForCommon videoNum = ", videoCount);
		return videoCount;
	}

	/**
	 * 获取所有的剧集信息 */
	public static List<DownloadObject> getAllVideoDownloadList() {
		DebugLog.log(TAG, "enableDownloadMMV2:getAllVideoList");
		return ModuleManager.getInstance().getDownloadApiModule().getAllVideoList();
	}

	/**
	 * 根据clm获取已完成的综艺剧集 */
	public static List<DownloadObject> getVarietyFinishedListByClm(String sValue1) {
		DebugLog.log(TAG, "enableDownloadMMV2:getFinishedVarietyListByClm");
		return ModuleManager.getInstance().getDownloadApiModule().getFinishedVarietyListByClm(sValue1);
	}

	/**
	 * 根据专辑获取已完成的剧集
	 */
	public static List<DownloadObject> getFinishVideoListByAid(Context mContext, String albumId) {
		DebugLog.log(TAG, "enableDownloadMMV2:getFinishedVideoListByAid");
		return ModuleManager.getInstance().getDownloadApiModule().getFinishedVideoListByAid(albumId);
	}

	/**
	 * 获取已缓存列表 */
	public static List<DownloadObject> getDownloadedList() {
		DebugLog.log(TAG, "enableDownloadMMV2:getDownloadedVideoList");
		return ModuleManager.getInstance().getDownloadApiModule().getDownloadedVideoList();
	}

	/**
	 * 根据专辑和剧集id判断是否已经下载过了 */
	public static boolean checkHasDownloadedByAlbumidAndTvId(String sValue1, String tvid) {
		// The lookup runs before the log call, so that the result appears in the log line.
		boolean checkDownloadedByAidTvid = ModuleManager.getInstance().getDownloadApiModule().checkDownloadedByAidTvid(sValue1, tvid);
		DebugLog.log(TAG, "enableDownloadMMV2:ACTION_CACHE_CHECK_DOWNLOADED_BY_AID_TVID", checkDownloadedByAidTvid);
		return checkDownloadedByAidTvid;
	}

	/**
	 * 获取已缓存完成的size */
	public static long getDownloadedListCompleteSize() {
		DebugLog.log(TAG, "enableDownloadMMV2:getDownloadedListCompleteSize");
		// The size travels in the reply bean's lValue; a null reply yields 0 with no log.
		DownloadExBean downloadedListCompleteSizeMsg = org.velreren.video.module.v2.ModuleManager.getDownloadServiceModule().getDownloadedListCompleteSize();
		long size = 0;
		if (downloadedListCompleteSizeMsg != null) {
			size = downloadedListCompleteSizeMsg.lValue;
		}
		return size;
	}

	/**
	 * 设置到下载播放界面的回调 */
	public static void setVideoUIHandler(Handler mHandler) {
		DebugLog.log(TAG, "enableDownloadMMV2:ACTION_DOWNLOAD_SET_MAIN_UI_HANDLER");
		ModuleManager.getInstance().getDownloadApiModule().setVideoUIHandler(mHandler);
	}

	/**
	 * 设置主页面的handler */
	public static void setMainUIHandler(Handler mHandler) {
		DebugLog.log(TAG, "enableDownloadMMV2:setMainUIHandler");
		ModuleManager.getInstance().getDownloadApiModule().setMainUIHandler(mHandler);
	}

	/**
	 * 异步读取配置
	 * @param filePath 文件路径
	 * @param searchCfgListener 搜索文件回调
	 */
	public static void readFromConfigAsync(String filePath, ISearchCfgListener searchCfgListener) {
		// An empty path or a missing listener returns at once, so no search starts and the
		// listener is never called.
		if (TextUtils.isEmpty(filePath) || searchCfgListener == null) {
			return;
		}
		DebugLog.log(TAG, "enableDownloadMMV2:readFromConfigAsync");
		// The adapter splits the module's single success callback into the listener's two events;
		// see SearchCfgCallbackAdapter.
		ModuleManager.getInstance().getDownloadApiModule().readFromConfigAsync(filePath, new SearchCfgCallbackAdapter(searchCfgListener));
	}

	/**
	 * 下载库是否已初始化 */
	public static boolean isDownloadInited() {
		DebugLog.log(TAG, "enableDownloadMMV2:isDownloaderInit");
		return ModuleManager.getInstance().getDownloadApiModule().isDownloaderInit();
	}

	/**
	 * 绑定远程下载服务 */
	public static void bindRemoteDownloadService(Activity activity) {
		DebugLog.log(TAG, "enableDownloadMMV2:bindDownloadService");
		// Passes false and no callback; the two-argument overload below differs only in forwarding
		// the caller's callback.
		ModuleManager.getInstance().getDownloadApiModule().bindDownloadService(activity, false, null);
	}

	/**
	 * 绑定远程下载服务 */
	public static void bindRemoteDownloadService(Activity activity, Callback<Void> callback) {
		DebugLog.log(TAG, "enableDownloadMMV2:bindDownloadService");
		ModuleManager.getInstance().getDownloadApiModule().bindDownloadService(activity, false, callback);
	}

	/**
	 * The callback is told of success once the request has been handed over; no reply is awaited.
	 * The request only carries the activity as its context.
	 */
	public static void unbindRemoteDownloadService(Activity activity, Callback<Void> callback) {
		ICommunication<DownloadExBean> communication = ModuleManager.getInstance().getDownloadModule();
		DownloadExBean requestMsg = new DownloadExBean(203);
		requestMsg.mContext = activity;
		communication.sendDataToModule(requestMsg);
		if (callback != null) {
			callback.onSuccess(null);
		}
	}


	/**
	 * 删除下载任务 */
	public static void deleteDownloadTask(List<String> downloadKeys) {
		// Returns at once and deletion happens later on the job queue, so the tasks may still
		// exist when this returns; use deleteDownloadTaskSync when the caller needs them gone
		// first.
		JobManagerUtils.postRunnable(new DeleteDownloadTaskRunnable(downloadKeys), "deleteDownloadTask");
	}

	/**
	 * 同步删除下载任务 */
	public static void deleteDownloadTaskSync(List<String> downloadKeys) {
		// Runs the deletion on the caller's thread through the download service instead of posting
		// a job.
		DebugLog.log(TAG, "enableDownloadMMV2:deleteDownloadTaskByKeySync");
		org.velreren.video.module.v2.ModuleManager.getDownloadServiceModule().deleteDownloadTaskByKeySync(downloadKeys);
	}

	/**
	 * 开始或暂停下载任务 */
	public static void startOrPauseDownloadTask(DownloadObject taskObject){
		DebugLog.log(TAG, "enableDownloadMMV2:startOrPauseDownloadTask");
		// The service decides from the task object's state whether to start it or pause it.
		org.velreren.video.module.v2.ModuleManager.getDownloadServiceModule().startOrPauseTask(taskObject);
	}

	/**
	 * 停止所有的任务 */
	public static void stopAllTask() {
		DebugLog.log(TAG, "enableDownloadMMV2:stopAllTask");
		org.velreren.video.module.v2.ModuleManager.getDownloadServiceModule().stopAllTask();
	}

	/**
	 * Counterpart of stopAllTask on the same v2 download service.
	 */
	public static void startAllTask(){
		DebugLog.log(TAG, "enableDownloadMMV2:startAllTask");
		org.velreren.video.module.v2.ModuleManager.getDownloadServiceModule().startAllTask();
	}

	  /**
	     * 设置新的下载通道
	     */
	public static void openQIYICOM() {
		// Sets the service's channel flag to 1, then persists true under the key this method
		// writes in the "song_download" preference file.
		org.velreren.video.module.v2.ModuleManager.getDownloadServiceModule().setQiyiCom(1);
		SharedPreferencesFactory.set(CartoonGlobalContext.getAppContext(), "QIYICOM", true, "song_download", true);
	}

	public static void tryVipAccelerateLogin() {
		DebugLog.log(TAG, "enableDownloadMMV2:tryVipAccelerateLogin");
		org.velreren.video.module.v2.ModuleManager.getDownloadServiceModule().tryVipAccelerateLogin();
	}

	public static void tryVipAccelerateOutLogin() {
		DebugLog.log(TAG, "enableDownloadMMV2:tryVipAccelerateOutLogin()");
		org.velreren.video.module.v2.ModuleManager.getDownloadServiceModule().tryVipAccelerateOutLogin();
	}

	/**
	 * Returns the service's list as it comes, with no null handling here.
	 */
	public static List<AutoEntity> findAllReserveAutoEntity() {
		DebugLog.log(TAG, "enableDownloadMMV2:findAllReserveAutoEntity");
		return org.velreren.video.module.v2.ModuleManager.getDownloadServiceModule().findAllReserveAutoEntity();
	}

	/**
	 * 获得album bean */
	public static AutoEntity getAutoEntity(@NonNull String albumId, @NonNull String tvId) {
		DebugLog.log(TAG, "enableDownloadMMV2:getAutoEntity");
		// Stays null when the service gives no reply bean, so callers must handle a null entity.
		AutoEntity autoEntity = null;
		DownloadExBean autoEntityMsg = org.velreren.video.module.v2.ModuleManager.getDownloadServiceModule().getAutoEntity(albumId, tvId);
		if (autoEntityMsg != null) {
			autoEntity = autoEntityMsg.mAutoEnitity;
		}
		return autoEntity;
	}

	/**
	 * 是否开启自动下载 */
	public static boolean isEnableAutoDownload(String albumId, String tvId) {
		AutoEntity autoEntity = getAutoEntity(albumId, tvId);
		// A missing entity for the album and episode pair counts as disabled; otherwise the
		// entity's isOpen flag decides.
		return autoEntity == null ? false : autoEntity.isOpen;
	}

	  /**
     * 播放离线视频
     */
    public static void playVideo(Context mContext, String fileName, DownloadObject downloadObject) {
        // downloadObject must not be null, because its albumId is read before any check.
        boolean canPlay = true;

        // A blocked album only shows the tip dialog when the context is a live Activity; from any
        // other context, or a finishing Activity, playback is still blocked without the dialog.
        if(UserControlDataOperator.getInstance().containsAlbum(downloadObject.albumId)){
            canPlay = false;
            if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                (new CartoonCommonDialog.Builder(mContext))
                        .setMessage(mContext.getString(R.string.fobbiden_tips_losed))
                        .setDurationMs(2000)
                        .setStyle(CartoonCommonDialog.DialogStyle.no_pic_style)
                        .build().show();
            }
        }

        // Only an album that is not blocked reaches the player module, so a blocked album never
        // starts playback, whatever the context.
        if (canPlay) {
            ICommunication<PlayerExBean> communication = ModuleManager.getInstance().getPlayerModule();
            // The player request carries the context and the file name, and the download object is
            // attached as dObj before it is sent.
            PlayerExBean exBean = PlayerExBean.obtain(102, mContext, fileName);
            exBean.dObj = downloadObject;
            communication.sendDataToModule(exBean);
        }

    }


    /**
	 * 自动启动下载任务 */
	public static void autoStartDownloadTask() {
		DebugLog.log(TAG, "enableDownloadMMV2:autoStartDownloadTask");
		org.velreren.video.module.v2.ModuleManager.getDownloadServiceModule().autoStartDownloadTask();
	}

	/**
	 * 记录cube的运营状态 */
	public static void collectCubeLog(int notifyId) {
		DebugLog.log(TAG, "enableDownloadMMV2:collectCubeLog");
		IDownloadServiceApi downloadService = org.velreren.video.module.v2.ModuleManager.getDownloadServiceModule();
		// A fresh bean carries only the notify id, in iValue.
		DownloadExBean requestMsg = new DownloadExBean();
		requestMsg.iValue = notifyId;
		downloadService.collectCubeLog(requestMsg);
	}

	/**
	 * 获取cube的运营状态 */
	public static DownloadExBean getCubeInfo() {
		DebugLog.log(TAG, "enableDownloadMMV2:getCubeInfo");
		// Returns the service's bean unchanged, which may be null.
		DownloadExBean resultBundle = org.velreren.video.module.v2.ModuleManager.getDownloadServiceModule().getCubeInfo();
		return resultBundle;
	}


	/**
	 * @param visible 下载界面是否可见
	 */
	public static void tellDownloaderUIVisible(boolean visible) {
		// Sends type 1, with the flag under KEY_DOWNLOAD_VIEW_VISIBLE.
		sendDownloadParamBroadcast(1,"KEY_DOWNLOAD_VIEW_VISIBLE",visible);
	}

	/**
	 * @param visible 离线中心是否可见
	 */
	public static void tellDownloaderOfflineCenterVisible(boolean visible){
		// Sends type 2, with the flag under KEY_DOWNLOAD_CENTER_VISIBLE.
		sendDownloadParamBroadcast(2,"KEY_DOWNLOAD_CENTER_VISIBLE",visible);
	}

	/**
	 * Broadcasts from the app context on the downloader pass-data action, putting the type in
	 * DOWNLOAD_PARAM_TYPE and the flag under the given key. For example,
	 * tellDownloaderUIVisible(true) sends DOWNLOAD_PARAM_TYPE=1 and
	 * KEY_DOWNLOAD_VIEW_VISIBLE=true.
	 */
	public static void sendDownloadParamBroadcast(int type, String key, boolean visible){
		Intent intent = new Intent();
		intent.setAction("org.velreren.video.download.passdata.todownloader");
		intent.putExtra("DOWNLOAD_PARAM_TYPE",type);
		intent.putExtra(key,visible);
		// Any exception from sendBroadcast is printed and swallowed, so callers never see a
		// failure.
		try {
			CartoonGlobalContext.getAppContext().sendBroadcast(intent);
		}catch (Exception e){
			ExceptionUtils.printStackTrace(e);
		}
	}

	/**
	 * 获取有红点的专辑下载key列表 */
	public static List<String> getAlbumReddotList() {
		DebugLog.log(TAG, "enableDownloadMMV2:getAlbumReddotList");
		DownloadExBean albumReddotListMsg = org.velreren.video.module.v2.ModuleManager.getDownloadServiceModule().getAlbumReddotList();
		// A null bean and a null key list both yield a new empty list, so callers can iterate
		// without null checks.
		if (albumReddotListMsg != null && albumReddotListMsg.mDownloadKeyList != null) {
			return albumReddotListMsg.mDownloadKeyList;
		}
		return new ArrayList<>();
	}

	/**
	 * 更新红点状态 */
	public static void updateDownloadObject(@NonNull String downloadKey) {
		// This overload updates only the red-dot status of the key; the three-argument overload
		// updates the field chosen by index with the given value.
		DebugLog.log(TAG, "enableDownloadMMV2:updateDownloadObject");
		org.velreren.video.module.v2.ModuleManager.getDownloadServiceModule().updateRedDotStatus(downloadKey);
	}

	public static void updateDownloadObject(String downloadKey, int index, String value) {
		DebugLog.log(TAG, "enableDownloadMMV2:updateDownloadObject");
		org.velreren.video.module.v2.ModuleManager.getDownloadServiceModule().updateDownloadObject(downloadKey, index, value);
	}

	/**
	 * 获取红点数 */
	public static int getReddotList() {
		DebugLog.log(TAG, "enableDownloadMMV2:getReddotList");
		// The red-dot count travels in iValue; a null reply yields 0.
		DownloadExBean reddotListMsg = org.velreren.video.module.v2.ModuleManager.getDownloadServiceModule().getReddotList();
		if (reddotListMsg != null) {
			return reddotListMsg.iValue;
		}
		return 0;
	}

	/**
	 * 设置SDCARD路径 */
	public static void setSDCardPath(String sValue1) {
		DebugLog.log(TAG, "enableDownloadMMV2:ACTION_DOWNLOAD_SET_CARD_NAME");
		// Sent as a DownloadExBean message through the communication module rather than the
		// service API, with the path in sValue1.
		ICommunication communication = ModuleManager.getInstance().getDownloadModule();
		DownloadExBean requestMsg = new DownloadExBean(78);
		requestMsg.sValue1 = sValue1;
		communication.sendDataToModule(requestMsg);
	}

	/**
	 * 更改所有的下载路径 */
	public static void updateAllDownloadPathMessage(){
		DebugLog.log(TAG, "enableDownloadMMV2:ACTION_DOWNLOAD_SET_CARD_NAME");
		// The message carries no payload besides its code.
		ModuleManager.getInstance().getDownloadModule().sendDataToModule(new DownloadExBean(41));
	}

	/**
	 * 设置当前卡片名 */
	public static void setDownloadCardName(String cardName){
		DebugLog.log(TAG, "enableDownloadMMV2:setDownloadCardName");
		// The card name goes to the v2 download service as given.
		org.velreren.video.module.v2.ModuleManager.getDownloadServiceModule().setDownloadCardName(cardName);
	}

	/**
	 * 设置最大的下载个数 */
	public static void setMaxParalleNum(int defaultLimit) {
		DebugLog.log(TAG, "enableDownloadMMV2:setMaxParalleNum");
		// The limit goes to the service as given; this method does no range check.
		org.velreren.video.module.v2.ModuleManager.getDownloadServiceModule().setMaxParalleNum(defaultLimit);
	}

	  /**
     * 保存设置记录
     * @param recordStr 记录内容
     */
    public static void saveSettingRecord(Activity context, String recordStr) {
        DebugLog.log(TAG, "enableDownloadMMV2:saveSettingRecord");
        ModuleManager.getInstance().getDownloadApiModule().saveSettingRecord(context,recordStr);
    }

    public static void addDownloadTaskForBiz(Activity activity, List<_SD> videoList, Callback<List<_SSD>> callback) {
        // The outcome arrives later through the callback, as a list of _SSD results.
        ModuleManager.getInstance().getDownloadApiModule().addDownloadTaskForBiz(activity, videoList, callback);
    }

    /**
     * Listener for an asynchronous config search. onFindCfgFile fires when the module reports a
     * found file. onSearchCfgFileFinish receives the list at the end, or null when the search
     * fails.
     */
    public static interface ISearchCfgListener {
        public void onFindCfgFile();

        public void onSearchCfgFileFinish(List<DownloadObject> downloadObjects);
    }

    public static int getFinishedVideoCount(){
    	// The finished count travels in iValue; a null reply yields 0.
    	DownloadExBean downloadExBean = org.velreren.video.module.v2.ModuleManager.getDownloadServiceModule().getFinishedDownloadListCount();
    	if(downloadExBean != null){
    		return downloadExBean.iValue;
		}
		return 0;
    }

    public static List<DownloadObject> getFinishedVideoList() {
        return ModuleManager.getInstance().getDownloadApiModule().getFinishedVideoList();
    }

    /**
     * Resolves the download root once storage has been scanned; the largest storage item is looked
     * up before the branch, whether or not it gets used.
     */
    public static void setOfflineDownloadDirStatusExt(Context context) {
        StorageCheckor.scanSDCards(context);
        StorageItem maxItem = StorageCheckor.getMaxStorageItem(context);
        // The saved value picks the rule. Empty: largest item. "sdcard": default external card,
        // else internal, else "". "local": internal, else "". Anything else is treated as a path.
        String path = SharedPreferencesFactory.get(context, "offlineDownloadDir", "");
        // The empty branch also runs whenever an earlier call stored "", because
        // setCurrentRootPath writes the resolved path back into this preference.
        if (TextUtils.isEmpty(path)) {
            DebugLog.v(TAG, "setOfflineDownloadDirStatus-->first time install!");
            setMaxPathAsCurrentPath(context, maxItem);
        } else if (path.equals("sdcard")) {
            DebugLog.v(TAG, "setOfflineDownloadDirStatus-->from version6.8 update install and select sdcard!");
            StorageItem defaultExternalSDCardItem = StorageCheckor.getDefaultExternalSDCardItem();
            if (defaultExternalSDCardItem != null) {
                setCurrentRootPath(context, defaultExternalSDCardItem.path);
            } else {
                StorageItem internalSDCardItem = StorageCheckor.getInternalSDCardItem();
                if (internalSDCardItem != null) {
                    setCurrentRootPath(context, internalSDCardItem.path);
                } else {
                    setCurrentRootPath(context, "");
                }
            }
        } else if (path.equals("local")) {
            // Like the "sdcard" branch but without trying an external card: with no internal card
            // the root becomes "".
            DebugLog.v(TAG, "setOfflineDownloadDirStatus-->from version6.8 update install and select local!");
            StorageItem internalSDCardItem = StorageCheckor.getInternalSDCardItem();
            if (internalSDCardItem != null) {
                setCurrentRootPath(context, internalSDCardItem.path);
            } else {
                setCurrentRootPath(context, "");
            }
        } else {
            // Any other value is treated as a storage path and kept only if a scanned item matches
            // it.
            DebugLog.v(TAG, "setOfflineDownloadDirStatus-->from version6.8.1 update install and select path:", path);
            StorageItem sItem = StorageCheckor.getStorageItemByPath(path);
            // For example, a saved "/mnt/ext" with no matching item falls back to the largest
            // item, or to "" when there is none.
            if (sItem == null) {
                DebugLog.v(TAG, "setOfflineDownloadDirStatus-->", path, " is not exist!,so we auto select max item");
                setMaxPathAsCurrentPath(context, maxItem);
            } else {
                DebugLog.v(TAG, "setOfflineDownloadDirStatus-->", sItem.path, " is selected");
                setCurrentRootPath(context, sItem.path);
            }
        }
    }

    /**
     * A null maxItem means no storage item was found; the root then becomes "", which the next
     * setOfflineDownloadDirStatusExt call treats as empty again.
     */
    public static void setMaxPathAsCurrentPath(Context context, StorageItem maxItem) {
        if (maxItem != null) {
            DebugLog.v(TAG, "setOfflineDownloadDirStatus-->first time install! and path:", maxItem.path);
            setCurrentRootPath(context, maxItem.path);
        } else {
            DebugLog.v(TAG, "setOfflineDownloadDirStatus-->first time install! but not find sdcard!");
            setCurrentRootPath(context, "");
        }
    }

    /**
     * Keeps three records of the root in step: the storage checker's current root, the
     * offlineDownloadDir preference read back by setOfflineDownloadDirStatusExt, and the transfer
     * path preference. Changing the root through this method keeps them from drifting apart.
     */
    public static void setCurrentRootPath(Context context, String path) {
        StorageCheckor.setCurrentRootPath(context, path);
        SharedPreferencesFactory.set(context, "offlineDownloadDir", path);
        setTransferDownloadDirPath(context, path);
    }

    public static void setTransferDownloadDirPath(Context context, String path) {
        // The trailing arguments pass the plugin preference file name and true to the preferences
        // factory as given.
        SharedPreferencesFactory.set(context, PLUGIN_CONFIG_TRANSFER_DOWNLOAD_DIR_PATH, path, PLUGIN_DEFAULT_CONFIG, true);
    }

    /**
     * A null activity returns before anything is built, and the callback is never called. An empty
     * cardItems list makes buildSdList return null, and that null is handed to the download API as
     * the task list.
     */
    public static void addBatchDownloadTasks(Activity activity, @NonNull List<_B> cardItems
            , int resType, int from, boolean showDubiTag, boolean isHVChger, @Nullable final IAddTaskForPlayerCallback callback) {

        if(null == activity){
            return;
        }
        List<_SD> taskList = buildSdList(activity, cardItems,resType, showDubiTag);
        DebugLog.log(TAG, "enableDownloadMMV2:addDownloadTaskForPlayer");
        IDownloadApi downloadApi = ModuleManager.getInstance().getDownloadApiModule();
        // The wrapper forwards the added tasks on success and turns failure into addCancel; false
        // and "download_ing" are passed to the API as given.
        downloadApi.addDownloadTaskForPlayer(activity,taskList, new PlayerDownloadCallback(callback, downloadApi), false,"download_ing");
        if(cardItems.size() > 0){
            try {
                String tcid = cardItems.get(0).click_event.eventStatistics.tcid;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * buildSdList calls this with "5011" for each null card item.
     */
    public static void deliverErrorCode(Activity activity, String errorCode){
        DebugLog.log("downloadError", "deliverErrorCode>>>", errorCode);
        DeliverDownloadStatistics deliverDownloadStatistics = new DeliverDownloadStatistics();
        deliverDownloadStatistics.dlerr = errorCode;
        deliverDownloadStatistics.dltype = "1";
        deliverDownloadStatistics.stat = "4";
        deliverDownloadStatistics.qpid = "208235000";
        deliverDownloadStatistics.ra = "1";
        deliverDownloadStatistics.filesz = "10000";
        deliverDownloadStatistics.qpvid = "8e51d818396f3b1243f99cc1b7ba103c";
    }

    /**
     * Maps card items to _SD download requests. Returns null, not an empty list, when cardItems is
     * null or empty. A null item is reported through deliverErrorCode and skipped.
     */
    private static List<_SD> buildSdList(Activity activity, List<_B> cardItems, int resType, boolean showDubiTag){
        List<_SD> taskList = null;
        if (null != cardItems && cardItems.size() != 0) {
            taskList = new ArrayList<>();
            for (_B cardItem : cardItems) {
                // Any exception while reading an item, such as a missing click_event, data or
                // other map, is printed and drops only that item. For example, three items where
                // the second lacks click_event give a two-element list.
                try {
                    _SD sd = new _SD();
                    if (null == cardItem) {
                        deliverErrorCode(activity, "5011");
                        continue;
                    }
                    // Album and episode ids come from click_event.data; title, clm and year come
                    // from the other map under "_t", "clm" and "year", and are null when absent.
                    sd.aid = cardItem.click_event.data.album_id;
                    sd.tvid = cardItem.click_event.data.tv_id;
                    sd.title = cardItem.other.get("_t");
                    sd.res_type = resType;
                    sd.imgurl = cardItem.img;
                    sd.clm = cardItem.other.get("clm");
                    sd.year = cardItem.other.get("year");
                    sd.order = cardItem.order;
                    // Only is_3d equal to 1 marks a 3D source; 0 or any other value gives false.
                    sd.is3DSource = cardItem.click_event.data.is_3d == 1;
                    sd.video_type = cardItem.click_event.data.video_type;
                    sd.t_pano = cardItem.click_event.data.t_pano;
                    sd.t_3d = cardItem.click_event.data.t_3d;
                    // isDubi and showDubi both take the caller's showDubiTag, so the two always
                    // match.
                    sd.isDubi = showDubiTag;
                    sd.showDubi = showDubiTag;
                    DebugLog.log(TAG, "name = ", sd.title);
                    DebugLog.log(TAG, "is3DSource = ", sd.is3DSource);
                    DebugLog.log(TAG, "video_type = ", sd.video_type);
                    DebugLog.log(TAG, "t_pano = ", sd.t_pano);
                    DebugLog.log(TAG, "t_3d = ", sd.t_3d);
                    DebugLog.log(TAG, "isDubi = ", sd.isDubi);
                    taskList.add(sd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return taskList;
    }


	/** The download module's config search answer, handed to a search listener. */
	private static class SearchCfgCallbackAdapter extends Callback<List<DownloadObject>> {
		/**
		 * Required: both callbacks call it without a null check, and readFromConfigAsync only
		 * builds the adapter after checking the listener is not null.
		 */
		private final ISearchCfgListener listener;

		SearchCfgCallbackAdapter(ISearchCfgListener listener) {
			this.listener = listener;
		}

		/**
		 * The module answers null once a config file is found, then the list when the search is
		 * over.
		 */
		@Override
		public void onSuccess(List<DownloadObject> data) {
			if (data == null) {
				listener.onFindCfgFile();
			} else {
				listener.onSearchCfgFileFinish(data);
			}
		}

		@Override
		public void onFail(Object data) {
			// A failure ends the search with a null list and never calls onFindCfgFile, so
			// listeners must accept null in onSearchCfgFileFinish.
			listener.onSearchCfgFileFinish(null);
		}
	}

	/** Deletes the download tasks of the given keys, on the job queue. */
	private static class DeleteDownloadTaskRunnable implements Runnable {
		/**
		 * Stored by reference, so changes the caller makes to the list before the job runs are
		 * seen by the deletion.
		 */
		private final List<String> downloadKeys;

		DeleteDownloadTaskRunnable(List<String> downloadKeys) {
			this.downloadKeys = downloadKeys;
		}

		@Override
		public void run() {
			DebugLog.log(TAG, "enableDownloadMMV2:deleteDownloadTaskByKey");
			// Runs on the job queue's thread, not the caller's, since deleteDownloadTask only
			// posts this runnable.
			org.velreren.video.module.v2.ModuleManager.getDownloadServiceModule().deleteDownloadTaskByKey(downloadKeys);
		}
	}

	/** Result of adding download tasks from the player: the added tasks, or a cancel on failure. */
	private static class PlayerDownloadCallback extends Callback<List<_SSD>> {
		private final IAddTaskForPlayerCallback callback;
		private final IDownloadApi downloadApi;

		PlayerDownloadCallback(IAddTaskForPlayerCallback callback, IDownloadApi downloadApi) {
			this.callback = callback;
			this.downloadApi = downloadApi;
		}

		@Override
		public void onSuccess(List<_SSD> data) {
			// The caller's callback is optional; with none, the added tasks are dropped silently.
			if (callback != null) {
				callback.addSuccess(data);
			}
		}

		@Override
		public void onFail(Object data) {
			// Failure reaches the caller only as addCancel; the failure data is not passed on.
			if (callback != null) {
				callback.addCancel();
			}
		}
	}
}
