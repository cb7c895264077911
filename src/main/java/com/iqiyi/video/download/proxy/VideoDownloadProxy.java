/*
 * Presents a DownloadBean-based engine as a downloader of DownloadObject tasks. Outgoing objects
 * are turned into fresh beans with BeanTranslator, and filters and schedulers are wrapped together
 * with this proxy before reaching the engine. A wrapping listener registered in the constructor
 * links engine events back to the proxy. Objects are cached by id in mVideoMap: updateToMap copies
 * engine beans into cached objects, getAllDownloadTask returns that cache, and updateDownloadTasks
 * edits cached objects for keys 1, 3, 4 and 5, queues a database update, then notifies listeners.
 * Other keys and most control calls go straight to the engine.
 */
package com.iqiyi.video.download.proxy;

import android.os.Binder;

import com.iqiyi.video.download.IQiyiDownloader;
import com.iqiyi.video.download.IQiyiDownloaderListener;
import com.iqiyi.video.download.database.DBRequestController;
import com.iqiyi.video.download.database.DBTaskDeleteDownloadBean;
import com.iqiyi.video.download.database.DBTaskDeleteDownloadObjectRemote;
import com.iqiyi.video.download.database.DBTaskUpdateDownload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import logging.DebugLog;
import org.velreren.android.corejar.engine.XFilter;
import org.velreren.android.corejar.engine.XTaskScheduler;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.android.corejar.model.DownloadStatus;
import com.velreren.video.child.utils.StringUtils;

public class VideoDownloadProxy extends Binder implements
		IQiyiDownloader<DownloadObject> {
	private static final String TAG = "VideoDownloadProxy";
	IQiyiDownloader<DownloadBean> mRealDownloader;
	/**
	 * Copy-on-write list, so listeners can register or unregister while onUpdate loops iterate
	 * without a ConcurrentModificationException.
	 */
	List<IQiyiDownloaderListener<DownloadObject>> mListeners;

	/**
	 * Objects keyed by task id. It is the only source for getVideosByIds, updateToMap and
	 * getAllDownloadTask.
	 */
	Map<String, DownloadObject> mVideoMap;
	/**
	 * addDownloadTasks fills this by id; adding the same id again replaces the earlier object.
	 */
	Map<String, DownloadObject> mAddedMap;
	boolean hasLoaded;
	DBRequestController mDbController;

	public VideoDownloadProxy(IQiyiDownloader<DownloadBean> downloader,
			DBRequestController dbController) {
		mRealDownloader = downloader;
		mDbController = dbController;
		mListeners = new CopyOnWriteArrayList<IQiyiDownloaderListener<DownloadObject>>();
		// A listener wrapping this proxy is registered with the engine in the constructor, before
		// any task is added.
		mRealDownloader.registerListener(new DownloadBeanListener(this));
		mVideoMap = new HashMap<String, DownloadObject>();
		mAddedMap = new HashMap<String, DownloadObject>();
	}

	@Override
	public boolean startAllDownload() {
		DebugLog.log(TAG, "mRealDownloader.startAllDownload()");
		return mRealDownloader.startAllDownload();
	}

	@Override
	public boolean stopAllDownload() {
		DebugLog.log(TAG, "mRealDownloader.stopAllDownload()");
		return mRealDownloader.stopAllDownload();
	}

	@Override
	public void clearVideoDownLoadList(List<DownloadObject> list) {
		throw new UnsupportedOperationException();

	}

	/**
	 * Ids with no cached object are skipped. The result keeps the order of ids, and a repeated id
	 * yields the same object twice.
	 */
	private List<DownloadObject> getVideosByIds(List<String> ids) {
		List<DownloadObject> ret = new ArrayList<DownloadObject>();
		Map<String, DownloadObject> map = this.mVideoMap;
		for (String id : ids) {
			DownloadObject video = map.get(id);
			if (video != null) {
				ret.add(video);
			}
		}
		return ret;
	}

	/**
	 * A null or empty list does nothing; otherwise one update task per object is queued, each with
	 * a null callback.
	 */
	void updateToDb(List<DownloadObject> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		for (DownloadObject video : list) {
			updateToDb(video);
		}
	}

	void updateToDb(DownloadObject video) {
		if (video == null) {
			return;
		}
		mDbController.addDBTask(new DBTaskUpdateDownload(video, null));
	}

	/**
	 * Only source-1 beans count. Example: A (cached, needdel 0), B (not cached, needdel 1) and C
	 * (source 2) return [A] after copying A's bean into it. B is cleared from the engine and its
	 * bean row deleted, but no object delete is queued because nothing was cached for it, and C is
	 * ignored. Deleted tasks are never in the returned list.
	 */
	List<DownloadObject> updateToMap(List<DownloadBean> list) {
		DebugLog.log(TAG, "VideoDownloadProxy>>>updateToMap");
		List<DownloadObject> added = new ArrayList<DownloadObject>();
		List<DownloadBean> toDeleteBeans = new ArrayList<DownloadBean>();
		List<DownloadObject> toDeleteVideos = new ArrayList<DownloadObject>();
		if (list == null || list.size() == 0) {
			return added;
		}
		DownloadObject tmp;
		Map<String, DownloadObject> map = mVideoMap;
		for (DownloadBean bean : list) {
			// only beans that come from the video source are mapped
			if (bean.getDownloadSource() != 1) {
				continue;
			}
			tmp = map.get(bean.getId());

			if (bean.getNeeddel() == 1) {
				toDeleteBeans.add(bean);
				if (null != tmp) {
					toDeleteVideos.add(tmp);
				}
				continue;
			}

			if (null != tmp) {
				BeanTranslator.downloadBean2videoBean(bean, tmp);
				added.add(tmp);
			}
		}
		if (toDeleteBeans.size() > 0) {
			mRealDownloader.clearVideoDownLoadList(toDeleteBeans);
			mDbController.addDBTask(new DBTaskDeleteDownloadBean(toDeleteBeans,
					null));
			DebugLog.log(TAG, "updateToMap-->toDeleteBeans size:"
					+ toDeleteBeans.size());
		}

		if (toDeleteVideos.size() > 0) {
			mDbController.addDBTask(new DBTaskDeleteDownloadObjectRemote(
					toDeleteVideos, null));
			DebugLog.log(TAG, "updateToMap-->toDeleteVideos size:"
					+ toDeleteVideos.size());
		}
		return added;
	}

	/**
	 * Returns null for a bean from another source or an id not in mVideoMap; needdel is not
	 * checked here.
	 */
	DownloadObject updateToMap(DownloadBean bean) {
		DownloadObject tmp = null;
		if (bean.getDownloadSource() != 1) {
			return tmp;
		}
		tmp = mVideoMap.get(bean.getId());
		if (tmp != null) {
			BeanTranslator.downloadBean2videoBean(bean, tmp);
		}
		return tmp;
	}

	@Override
	public boolean addDownloadTasks(List<DownloadObject> list) {
		boolean b = false;
		// A null or empty list returns false without calling the engine. A list of only nulls
		// still reaches the engine as an empty list.
		if (list == null || list.size() == 0) {
			return false;
		}
		List<DownloadBean> toAdd = new ArrayList<DownloadBean>();
		DownloadBean tmpBean;
		// The timing around the translation loop is only logged and does not change the result.
		long startTime = System.currentTimeMillis();
		DebugLog.log("jdoe", "VideoDownload>>addDownloadTasks startTime = "
				+ startTime);
		for (DownloadObject video : list) {
			if (video == null) {
				continue;
			}
			tmpBean = new DownloadBean();
			BeanTranslator.videoBean2downloadBean(video, tmpBean);
			toAdd.add(tmpBean);
			mAddedMap.put(video.getId(), video);
		}
		long endTime = System.currentTimeMillis();
		DebugLog.log("jdoe", "VideoDownload>>addDownloadTasks endTime = "
				+ endTime);
		DebugLog.log("jdoe", "VideoDownload>>addDownloadTasks 耗时 = "
				+ (endTime - startTime));
		// The result is whatever the engine returns for the translated beans.
		b = mRealDownloader.addDownloadTasks(toAdd);
		return b;
	}

	@Override
	public void clearAllDownloadTask() {
		List<String> ids = new ArrayList<String>();
		List<DownloadBean> tasks = mRealDownloader.getAllDownloadTask();
		// Only tasks tagged source 1 are deleted, so tasks from other sources stay in the engine.
		for (DownloadBean bean : tasks) {
			if (bean.getDownloadSource() == 1) {
				ids.add(bean.getId());
			}
		}
		mRealDownloader.deleteDownloadTasks(ids);
	}

	@Override
	public void deleteLocalFile(List<DownloadObject> list) {
		List<DownloadBean> beans = new ArrayList<DownloadBean>();
		// A failure while translating, including a null list, is caught and printed. The engine
		// still receives the beans built so far, or an empty list.
		try {

			for (DownloadObject bean : list) {
				if (bean == null) {
					continue;
				}
				DownloadBean downloadBean = new DownloadBean();
				BeanTranslator.videoBean2downloadBean(bean, downloadBean);
				beans.add(downloadBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mRealDownloader.deleteLocalFile(beans);
	}

	@Override
	public boolean deleteDownloadTasks(List<String> paramList) {
		return mRealDownloader.deleteDownloadTasks(paramList);
	}

	@Override
	public void exit() {
		mRealDownloader.exit();
	}

	@Override
	public List<DownloadObject> getAllDownloadTask() {
		// Returns a new list from the cache, not from the engine; HashMap gives no order.
		return new ArrayList<DownloadObject>(mVideoMap.values());
	}

	@Override
	public void handleNetWorkChange(int currentNetState) {
		mRealDownloader.handleNetWorkChange(currentNetState);
	}

	@Override
	public void handleSdCardChange(int mountState) {
		mRealDownloader.handleSdCardChange(mountState);
	}

	@Override
	public boolean hasTaskRunning() {
		return mRealDownloader.hasTaskRunning();
	}

	@Override
	public void init(Map<String, Object> params) {
		mRealDownloader.init(params);
	}

	@Override
	public void load(boolean resumeDownload) {
		mRealDownloader.load(resumeDownload);
	}

	@Override
	public boolean pauseDownload() {
		return mRealDownloader.pauseDownload();
	}

	@Override
	public boolean pauseDownload(String taskId) {
		return mRealDownloader.pauseDownload(taskId);
	}

	@Override
	public boolean pauseDownload(XFilter<DownloadObject> filter) {
		// A null filter passes null through; otherwise the filter is wrapped with this proxy so
		// the engine can call it with beans.
		DownloadObjectFilter objectFilter = filter == null ? null
				: new DownloadObjectFilter(this, filter);
		return mRealDownloader.pauseDownload(objectFilter);
	}

	@Override
	public void registerListener(
			IQiyiDownloaderListener<DownloadObject> listener) {
		// The contains check keeps each listener from being added twice and notified twice.
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	@Override
	public boolean resumeDownload() {
		return mRealDownloader.resumeDownload();
	}

	@Override
	public boolean resumeDownload(String taskId) {
		return mRealDownloader.resumeDownload(taskId);
	}

	@Override
	public void setAutoRunning(boolean autoRunning) {
		mRealDownloader.setAutoRunning(autoRunning);
	}

	@Override
	public void setFilter(XFilter<DownloadObject> filter) {

		// Wrapped the same way as in pauseDownload, so clearing the filter with null reaches the
		// engine.
		DownloadObjectFilter realFilter = filter == null ? null
				: new DownloadObjectFilter(this, filter);
		mRealDownloader.setFilter(realFilter);
	}

	@Override
	public void setScheduler(XTaskScheduler<DownloadObject> scheduler) {
		DownloadObjectScheduler realScheduler = scheduler == null ? null
				: new DownloadObjectScheduler(this, scheduler);
		mRealDownloader.setScheduler(realScheduler);
	}

	@Override
	public boolean startDownload() {
		return mRealDownloader.startDownload();
	}

	@Override
	public boolean startDownload(String taskId) {
		return mRealDownloader.startDownload(taskId);
	}

	@Override
	public boolean stopDownload() {
		return mRealDownloader.stopDownload();
	}

	@Override
	public boolean stopDownload(String taskId) {
		return mRealDownloader.stopDownload(taskId);
	}

	@Override
	public void unregisterListener(
			IQiyiDownloaderListener<DownloadObject> listener) {
		mListeners.remove(listener);
	}

	@Override
	public boolean updateDownloadTasks(List<String> paramList, int key,
			Object value) {
		DebugLog.log("jdoe", "updateDownloadTasks" + key);
		boolean ret;
		// Keys 1, 3 and 4 change only the cached objects and return true without calling the
		// engine. Key 5 does both, and other keys only forward. Every handled key saves the
		// matched objects and notifies listeners only when at least one id matched.
		switch (key) {
		case 1:
			DebugLog.log(TAG, "小红点刷新");
			List<DownloadObject> videos = this.getVideosByIds(paramList);
			for (DownloadObject video : videos) {
				// Only finished objects take the new clicked value, parsed from the String value
				// with 1 as the fallback. All matched objects are still saved and reported.
				if (video.status == DownloadStatus.FINISHED) {
					video.clicked = StringUtils.toInt((String) value, 1);
				}
			}
			updateToDb(videos);
			if (videos.size() > 0) {
				for (IQiyiDownloaderListener<DownloadObject> listener : mListeners) {
					listener.onUpdate(videos);
				}
			}
			ret = true;
			break;
		case 4:
			DebugLog.log(TAG, "下载状态刷新");
			videos = getVideosByIds(paramList);
			// The cast and unboxing need an Integer value; null throws NullPointerException.
			int status = (Integer)value;
			for (DownloadObject video : videos) {
				DebugLog.log("jdoe", "name = " + video.getFullName());
				DebugLog.log("jdoe", "original status = " + video.status);
				DebugLog.log("jdoe", "update status = " + value);
				// Finished objects keep their status. For others, 3 sets status -1, 0 sets 0, and
				// any other value leaves it unchanged.
				if (video.status != DownloadStatus.FINISHED) {
					DebugLog.log("jdoe", "downloadObject = "
							+ video.toString());
					if (status == 3) {
						video.setStatus(-1);
					}else if(status == 0){
						video.setStatus(0);
					}
				}
				DebugLog.log("jdoe", "later status = " + video.status);
			}
			updateToDb(videos);
			if (videos.size() > 0) {
				for (IQiyiDownloaderListener<DownloadObject> listener : mListeners) {
					listener.onUpdate(videos);
				}
			}
			ret = true;
			break;
		case 5:
			DebugLog.log(TAG, "VideoDownloadProxy修改下载方式for大播放或HCDN");
			DebugLog.log(TAG, "key = " + key + ">>" + value);
			videos = getVideosByIds(paramList);
			for (DownloadObject video : videos) {
				DebugLog.log(TAG,
						"修改前>>" + video.text + "--" + video.downloadWay);
				// A new way also resets progress to zero and clears the error code, so the task
				// restarts from the beginning.
				video.downloadWay = StringUtils.toInt(value, 0);
				video.setCompleteSize(0L);
				video.errorCode = "";
				DebugLog.log(TAG,
						"修改h后>>" + video.text + "--" + video.downloadWay);
			}
			updateToDb(videos);
			if (videos.size() > 0) {
				for (IQiyiDownloaderListener<DownloadObject> listener : mListeners) {
					listener.onUpdate(videos);
				}
			}
			// Key 5 is the only handled key forwarded to the engine, and the engine's answer
			// becomes the return value.
			ret = mRealDownloader.updateDownloadTasks(paramList, key, value);
			break;
		case 3:
			DebugLog.log(TAG, "图片地址刷新");
			videos = this.getVideosByIds(paramList);
			for (DownloadObject video : videos) {
				// Every matched object gets the value as its image URL, even null, since the cast
				// does not check it.
				video.imgUrl = (String) value;
			}
			updateToDb(videos);
			if (videos.size() > 0) {
				for (IQiyiDownloaderListener<DownloadObject> listener : mListeners) {
					listener.onUpdate(videos);
				}
			}
			ret = true;
			break;
		default:
			ret = mRealDownloader.updateDownloadTasks(paramList, key, value);
			break;
		}
		return ret;
	}

}
