/*
 * Keeps an in-memory list of download beans in step with a task scheduler (mTaskMgr) and a
 * persistence layer that subclasses supply, and relays scheduler events to registered listeners on
 * the main thread. Public calls such as load, add, delete and update first change mAllDownloadData
 * and the scheduler. They then ask saveToPersistence or deleteLocalFile to finish the work, and
 * post a message to mHandler once the result is known. Scheduler callbacks arrive through
 * InnerListener, which turns each one into a message; InnerHandler then saves the affected task
 * and passes the event to mListeners. mAllDownloadData and mContext are not assigned in this
 * class, so a subclass must set them before the methods that use them run.
 */
package com.iqiyi.video.download.filedownload.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iqiyi.video.download.engine.data.DownloadDataSource;
import com.iqiyi.video.download.engine.downloader.IQiyiDownloader;
import com.iqiyi.video.download.IQiyiDownloaderListener;
import com.iqiyi.video.download.engine.task.ITaskSchedule;
import com.iqiyi.video.download.engine.task.TaskBean;
import com.iqiyi.video.download.engine.taskmgr.IDownloadTaskListener;
import com.iqiyi.video.download.filedownload.taskmgr.IFileTaskManager;
import com.iqiyi.video.download.filedownload.utils.DlLog;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.baselib.net.nul;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.velreren.basecore.storage.aux;
import org.velreren.video.module.download.exbean.com5;

/**
 * 文件下载器的基类
 */
public abstract class BaseFileDownloader<B extends com5>
		implements IQiyiDownloader<B> {

	private static final String TAG = "BaseFileDownloader";
	
	/**
	 * Message what codes for mHandler; InnerHandler maps each one to a private dispatch method
	 * that runs on the main looper.
	 */
	protected static final int MESSAGE_ON_LOAD = 1;
	protected static final int MESSAGE_ON_ADD = 2;
	protected static final int MESSAGE_ON_DELETE = 3;
	protected static final int MESSAGE_ON_UPDATE = 4;
	protected static final int MESSAGE_ON_START = 5;
	protected static final int MESSAGE_ON_PAUSE = 6;
	protected static final int MESSAGE_ON_STOP = 7;
	protected static final int MESSAGE_ON_DOWNLOADING = 8;
	protected static final int MESSAGE_ON_COMPLETE = 9;
	protected static final int MESSAGE_ON_ERROR = 10;
	protected static final int MESSAGE_ON_COMPLETE_ALL = 11;
	protected static final int MESSAGE_ON_NO_NETWORK = 12;
	protected static final int MESSAGE_ON_NETWORK_NOT_WIFI = 13;
	protected static final int MESSAGE_ON_NETWORK_WIFI = 14;
	protected static final int MESSAGE_ON_SDCARD_INSERT = 15;
	protected static final int MESSAGE_ON_SDCARD_REMOVE = 16;
	protected static final int MESSAGE_ON_PREPARE = 17;
	protected static final int MESSAGE_ON_PAUSE_ALL = 18;
	protected static final int MESSAGE_ON_SDCARD_FULL = 19;
	
	/**
	 * Sent in arg1 of MESSAGE_ON_DELETE when deleteLocalFile reports failure; a successful delete
	 * leaves arg1 at 0, so listeners tell the two apart by onDelete's second argument. Sharing its
	 * value with MESSAGE_ON_SDCARD_REMOVE causes no clash, because one lives in arg1 and the other
	 * in what.
	 */
	protected static final int ERRORCODE_ON_DELETELOCALFILE_FAILED = 16;
	
	/**
	 * Tells saveToPersistence what to do with the given tasks; the delete paths save with UPDATE
	 * first and with DELETE only once the local files are gone.
	 */
	protected static enum PersistenceType {
		CREATE,  // 添加
		DELETE,  // 删除
		UPDATE;  // 更新
	}
	/*** 是否已经加载过数据库了 */
	private boolean hasLoaded;
	/**
	 * Not assigned in this class; sdCardInsert passes it to nul.f, so a subclass sets it before
	 * SD-card events arrive.
	 */
	protected Context mContext;
	protected IFileTaskManager<B> mTaskMgr;
	
	/**
	 * Holds every known task, including ones the scheduler is never given, such as status 2 tasks;
	 * a subclass must assign it before load or any add, delete or update call.
	 */
	protected DownloadDataSource<B> mAllDownloadData;
	
	protected Handler mHandler;
	
	/**
	 * CopyOnWriteArrayList lets the main thread iterate while other threads register or
	 * unregister, and a listener that unregisters itself during a callback does not break the
	 * loop.
	 */
	protected List<IQiyiDownloaderListener<B>> mListeners;
	
	public BaseFileDownloader(final IFileTaskManager<B> taskMgr) {
		this.mTaskMgr = taskMgr;
		this.mListeners = new CopyOnWriteArrayList<IQiyiDownloaderListener<B>>();
		this.mTaskMgr.registerListener(new InnerListener());
		// Bound to the main looper, so every listener callback runs on the main thread, whatever
		// thread the scheduler reports from.
		this.mHandler = new InnerHandler(Looper.getMainLooper());
	}
	
	/**
	 * Callback for loadFromPersistence; loadSuccess leads to onLoadSuccess and loadFail leads to
	 * onLoadFail.
	 */
	protected static interface ILoadFromPersistenceListener<B> {
		void loadSuccess(List<B> allDownloadTasks);
		void loadFail();
	}
	
	/**
	 * 将数据从持久层载入到内存里
	 * @param callback call back function
	 */
	protected abstract void loadFromPersistence(ILoadFromPersistenceListener<B> callback);
	
	/**
	 * Reads persistence only once: a later non-forced call skips it and just posts
	 * MESSAGE_ON_LOAD, so listeners still get onLoad. hasLoaded is set before the load starts, so
	 * a repeat call during it does not start a second read. On failure, onLoadFail clears the flag
	 * for a non-forced load so the next call retries; a failed forced load leaves it set.
	 */
	@Override
	public final void load(final boolean isForce) {
		DlLog.log(TAG, "###load db, isForce:", isForce);
		if (hasLoaded && !isForce) {
			final Message message = this.mHandler.obtainMessage(MESSAGE_ON_LOAD);
			this.mHandler.sendMessage(message);
		} else {
			this.hasLoaded = true;
			this.loadFromPersistence(new ILoadFromPersistenceListener<B>() {
				@Override
				public void loadSuccess(List<B> allDownloadTasks) {
					BaseFileDownloader.this.onLoadSuccess(allDownloadTasks);
				}
				@Override
				public void loadFail() {
					BaseFileDownloader.this.onLoadFail(isForce);
				}
			});
		}
	}
	
	final void onLoadSuccess(List<B> allDownloadTasks) {
		// Resets the scheduler before refilling it, so tasks from an earlier load are not queued
		// twice.
		this.mTaskMgr.stopAndReset();
		this.mAllDownloadData.clear();
		this.mAllDownloadData.addAll(allDownloadTasks);
		List<TaskBean> waitings = new ArrayList<TaskBean>();
		// Every loaded task goes into mAllDownloadData, but only those passing these checks reach
		// the scheduler.
		for (B task : allDownloadTasks) {
			// Tasks with status 2 (the status onComplete writes) or with needdel 1 stay in memory
			// but are never scheduled.
			if (task.getStatus() == 2
					|| task.getNeeddel() == 1) {
				continue;
			}
			// Operator precedence makes this (status 3 and recoverToDoStatus) or status 4. So
			// recoverToDoStatus is asked only for status 3, and status 4 always becomes 0, whereas
			// addDownloadTasks asks recoverToDoStatus for both. Example: a status 4 task whose
			// recoverToDoStatus is false turns into 0 here but stays 4 when added.
			if (task.getStatus() == 3 
					&& task.recoverToDoStatus() || task.getStatus() == 4) {
				task.setStatus(0);
			}
			// Unlike addDownloadTasks, no schedule bean is attached to these TaskBeans.
			waitings.add(new TaskBean(task.getId(), task.getStatus()));
		}
		this.mTaskMgr.addTasks(waitings);
		
		// Posted after the scheduler is filled, so listeners that read state in onLoad see the
		// loaded list.
		final Message message = this.mHandler.obtainMessage(MESSAGE_ON_LOAD);
		this.mHandler.sendMessage(message);
	}
	
	/**
	 * Only a non-forced failure clears hasLoaded.
	 */
	final void onLoadFail(boolean force) {
		if (!force) {
			this.hasLoaded = false;
		}
	}
	
	/**
	 * 删除本地文件
	 */
	protected abstract boolean deleteLocalFile(final List<B> deleteTasks, IDeleteFileListener<B> listener);
	
	/**
	 * 配置任务调度器
	 */
	protected abstract void setTaskSchedule(ITaskSchedule<B> taskSchedule);
	
	/**
	 * Adds new tasks to the scheduler, then to memory, then to persistence. Returns false only
	 * when onPreAddDownloadTask finds nothing new; otherwise it returns true at once. If the save
	 * later fails, the tasks stay in memory and in the scheduler, but listeners never get onAdd.
	 */
	@Override
	public final boolean addDownloadTasks(final List<B> downloadTasks) {
		DlLog.log(TAG, "###addDownloadTasks(), tasks:", downloadTasks);
		final List<B> tasks = this.onPreAddDownloadTask(downloadTasks);
		if (tasks == null) {
			return false;
		}
		
		List<TaskBean<B>> waitings = new ArrayList<TaskBean<B>>();
		for (B task : tasks) {
			// Status 2 tasks are kept in memory and saved, but not scheduled.
			if (task.getStatus() == 2) {
				continue;
			}
			// Both statuses need recoverToDoStatus to return true before the task is reset to 0.
			if ((task.getStatus() == 3 || task.getStatus() == 4)
					&& task.recoverToDoStatus()) {
				task.setStatus(0);
			}
			DlLog.log(TAG, "add task:", task.getId(), task.getStatus());
			TaskBean<B> taskBean = new TaskBean<B>(task.getId(), task.getStatus());
			taskBean.setScheduleBean(task.getScheduleBean());
			waitings.add(taskBean);
		}
		this.mTaskMgr.addTasks(waitings);
		
		// The callback's own tasks parameter shadows the outer list, so this alias lets addSuccess
		// post the list that was actually added.
		final List<B> taskList = tasks;
		this.mAllDownloadData.addAll(tasks);
		this.saveToPersistence(tasks, PersistenceType.CREATE, new ISavePersistenceListener<B>() {
			@Override
			public void addSuccess(List<B> tasks) {
				DlLog.log(TAG, "###saveToPersistence addSuccess");
				final Message message = BaseFileDownloader.this.mHandler.obtainMessage(MESSAGE_ON_ADD);
				message.obj = taskList;
				BaseFileDownloader.this.mHandler.sendMessage(message);
			}
			@Override
			public void addFail() {
				DlLog.log(TAG, "###saveToPersistence addFail");
			}
		});
		return true;
	}
	
	/**
	 * The start, stop and pause methods below forward straight to mTaskMgr and return its result;
	 * the resulting state changes reach listeners later through InnerListener.
	 */
	@Override
	public boolean startDownload() {
		DlLog.log(TAG, "###startDownload()");
		return this.mTaskMgr.start();
	}
	
	@Override
	public boolean startDownload(String taskid) {
		DlLog.log(TAG, "###startDownload(), taskId:", taskid);
		return this.mTaskMgr.start(taskid);
	}
	
	@Override
	public boolean startAllDownload() {
		DlLog.log(TAG, "###startAllDownload()");
		return this.mTaskMgr.startAll();
	}
	
	@Override
	public boolean stopDownload() {
		DlLog.log(TAG, "###stopDownload()");
		return this.mTaskMgr.stop();
	}
	
	@Override
	public boolean stopDownload(String taskid) {
		DlLog.log(TAG, "###stopDownload(), taskId:", taskid);
		return this.mTaskMgr.stop(taskid);
	}
	
	@Override
	public boolean stopAllDownload() {
		DlLog.log(TAG, "###stopAllDownload()");
		return this.mTaskMgr.stopAll();
	}
	
	@Override
	public boolean pauseDownload() {
		DlLog.log(TAG, "###pauseDownload()");
		return this.mTaskMgr.pause();
	}
	
	@Override
	public boolean pauseDownload(String taskid){
		DlLog.log(TAG, "###pauseDownload(), taskId:", taskid);
		return this.mTaskMgr.pause(taskid);
	}
	
	/**
	 * Only ids found in mAllDownloadData are deleted locally; if none are found the call returns
	 * false and nothing changes. The scheduler drops the ids first, then memory is cleared and an
	 * UPDATE save runs, and only then is deleteLocalFile asked to remove the files.
	 */
	@Override
	public final boolean deleteDownloadTasks(final List<String> ids) {
		DlLog.log(TAG, "###deleteDownloadTasks(), tasksIds:", ids);
		if (ids == null || ids.size() == 0) {
			return false;
		}
		
		List<B> tasks = new ArrayList<B>();
		for (String id : ids) {
			B task = this.mAllDownloadData.getById(id);
			if (task != null) {
				tasks.add(task);
			}
		}
		if (tasks.size() == 0) {
			return false;
		}
		
		// The full id list goes to the scheduler, unknown ids included.
		this.mTaskMgr.removeTasksById(ids);
		
		this.mAllDownloadData.deleteAllById(ids);
		this.saveToPersistence(tasks, PersistenceType.UPDATE, null);
		
		// Returns true before the file deletion result is known; the outcome reaches listeners
		// through MESSAGE_ON_DELETE.
		this.deleteLocalFile(tasks, new IDeleteFileListener<B>() {
			@Override
			public void deleteSuccess(final List<B> deleteTasks) {
				DlLog.log(TAG, "###deleteSuccess");
				// The record is saved with DELETE only after the files are gone, so the failure
				// branch never issues a DELETE save.
				BaseFileDownloader.this.saveToPersistence(deleteTasks, PersistenceType.DELETE, null);
				
				final Message message = BaseFileDownloader.this.mHandler.obtainMessage(MESSAGE_ON_DELETE);
				message.obj = deleteTasks;
				BaseFileDownloader.this.mHandler.sendMessage(message);
			}
			@Override
			public void deleteFailed(final List<B> deleteTasks) {
				DlLog.log(TAG, "###deleteFailed");
				// On failure the tasks go back into memory but are not handed back to the
				// scheduler.
				BaseFileDownloader.this.mAllDownloadData.addAll(deleteTasks);
				
				final Message message = BaseFileDownloader.this.mHandler.obtainMessage(MESSAGE_ON_DELETE);
				message.arg1 = ERRORCODE_ON_DELETELOCALFILE_FAILED;
				message.obj = deleteTasks;
				BaseFileDownloader.this.mHandler.sendMessage(message);
			}
		});
		return true;
	}
	
	/**
	 * Single-id form of deleteDownloadTasks, with the same order of steps and the same callbacks;
	 * a null id, or one not in memory, returns false with no side effects.
	 */
	@Override
	public final boolean deleteDownloadTask(final String id) {
		DlLog.log(TAG, "###deleteDownloadTask(), taskid:", id);
		if (id == null) {
			return false;
		}
		
		List<B> tasks = new ArrayList<B>();
		final B task = this.mAllDownloadData.getById(id);
		if (task != null) {
			tasks.add(task);
		}
		if (tasks.size() == 0) {
			return false;
		}
		
		final List<String> deleteTaskIds = new ArrayList<String>();
		deleteTaskIds.add(id);
		
		this.mTaskMgr.removeTasksById(deleteTaskIds);
		
		this.mAllDownloadData.deleteAllById(deleteTaskIds);
		this.saveToPersistence(tasks, PersistenceType.UPDATE, null);
		
		this.deleteLocalFile(tasks, new IDeleteFileListener<B>() {
			@Override
			public void deleteSuccess(final List<B> deleteTasks) {
				DlLog.log(TAG, "###deleteSuccess");
				BaseFileDownloader.this.saveToPersistence(deleteTasks, PersistenceType.DELETE, null);
				
				final Message message = BaseFileDownloader.this.mHandler.obtainMessage(MESSAGE_ON_DELETE);
				message.obj = deleteTasks;
				BaseFileDownloader.this.mHandler.sendMessage(message);
			}
			@Override
			public void deleteFailed(final List<B> deleteTasks) {
				DlLog.log(TAG, "###deleteFailed");
				BaseFileDownloader.this.mAllDownloadData.addAll(deleteTasks);
				
				final Message message = BaseFileDownloader.this.mHandler.obtainMessage(MESSAGE_ON_DELETE);
				message.arg1 = ERRORCODE_ON_DELETELOCALFILE_FAILED;
				message.obj = deleteTasks;
				BaseFileDownloader.this.mHandler.sendMessage(message);
			}
		});
		return true;
	}
	
	/**
	 * An empty list returns early without any MESSAGE_ON_DELETE. The snapshot is taken before
	 * clear so that deleteLocalFile and both callbacks still have every task.
	 */
	@Override
	public final void clearAllDownloadTask() {
		DlLog.log(TAG, "###clearAllDownloadTask()");
		if (this.mAllDownloadData.size() == 0) {
			return;
		}
		
		final List<B> tasks = this.mAllDownloadData.copyAll();
		
		// stopAndReset empties the scheduler in one call instead of removing ids one by one.
		this.mTaskMgr.stopAndReset();
		
		this.mAllDownloadData.clear();
		this.saveToPersistence(tasks, PersistenceType.UPDATE, null);
		
		this.deleteLocalFile(tasks, new IDeleteFileListener<B>() {
			@Override
			public void deleteSuccess(final List<B> deleteTasks) {
				BaseFileDownloader.this.saveToPersistence(deleteTasks, PersistenceType.DELETE, null);
				
				final Message message = BaseFileDownloader.this.mHandler.obtainMessage(MESSAGE_ON_DELETE);
				message.obj = deleteTasks;
				BaseFileDownloader.this.mHandler.sendMessage(message);
			}
			@Override
			public void deleteFailed(List<B> deleteTasks) {
				DlLog.log(TAG, "deleteFailed");
				BaseFileDownloader.this.mAllDownloadData.addAll(deleteTasks);
				
				final Message message = BaseFileDownloader.this.mHandler.obtainMessage(MESSAGE_ON_DELETE);
				message.arg1 = ERRORCODE_ON_DELETELOCALFILE_FAILED;
				message.obj = deleteTasks;
				BaseFileDownloader.this.mHandler.sendMessage(message);
			}
		});
	}
	
	/**
	 * 更新下载任务参数
	 */
	protected abstract boolean onUpdateDownloadTask(List<B> tasks, int key);
	
	/**
	 * 更新下载任务参数
	 */
	protected abstract boolean onUpdateDownloadTask(List<B> tasks, int key, Object value);
	
	/**
	 * Returns false when memory is empty, ids are null or empty, value is null, or none of the ids
	 * is known; unknown ids are skipped. The subclass applies key and value in
	 * onUpdateDownloadTask, and if that returns false nothing is saved or announced. Listeners get
	 * onUpdate with the found tasks and with the key in arg1.
	 */
	@Override
	public final boolean updateDownloadTasks(final List<String> ids, int key, Object value) {
		DlLog.log(TAG, "###updateDownloadTasks(), tasksIds:", ids, ", key:", key, ", value:", value);
		if (this.mAllDownloadData.size() == 0 || ids == null || ids.size() == 0 || value == null) {
			return false;
		}
		
		List<B> tasks = new ArrayList<B>();
		for (String id : ids) {
			B task = this.mAllDownloadData.getById(id);
			if (task != null) {
				tasks.add(task);
			}
		}
		if (tasks.size() == 0) {
			return false;
		}
		
		if (!this.onUpdateDownloadTask(tasks, key, value)) {
			return false;
		}
		
		this.saveToPersistence(tasks, PersistenceType.UPDATE, null);
		
		final Message message = this.mHandler.obtainMessage(MESSAGE_ON_UPDATE);
		message.obj = tasks;
		message.arg1 = key;
		this.mHandler.sendMessage(message);
		return true;
	}
	
	/**
	 * Each task must pass mAllDownloadData.contains; the object passed on, saved and announced is
	 * the one getById returns for its id, not the caller's argument.
	 */
	@Override
	public boolean updateDownloadTasks(List<B> tasks, int key) {
		DlLog.log(TAG, "###updateDownloadTasks()");
		if (this.mAllDownloadData.size() == 0 || tasks == null || tasks.size() == 0) {
			return false;
		}
		
		List<B> persitenceTasks = new ArrayList<B>();
		for (B task : tasks) {
			if (this.mAllDownloadData.contains(task)) {
				persitenceTasks.add(this.mAllDownloadData.getById(task.getId()));
			}
		}
		if (persitenceTasks.size() == 0) {
			return false;
		}
		
		if (!this.onUpdateDownloadTask(persitenceTasks, key)) {
			return false;
		}
		
		this.saveToPersistence(persitenceTasks, PersistenceType.UPDATE, null);
		
		final Message message = this.mHandler.obtainMessage(MESSAGE_ON_UPDATE);
		// arg1 carries the key, as in the other overload.
		message.obj = persitenceTasks;
		message.arg1 = key;
		this.mHandler.sendMessage(message);
		return true;
	}
	
	@Override
	public List<B> getAllDownloadTask() {
		DlLog.log(TAG, "###getAllDownloadTask()");
		return this.mAllDownloadData.copyAll();
	}
	
	/**
	 * The contains check keeps one entry per listener, so registering twice does not double every
	 * callback.
	 */
	@Override
	public void registerListener(IQiyiDownloaderListener<B> listener) {
		DlLog.log(TAG, "###registerListener(), listener:", listener);
		if (!this.mListeners.contains(listener)) {
			this.mListeners.add(listener);
		}
	}
	
	@Override
	public void unregisterListener(IQiyiDownloaderListener<B> listener) {
		DlLog.log(TAG, "###unregisterListener(), listener:", listener);
		this.mListeners.remove(listener);
	}
	
	/**
	 * The private on* methods below run only from InnerHandler, on the main looper.
	 */
	private void onLoad() {
		for (IQiyiDownloaderListener<B> listener : this.mListeners) {
			listener.onLoad();
		}
	}
	
	/**
	 * message.obj holds the List<B> that addDownloadTasks posted; the cast is unchecked.
	 */
	private void onAdd(final Message message) {
		for (IQiyiDownloaderListener<B> listener : this.mListeners) {
			listener.onAdd((List<B>)message.obj);
		}
	}
	
	private void onDelete(final Message message) {
		for (IQiyiDownloaderListener<B> listener : this.mListeners) {
			listener.onDelete((List<B>)message.obj, message.arg1);
		}
	}
	
	private void onUpdate(Message message) {
		for (IQiyiDownloaderListener<B> listener : this.mListeners) {
			listener.onUpdate((List<B>)message.obj, message.arg1);
		}
	}
	
	/**
	 * Saves the single task from the message before notifying, so the stored status matches what
	 * listeners see; the object is a clone whenever InnerListener could make one.
	 */
	private void onStart(Message message) {
		B task = (B)message.obj;
		List<B> tasks = new ArrayList<B>();
		tasks.add(task);
		// 更新下载状态
		this.saveToPersistence(tasks, PersistenceType.UPDATE, null);
		for (IQiyiDownloaderListener<B> listener : this.mListeners) {
			listener.onStart(task);
		}
	}
	
	private void onPause(Message message) {
		B task = (B)message.obj;
		List<B> tasks = new ArrayList<B>();
		tasks.add(task);
		// 更新下载状态
		this.saveToPersistence(tasks, PersistenceType.UPDATE, null);
		for (IQiyiDownloaderListener<B> listener : this.mListeners) {
			listener.onPause(task);
		}
	}
	
	/**
	 * Every task not in status 2 or 3 is set to -1, the whole list is saved, and then onPauseAll
	 * fires; status 3 tasks keep their value.
	 */
	private void onPauseAll() {
		// 暂停所有下载任务
		int size = this.mAllDownloadData.size();
		B task;
		for (int i = 0; i < size; i++) {
			task = this.mAllDownloadData.get(i);
			if (task != null && task.getStatus() != 2 &&
					task.getStatus() != 3) {
				task.setStatus(-1);
			}
		}
		// 更新下载状态
		this.saveToPersistence(this.mAllDownloadData.getAll(), PersistenceType.UPDATE, null);
		for (IQiyiDownloaderListener<B> listener : this.mListeners) {
			listener.onPauseAll();
		}
	}

	/**
	 * MESSAGE_ON_STOP comes from the scheduler's onNoDowningTask and reaches listeners under that
	 * same name.
	 */
	private void onStopAll() {
		for (IQiyiDownloaderListener<B> listener : this.mListeners) {
			listener.onNoDowningTask();
		}
	}
	
	/**
	 * Unlike the other per-task events, this one carries the live task rather than a clone, so the
	 * save writes whatever the task holds when the main thread handles it.
	 */
	private void onDownloading(Message msg) {
		B task = (B)msg.obj;
		List<B> tasks = new ArrayList<B>();
		tasks.add(task);
		// 更新下载状态
		this.saveToPersistence(tasks, PersistenceType.UPDATE, null);
		for (IQiyiDownloaderListener<B> listener : this.mListeners) {
			listener.onDownloading(task);
		}
	}
	
	private void onComplete(Message msg) {
		B task = (B)msg.obj;
		List<B> tasks = new ArrayList<B>();
		tasks.add(task);
		// Forces status 2 on the message's task before saving, so the stored record reads 2 even
		// if the scheduler left another status.
		if (task.getStatus() != 2) {
			task.setStatus(2);
		}
		// 更新下载状态
		this.saveToPersistence(tasks, PersistenceType.UPDATE, null);
		for (IQiyiDownloaderListener<B> listener : this.mListeners) {
			listener.onComplete(task);
		}
	}

	/**
	 * The error code was set on the task in InnerListener.onError before cloning, so both the save
	 * and the listeners see it.
	 */
	private void onError(Message msg) {
		B task = (B)msg.obj;
		List<B> tasks = new ArrayList<B>();
		tasks.add(task);
		// 更新下载状态
		this.saveToPersistence(tasks, PersistenceType.UPDATE, null);
		for (IQiyiDownloaderListener<B> listener : this.mListeners) {
			listener.onError(task);
		}
	}
	
	private void onFinishAll() {
		for (IQiyiDownloaderListener<B> listener : this.mListeners) {
			listener.onFinishAll();
		}
	}
	
	private void onNoNetwork() {
		for (IQiyiDownloaderListener<B> listener : this.mListeners) {
			listener.onNoNetwork();
		}
	}
	
	private void onNetworkNotWifi() {
		for (IQiyiDownloaderListener<B> listener : this.mListeners) {
			listener.onNetworkNotWifi();
		}
	}
	
	private void onNetworkWifi() {
		for (IQiyiDownloaderListener<B> listener : this.mListeners) {
			listener.onNetworkWifi();
		}
	}
	
	private void onMountedSdCard() {
		for (IQiyiDownloaderListener<B> listener : this.mListeners) {
			listener.onMountedSdCard();
		}
	}
	
	/**
	 * arg1 comes from sdCardRemove: 1 when the running download was paused, 0 when it was left
	 * alone.
	 */
	private void onUnmountedSdCard(final Message message) {
		for (IQiyiDownloaderListener<B> listener : this.mListeners) {
			listener.onUnmountedSdCard(message.arg1 != 0);
		}
	}
	
	/**
	 * Status 1 tasks keep their value; unlike onPauseAll, status 3 tasks are reset to 0 here as
	 * well.
	 */
	private void onPrepare() {
		// 所有未完成且状态不为1的任务，下载状态重置为0并更新
		int size = this.mAllDownloadData.size();
		B task;
		for (int i = 0; i < size; i++) {
			task = this.mAllDownloadData.get(i);
			if (task != null && task.getStatus() != 2 && task.getStatus() != 1) {
				task.setStatus(0);
			}
		}
		this.saveToPersistence(this.mAllDownloadData.getAll(), PersistenceType.UPDATE, null);
		for (IQiyiDownloaderListener<B> listener : this.mListeners) {
			listener.onPrepare();
		}
	}

	private void onSdFull(Message msg) {
		for (IQiyiDownloaderListener<B> listener : this.mListeners) {
			listener.onSDFull((B) msg.obj);
		}
	}
	
	/**
	 * Called by mTaskMgr, possibly off the main thread; each method only logs, or turns the event
	 * into a message, so that state changes and listener calls happen on the main looper.
	 */
	protected class InnerListener implements IDownloadTaskListener<B> {
		/**
		 * Add and remove events are only logged; listeners learn of adds and deletes from the
		 * persistence and file-delete callbacks instead.
		 */
		@Override
		public void onAdd(final B task) {
			DlLog.log(TAG, "###onAdd(), task:", task);
		}
		@Override
		public void onAddAll(final List<B> tasks) {
			DlLog.log(TAG, "###onAddAll(), task:", tasks);
		}
		@Override
		public void onRemove(final B task) {
			DlLog.log(TAG, "###onRemove(), task:", task);
		}
		@Override
		public void onRemoveAll(final List<B> tasks) {
			DlLog.log(TAG, "###onRemoveAll(), task:", tasks);
		}
		@Override
		public void onNoDowningTask() {
			DlLog.log(TAG, "###onNoDowningTask()");
			BaseFileDownloader.this.mHandler.obtainMessage(MESSAGE_ON_STOP).sendToTarget();
		}
		@Override
		public void onFinishAll() {
			DlLog.log(TAG, "###onFinishAll()");
			BaseFileDownloader.this.mHandler.obtainMessage(MESSAGE_ON_COMPLETE_ALL).sendToTarget();
		}
		@Override
		public void onStart(B task) {
			DlLog.log(TAG, "###onStart(), task:", task.getId());
			final Message msg = BaseFileDownloader.this.mHandler.obtainMessage(MESSAGE_ON_START);
			// A clone is sent when possible, so the main thread gets its own object; if cloning is
			// not supported, the live task is sent instead.
			try {
				msg.obj = task.clone();
			} catch (CloneNotSupportedException e) {
				msg.obj = task;
			}
			BaseFileDownloader.this.mHandler.sendMessage(msg);
		}
		@Override
		public void onPause(B task) {
			DlLog.log(TAG, "###onPause(), task:", task);
			final Message msg = BaseFileDownloader.this.mHandler.obtainMessage(MESSAGE_ON_PAUSE);
			try {
				msg.obj = task.clone();
			} catch (CloneNotSupportedException e) {
				msg.obj = task;
			}
			BaseFileDownloader.this.mHandler.sendMessage(msg);
		}
		@Override
		public void onPauseAll() {
			DlLog.log(TAG, "###onPauseAll()");
			BaseFileDownloader.this.mHandler.obtainMessage(MESSAGE_ON_PAUSE_ALL).sendToTarget();
		}
		@Override
		public void onDoing(B task, long completeSize) {
			DlLog.log(TAG, "###onDoing(), task:", task, ", completeSize:", completeSize);
			final Message msg = BaseFileDownloader.this.mHandler.obtainMessage(MESSAGE_ON_DOWNLOADING);
			msg.obj = task;
			BaseFileDownloader.this.mHandler.sendMessage(msg);
		}
		@Override
		public void onComplete(B task) {
			DlLog.log(TAG, "###onComplete(), task Status:", task.getStatus());
			final Message msg = BaseFileDownloader.this.mHandler.obtainMessage(MESSAGE_ON_COMPLETE);
			try {
				msg.obj = task.clone();
			} catch (CloneNotSupportedException e) {
				msg.obj = task;
			}
			BaseFileDownloader.this.mHandler.sendMessage(msg);
		}
		@Override
		public void onError(B task, String errorCode) {
			DlLog.log(TAG, "###onError(), task:", task, ", errorCode:", errorCode);
			// Set before cloning, so the clone carries the code.
			task.setErrorCode(errorCode);
			final Message msg = BaseFileDownloader.this.mHandler.obtainMessage(MESSAGE_ON_ERROR);
			try {
				msg.obj = task.clone();
			} catch (CloneNotSupportedException e) {
				msg.obj = task;
			}
			BaseFileDownloader.this.mHandler.sendMessage(msg);
		}
		@Override
		public void onPrepare() {
			DlLog.log(TAG, "###onPrepare()");
			BaseFileDownloader.this.mHandler.obtainMessage(MESSAGE_ON_PREPARE).sendToTarget();
		}

		@Override
		public void onSDFull(B task) {
			DlLog.log(TAG, "###onSDFull()");
			final Message msg = BaseFileDownloader.this.mHandler.obtainMessage(MESSAGE_ON_SDCARD_FULL);
			try {
				msg.obj = task.clone();
			} catch (CloneNotSupportedException e) {
				msg.obj = task;
			}
			BaseFileDownloader.this.mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Each what code has a matching case; any other value falls through the switch and is ignored.
	 */
	private class InnerHandler extends Handler {
		public InnerHandler(Looper looper) {
			super(looper);
		}
		@Override
		public void handleMessage(final Message message) {
			switch (message.what) {
			case MESSAGE_ON_LOAD:
				BaseFileDownloader.this.onLoad();
				break;
			case MESSAGE_ON_ADD:
				BaseFileDownloader.this.onAdd(message);
				break;
			case MESSAGE_ON_DELETE:
				BaseFileDownloader.this.onDelete(message);
				break;
			case MESSAGE_ON_UPDATE:
				BaseFileDownloader.this.onUpdate(message);
				break;
			case MESSAGE_ON_START:
				BaseFileDownloader.this.onStart(message);
				break;
			case MESSAGE_ON_PAUSE:
				BaseFileDownloader.this.onPause(message);
				break;
			case MESSAGE_ON_STOP:
				BaseFileDownloader.this.onStopAll();
				break;
			case MESSAGE_ON_DOWNLOADING:
				BaseFileDownloader.this.onDownloading(message);
				break;
			case MESSAGE_ON_COMPLETE:
				BaseFileDownloader.this.onComplete(message);
				break;
			case MESSAGE_ON_ERROR:
				BaseFileDownloader.this.onError(message);
				break;
			case MESSAGE_ON_COMPLETE_ALL:
				BaseFileDownloader.this.onFinishAll();
				break;
			case MESSAGE_ON_NO_NETWORK:
				BaseFileDownloader.this.onNoNetwork();
				break;
			case MESSAGE_ON_NETWORK_NOT_WIFI:
				BaseFileDownloader.this.onNetworkNotWifi();
				break;
			case MESSAGE_ON_NETWORK_WIFI:
				BaseFileDownloader.this.onNetworkWifi();
				break;
			case MESSAGE_ON_SDCARD_INSERT:
				BaseFileDownloader.this.onMountedSdCard();
				break;
			case MESSAGE_ON_SDCARD_REMOVE:
				BaseFileDownloader.this.onUnmountedSdCard(message);
				break;
			case MESSAGE_ON_PREPARE:
				BaseFileDownloader.this.onPrepare();
				break;
			case MESSAGE_ON_PAUSE_ALL:
				BaseFileDownloader.this.onPauseAll();
				break;
			case MESSAGE_ON_SDCARD_FULL:
				BaseFileDownloader.this.onSdFull(message);
				break;
			}
		}
	}
	
	protected static interface ISavePersistenceListener<B>  {
		void addSuccess(List<B> tasks);
		void addFail();
	}
	
	protected abstract boolean saveToPersistence(List<B> tasks , PersistenceType type, ISavePersistenceListener<B> callback);

	/**
	 * Values other than 0, 1 or 2 are ignored.
	 */
	@Override
	public void handleNetWorkChange(int netStatus) {
		// 0: 无网络, 1: wifi, 2: 移动网络
		switch (netStatus) {
		case 0:
			this.netWorkOff();
			break;
		case 1:
			this.netWorkToWifi();
			break;
		case 2:
			this.netWorkToMobile();
			break;
		}
	}

	/**
	 * Pauses the scheduler and switches off auto-running, then tells listeners through
	 * onNoNetwork; netWorkToMobile does the same but posts MESSAGE_ON_NETWORK_NOT_WIFI.
	 */
	protected void netWorkOff() {
		DlLog.log(TAG, "netWorkOff");
		this.mTaskMgr.pause();
		this.mTaskMgr.setAutoRunning(false);
		this.mHandler.obtainMessage(MESSAGE_ON_NO_NETWORK).sendToTarget();
	}
	
	/**
	 * Auto-running is switched back on before start, the reverse of the order used in the other
	 * two cases.
	 */
	protected void netWorkToWifi() {
		DlLog.log(TAG, "netWorkToWifi");
		this.mTaskMgr.setAutoRunning(true);
		this.mTaskMgr.start();
		this.mHandler.obtainMessage(MESSAGE_ON_NETWORK_WIFI).sendToTarget();
	}
	
	protected void netWorkToMobile() {
		DlLog.log(TAG, "netWorkToMobile");
		this.mTaskMgr.pause();
		this.mTaskMgr.setAutoRunning(false);
		this.mHandler.obtainMessage(MESSAGE_ON_NETWORK_NOT_WIFI).sendToTarget();
	}

	/**
	 * Values other than 0 and 1 are ignored.
	 */
	@Override
	public void handleSdCardChange(int sdStatus) {
		// 0: 插入SD卡, 1: 移除SD卡
		switch (sdStatus) {
		case 0:
			this.sdCardInsert();
			break;
		case 1:
			this.sdCardRemove();
			break;
		}
	}

	/**
	 * Acts only when the scheduler has a running task; with none, no message is sent. If its bean
	 * exists and aux.a returns false for the bean's save dir, listeners get arg1 1 and the
	 * scheduler is paused. Otherwise, including when the bean is null, arg1 is 0 and nothing is
	 * paused.
	 */
	protected void sdCardRemove() {
		TaskBean<B> task = this.mTaskMgr.getRunningTask();
		if (task != null) {
			B bean = task.mDownloadTask == null ? null : task.mDownloadTask.getBean();
			
			if (bean != null && !aux.a(bean.getSaveDir())) {
				final Message message = BaseFileDownloader.this.mHandler.obtainMessage(MESSAGE_ON_SDCARD_REMOVE);
				message.arg1 = 1;
				BaseFileDownloader.this.mHandler.sendMessage(message);
				this.mTaskMgr.pause();
			} else {
				final Message message = BaseFileDownloader.this.mHandler.obtainMessage(MESSAGE_ON_SDCARD_REMOVE);
				message.arg1 = 0;
				BaseFileDownloader.this.mHandler.sendMessage(message);
			}
		}
	}
	
	/**
	 * Listeners hear of the insert first; downloads restart only when nul.f for mContext returns
	 * NetworkStatus.WIFI.
	 */
	protected void sdCardInsert() {
		this.mHandler.obtainMessage(MESSAGE_ON_SDCARD_INSERT).sendToTarget();
		if (nul.f(this.mContext) == NetworkStatus.WIFI) {
			this.mTaskMgr.start();
		}
	}
	
	protected static interface IDeleteFileListener<B> {
		void deleteFailed(List<B> deleteTasks);
		void deleteSuccess(List<B> deleteTasks);
	}
	
	/**
	 * A null or empty id returns null without a lookup.
	 */
	@Override
	public B findDownloadTaskById(final String id) {
		B bean = null;
		if (!TextUtils.isEmpty(id)) {
			DlLog.log(TAG, "findDownloadTaskById:", id);
			bean = this.mAllDownloadData.getById(id);
		} else {
			DlLog.log(TAG, "taskId is empty,can not find download task");
		}
		return bean;
	}

	/**
	 * Clears the scheduler and memory and resets hasLoaded, so the next load reads persistence
	 * again even without force; nothing is saved and no listener is told.
	 */
	@Override
	public void stopAndClear() {
		DlLog.log(TAG, "###stopAndClear()");
		this.mTaskMgr.stopAndReset();
		this.mAllDownloadData.clear();
		this.hasLoaded = false;
	}

	@Override
	public void setAutoRunning(boolean auto) {
		DlLog.log(TAG, "###setAutoRunning(), auto:", auto);
		this.mTaskMgr.setAutoRunning(auto);
	}

	@Override
	public boolean hasTaskRunning() {
		return this.mTaskMgr.hasTaskRunning();
	}

	/**
	 * Maps the scheduler's running TaskBean to the stored bean by id; returns null when nothing
	 * runs or when the id is no longer in memory.
	 */
	@Override
	public B getRunningObject() {
		B task = null;
		TaskBean<B> runningTask = this.mTaskMgr.getRunningTask();
		if (runningTask != null) {
			task = this.mAllDownloadData.getById(runningTask.getId());
		}
		return task;
	}

	/**
	 * The scheduler's list is copied before the loop; an id missing from memory adds a null entry,
	 * so the result can hold nulls.
	 */
	@Override
	public List<B> getRunningObjectList() {
		List<B> runningTasks = new ArrayList<B>();
		List<TaskBean> runningBean = new ArrayList<TaskBean>(this.mTaskMgr.getRunningTaskList());
		for (TaskBean bean : runningBean) {
			B task = this.mAllDownloadData.getById(bean.getId());
			runningTasks.add(task);
		}
		return runningTasks;
	}
	
	/**
	 * Returns a new list of the tasks mAllDownloadData does not already contain, or null when the
	 * input is null, empty or all duplicates. Example: [A, B] with A already stored gives [B],
	 * while [A] alone gives null, and addDownloadTasks then returns false. Repeats within the
	 * input itself are not removed, since only stored tasks are checked.
	 */
	public List<B> onPreAddDownloadTask(final List<B> tasks) {
		DlLog.log(TAG, "onPreAddDownloadTask");
		
		if (tasks == null || tasks.size() == 0) {
			return null;
		}
		
		List<B> downloadTasks = new ArrayList<B>();
		for (B downloadTask : tasks) {
			if (!this.mAllDownloadData.contains(downloadTask)) {
				DlLog.e("FileDownloadController", "add download task");
				downloadTasks.add(downloadTask);
			} else {
				DlLog.e("FileDownloadController", "duplicated download task>>", downloadTask.getId());
			}
		}
		if (downloadTasks.size() == 0) {
			return null;
		}
		return downloadTasks;
	}
}
