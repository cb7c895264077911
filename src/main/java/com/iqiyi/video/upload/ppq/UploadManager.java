/*
 * Keeps one process-wide upload queue and a capped history of completed uploads, and persists both
 * through UploadProfile. It starts an UploadThread that pulls items from the queue and drives each
 * through an UploadTask. The manager is also that task's delegate: each stage callback updates the
 * item's status, re-saves the lists under the shared static lock, posts a listener call through
 * the Handler and refreshes the notification. Public methods add, pause, resume, cancel and delete
 * items under the same lock, and the thread reads the queue under it too. initWhenAppCreate has to
 * run first, since both lists are null until then.
 */
package com.iqiyi.video.upload.ppq;

import android.content.Context;
import android.os.Handler;

import com.iqiyi.video.upload.ppq.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import logging.DebugLog;
import org.velreren.android.corejar.model.ppq.UploadItem;

public class UploadManager implements UploadDelegate{
	final private String TAG = "UploadManager";

	/**
	 * Upper bound on the completed list; addToUploadedList trims entries from the tail before
	 * inserting at the head.
	 */
	private static final int MAX_SAVE_UPLOADED_SIZE = 20;
	/**
	 * Static and reentrant, so methods that already hold it can call the delegate methods here,
	 * which lock it again, without deadlocking; UploadThread locks it directly.
	 */
	static Lock mLock = new ReentrantLock();

	/**
	 * Built on the thread that first creates the singleton and bound to that thread's Looper, so
	 * every posted listener call runs there; that thread must have a Looper.
	 */
	private Handler mHandler = new Handler();
	private ArrayList<UploadItem> mUploadingList = null;		// 所有任务列表
	private ArrayList<UploadItem> mUploadFinishedList= null;	// 已上传完成的'视频'任务列表
	/**
	 * Item the upload thread is working on; pause and delete compare against it to decide whether
	 * to cancel currentTask.
	 */
	UploadItem currentItem = null;
	/**
	 * When set, pullOneTaskInUploadingList returns it ahead of any status scan; UploadThread
	 * resets it to null after each pull.
	 */
	private UploadItem nextItem = null;
	IUploadStatusListener mUploadStatusListener;
	Context mAppContext;
	/**
	 * Set before an UploadThread is started and cleared by the thread when its loop ends, so
	 * adding or restarting while a thread runs does not start another.
	 */
	boolean isUploading = false;
	UploadTask currentTask = null;
	static volatile UploadManager mInstance = null;
	private VideoNotification mUploadNotification = null;

	private UploadManager(Context context){
		mAppContext = context.getApplicationContext();
		mUploadNotification = VideoNotification.getInstance(mAppContext);
	}

	/**
	 * Double-checked locking on the volatile field; only the first caller's context counts, and
	 * only its application context is kept.
	 */
	public static UploadManager getInstance(Context context){
		if(mInstance == null){
			synchronized (UploadManager.class) {
				if(mInstance == null){
					mInstance = new UploadManager(context);
				}
			}
		}
		return mInstance;
	}
	public void initWhenAppCreate() {
		// 1, 所有未上传完成的任务列表
		this.mUploadingList = UploadProfile.getUploadingList();
		// Items saved with status 1 or 2 are rewritten to 4, which restartAllRemainTasks later
		// requeues like any other status-4 item.
		for(UploadItem uploadItem : mUploadingList){
			int status = uploadItem.getUploadStatus();
			if(status == 1 || status == 2) {
				uploadItem.setUploadStatus(4);
			}
		}

		mLock.lock();
		try {
			UploadProfile.saveUploadingListProfile(this.mUploadingList);
		} catch (Exception e) {
			DebugLog.logException(TAG,"error",e);
		}finally {
			mLock.unlock();
		}

		// 2, 已处理 - 已上传完成的'视频'任务列表
		this.mUploadFinishedList = UploadProfile.getUploadFinishedList();
	}

	public void setOnUploadStatusListener(IUploadStatusListener l) {
		this.mUploadStatusListener = l;
	}

	/**
	 * 所有未完成的上传任务: - 排队中的，- 上传中的，- 暂停的。
	 */
	public List<UploadItem> getUploadingList() {
		// Returns the live list, not a copy, so callers see the manager's later changes.
		return mUploadingList;
	}

	/**
	 * 已上传列表
	 */
	public List<UploadItem> getUploadedList() {
		return mUploadFinishedList;
	}

	/**
	 * Filters the completed list to entries whose finished flag is set; cancelClickListItem clears
	 * that flag to drop an entry from this view.
	 */
	public List<UploadItem> getUploadedClickList() {
		List<UploadItem> list = new ArrayList<UploadItem>();

		for(UploadItem item : mUploadFinishedList) {
			if(item.isFinished()) {
				list.add(item);
			}
		}

		return list;
	}

	/**
	 * 更新已上传列表中对应条目的 sns 并保存
	 */
	public boolean updateClickListItem(UploadItem upItem) {
		boolean flag = true;

		if(upItem == null) {
			return false;
		}

		// Every entry equal to upItem takes its sns, and the list is saved even when nothing
		// matched, so the result is true for any non-null argument.
		for(UploadItem item : mUploadFinishedList) {
			if(item.equals(upItem)) {
				item.setSns(upItem.getSns());
			}
		}
		UploadProfile.saveUploadFinishedListProfile(mUploadFinishedList);

		return flag;
	}

	/**
	 * 清除已上传列表中对应条目的标志位并保存
	 */
	public boolean cancelClickListItem(UploadItem upItem) {
		boolean flag = true;

		if(upItem == null) {
			return false;
		}

		// Same matching as updateClickListItem: all equal entries are updated and the list is
		// saved whatever the match count.
		for(UploadItem item : mUploadFinishedList) {
			if(item.equals(upItem)) {
				item.setFinished(false);
			}
		}
		UploadProfile.saveUploadFinishedListProfile(mUploadFinishedList);

		return flag;
	}

	/**
	 * Builds a fresh list: the whole uploading queue followed by completed entries whose status is
	 * still 5; didFinishUploadModel gives finished items 5, and updateUploadPenddingList moves
	 * them to 6, which drops them from this view.
	 */
	public List<UploadItem> getUploadPenddingList() {
		List<UploadItem> uploadPenddingList = new ArrayList<UploadItem>();

		uploadPenddingList.addAll(mUploadingList);

		List<UploadItem> finishList = new ArrayList<UploadItem>();
		finishList.addAll(mUploadFinishedList);

		for(UploadItem item : finishList) {
			if(item.getUploadStatus() == 5) {
				uploadPenddingList.add(item);
			}
		}

		return uploadPenddingList;
	}

	/**
	 * Sets status 6 on every equal completed entry and saves, so getUploadPenddingList no longer
	 * includes it.
	 */
	public boolean updateUploadPenddingList(UploadItem uploadItem) {
		boolean flag = true;

		if(uploadItem == null) {
			return false;
		}

		for(UploadItem item : mUploadFinishedList) {
			if(item.equals(uploadItem)) {
				item.setUploadStatus(6);
			}
		}
		UploadProfile.saveUploadFinishedListProfile(mUploadFinishedList);

		return flag;
	}

	public int getUploadingCount() {
		// Guards null, so it returns 0 before initWhenAppCreate has loaded the list.
		return (mUploadingList==null)? 0 : mUploadingList.size();
	}

	private void updateUploadingCount() {
	}

	// ========================
	// UploadDelegate
	// ========================
	@Override
	public void willUIStartUploadModel(UploadManager mgr, UploadTask task, final UploadItem item) {
		// Overwrites whatever status the caller just set with 2, so an item given 1 by addTask,
		// pauseTask or restartAllRemainTasks is saved as 2 until UploadThread sets 1 when it picks
		// the item.
		mLock.lock();
		try {
			item.setUploadStatus(2);
			UploadProfile.saveUploadingListProfile(mUploadingList);
		} catch (Exception e) {
			DebugLog.logException(TAG,"error",e);
		}finally {
			mLock.unlock();
		}

		if(mUploadStatusListener != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mUploadStatusListener.onPrepareStartUpload(item);
				}
			});
		}
	}

	@Override
	public void didStartUploadModel(UploadManager mgr, UploadTask task, final UploadItem item){
		if(mUploadStatusListener != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mUploadStatusListener.onStartUpload(item);
				}
			});
		}

		updateUploadingCount();

		// The notification gets the total percent times 100, truncated toward zero: 0.456 gives
		// 45.
		mUploadNotification.notifyProcess(true, (int)(item.getTotalPercent() * 100.0), item);
	}

	@Override
	public void didFinishUploadModel(UploadManager mgr, UploadTask task, final UploadItem item) {
		mLock.lock();
		try {
			// Moves the item from the queue to the head of the completed list, stamping status 5
			// and the current time, and saves both lists before the lock is released.
			mUploadingList.remove(item);

			item.setUploadStatus(5);
			item.setPausedTime(System.currentTimeMillis());
			addToUploadedList(item);

			UploadProfile.saveUploadingListProfile(mUploadingList);
			UploadProfile.saveUploadFinishedListProfile(mUploadFinishedList);
		} catch (Exception e) {
			DebugLog.logException(TAG,"error",e);
		}finally {
			mLock.unlock();
		}

		if(mUploadStatusListener != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mUploadStatusListener.onFinishUpload(item);
				}
			});
		}

		updateUploadingCount();
		mUploadNotification.notifyfinish(true, item);
	}

	@Override
	public void didFinishVideoFileId(UploadManager mgr, UploadTask task, final UploadItem item) {
		// Re-saves the whole queue so the item's updated fields reach the profile, then posts a
		// progress callback; the block, metadata, picture and progress callbacks follow the same
		// pattern.
		mLock.lock();
		try {
			UploadProfile.saveUploadingListProfile(mUploadingList);
		} catch (Exception e) {
			DebugLog.logException(TAG,"error",e);
		}finally {
			mLock.unlock();
		}

		if(mUploadStatusListener != null){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mUploadStatusListener.onUploadingProgress(item);
				}
			});
		}

		mUploadNotification.notifyProcess(true, (int)(item.getTotalPercent() * 100.0), item);
	}
	@Override
	public void didFinishBlockModel(UploadManager mgr, UploadTask task, final UploadItem item) {
		mLock.lock();
		try {
			UploadProfile.saveUploadingListProfile(mUploadingList);
		} catch (Exception e) {
			DebugLog.logException(TAG,"error",e);
		}finally {
			mLock.unlock();
		}

		if(mUploadStatusListener != null){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mUploadStatusListener.onUploadingProgress(item);
				}
			});
		}

		mUploadNotification.notifyProcess(true, (int)(item.getTotalPercent() * 100.0), item);
	}

	@Override
	public void didFinishMetaData(UploadManager mgr, UploadTask task, final UploadItem item) {
		mLock.lock();
		try {
			UploadProfile.saveUploadingListProfile(mUploadingList);
		} catch (Exception e) {
			DebugLog.logException(TAG,"error",e);
		}finally {
			mLock.unlock();
		}

		if(mUploadStatusListener != null){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mUploadStatusListener.onUploadingProgress(item);
				}
			});
		}

		mUploadNotification.notifyProcess(true, (int)(item.getTotalPercent() * 100.0), item);
	}

	@Override
	public void didFinishNotifyCompleted(UploadManager mgr, UploadTask task, final UploadItem item) {
		mLock.lock();
		try {
			UploadProfile.saveUploadingListProfile(mUploadingList);
			UploadProfile.saveUploadFinishedListProfile(mUploadFinishedList);
		} catch (Exception e) {
			DebugLog.logException(TAG,"error",e);
		}finally {
			mLock.unlock();
		}

		if(mUploadStatusListener != null){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mUploadStatusListener.onUploadingProgress(item);
				}
			});
		}

		// Runs after the listener call is posted and outside the lock; see deleteUploadtmpFile for
		// when a file is actually removed.
		deleteUploadtmpFile(item);

		String title = item.getTitle();
		{
			mUploadNotification.notifyProcess(true, (int)(item.getTotalPercent() * 100.0), item);
		}
	}
	@Override
	public void didFinishUploadPicture(UploadManager mgr, UploadTask task, final UploadItem item) {
		mLock.lock();
		try {
			UploadProfile.saveUploadingListProfile(mUploadingList);
		} catch (Exception e) {
			DebugLog.logException(TAG,"error",e);
		}finally {
			mLock.unlock();
		}

		if(mUploadStatusListener != null){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mUploadStatusListener.onUploadingProgress(item);
				}
			});
		}
	}

	@Override
	public void didErrorWhenStartUploadModel(UploadManager mgr, UploadTask task, UploadItem item, int retCode) {
		// Every error callback funnels into dealUploadError with its stage's return code.
		dealUploadError(item, retCode);
	}


	@Override
	public void didErrorWhenVideoFileId(UploadManager mgr, UploadTask task, UploadItem item, int retCode) {
		dealUploadError(item, retCode);
	}

	@Override
	public void didErrorWhenUploadPicture(UploadManager mgr, UploadTask task, UploadItem item, int retCode) {
		dealUploadError(item, retCode);
	}

	@Override
	public void didErrorWhenMetaData(UploadManager mgr, UploadTask task, UploadItem item, int retCode) {
		dealUploadError(item, retCode);
	}

	@Override
	public void didErrorWhenBlockModel(UploadManager mgr, UploadTask task, UploadItem item, int retCode) {
		dealUploadError(item, retCode);
	}

	@Override
	public void didErrorWhenNotifyCompleted(UploadManager mgr, UploadTask task, UploadItem item, int retCode) {
		dealUploadError(item, retCode);
	}

	@Override
	public void didProgressBlockModel(UploadManager mgr, UploadTask task, final UploadItem item){
		mLock.lock();
		try {
			UploadProfile.saveUploadingListProfile(mUploadingList);
		} catch (Exception e) {
			DebugLog.logException(TAG,"error",e);
		}finally {
			mLock.unlock();
		}

		if(mUploadStatusListener != null){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mUploadStatusListener.onUploadingProgress(item);
				}
			});
		}
		mUploadNotification.notifyProcess(true, (int)(item.getTotalPercent() * 100.0), item);
	}

	@Override
	public void willUIPauseUploadModel(UploadManager mgr, UploadTask task, UploadItem item) {
		// Unlike the stage callbacks, this calls the listener directly on the calling thread
		// rather than through the Handler; the callers in this class hold mLock at that point.
		if(mUploadStatusListener != null) {
			mUploadStatusListener.onPreparePauseUpload(item);
		}

		mLock.lock();
		try {
			UploadProfile.saveUploadingListProfile(mUploadingList);
		} catch (Exception e) {
			DebugLog.logException(TAG,"error",e);
		}finally {
			mLock.unlock();
		}

		mUploadNotification.finishNotifyProgress();
	}

	@Override
	public void didUIDeleteUploadModel(UploadManager mgr, UploadTask task, UploadItem item) {

		// Also a direct listener call, made from inside the locked delete methods.
		if(mUploadStatusListener != null) {
			mUploadStatusListener.onDeleteUpload(item);
		}
	}

	// ========================
	// private method
	// ========================
	/**
	 * 上传完成的item放在最前面
	 * 最大数量是20，大于20删除后面的.
	 *
	 */
	private void addToUploadedList(UploadItem item) {
		// 1, 条件满足直接在头部添加

		if (mUploadFinishedList.size() < MAX_SAVE_UPLOADED_SIZE) {
			// Below the cap the item goes straight to index 0, e.g. 12 entries become 13.
			mUploadFinishedList.add(0, item);
		} else {
			// At the cap, entries are dropped from the tail until 19 remain, so a full list of 20
			// loses its last entry and is back at 20 after the insert.
			while(mUploadFinishedList.size() >= MAX_SAVE_UPLOADED_SIZE) {
				mUploadFinishedList.remove(mUploadFinishedList.size()-1);
			}
			mUploadFinishedList.add(0, item);
		}

		DebugLog.log(TAG, "addToUploadedList " + mUploadFinishedList.size());
	}

	// 把错误码映射为任务的上传状态
	private int getErrorUploadStatus(int errorcode) {
		// Code 6 maps to 3, 200 to 5, 0–5 and 7–9 to 4, and any other code keeps the default 2;
		// e.g. 8 gives 4.
		int errorStatus = 2;
		switch (errorcode) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 7:
		case 8:
		case 9:
			errorStatus = 4;
			break;

		case 6:
			errorStatus = 3;
			break;

		case 200:
			errorStatus = 5;
			break;

		default:
			break;
		}
		return errorStatus;
	}

	private void dealUploadError(UploadItem item, int retCode) {
		// 1. 记录错误状态
		mLock.lock();
		try {
			// Code 6 is skipped by all three steps: the item's status, flags and saved queue stay
			// as they are, and no listener call or error notification happens.
			if(retCode != 6) {
				int errorStatus = getErrorUploadStatus(retCode);
				// Codes 8 and 9 set the deleted and hidden flags respectively; every other handled
				// code clears both, e.g. a later code 4 undoes an earlier 9.
				if (retCode == 8){
					item.setDeleted(true);
				} else {
					item.setDeleted(false);
				}

				if (retCode == 9) {
					item.setHidden(true);
				} else {
					item.setHidden(false);
				}

				item.setUploadStatus(errorStatus);
				UploadProfile.saveUploadingListProfile(mUploadingList);
			}
		} catch (Exception e) {
			DebugLog.log(TAG,"dealUploadError # ERROR # "+e);
		}finally {
			mLock.unlock();
		}

		// 2. 通知错误
		if(mUploadStatusListener != null && retCode != 6) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mUploadStatusListener.onErrorUpload(item);
				}
			});
		}

		// 3. 提示错误
		if(retCode != 6) {
			String str = item.getTitle();
			{
				mUploadNotification.notifyError(true, item);
			}
		}
	}

	/**
	 * 从任务列表中取出下一条要上传的任务, 没有则返回null
	 */
	final UploadItem pullOneTaskInUploadingList(){

		// The callers here all hold mLock while this scans the queue.
		printUploadingList("获取一条任务", null);
		DebugLog.log(TAG,"正在检查有没有剩余任务...");
		if(mUploadingList.size()==0) {
			DebugLog.log(TAG, "没有剩余任务,任务停止!");
			return null;
		}

		// A set nextItem wins without any check of its status or list membership; otherwise the
		// first status-1 item is chosen, then the first status-2 item, so status 3 and 4 items are
		// never picked. E.g. statuses [2, 4, 1] give the third item.
		if (nextItem == null) {
			for (UploadItem t : mUploadingList) {
				if (t.getUploadStatus() == 1) {
					return t;
				}
			}
			for (UploadItem t : mUploadingList) {
				if (t.getUploadStatus() == 2) {
					return t;
				}
			}
		}else {
			return nextItem;
		}

		DebugLog.log(TAG, "没有剩余任务,任务停止!");
		return null;
	}

	final void setNextItem(UploadItem nextItem){
		this.nextItem = nextItem;
	}

	private void addTask(UploadItem item){
		boolean flag = false;
		// An equal item already queued replaces the argument, so the checks and status changes
		// below act on the stored instance.
		for(UploadItem temp : mUploadingList){
			if(temp.equals(item)){
				flag = true;
				item = temp;
				break;
			}
		}

		boolean inFinishList = false;
		if (this.mUploadFinishedList.contains(item)) {
			inFinishList = true;
		}

		// 1. 如果上传列表中没有当前添加的item，并且 已经上传完成列表中也没有item，新加item到 任务列表中..
		if( !flag && !inFinishList ){
			// New items go to the head of the queue.
			mUploadingList.add(0, item);
		} else {
			int status = item.getUploadStatus();
			// 2, 如果已经添加并开始上传了..
			if(status == 1 || status == 2) {
				return;
			}

			// 5，如果已经上传完成，但不在任务列表中, 保护一下
			if(inFinishList) {
				return;
			}
		}

		boolean ishasUploadingItem = false;
		// The item gets 1 only if no queued item already has 1, otherwise 2; e.g. queue statuses
		// [2, 1] give the item 2.
		for(UploadItem temp : mUploadingList){
			if(temp.getUploadStatus() == 1){
				ishasUploadingItem = true;
				break;
			}
		}
		if(ishasUploadingItem){
			item.setUploadStatus(2);
		}else{
			item.setUploadStatus(1);
		}

		// 通知上传等待
		willUIStartUploadModel(mInstance, currentTask, item);

		// 开启上传线程
		if(!isUploading) {
			// Set here, under the lock and before start, so a second addTask in quick succession
			// sees it and does not start another thread.
			isUploading = true;
			UploadThread mUploadThread = new UploadThread(this);
			mUploadThread.setName("UploadManager");
			mUploadThread.setPriority(4);
			mUploadThread.start();
		}
	}

	private void printUploadingList(String tag, UploadItem ui){
		if(ui != null)
			DebugLog.log(TAG,"test YYY <" + tag + ">打印列表, ui = "  + ui.getTaskTime());
		else
			DebugLog.log(TAG,"test YYY <" + tag + ">打印列表");

		for(UploadItem xx : mUploadingList) {
			DebugLog.log(TAG, "test YYY , " + xx.getTaskTime() + ", " + xx.getUploadStatus());
		}
	}

	private void pauseTask(UploadItem item, boolean pullNext){
		if(null != item){
			// The running task is cancelled only when the paused item is the one UploadThread is
			// working on; status 3 and the pause callback apply either way.
			if(item.equals(currentItem)){
				currentTask.setCancelled();
			}
			item.setUploadStatus(3);
			willUIPauseUploadModel(mInstance, currentTask, item);
		}

		if(pullNext) {
			UploadItem newitem = pullOneTaskInUploadingList();
			if (newitem != null) {
				// The pulled item is set to 1, and willUIStartUploadModel then saves it as 2.
				newitem.setUploadStatus(1);
				willUIStartUploadModel(mInstance, currentTask, newitem);
			}
		}
	}

	private void uploadVideoMediaStore(UploadItem item, String uploadTime, String path) {
	}

	private boolean deleteUploadtmpFile(UploadItem item) {
		boolean flag = true;
		if(item == null) {
			return false;
		}

		String tags = item.getTags();
		String storageKey =item.getStorageKey();

		if(tags == null || storageKey == null) {
			return false;
		}

		// tags is treated as a file path: the file is removed only when it differs from
		// storageKey, ignoring case, and exists; the result is false for a null item, tags or
		// storageKey and true otherwise, whether or not a file was deleted.
		if( !storageKey.equalsIgnoreCase(tags) && FileUtils.isFileExist(tags)) {
			FileUtils.deleteFile(tags);
		}

		return flag;
	}
	// ==============
	// 外部调用方法
	// ==============

	// 添加上传任务
	public void addTaskSync(UploadItem item) {
		printUploadingList("添加任务前", item);
		mLock.lock();
		try {
			// Runs entirely under mLock, including the nested willUIStartUploadModel save, which
			// relocks the same ReentrantLock.
			addTask(item);
		} catch (Exception e) {
			DebugLog.logException(TAG,"error",e);
		}finally {
			mLock.unlock();
		}

		updateUploadingCount();
	}

	public void pauseTaskSync(UploadItem item, boolean pullNext){
		printUploadingList("暂停任务前", item);
		mLock.lock();
		try {
			pauseTask(item, pullNext);
		} catch (Exception e) {
			DebugLog.logException(TAG,"error",e);
		}finally {
			mLock.unlock();
		}
		printUploadingList("暂停任务后", item);
	}

	// 注销用户时取消并清空所有任务
	public void userLogoff() {
		// Pauses active items and saves the queue first, then clears both lists in memory; unlike
		// deleteRemainTasks, it does not save the emptied lists.
		cancelAllRemainTasks();

		mLock.lock();

		mUploadingList.clear();
		mUploadFinishedList.clear();

		mLock.unlock();
	}

	// 删除所有任务.. 并设为不上传
	public void deleteRemainTasks(){
		mLock.lock();

		mUploadingList.clear();
		mUploadFinishedList.clear();

		// Saved under the lock, so these writes are serialised with other profile writes.
		UploadProfile.saveUploadFinishedListProfile(mUploadFinishedList);
		UploadProfile.saveUploadingListProfile(mUploadingList);

		mLock.unlock();
	}

	// 取消PPQ所有的任务
	public void cancelAllRemainTasks() {
		// The size check runs before locking; with an empty queue the method returns without
		// touching currentTask.
		if(mUploadingList.size()==0) {
			return;
		}

		mLock.lock();

		try{
			if(currentTask != null) {
				currentTask.setCancelled();
			}

			boolean isModifyUploadList = false;

			for(UploadItem uploadItem : mUploadingList) {
				int status = uploadItem.getUploadStatus();

				// Status 1 and 2 items become 3 with the paused flag set; restartAllRemainTasks
				// resumes status-3 items only when that flag is set.
				if(status == 1 || status == 2) {
					uploadItem.setUploadStatus(3);
					uploadItem.setPaused(true);
					willUIPauseUploadModel(mInstance, currentTask, uploadItem);

					isModifyUploadList = true;
				}
			}

			if(isModifyUploadList) {
				UploadProfile.saveUploadingListProfile(mUploadingList);
			}
		}catch (Exception e){
			DebugLog.logException(TAG,"error",e);
		}finally {
			mLock.unlock();
		}
	}

	// 重启任务
	public void restartAllRemainTasks() {

		mLock.lock();

		try {
			// Returning inside try still runs finally, so the lock is released.
			if(mUploadingList.size()==0) {
				return;
			}

			// Records whether some item already has 1, so that at most one resumed item receives
			// 1.
			boolean isCubing = false;
			for (UploadItem uploadItem : mUploadingList) {
				int status = uploadItem.getUploadStatus();

				if (status == 1) {
					isCubing = true;
					break;
				}
			}

			boolean isModifyUploadList = false;
			for (UploadItem uploadItem : mUploadingList) {
				int status = uploadItem.getUploadStatus();

				// Only status 4 and flagged status 3 items resume; e.g. with no status-1 item,
				// statuses [4, flagged 3, 2] give the first item 1 and the second 2, and
				// willUIStartUploadModel then saves each of them as 2.
				if (status != 4 && status != 3) { continue;}
				if (status == 3 && !uploadItem.isPaused()) { isModifyUploadList = true; continue;}

				uploadItem.setPaused(false);

				if(isCubing){
					uploadItem.setUploadStatus(2);
				}else{
					uploadItem.setUploadStatus(1);
					isCubing = true;
				}
				willUIStartUploadModel(mInstance, currentTask, uploadItem);

				isModifyUploadList = true;
			}

			// A thread starts only when the queue changed and none is running.
			if (!isUploading && isModifyUploadList) {
				isUploading = true;
				UploadThread mUploadThread = new UploadThread(this);
				mUploadThread.setName("UploadManager");
				mUploadThread.setPriority(Thread.MAX_PRIORITY);
				mUploadThread.start();
			}
		}catch (Exception e){
			DebugLog.logException(TAG,"error",e);
		}finally {
			mLock.unlock();
		}
	}

	// 删除一条上传任务.. 1,上传中的任务. 2, 等待队列中的任务
	public void deleteUploadingTaskSync(UploadItem item) {
		mLock.lock();
		try {
			if (item != null){
				// Cancels currentTask only if the deleted item is the one being uploaded; the item
				// is then removed, the queue saved, listeners told and its temp file handled.
				if(item.equals(currentItem)){
					currentTask.setCancelled();
				}
				mUploadingList.remove(item);
				UploadProfile.saveUploadingListProfile(mUploadingList);
				didUIDeleteUploadModel(mInstance, currentTask, item);

				deleteUploadtmpFile(item);
			}

			// 再通知下一条等待中的任务.
			UploadItem newitem = pullOneTaskInUploadingList();
			if(newitem != null && newitem.getUploadStatus() == 2) {
				willUIStartUploadModel(mInstance, currentTask, newitem);
			}
		} catch (Exception e) {
			DebugLog.logException(TAG,"error",e);
		}finally {
			mLock.unlock();
		}

		updateUploadingCount();

		mUploadNotification.notifyDeleteFinish(true);
	}

	// 删除已上传任务
	public void deleteUploadedTaskSync(UploadItem item) {
		mLock.lock();
		try {
			// 1, 从已处理列表中删除
			if(item != null) {
				// ArrayList.remove(Object) drops only the first entry equal to item.
				mUploadFinishedList.remove(item);
				UploadProfile.saveUploadFinishedListProfile(mUploadFinishedList);
				didUIDeleteUploadModel(mInstance, currentTask, item);
			}
		} catch (Exception e) {
			DebugLog.logException(TAG,"error",e);
		}finally {
			mLock.unlock();
		}

		// 发出删除成功的消息
		mUploadNotification.notifyDeleteFinish(true);
	}

}
