/*
 * Coordinates app-side video downloads: it keeps a cached list of DownloadObject records, builds
 * new records from explicit fields, from _B items or from QSV files, and hands them to the bound
 * downloader or posts them to a logic handler as MSG_ADD_DOWNLOAD_TASKS. getInstance gives a
 * process-wide instance that binds to QiyiDownloadCenterService; while mDownloader is null, the
 * pause, resume, stop, update and delete wrappers return without effect, and some add paths bind
 * first. Start requests go through storage and network checks that may show a dialog before
 * startDownload is called. Batch adds and removals run on one single-thread executor, and the
 * batch loop can be stopped through the volatile isCancel flag.
 */
package com.iqiyi.video.download.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iqiyi.video.download.IQiyiDownloader;
import com.iqiyi.video.download.IQiyiDownloaderListener;
import com.iqiyi.video.download.QiyiDownloadCenterService;
import com.iqiyi.video.download.config.DownloadConfigMgr;
import com.iqiyi.video.download.config.QiyiDownloadConfigMgr;
import com.iqiyi.video.download.database.DBRequestController;
import com.iqiyi.video.download.database.DBTaskDeleteDownloadBean;
import com.iqiyi.video.download.database.DBTaskDeleteDownloadObjectRemote;
import com.iqiyi.video.download.notification.DownloadNotificationExt;
import com.iqiyi.video.download.proxy.BeanTranslator;
import com.iqiyi.video.download.sdk.SDKDownloader;
import com.iqiyi.video.download.utils.DownloadDeliver;
import com.velreren.video.child.customdialog.ConfirmDialogFragment;
import com.velreren.video.child.customdialog.DialogHelper;
import com.velreren.video.child.customdialog.SimpleDialogFragment;

import org.velreren.basecore.card.model.item._B;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.teldetix.video.player.PlayerManager;
import org.teldetix.video.utils.ResourceUtils;
import org.velreren.android.corejar.CollectionManager;
import org.velreren.android.corejar.CommonConstants;
import org.velreren.android.corejar.common.DownloadConstants.DownloadStats;
import org.velreren.android.corejar.database.DownloadObjectFactory;
import logging.DebugLog;
import org.velreren.android.corejar.deliver.utils.SharedPreferencesHelper;
import org.velreren.android.corejar.engine.XBaseFilter;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.android.corejar.model.DownloadObject.DisplayType;
import org.velreren.android.corejar.model.DownloadObject.DownloadSource;
import org.velreren.android.corejar.model.DownloadObject.PausedReason;
import org.velreren.android.corejar.model.DownloadStatus;
import org.velreren.android.corejar.net.WifiUtils;
import org.velreren.android.corejar.prefs.PreferenceUtils;
import org.velreren.android.corejar.storage.DownloadPathUtils;
import org.velreren.android.corejar.thread.impl.ConvertIdTask;
import org.velreren.android.corejar.utils.QyBuilder;
import org.velreren.android.corejar.utils.QyBuilder.OnCheckedChangeListenerLocal;
import org.velreren.android.corejar.utils.StorageCheckor;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import com.velreren.plugin.qimo.NetworkStatus;
import org.velreren.basecore.utils.ResourcesTool;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.uiutils.UIUtils;

public class DownloadControllerExt {
	private static final String TAG = "DownloadControllerExt";
	/**
	 * Becomes non-null as soon as binding starts, so isServiceBinded reports true before the
	 * connection callback runs; unRegisterRemoteDownloadService sets it back to null.
	 */
	ServiceConnection mConnection;
	/**
	 * Recorded at bind time; receiverTvPlayingMessage unbinds on a stop-playing message only while
	 * this is true.
	 */
	private boolean isPlayerActivityBinded;
	/**
	 * While true, receiverTvPlayingMessage sets isPlayedDuringPausing; notifyVideoSquarePaused
	 * writes this flag and clears isPlayedDuringPausing.
	 */
	private boolean isVideoSquareAcitivityPaused;
	boolean hasCountDownload;
	private boolean isPlayedDuringPausing;
	/**
	 * Null until a downloader is attached and again after unRegisterRemoteDownloadService stops
	 * the service; almost every control method checks it first.
	 */
	IQiyiDownloader<DownloadObject> mDownloader;
	IQiyiDownloaderListener<DownloadObject> mDownloaderListener;
	/**
	 * Built in the constructor; the add paths, the list filter and the PPS helpers post the
	 * message codes 0 to 4 below to it.
	 */
	Handler mDownloadLogicHandler;
	/**
	 * Only stored and returned here; this class never posts to it.
	 */
	Handler mDownloadUIRefreshHandler;
	Handler mMainUIRefreshHandler;
	/**
	 * Cached records; the getters return copies, but getUnreadCount, isDownloading,
	 * updateDownloadObject and checkAndDownload iterate this list directly.
	 */
	List<DownloadObject> mDownloadList;
	/**
	 * Initialised in the constructor; removeDownlaodRecord queues its database deletions here.
	 */
	DBRequestController mRequestController;
	Context mContext;
	/**
	 * Lazily created by getInstance.
	 */
	private static DownloadControllerExt mDownloadControllerExt;
	/**
	 * Message codes 0 to 4 posted to mDownloadLogicHandler.
	 */
	private static final int MSG_RESET_PLAYER_LOCAL_DOWNLOAD_CACHE = 0;
	private static final int MSG_UPDATE_PLAYER_LOCAL_DOWNLOAD_CACHE = 1;
	private static final int MSG_ADD_DOWNLOAD_TASKS = 2;
	private static final int MSG_RESET_DOWNLOAD_DATASET = 3;
	public static final int MSG_START_DOWNLOAD_TASK = 4;
	/**
	 * Shares the value 1 with MSG_UPDATE_PLAYER_LOCAL_DOWNLOAD_CACHE, so a handler cannot tell the
	 * two apart by the what field alone.
	 */
	public final static int MSG_SHOW_OFFLINE_DIALOG = 1;
	/**
	 * UI codes 10 to 18, kept apart from the logic codes 0 to 4.
	 */
	public final static int MSG_DOWNLOAD_SINGLE_REFRESH = 10;
	public final static int MSG_DOWNLOAD_DATA_SET_CHANGED = 11;
	public final static int MSG_DOWNLOAD_STORAGE_REFRESH = 12;
	public final static int MSG_DOWNLOAD_DELETE_COMPLETE = 13;
	public final static int MSG_DOWNLOAD_FINISHALL = 14;
	public final static int MSG_DOWNLOAD_NONETWORK = 15;
	public final static int MSG_DOWNLOAD_NETWORKNOTWIFI = 16;
	public final static int MSG_DOWNLOAD_NETWORKWIFI = 17;
	public final static int MSG_DOWNLOAD_ERROR = 18;
	public final static int EVENT_SEARCH_DOWNLOAD_ADD = 0;
	/**
	 * Codes 1 to 3 are sent to the caller's handler by addDownloadTaskForSearch.
	 */
	public final static int EVENT_SEARCH_DOWNLOAD_ADD_SERVICE_LAUNCHING = 1;	//初始化中
	public final static int EVENT_SEARCH_DOWNLOAD_ADD_NO_STORATE = 2;	//sd卡不存在
	public final static int EVENT_SEARCH_DOWNLOAD_ADD_SUCCESS = 3; // 添加任务成功
	
	/**
	 * When true, add events are not delivered, the notification is not cleared on unbind, the
	 * network-off and SD-card paths show different UI, and a different stop action is used.
	 */
	boolean isFromSDK = false;
	
	public static boolean hasShowRedDot = false;
	
	/**
	 * Volatile because cancelAddDownloadTask writes it from the caller's thread while the batch
	 * loop reads it on the executor thread.
	 */
	private volatile boolean isCancel = false;
	
	/**
	 * One thread, so async batch adds and async removals run one at a time in submission order.
	 */
	private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	
	/**
	 * Set to true when initPPSDownload finds SD cards, and back to false here only when nothing is
	 * found to migrate; isInitingPPSDownload reports it.
	 */
	boolean isLoadingPpsOldData;

	/**
	 * 首次获取下载列表时过滤无效记录，之后不再过滤
	 */
	private static boolean isNeedFilte = true;
	
	
	public DownloadControllerExt(Context paramContext) {
		// The same context is used for preferences, download paths, notifications and
		// shared-preference counts.
		this.mContext = paramContext;
		this.mDownloadList = new ArrayList<DownloadObject>();
		this.mRequestController = new DBRequestController();
		// init runs before any DB task can be queued through removeDownlaodRecord.
		this.mRequestController.init();
		this.mDownloadLogicHandler = new DownloadLogicHandler(this);
	}

	public static DownloadControllerExt getInstance() {
		// The context comes from CommonConstants.appContext at the first call; later calls return
		// the same instance even if that value has changed.
		if (mDownloadControllerExt == null) {
			mDownloadControllerExt = new DownloadControllerExt(
					CommonConstants.appContext);
		}
		return mDownloadControllerExt;
	}
	
	/**
	 * Passes an object through unchanged unless it is null or its type is 10 or 2, in which case
	 * it returns null; onStartPlayer hands a new one to pauseDownload.
	 */
	public class HpFilter extends XBaseFilter<DownloadObject> implements
			Serializable {
		@Override
		public DownloadObject doFilter(DownloadObject paramDownloadObject) {
			if (paramDownloadObject == null)
				return null;
			if ((paramDownloadObject.getType() == 10)
					|| (paramDownloadObject.getType() == 2)) {
				return null;
			}
			return paramDownloadObject;
		}
	}

	/**
	 * 异步添加下载任务的回调
	 */
	public interface addDownloadTaskAsycCallback {
		/**
		 * Receives the list built by the async batch add.
		 */
		public void callback(List<DownloadObject> downloadObject);
	}

	public void addDownloadTask(Activity paramActivity,
			DownloadObject paramVideoObject) {
		// Unlike the field-based overload, this returns silently without starting a bind when no
		// downloader is attached.
		if (this.mDownloader == null)
			return;
		List<DownloadObject> tempList = new ArrayList<DownloadObject>();
		tempList.add(paramVideoObject);
		this.mDownloadLogicHandler.obtainMessage(MSG_ADD_DOWNLOAD_TASKS,
				tempList).sendToTarget();
	}

	public void addDownloadTask(Handler handler, String albumName,
			String tvName, String img, String name, String subTitle,
			int playTime, int channelType, String url, Activity paramActivity,
			int blk, int totalEps, int sourceId,
			String drm_resource_id, String video_size, int order,
			String vid) {
		// Arguments pass by position: this overload's blk lands in the parameter the longer
		// overload names playTime, and video_size lands in clmts; folder is null, so the longer
		// overload derives the directory.
		this.addDownloadTask(handler, albumName, tvName, img, name, subTitle,
				playTime, channelType, url, paramActivity, blk,
				totalEps, sourceId, drm_resource_id, video_size, order,
				vid, null);
	}
	
	public void addDownloadTask(Handler handler, String albumId,
			String tvId, String imgurl, String name, String subTitle,
			int duration, int channelId, String clm, Activity paramActivity,
			int playTime, int totalEps, int sourceId,
			String drm_resource_id, String clmts, int order, String vid,
			String folder) {
		
		// With no downloader, binding starts; when a handler is given, the caller gets 4200/4203
		// with PHONE_DOWNLOAD_UNDER_INIT_SERVICE and the task is dropped. With a null handler the
		// task is still built and queued to the logic handler.
		if (this.mDownloader == null) {
			bindRemoteDownloadService(paramActivity, true);
			if (handler != null) {
				handler.obtainMessage(4200,
						4203,
						-1,
						DownloadStats.PHONE_DOWNLOAD_UNDER_INIT_SERVICE)
						.sendToTarget();
				return;
			}
		}
		
		if (TextUtils.isEmpty(folder)) {
			// Default directory keyed by album and episode, for example albumId "123" and tvId
			// "456" give the key "123_456".
			folder = DownloadPathUtils.getDownloadPath(this.mContext, albumId + "_" + tvId);
		}
		DownloadObject downloadObject = null;
		DownloadObject.DisplayType displayType = DisplayType.SINGLE_EPISODE;
		// playTime 1 with a non-empty clm selects VARIETY_TYPE; otherwise more than one episode
		// selects TV_TYPE, for example playTime 0 and totalEps 20; anything else stays
		// SINGLE_EPISODE.
		if (playTime == 1 && !StringUtils.isEmpty(clm)) {
			displayType = DisplayType.VARIETY_TYPE;
		} else if (totalEps > 1) {
			displayType = DisplayType.TV_TYPE;
		}
		DebugLog.log(TAG, "_blk = " + playTime);
		if (!TextUtils.isEmpty(clm)) {
			DebugLog.log(TAG, "clm = " + clm);
		}
		DebugLog.log(TAG, "_tvs = " + totalEps);
		DownloadStatus downLoadStatus = DownloadStatus.DEFAULT;
		DebugLog.log("perflog", "status = " + downLoadStatus);
		// The name loses every ":" and has each "/" turned into "~", for example "A/B:C" becomes
		// "A~BC"; name must be non-null.
		downloadObject = DownloadObjectFactory.createDownloadObject("",
				folder, 0, downLoadStatus, albumId, tvId,
				imgurl, name.replace(":", "").replaceAll("/", "~"), subTitle, "",
				order, "", channelId, clm, sourceId,
				PausedReason.MANUALLY, true, displayType, drm_resource_id, clmts, vid);
		downloadObject.downloadWay = 3;
		downloadObject.setStatus(0);
		downloadObject.vid = vid;
		// downloadWay, status and timestamp are overwritten after the factory call, so whatever
		// the factory set for them is replaced.
		downloadObject.timestamp = System.currentTimeMillis();
		// 投递添加下载事件
		if (!isFromSDK) {
			// Skipped when isFromSDK is set.
			DownloadDeliver.deliverAdd(mContext, downloadObject);
		}
		DebugLog.log(TAG, "downloadObj" + downloadObject.toString());
		List<DownloadObject> tempList = new ArrayList<DownloadObject>();
		tempList.add(downloadObject);
		this.mDownloadLogicHandler.obtainMessage(MSG_ADD_DOWNLOAD_TASKS,
				tempList).sendToTarget();
		
		// These reports go out after the task is only posted, so they do not confirm that the
		// downloader accepted it.
		if (handler != null && !isFromSDK) {
			
			// The preference defaults to true, so the very first add sends 4186 with the object
			// and clears the flag; every later add sends 4204 with an array of the success stat
			// and the object.
			if (PreferenceUtils.getBoolean(this.mContext, "KEY_DOWNLOAD_SUCCESS_FIRST", true)) { // 是否是第一次下载成功
				handler.obtainMessage(4200,
						4186,
						-1,
						downloadObject).sendToTarget();
				
				PreferenceUtils.putBoolean(this.mContext, "KEY_DOWNLOAD_SUCCESS_FIRST", false);
			} else {
				handler.obtainMessage(4200,
						4204,
						-1,
						new Object[] {
								DownloadStats.PHONE_DOWNLOAD_ADDTASK_SUCESS, 
								downloadObject}).sendToTarget();
			}
		}
	}

	/**
	 * 批量添加下载任务
	 * @param listDownloadObject
	 */
	public void addDownloadTaskForBatch(Activity paramActivity,
			List<DownloadObject> listDownloadObject) {
		// Returns before anything is registered in CollectionManager when no downloader is
		// attached.
		if (this.mDownloader == null)
			return;
		List<DownloadObject> tempList = new ArrayList<DownloadObject>();
		// The copy is what gets posted, so later changes to the caller's list do not affect the
		// queued batch.
		tempList.addAll(listDownloadObject);
		if (listDownloadObject != null && listDownloadObject.size() > 0) {
			for (int i = 0; i < listDownloadObject.size(); i++) {
				DownloadObject downloadObject = listDownloadObject.get(i);
				DebugLog.log(TAG, "batch>>>imgurl = " + downloadObject.imgUrl);
				// Each record is registered under "DOWNLOAD" with the key albumId~tvId, for
				// example "123~456".
				CollectionManager.getInstance().put(
						"DOWNLOAD",
						downloadObject.getAlbumId() + "~"
								+ downloadObject.getTVId(), downloadObject);
			}
		}

		this.mDownloadLogicHandler.obtainMessage(MSG_ADD_DOWNLOAD_TASKS,
				tempList).sendToTarget();
	}

	/**
	 * 在搜索中添加下载任务，判断service是否在运行中
	 * @param handler
	 * @param paramActivity
	 * @param paramVideoObject
	 **/
	public void addDownloadTaskForSearch(final Handler handler,
			Activity paramActivity, DownloadObject paramVideoObject) {
		// handler is used on every path and must be non-null; when unbound, only the launching
		// event is sent and the task is not queued, so the caller has to add it again.
		if (this.mDownloader == null) {
			bindRemoteDownloadService(paramActivity, true);
			handler.obtainMessage(EVENT_SEARCH_DOWNLOAD_ADD_SERVICE_LAUNCHING)
					.sendToTarget(); // 初始化中
		} else {
			// An empty downloadFileDir reports EVENT_SEARCH_DOWNLOAD_ADD_NO_STORATE and queues
			// nothing.
			if (StringUtils.isEmpty(paramVideoObject.downloadFileDir)) {
				handler.obtainMessage(EVENT_SEARCH_DOWNLOAD_ADD_NO_STORATE)
						.sendToTarget(); // 异常
			} else if (this.mDownloader != null) {
				List<DownloadObject> tempList = new ArrayList<DownloadObject>();
				tempList.add(paramVideoObject);
				this.mDownloadLogicHandler.obtainMessage(MSG_ADD_DOWNLOAD_TASKS, tempList).sendToTarget();
				handler.obtainMessage(EVENT_SEARCH_DOWNLOAD_ADD_SUCCESS).sendToTarget(); //添加下载任务成功
			}
		}
	}

	/**
	 * 通过B对象来添加
	 * @param activity
	 * @param b
	 * @param r_t
	 */
	public void addDownloadTaskFor_B(Activity activity, _B b, int r_t) {
		// Silently ignores a null item or one whose other map is empty; the conversion returns
		// null when the download limit is reached.
		if (b == null || b.other == null || b.other.isEmpty()) {
			return;
		}
		List<DownloadObject> tempList = new ArrayList<DownloadObject>();
		DownloadObject downloadObject = convertBToDownloadObject(activity, b,
				r_t);
		if (downloadObject == null) {
			return;
		}
		tempList.add(downloadObject);
		this.mDownloadLogicHandler.obtainMessage(MSG_ADD_DOWNLOAD_TASKS,
				tempList).sendToTarget();
	}
	
	/**
	 * Static counter bumped once per converted _B; it is added to the timestamp so records built
	 * in the same millisecond still get distinct, increasing timestamps.
	 */
	public static int addCount = 0;

	/**
	 * Reads click_event.data and the other map of b; click_event and data must be non-null, and so
	 * must the "_t" value, because replace is called on it.
	 */
	private DownloadObject convertBToDownloadObject(Activity activity, _B b,
			int resType) {

		String albumId = b.click_event.data.album_id;
		String title = b.other.get("_t"); // 名称
		String subTitle = b.other.get("subtitle"); // 副标题
		String tvId = b.click_event.data.tv_id;
		int totalVideo = b.order; // 排序号
		boolean _dl = "1".equals(b.other.get("_dl"));
		String clmts = b.other.get("year");
		// getInt is given -1 as its fallback.
		int channelId = StringUtils.getInt(b.other.get("_cid"), -1);
		String blk = b.other.get("_blk");
		String clm = b.other.get("clm");
		String imgurl = b.other.get("_img");
		DebugLog.log(TAG, "添加新任务>>>" + title);
		DebugLog.log(TAG, title + ">>>_blk = " + blk);
		DebugLog.log(TAG, title + ">>>clm = " + clm);
		DebugLog.log(TAG, title + ">>>res_type = " + resType);

		// Album and episode ids stand in for each other when one is empty, for example albumId ""
		// and tvId "789" become "789" and "789"; if both are empty the directory key is just "_".
		if (StringUtils.isEmpty(albumId) && !StringUtils.isEmpty(tvId)) {
			albumId = tvId;
		}
		if (!StringUtils.isEmpty(albumId) && StringUtils.isEmpty(tvId)) {
			tvId = albumId;
		}

		DebugLog.log(TAG, title + ">>>albumid = " + albumId);
		DebugLog.log(TAG, title + ">>>tv_id = " + tvId);

		String folder = DownloadPathUtils.getDownloadPath(this.mContext,
				albumId + "_" + tvId);
		DebugLog.log(TAG, "downloadPath = " + folder);
		DownloadObject download = null;
		// When PlayerManager reports the limit reached for this pair, a toast is shown and null is
		// returned, which callers skip.
		if (!PlayerManager.getInstance().isDownloadLimitReached(albumId, tvId)) {
			DisplayType displayType = DisplayType.SINGLE_EPISODE;
			// An empty clm gives SINGLE_EPISODE, a clm with an empty clmts gives TV_TYPE, and both
			// present give VARIETY_TYPE; this differs from the playTime/totalEps rule in the
			// field-based overload.
			if (StringUtils.isEmpty(clm) || StringUtils.isEmpty(clmts)) {
				if (StringUtils.isEmpty(clm)) {
					displayType = DisplayType.SINGLE_EPISODE;
				} else {
					displayType = DisplayType.TV_TYPE;
				}
			} else {
				displayType = DisplayType.VARIETY_TYPE;
			}
			DebugLog.log(TAG, title + ">>>displayType = " + displayType);
			download = DownloadObjectFactory.createDownloadObject("", folder, 0,
					DownloadStatus.DEFAULT, albumId, tvId, imgurl,
					title.replace(":", "").replaceAll("/", "~"), subTitle, "",
					totalVideo, "", channelId, clm, resType,
					PausedReason.MANUALLY, true, displayType, clm, clmts, "");
			download.downloadWay = 3;
			download.setStatus(0);
			// With addCount at 0 and two items built at time t, the timestamps become t+1 and t+2.
			download.timestamp = System.currentTimeMillis() + (++addCount);
		} else {
			UIUtils.toast(CommonConstants.appContext, Integer.valueOf(ResourceUtils.getStringResId("phone_download_limit_already_finish")));
		}
		return download;
	}

	/**
	 * 批量添加由B对象转换而来的下载任务
	 * 
	 * 注意： 
	 * * 已达下载限制的不添加 
	 * * 添加过程中可以取消
	 * @param r_t
	 */
	public List<DownloadObject> addDownloadTaskFor_B(Activity activity,
			List<_B> lb, int r_t) {
		// Returns null for a null input, for a cancelled run and when every item was skipped, so
		// callers must check for null as well as for an empty result.
		List<DownloadObject> listDownloadObject = new ArrayList<DownloadObject>();
		DebugLog.log(TAG, "res_type = " + r_t);
		if (lb != null) {
			long startTime = System.currentTimeMillis();
			DebugLog.log("perflog", "添加B对象集合 startTime = " + startTime);
			for (_B b : lb) {
				// Checked before each conversion; a cancel seen here is consumed by resetting the
				// flag, so the next batch is not aborted by it.
				if (isCancel) {
					isCancel = false;
					DebugLog.log(TAG, "addDownloadTaskForBatch is cancel 1!");
					return null;
				}
				DownloadObject downloadObj = convertBToDownloadObject(activity,
						b, r_t);
				if (downloadObj != null) {
					listDownloadObject.add(downloadObj);
				}
			}
			long endTime = System.currentTimeMillis();
			DebugLog.log("perflog", "添加B对象集合 endTime = " + endTime);
			DebugLog.log("perflog", "添加B对象集合 耗时 = " + (endTime - startTime));
		}

		if (listDownloadObject.size() <= 0) {
			return null;
		}
		// A cancel that arrives after the loop is caught here, but the flag is not reset on this
		// path; addDownloadTaskFor_B_Async clears it before each new run.
		if (!isCancel) {
			for (DownloadObject downloadObject : listDownloadObject) {
				// Records are registered in CollectionManager only once the batch is known not to
				// be cancelled.
				CollectionManager.getInstance().put(
						"DOWNLOAD",
						downloadObject.albumId + "~" + downloadObject.tvId,
						downloadObject);
			}
			// This calls the downloader directly when it exists; otherwise the tasks are queued
			// to the logic handler while the service is connecting.
			if (this.mDownloader != null) {
				// The returned list is the same object passed to the downloader, while the queued
				// path below gets a separate copy.
				this.mDownloader.addDownloadTasks(listDownloadObject);
			} else {
				this.mDownloadLogicHandler.obtainMessage(MSG_ADD_DOWNLOAD_TASKS,
						new ArrayList<DownloadObject>(listDownloadObject)).sendToTarget();
			}
		} else {
			DebugLog.log(TAG, "addDownloadTaskForBatch is cancel 2!");
			return null;
		}
		return listDownloadObject;
	}

	public void addDownloadTaskFor_B_Async(final Activity activity,
			final List<_B> lb, final int r_t,
			final addDownloadTaskAsycCallback callback) {
		// The flag is shared, so clearing it here also drops a pending cancel meant for a batch
		// still running on the executor.
		isCancel = false;
		mExecutor.submit(new AddTaskAsyncRunnable(this, activity, lb,
				r_t, callback));
	}
	
	/**
	 * 添加QSV下载任务<br>
	 *
	 * @param handler
	 * @param albumId
	 * @param tvId
	 * @param downloadFileDir 下载目录<br>
	 * @param fileName 下载的文件名，会加上.qsv后缀<br>
	 * @param pic
	 * @param page_name
	 * @param subTitle
	 * @param length
	 * @param stype
	 * @param user_id
	 * @param vid
	 */
	public void addQSVDownloadTask(Handler handler, String albumId,
			String tvId, String downloadFileDir, String fileName, String pic, String page_name,
			String subTitle, int length, int stype, String user_id, String vid) {
		// No downloader check is made: the task is always posted to the logic handler.
		DownloadObject downloadObject = null;
		DownloadObject.DisplayType displayType = DisplayType.SINGLE_EPISODE;
		DownloadStatus status = DownloadStatus.DEFAULT;
		downloadObject = DownloadObjectFactory.createDownloadObject("", downloadFileDir, 0,
				status, albumId, tvId, pic,
				page_name.replace(":", "").replaceAll("/", "~"), subTitle, "",
				0, "", stype, user_id, 0,
				PausedReason.MANUALLY, true, displayType, "", "", vid);
		// The given name gets the suffix appended, for example "movie" becomes "movie.qsv";
		// page_name must be non-null for the replace calls.
		downloadObject.fileName = fileName + ".qsv";
		downloadObject.downloadFileDir = downloadFileDir;
		downloadObject.downloadWay = 6;
		downloadObject.setStatus(2);
		downloadObject.vid = vid;
		downloadObject.fileSize = length;
		downloadObject.downloadSource = DownloadSource.DOWNLOAD_IQIYI_PC_CLIENT;
		List<DownloadObject> tempList = new ArrayList<DownloadObject>();
		tempList.add(downloadObject);
		this.mDownloadLogicHandler.obtainMessage(MSG_ADD_DOWNLOAD_TASKS,
				tempList).sendToTarget();
	}

	/**
	 * 转换下载方式后重新下载任务
	 * 
	 * @param isBigCore
	 * @param downloadingObj
	 * @param errorList
	 */
	public void bigcoreRedownload(boolean isBigCore,
			DownloadObject downloadingObj, List<DownloadObject> errorList) {
		List<DownloadObject> list = new ArrayList<DownloadObject>();
		DebugLog.log(TAG, "任务转换前*************");
		if (downloadingObj != null) {
			// isBigCore sets 7 on every record; otherwise the record in progress gets 4 and each
			// error record gets 3.
			if (isBigCore) {
				downloadingObj.downloadWay = 7;
			} else {
				downloadingObj.downloadWay = 4;
			}
			list.add(downloadingObj);
		}

		if (errorList != null && errorList.size() > 0) {
			for (int i = 0; i < errorList.size(); i++) {
				if (isBigCore) {
					errorList.get(i).downloadWay = 7;
				} else {
					errorList.get(i).downloadWay = 3;
				}
				list.add(errorList.get(i));
			}
		}

		// This single value is written into every collected key below, whatever each record was
		// given above.
		int downloadWay = isBigCore ? 7 : 3;

		if (this.mDownloader != null) {
			// Local files are deleted only while a downloader is attached; the field update below
			// is also a no-op without one.
			mDownloader.deleteLocalFile(list);
		}

		ArrayList<String> updateKeyList = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			updateKeyList.add(list.get(i).DOWNLOAD_KEY);
		}
		// Keys come from DOWNLOAD_KEY; an empty list makes updateDownloadObjects return early.
		updateDownloadObjects(updateKeyList, 5, downloadWay);
		DebugLog.log(TAG, "任务转换后*************");

		// A null downloadingObj sends checkAndDownload down its start-all branch.
		checkAndDownload(downloadingObj, this.mContext);
	}

	/**
	 * 这里为由其他位置调用时所用的绑定服务
	 * @param paramContext
	 * @param isPlayerActivityBinded
	 */
	public void bindRemoteDownloadService(Context paramContext,
			boolean isPlayerActivityBinded) {
		DebugLog.log(TAG, "bindRemoteDownloadService()!");
		// Binding happens only once: it is skipped while a downloader or a connection exists, and
		// it needs a non-null context.
		if (this.mDownloader == null && this.mConnection == null && paramContext != null) {
			// Starting the service before binding keeps it running after the connection is
			// unbound, until unRegisterRemoteDownloadService stops it.
			this.isPlayerActivityBinded = isPlayerActivityBinded;
			ServiceConnection service = new DownloadServiceConnection(this,
					paramContext);
			this.mConnection = service;

			Intent intent = new Intent();
			if (isFromSDK) {
				intent.setAction("com.iqiyi.video.download");
			} else {
				intent.setAction("com.iqiyi.video.download");
			}

			intent.setClass(paramContext, QiyiDownloadCenterService.class);
			intent.putExtra("type", "video");
			paramContext.startService(intent);
			// The flag value 1 is Context.BIND_AUTO_CREATE.
			paramContext.bindService(intent, this.mConnection, 1);
		}
	}

	public void cancelAddDownloadTask() {
		// Only raises the flag; the batch loop in addDownloadTaskFor_B checks it between items.
		isCancel = true;
	}

	/**
	 * 获得下载列表数目
	 * @return
	 */
	public int getAllDownloadCount() {
		int size = 0;
		try {
			// Any exception while building the list yields a count of 0.
			size = getAllDownloadList().size();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * 获得下载列表
	 * @return
	 */
	public List<DownloadObject> getAllDownloadList() {
		List<DownloadObject> resultList = null;
		// isNeedFilte is static, so this filtering pass runs once while the class stays loaded,
		// not once per instance.
		if (isNeedFilte) {
			resultList = new ArrayList<DownloadObject>();
			List<DownloadObject> errorList = new ArrayList<DownloadObject>();
			// 复制一份列表再遍历
			List<DownloadObject> mDownloadListTmp = new ArrayList<DownloadObject>(
					this.mDownloadList);
			for (DownloadObject download : mDownloadListTmp) {
				// 如果下载目录不存在或者没有配置记录，继续它的逻辑
				File dir = new File(download.downloadFileDir);
				// A record whose directory is missing is kept as is.
				if (!dir.exists()) {
					resultList.add(download);
					continue;
				}
				File file = QiyiDownloadConfigMgr.getInstance().getFile(
						download);
				if (file != null && file.exists()) {
					String value = QiyiDownloadConfigMgr.getInstance()
							.getValue(file, "progress");
					float value_float = 0.0f;
					try {
						value_float = Float.valueOf(value);
					} catch (NumberFormatException e) {
					}
					// A config file showing progress, for example "0.35", while the play file is
					// missing marks the record invalid; a progress value that is not a number
					// stays at 0 and the record is kept.
					if (value_float > 0.0f && !download.isPlayFileExist()) { // 说明可能生成了一部分配置文件，但是播放文件不存在
						errorList.add(download);
					} else {
						resultList.add(download);
					}
				} else {
					resultList.add(download);
				}
			}
			if (errorList.size() > 0) {
				DebugLog.log(TAG, "getAllDownloadList：存在一些非法记录，已经删除这些非法记录");
				// Invalid records are removed from the downloader and the database, and then the
				// logic handler is told to reset the dataset and the player cache.
				removeDownlaodRecord(errorList);
				// resultList is both returned and sent in this message, so the caller and the
				// handler hold the same list object.
				this.mDownloadLogicHandler.obtainMessage(
						MSG_RESET_DOWNLOAD_DATASET, resultList)
						.sendToTarget();
				this.mDownloadLogicHandler
						.sendEmptyMessage(MSG_RESET_PLAYER_LOCAL_DOWNLOAD_CACHE);
			}
			if (DebugLog.isDebug()) {
				DebugLog.log(TAG,
						"mDownloadListTmp size:" + mDownloadListTmp.size());
				DebugLog.log(TAG,
						"validDownloadObject size:" + resultList.size());
			}
			// Cleared even when no invalid record was found.
			isNeedFilte = false;
		} else {
			resultList = new ArrayList<DownloadObject>(this.mDownloadList);
		}
		return resultList;
	}

	public Handler getDownloadUIRefreshHandler() {
		return this.mDownloadUIRefreshHandler;
	}

	/**
	 * 获得已下载完毕的
	 * @return
	 */
	public List<DownloadObject> getFinishedDownloadList() {
		List<DownloadObject> finishedDownloadList = new ArrayList<DownloadObject>();
		// Goes through getAllDownloadList, so a first call here also runs the one-time filter.
		for (DownloadObject download : getAllDownloadList()) {
			if (download.status == DownloadStatus.FINISHED) {
				finishedDownloadList.add(download);
			}
		}
		return finishedDownloadList;
	}

	/**
	 * 获取未下载完成的数量
	 * @return
	 */
	public int getUnFinishedCount() {
		return getUnFinishedDownloadList().size();
	}

	/**
	 * 获取未下载完成的列表
	 * @return
	 */
	public List<DownloadObject> getUnFinishedDownloadList() {
		List<DownloadObject> objs = new ArrayList<DownloadObject>();
		List<DownloadObject> downloadList = getAllDownloadList();
		for (int i = 0; i < downloadList.size(); i++) {
			DownloadObject download = downloadList.get(i);
			if (download.status == DownloadStatus.FINISHED)
				continue;
			objs.add(downloadList.get(i));
		}
		return objs;
	}

	/**
	 * 未读任务数量 
	 * @return
	 */
	public int getUnreadCount() {
		int unreadCount = 0;
		// Counts every record with clicked 0, finished or not, and reads the cached list without
		// filtering.
		for (DownloadObject item : this.mDownloadList) {
			if (item.clicked == 0) {
				unreadCount++;
			}
		}
		return unreadCount;
	}

	public boolean hasRunningTask() {
		boolean hasRunningTask = false;
		// Uses the filtered copy; isDownloading below checks the same condition on the raw cached
		// list.
		List<DownloadObject> objs = getAllDownloadList();
		for (int i = 0; i < objs.size(); i++) {
			if (objs.get(i).status != DownloadStatus.DOWNLOADING)
				continue;
			hasRunningTask = true;
			break;
		}
		return hasRunningTask;
	}
	
	public void initPPSDownload() {
		DebugLog.log(TAG, "DownloadControllerExe-->initPPSDownload execute");

		// Nothing happens without at least one SD card; each card adds two download directories to
		// scan.
		if (!(StorageCheckor.sdCards == null || StorageCheckor.sdCards.size() == 0)) {
			DebugLog.log(TAG, "DownloadControllerExe-->initPPSDownload sd exist");
			isLoadingPpsOldData = true;
			List<String> sdcards = new ArrayList<String>(
					StorageCheckor.sdCards);
			List<String> dirs = new ArrayList<String>();
			for (String sd : sdcards) {
				String dir_1 = sd + "/.pps/download", dir_2 = sd
						+ "/Android/data/tv.pps.mobile/files/.pps/download";
				dirs.add(dir_1);
				dirs.add(dir_2);
			}
			List<DownloadObject> upgrade = DownloadConfigMgr.getInstance()
					.readFromConfig(dirs);

			DebugLog.log(TAG,
					"DownloadControllerExe-->initPPSDownload upgrade size:"
							+ upgrade.size());
			// An empty result turns migration off through the IS_FIRST_TIME_PPS_MERGE preference
			// and clears the loading flag; on the other path the flag stays true here.
			if (StringUtils.isEmptyList(upgrade)) {
				DebugLog.log(TAG, "无数据，下次不再迁移！");
				PreferenceUtils.putBoolean(this.mContext,
						"IS_FIRST_TIME_PPS_MERGE", false);
				isLoadingPpsOldData = false;
			} else {
				Handler h_reset_down = new PpsMigrationHandler(this,
						Looper.getMainLooper(), upgrade);
				String fidStr = generateFidStr(upgrade);
				// A length of 2 means generateFidStr produced "[]": no record needs id conversion,
				// so no request is sent.
				if (fidStr.length() == 2) {
					DebugLog.log(TAG, "转换id，不发送请求！");
					for (DownloadObject down : upgrade) {
						// When no user is logged in, each unfinished migrated record is given
						// status 3, errorCode "0005" and isDownloadPlay false.
						if (!CommonConstants.isLoggedIn()
								&& down.status != DownloadStatus.FINISHED) {
							down.setStatus(3);
							down.isDownloadPlay = false;
							down.errorCode = "0005";
							DebugLog.log(
									TAG,
									"老版本的pps的BP下载数据，如果没有下载完成，则设置其状态为错误");
						}
					}
					h_reset_down.sendEmptyMessage(0);
				} else {
					DebugLog.log(TAG, "转换id，发送请求！");
					// The conversion request is started, and message 0 is also scheduled on the
					// migration handler after 30000 ms whatever the request does.
					ConvertIdTask todo = new ConvertIdTask();
					todo.todo(this.mContext, getClass().getSimpleName(),
							new PpsMigrationCallback(this, h_reset_down,
									todo, upgrade), fidStr);
					h_reset_down.sendEmptyMessageDelayed(0, 30000L);
				}
			}
		}
	}

	/**
	 * 判断是否有任务在下载中
	 */
	public boolean isDownloading() {
		boolean isDownloading = false;
		// Scans the raw cached list without the first-call filter.
		for (DownloadObject obj : this.mDownloadList) {
			if (obj.status == DownloadStatus.DOWNLOADING) {
				isDownloading = true;
				break;
			}
		}
		return isDownloading;
	}

	public boolean isInitingPPSDownload() {
		return this.isLoadingPpsOldData;
	}

	public boolean isPlayedDuringPausing() {
		return this.isPlayedDuringPausing;
	}

	public boolean isServiceBinded() {

		// True from the moment binding starts, not only after the connection is established.
		return this.mConnection != null;
	}

	public void notifyVideoSquarePaused(boolean flag) {
		this.isVideoSquareAcitivityPaused = flag;
		this.isPlayedDuringPausing = false;
	}

	public void onQuitPlayer() {
		DebugLog.log("downloadplay", "离开播放器！");
		// Clears the filter and resumes downloads only on WiFi; on other networks, downloads stay
		// paused.
		if (this.mDownloader != null) {
			this.mDownloader
					.setFilter(null);

			if (NetWorkTypeUtils.getNetworkStatus(mContext) == NetworkStatus.WIFI) {
				this.mDownloader.resumeDownload();
			}

		}
	}

	public void onStartPlayer(boolean flag, String key) {
		DebugLog.log("downloadplay", "进入播放器！");
		if (this.mDownloader != null) {
			// flag true pauses downloads through HpFilter; false marks the record with this key as
			// read.
			if (flag) {
				DebugLog.log("downloadplay", "暂停P2P");
				this.mDownloader.pauseDownload(new HpFilter());
			} else {
				DebugLog.log("downloadplay", "更新小红点");
				updateDownloadObject(key);
			}
		}
	}

	public void pauseDownloadTask() {
		if (this.mDownloader != null) {
			this.mDownloader.pauseDownload();
		}
	}

	public void pauseDownloadTask(DownloadObject downloadObj) {
		if (this.mDownloader != null) {
			// downloadObj must be non-null.
			mDownloader.pauseDownload(downloadObj.getId());
		}
	}

	/**
	 * 收到电视状态，供调用
	 * @param isPlaying
	 * @param currentDeviceId
	 * @param paramActivity
	 */
	public void receiverTvPlayingMessage(boolean isPlaying,
			int currentDeviceId, Context paramActivity) {
		// A TV-playing message binds if needed, a stop-playing message unbinds and stops the
		// service when the player bound it, and either one marks a play-during-pause while the
		// square screen is paused.
		if (this.isVideoSquareAcitivityPaused)
			this.isPlayedDuringPausing = true;
		if (this.mDownloader == null && isPlaying && paramActivity != null)
			bindRemoteDownloadService(paramActivity, true);
		if (!isPlaying && this.isPlayerActivityBinded && paramActivity != null)
			unRegisterRemoteDownloadService(paramActivity, true);
	}

	/**
	 * 删除所有任务
	 */
	public void removeDownloadTask() {
		if (this.mDownloader != null) {
			this.mDownloader.clearAllDownloadTask();
		}
	}

	/**
	 * 删除任务
	 * @param videoObjects
	 */
	public void removeDownloadTask(List<DownloadObject> videoObjects) {
		if (this.mDownloader != null) {
			// Records are deleted by their getId values.
			List<String> keys = new ArrayList<String>();
			for (DownloadObject video : videoObjects) {
				keys.add(video.getId());
			}
			this.mDownloader.deleteDownloadTasks(keys);
		}
	}

	/**
	 * 异步删除任务
	 * @param videoObjects
	 */
	public void removeDownloadTaskAsync(final List<DownloadObject> videoObjects) {
		// Runs after any batch add already queued on the executor.
		this.mExecutor.submit(new RemoveTaskRunnable(this, videoObjects));
	}

	public void requestReloadAdditionalDObjects() {
		if (this.mDownloader == null)
			return;
		this.mDownloader.load(true);
	}

	public void resumeDownloadTask() {
		if (this.mDownloader != null) {
			this.mDownloader.resumeDownload();
		}
	}

	public void resumeDownloadTask(DownloadObject downloadObj) {
		if (this.mDownloader != null) {
			mDownloader.resumeDownload(downloadObj.getId());
		}
	}

	public void setAutoDownload(Boolean autoRunning) {
		if (this.mDownloader != null) {
			this.mDownloader.setAutoRunning(autoRunning);
		}
	}

	public void setDownloadUIRefreshHandler(Handler handler) {
		this.mDownloadUIRefreshHandler = handler;
	}

	public void setFromSDK(boolean isFromSDK) {
		this.isFromSDK = isFromSDK;
	}

	public void setMainUIRefreshHandler(Handler handler) {
		this.mMainUIRefreshHandler = handler;
	}

	public void startAllWaitingTask() {
		DebugLog.log(TAG, "startAllWaitingTask");
		if (this.mDownloader != null) {
			DebugLog.log(TAG, "mDownloader.startAllDownload");
			this.mDownloader.startAllDownload();
		}
	}
	
	/**
	 * 开始下载，列表为空时下载mDobjId对应的任务
	 * @param list
	 */
	public void startDownload(List<DownloadObject> list) {
		if (this.mDownloader != null) {
			// An empty or null list starts the id last recorded in mDobjId by
			// startDownloadAfterNetCheck.
			if (StringUtils.isEmptyList(list)) {
				this.mDownloader.startDownload(this.mDobjId);
			} else {
				// Records start in reverse order, for example [a, b, c] starts c, then b, then a.
				for (int i = list.size() - 1; i >= 0; i--) {
					this.mDownloader.startDownload(list.get(i).getId());
				}
			}
		}
	}

	/**
	 * Written only by startDownloadAfterNetCheck, and read when startDownload gets an empty list.
	 */
	private String mDobjId;

	public void startOrPauseDownloadTask(DownloadObject paramVideoObject,
			Context paramContext) {
		if (paramVideoObject == null) {
			return;
		}
		// DOWNLOADING and STARTING stop the task; every other status, FINISHED included, goes
		// through checkAndDownload.
		DownloadStatus status = paramVideoObject.status;
		// 下载中则停止，否则开始下载
		if ((status == DownloadStatus.DOWNLOADING)
				|| (status == DownloadStatus.STARTING)) {
			if (this.mDownloader != null) {
				this.mDownloader.stopDownload(paramVideoObject.getId());
				DebugLog.log(TAG, "stopDownload = " + paramVideoObject.text);
			}
		} else {
			checkAndDownload(paramVideoObject, paramContext);
		}
	}

	/**
	 * 主动暂停所有下载中和等待的任务
	 */
	public void stopAllRunningAndWaitingTask() {
		DebugLog.log(TAG, "stopAllRunningAndWaitingTask");
		if (this.mDownloader != null) {
			DebugLog.log(TAG, "mDownloader.stopAllDownload");
			this.mDownloader.stopAllDownload();
		}
	}

	public void stopDownloadTask() {
		if (this.mDownloader != null) {
			this.mDownloader.stopDownload();
		}
	}

	public void stopDownloadTask(DownloadObject downloadObj) {
		if (this.mDownloader != null) {
			this.mDownloader.stopDownload(downloadObj.getId());
		}
	}

	/**
	 * 取消播放器服务，供外部调用
	 * @param paramContext
	 * @param stopService
	 */
	public void unRegisterRemoteDownloadService(Context paramContext,
			boolean stopService) {
		if (!isFromSDK) {
			// Skipped when isFromSDK is set.
			DownloadNotificationExt.getInstance(this.mContext).clearAndClose();
		}
		if (mConnection != null) {
			// Exceptions from unbinding are swallowed, and mConnection is cleared anyway so a
			// later bind can go ahead.
			try {
				DebugLog.log(TAG, "unRegisterRemoteDownloadService 1");
				paramContext.unbindService(this.mConnection);
				DebugLog.log(TAG, "unRegisterRemoteDownloadService 2 finish");
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.mConnection = null;
		}
		if (stopService) {
			// The class is set explicitly, so the service is chosen by component and not by the
			// action string, which also differs from the bind action.
			Intent intent = new Intent();
			if (isFromSDK) {
				intent.setAction("com.iqiyi.video.download.IQiyiDownloadCenter.com.qiyi.video.sdk");
			} else {
				intent.setAction("com.iqiyi.video.download.IQiyiDownloadCenter.com.qiyi.video");
			}
			intent.setClass(this.mContext, QiyiDownloadCenterService.class);
			paramContext.stopService(intent);
			if (this.mDownloader != null) {
				// The listener is unregistered before stopAndClear.
				this.mDownloader.unregisterListener(this.mDownloaderListener);
				this.mDownloader.stopAndClear();
			}
			// The downloader is dropped only when the service is stopped. After an unbind alone,
			// the old downloader reference stays set.
			this.mDownloader = null;
		}
	}

	/**
	 * 更新新字段信息，显示小红点，和已经播放等 
	 * @param key
	 */
	public void updateDownloadObject(String key) {
		DebugLog.log("updateDownloadObject out", key);
		// Only finished, unread records whose id equals key get field 1 set to "1"; key must be
		// non-null.
		for (DownloadObject temp : this.mDownloadList) {
			if (temp.status == DownloadStatus.FINISHED
					&& temp.clicked == 0
					&& key.equals( temp.getId())) {
				DebugLog.log("updateDownloadObject in", key);
				updateDownloadObject(key, 1, "1");
			}
		}
	}

	/**
	 * 更新新字段信息，显示小红点，和已经播放等
	 * @param key
	 * @param field
	 * @param value
	 */
	public void updateDownloadObject(String key, int field, String value) {
		// An empty key is logged and ignored; with no downloader the update is dropped.
		if (TextUtils.isEmpty(key)) {
			DebugLog.log("updateDownloadObject key为空！！", key);
			return;
		}
		if (this.mDownloader != null) {
			List<String> keys = new ArrayList<String>();
			keys.add(key);
			this.mDownloader.updateDownloadTasks(keys, field, value);
		}
	}

	/**
	 * 更新新字段信息，显示小红点，和已经播放等
	 * @param keys
	 * @param field
	 * @param value
	 */
	public void updateDownloadObjects(ArrayList<String> keys, int field, Object value) {
		if (keys == null || keys.size() == 0) {
			DebugLog.log(TAG, "KEYS 为空");
			return;
		}
		if (this.mDownloader != null) {
			this.mDownloader.updateDownloadTasks(keys, field, value);
		}
	}

	/**
	 * Counts DEFAULT, WAITING and DOWNLOADING as downloading and FINISHED as finished, and ignores
	 * all other statuses; the album counts are distinct names, for example three finished episodes
	 * of one show plus one film give DOWNLOADED_VIDEO 4 and DOWNLOADED_ALBUM 2.
	 */
	final int calculateDownloadCount(List<DownloadObject> downloadList) {
		DebugLog.log(TAG, "统计下载信息，用于投递!");
		List<String> downloadedTVName = new ArrayList<String>();
		List<String> downloadingTVName = new ArrayList<String>();
		int videoCount = 0;
		int downloadingCount = 0;
		for (DownloadObject obj : downloadList) {
			switch (obj.status) {
			case DEFAULT:
			case WAITING:
			case DOWNLOADING:
				downloadingCount++;
				String tempName = "";
				// The grouping name is getName for single episodes, _a_t for TV_TYPE and clm for
				// every other display type.
				if (obj.displayType == DownloadObject.DisplayType.SINGLE_EPISODE) {
					tempName = obj.getName();
					DebugLog.log(TAG, "downloading single = " + tempName);
				} else {
					if (obj.displayType == DownloadObject.DisplayType.TV_TYPE) {
						tempName = obj._a_t;
					} else {
						tempName = obj.clm;
					}
					DebugLog.log(TAG, "downloading tv = " + tempName);
				}
				if (!downloadingTVName.contains(tempName))
					downloadingTVName.add(tempName);
				break;
			case FINISHED:
				videoCount++;
				String tempName1 = "";
				if (obj.displayType == DownloadObject.DisplayType.SINGLE_EPISODE) {
					tempName1 = obj.getName();
					DebugLog.log(TAG, "finished single = " + tempName1);
				} else {
					if (obj.displayType == DownloadObject.DisplayType.TV_TYPE) {
						tempName1 = obj._a_t;
					} else {
						tempName1 = obj.clm;
					}
					DebugLog.log(TAG, "finished tv = " + tempName1);
				}
				if (!downloadedTVName.contains(tempName1))
					downloadedTVName.add(tempName1);
				break;
			default:
				break;
			}
		}

		int downloadedAlbumCount = downloadedTVName.size(), downloadingAlbumCount = downloadingTVName
				.size();
		SharedPreferencesHelper helper = SharedPreferencesHelper
				.getInstance(this.mContext);
		helper.putIntValue("DOWNLOADED_VIDEO", videoCount);
		helper.putIntValue("DOWNLOADING_VIDEO", downloadingCount);
		helper.putIntValue("DOWNLOADED_ALBUM", downloadedAlbumCount);
		helper.putIntValue("DOWNLOADING_ALBUM", downloadingAlbumCount);

		// Only the finished video count is returned; the four counts are written to shared
		// preferences.
		return videoCount;
	}

	final void checkAndDownload(DownloadObject paramVideoObject,
			Context paramContext) {
		NetworkStatus netStatus = NetWorkTypeUtils
				.getNetworkStatus(paramContext);
		// A null object means start everything: on WiFi, or when mobile download is allowed, the
		// first first-added DEFAULT record in the cached list is resumed by id; otherwise
		// startDownload() runs.
		if (paramVideoObject == null) {
			/* 全部下载 */
			if (this.mDownloader == null)
				return;
			if (netStatus == NetworkStatus.WIFI
					|| WifiUtils.isMobileNetworkDownloadAllowed(paramContext)) {
				DownloadObject dobj = null;
				for (DownloadObject tmp : this.mDownloadList) {
					if (tmp.isFirstAdded && tmp.status == DownloadStatus.DEFAULT) {
						dobj = tmp;
						break;
					}
				}
				if (dobj != null) {
					this.mDownloader.resumeDownload(dobj.getId());
				} else {
					mDownloader.startDownload();
				}
			} else {
				// On a disallowed mobile network, a dialog is shown and SDKDownloader stops all
				// running and waiting tasks.
				SimpleDialogFragment
						.createBuilder(paramContext, CommonConstants.dialogManager)
						.setMessage("当前不是WiFi网络，下载功能已关闭，请到设置中开启。").setNeutralButtonText("知道了")
						.show();
				SDKDownloader.getInstance()
						.stopAllRunningAndWaitingDownloadTask();
			}

		} else {// 单任务下载
			String filePath = paramVideoObject.downloadFileDir;
			DebugLog.log(TAG, "老的下载路径：" + filePath);
			// A non-empty alternative path moves the task, for example to
			// "<alt>/Android/data/<package>/files/123_456/".
			String newFilePath = StorageCheckor.getAlternativeDestinationPath(filePath);
			if (!StringUtils.isEmpty(newFilePath)) {
				// 存在备用存储路径时改存到该路径
				DebugLog.log(TAG, "新下载路径 = " + newFilePath);
				newFilePath = newFilePath + "/Android/data/" + paramContext.getPackageName()
						+ "/files/" + paramVideoObject.getAlbumId() + "_"
						+ paramVideoObject.getTVId() + "/" ;
				File file = null;
				// Failures while creating the directory are swallowed; the download continues with
				// the path anyway.
				try {
					file = new File(newFilePath);
					if (!file.exists()) {
						paramContext.getExternalFilesDir(null);
						file.mkdirs();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// From an Activity the SDK path only shows a toast and does not start, while the
				// app path asks through a dialog with the new path; the record's directory is not
				// changed here.
				if (paramContext instanceof Activity) {
					if (isFromSDK) {
						UIUtils.toast(
								paramContext,
								Integer.valueOf(ResourcesTool
										.getResourceIdForString("phone_download_scard_space_no")),
								0);
					} else {
						continueDownloadAfterAlertSDCard(
								(Activity) paramContext, paramVideoObject,
								newFilePath, netStatus);
					}
				} else {
					// Without an Activity, the record is moved to the new path straight away,
					// started, and then a toast is shown.
					paramVideoObject.downloadFileDir = newFilePath;
					checkNetBeforeDownload(netStatus, paramContext,paramVideoObject);
					UIUtils.toast(paramContext, Integer.valueOf(ResourcesTool.getResourceIdForString("phone_download_auto_to_local_storage")), 0);
				}
			} else {
				checkNetBeforeDownload(netStatus, paramContext, paramVideoObject);
			}
		}
	}

	/**
	 * 根据网络状态决定如何开始下载
	 */
	final void checkNetBeforeDownload(NetworkStatus netStatus,
			Context context, DownloadObject downloadObject) {
		// OFF shows a notification, or for the SDK a dialog; WIFI starts the task by id; any other
		// status goes to the mobile-network check.
		if (NetworkStatus.OFF == netStatus) {
			DebugLog.log(TAG, "下载走无网络通道");
			if (!isFromSDK) {
				DownloadNotificationExt.getInstance(context).notifyNetworkOff();
			} else {
				SimpleDialogFragment.createBuilder(context, CommonConstants.dialogManager)
						.setMessage("网络断掉了，想办法解决吧").setNeutralButtonText("知道了").show();
				DialogHelper.getInstance(context).onNetworkOff(context);
			}
		} else if (NetworkStatus.WIFI == netStatus) {
			DebugLog.log(TAG, "下载走wifi通道");
			if (this.mDownloader != null) {
				mDownloader.startDownload(downloadObject.getId());
			}
		} else {
			DebugLog.log(TAG, "下载走流量通道");
			startDownloadAfterNetCheck(context, downloadObject);
		}
	}

	/**
	 * SD卡不可用时提示是否继续下载到备用路径
	 * @param paramActivity
	 * @param paramVideoObject
	 * @param filePath
	 * @param netStatus
	 */
	private void continueDownloadAfterAlertSDCard(Activity paramActivity,
			final DownloadObject paramVideoObject, final String filePath,
			final NetworkStatus netStatus) {
		
		// The same listener object is passed as the checkbox listener and into
		// SdCardContinueListener.
		final OnCheckedChangeListenerLocal listener = new OnCheckedChangeListenerLocal();
		QyBuilder.call(paramActivity, "", paramActivity
				.getString(ResourcesTool
						.getResourceIdForString("download_direction_continue")),
				paramActivity.getString(ResourcesTool
						.getResourceIdForString("dialog_2g3g_canceldownload")),
				paramActivity
						.getString(ResourcesTool
								.getResourceIdForString("dialog_sdcard_not_available_dialog_text")),
				new SdCardContinueListener(this, listener, filePath, paramVideoObject, netStatus, paramActivity), 
				new SdCardCancelListener(this), true, true, 
				listener, paramActivity
						.getString(ResourcesTool
								.getResourceIdForString("dialog_sdcard_not_available_dialog_checkbox_text"))
				);
	}
	
	/**
	 * 当2G/3G时是否允许下载
	 * @param paramActivity
	 * @param paramVideoObject
	 */
	private void startDownloadAfterAlertNet(Activity paramActivity,
			final DownloadObject paramVideoObject) {
		
		// Two-button dialog whose continue and cancel actions are handled by
		// NetAlertContinueListener and NetAlertCancelListener.
		QyBuilder.call(paramActivity, "", paramActivity
				.getString(ResourcesTool
						.getResourceIdForString("download_direction_continue")),
				paramActivity.getString(ResourcesTool
						.getResourceIdForString("dialog_2g3g_canceldownload")),
				paramActivity
						.getString(ResourcesTool
								.getResourceIdForString("dialog_2g3g_download_dialog_text")),
				new NetAlertContinueListener(this, paramVideoObject), 
				new NetAlertCancelListener(this));
	}

	private void startDownloadAfterNetCheck(Context context,
			DownloadObject downloadObject) {
		// The id is stored before either branch, so startDownload(null) here and any later
		// empty-list call start this record.
		mDobjId = downloadObject.getId();
		// When mobile download is not allowed, a confirm dialog aimed at
		// CommonConstants.dialogTarget with request code 10 is shown and nothing starts here.
		if (!WifiUtils.isMobileNetworkDownloadAllowed(context)) {
			ConfirmDialogFragment f = (ConfirmDialogFragment) SimpleDialogFragment
					.createBuilder(context, CommonConstants.dialogManager)
					.setMessage("当前不是WiFi网络，继续下载可能消耗流量费").setPositiveButtonText("继续下载")
					.setNegativeButtonText("取消").setTarget(CommonConstants.dialogTarget,
							10);
			f.show();
		} else {
			startDownload(null);
		}
	}
	
	/**
	 * 拼接需要转换id的请求参数
	 */
	private String generateFidStr(List<DownloadObject> list) {
		// Joins the fDownloadRequestUrl of records with downloadWay 10, skipping empty ones, for
		// example "u1" and "u2" give "[u1,u2]" and no match gives "[]".
		StringBuilder sb = new StringBuilder("[");
		for (DownloadObject download : list) {
			String tmp = null;
			if (download.downloadWay == 10) {
				tmp = download.fDownloadRequestUrl;
			}
			if (!StringUtils.isEmpty(tmp)) {
				sb.append(tmp).append(",");
			}
		}
		String ret = sb.toString();
		int index = ret.lastIndexOf(",");
		// Only a trailing comma is cut, so "[u1," becomes "[u1" before the closing bracket is
		// added.
		if (index >= 0 && index + ",".length() == ret.length()) {
			ret = ret.substring(0, index);
		}
		ret = ret + "]";
		DebugLog.log(TAG, ret);
		return ret;
	}
	
	private void printDownloadTask(List<DownloadObject> downdatas) {
		DebugLog.log(TAG, "printDownloadTask");
		if (downdatas != null && downdatas.size() > 0) {
			for (int i = 0; i < downdatas.size(); i++) {
				DebugLog.log(TAG, downdatas.get(i).text + "--状态 = "
						+ downdatas.get(i).getStatus() + "--下载方式 = "
						+ downdatas.get(i).downloadWay);
			}
		}
	}
	
	private void removeDownlaodRecord(List<DownloadObject> downloadObject) {
		// Null or empty input is logged and ignored.
		if (downloadObject == null || downloadObject.size() == 0) {
			DebugLog.log(TAG,
					"removeDBRecord 需要删除的videoObjects为null或者size==0");
			return;
		}
		// Removal from the downloader is skipped while unbound, but the database deletions below
		// are still queued.
		removeDownloadTask(downloadObject);
		List<DownloadBean> downloadBeans = new ArrayList<DownloadBean>();
		for (DownloadObject video : downloadObject) {
			DownloadBean downBean = new DownloadBean();
			BeanTranslator.videoBean2downloadBean(video,
					downBean);
			// Each record is copied into a DownloadBean so the bean table can be cleared as well.
			downloadBeans.add(downBean);
		}
		// 删除OBJ数据
		this.mRequestController.addDBTask(new DBTaskDeleteDownloadObjectRemote(
				downloadObject, null));
		// 删除downloadBean
		this.mRequestController.addDBTask(new DBTaskDeleteDownloadBean(
				downloadBeans, null));
	}
}
