/*
 * Starts the download module from an activity by posting work to a lazily created background
 * handler, so that service binding runs off the calling thread. initDownloadModule does nothing
 * once the module reports it is already initialised. startPushAndDownloadService sets the offline
 * directory status on the caller's thread and posts only the bind. Both paths share the one worker
 * handler returned by getWorkerHandler.
 */
package app.download;

import android.app.Activity;
import android.os.Handler;

import app.download2.DownloadModuleHelper;
import logging.Logger2;
import app.utils.WorkerHandler;

/**
 * Activity Helper
 */
public abstract class DownloadActivityHelper extends DownloadCommunication {

	/**
	 * 初始化下载模块
	 */
	public void initDownloadModule(final Activity activity) {

		boolean isInited = DownloadModuleHelper.isDownloaderInit2();
		Logger2.logInfo("downloadModule", "MainActivity>>onCreate>>isInited = ", isInited);
		// Returning here keeps an already initialised module from being bound a second time.
		if(isInited) {
			return;
		}

		final Runnable mRunnable = new Runnable() {
			@Override
			public void run() {

				DownloadModuleHelper.setOfflineDownloadDirStatus(activity);
				DownloadModuleHelper.bindDownloadService2(activity);

			}
		};

		getWorkerHandler().post(mRunnable);
	}

	private WorkerHandler workerThread;

	/**
	 * The handler is created on the first call and reused afterwards; its name carries the runtime
	 * subclass name, so each concrete helper gets a distinct name.
	 */
	public Handler getWorkerHandler() {
		if (workerThread == null) {
			workerThread = new WorkerHandler(getClass().getName() + "_worker");
		}
		return workerThread.getHandler();
	}

	/**
	 * 启动push,download服务, 设置状态
	 */
	public void startPushAndDownloadService(final Activity activity) {
		// A null activity makes the method do nothing, including the directory status step.
		if(activity == null) {
			return;
		}
		Logger2.log(TAG, "startPushAndDownloadService");
		DownloadModuleHelper.setOfflineDownloadDirStatus(activity);
		Handler workHandler = getWorkerHandler();
		Runnable mRunnable = new Runnable() {
			@Override
			public void run() {
				DownloadModuleHelper.bindDownloadService2(activity);
			}
		};
		workHandler.post(mRunnable);
	}

	private static final String TAG = "downloadModule";

}
