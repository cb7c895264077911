/*
 * Adds lists of _SD download entries and reports the outcome through callbacks. The biz path goes
 * through addDownloadTask to checkServiceBinded, which proceeds at once if DrameNiaCenter reports
 * the downloader initialised, or else first binds the remote download service on DOWNLOAD_POOL.
 * addDownloadTaskAsync then sends an add message to the download module. A null result or a module
 * failure becomes addCancel, and a list becomes addSuccess. The player path instead hands the list
 * to DownloadPlayerAgent.addDownloadTaskForBatch.
 */
package com.iqiyi.video.download.biz;

import android.app.Activity;

import com.iqiyi.video.download.callback.IAddDownloadTaskSuccessCallback;
import com.iqiyi.video.download.thread.DownloadThreadPool;
import com.iqiyi.video.download.ipc.DrameNiaCenter;
import com.iqiyi.video.download.message.DownloadMessageBuilder;
import com.iqiyi.video.download.module.DownloadPlayerAgent;

import java.util.List;

import logging.AppLogger;
import org.velreren.video.module.api.callback.AddDownloadTaskCallback;
import org.velreren.video.module.api.callback.BindCallback;
import org.velreren.video.module.download.exbean._SD;
import org.velreren.video.module.download.exbean._SSD;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.icommunication.ResultCallback;

public class DownloadAddBiz {
	private static final String TAG = "DownloadAddBiz";

	/**
	 * Adapts AddDownloadTaskCallback to ResultCallback: addCancel becomes onFail(null), and the
	 * _SSD list reaches onSuccess through an unchecked cast to V. A V other than a list of _SSD
	 * fails only where the caller uses the value. A null resultCallback drops the outcome.
	 */
	public static <V> void addDownloadTaskForPlayer(
			final Activity activity,
			final List<_SD> infos, 
			final ResultCallback<V> resultCallback, 
			final boolean isBatch) {
		
		DownloadPlayerAgent.addDownloadTaskForBatch(activity, isBatch, infos, new AddDownloadTaskCallback() {
			
			@Override
			public void addSuccess(List<_SSD> result) {
				if (resultCallback != null) {
					resultCallback.onSuccess((V) result);
				}
				
			}
			@Override
			public void addCancel() {
				if (resultCallback != null) {
					resultCallback.onFail(null);
				}
			}
		});
		
	}
	
	/**
	 * 添加一个类型为{@code _SD}的下载任务
	 * @param activity 添加任务前的Activity
	 */
	public static <V> void addDownloadTaskForBiz(
			final Activity activity,
			final List<_SD> infos, 
			final ResultCallback<V> resultCallback) {
		
		// Same adaptation as the player path, but the add goes through the bind check instead of
		// DownloadPlayerAgent.
		addDownloadTask(activity, infos, new AddDownloadTaskCallback() {
			
			@Override
			public void addSuccess(List<_SSD> result) {
				if (resultCallback != null) {
					resultCallback.onSuccess((V) result);
				}
				
			}
			@Override
			public void addCancel() {
				if (resultCallback != null) {
					resultCallback.onFail(null);
				}
			}
		});
		
	}
	public static void addDownloadTask(
			final Activity activity,
			final List<_SD> infos, 
			final AddDownloadTaskCallback callback) {
		
		checkServiceBinded(activity, infos, callback);
	}
	
	private static void checkServiceBinded(
			final Activity activity,
			final List<_SD> infos,
			final AddDownloadTaskCallback callback) {
		// When not initialised, the bind is posted to DOWNLOAD_POOL, so this method returns before
		// binding ends and the callback is reached later from bindSuccess or bindFail.
		if (DrameNiaCenter.getInstance().isDownloaderInit()) {
			AppLogger.print(TAG, "paopao>>download service binded,add download task");
			addDownloadTaskAsync(infos, callback);
		} else {
			AppLogger.print(TAG, "paopao>>download service not binded,excute bind operation");
			DownloadThreadPool.DOWNLOAD_POOL.submit(new Runnable() {
				
				@Override
				public void run() {
					DrameNiaCenter.getInstance().bindRemoteDownloadService(activity, false, new BindCallback() {
						
						@Override
						public void bindSuccess() {

							AppLogger.print(TAG, "paopao>>bindSuccess");
							// A successful bind continues on the same add path as the
							// already-bound case.
							addDownloadTaskAsync(infos, callback);
						}
						
						@Override
						public void bindFail(String failInfo) {
							// On bind failure the callback is told through addCancel.
							AppLogger.print(TAG, "paopao>>bindFail");
							if (callback != null) {
								callback.addCancel();
							}
						}
					});
				}
			});
		}
	}
	
	/**
	 * Only null counts as failure; any non-null list, even an empty one, is reported through
	 * addSuccess.
	 */
	static void addDownloadTaskAsync(
			List<_SD> infos,
			final AddDownloadTaskCallback callback) {
		
		addDownloadTaskToMomery(infos, new IAddDownloadTaskSuccessCallback() {
			@Override
			public void callback(List<_SSD> task) {
				if (task == null) {
					AppLogger.print(TAG, "添加任务失败,回调cancel");
					if (callback != null) {
						callback.addCancel();
					}
				} else {
					AppLogger.print(TAG, "添加任务成功，回调success");
					if (callback != null) {
						callback.addSuccess(task);
					}
				}
			}
		});
	}
	
	private static void addDownloadTaskToMomery(
			List<_SD> infos,
			final IAddDownloadTaskSuccessCallback callback) {
		// The add is asynchronous. onSuccess passes the result on unchanged, so a null result from
		// the module also ends in addCancel.
		ModuleManager.getInstance().getDownloadModule().sendMessage(DownloadMessageBuilder.buildAddVideoDownloadAsyncMessage(infos), new ResultCallback<List<_SSD>>() {

			@Override
			public void onSuccess(List<_SSD> result) {
				if (callback != null) {
					callback.callback(result);
				}
			}

			// Failures from the download module are passed on as a null task list.
			@Override
			public void onFail(Object data) {
				if (callback != null) {
					callback.callback(null);
				}
			}
		});
	}
}
