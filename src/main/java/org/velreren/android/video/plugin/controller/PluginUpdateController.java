/*
 * Downloads plugin APKs through a shared FileDownloadManager and turns download status events into
 * plugin state changes. Each file goes to getDownloadDir as the package name plus ".apk". Each
 * download is wrapped in a PluginDownloadRequest and run through a PluginDownloadCallback once the
 * download manager is ready, and the manager is initialized first if needed. The status handlers
 * copy progress into the PluginDataExt carried as the download's custom object, post messages
 * 20003 to 20006, and store the data. Finished downloads and errors also send pingbacks.
 */
package org.velreren.android.video.plugin.controller;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import logging.DebugLog;
import org.velreren.android.corejar.model.PluginDataExt;
import org.velreren.android.video.plugin.utils.PluginPingbackSender;
import org.velreren.basecore.filedownload.FileDownloadManager;
import org.velreren.basecore.filedownload.FileDownloadStatus;
import org.velreren.basecore.filedownload.FileDownloadStatus.DownloadConfiguration;

public class PluginUpdateController extends PluginBaseController {

	/**
	 * Static, so it is shared by all instances. It is created once, wired to the status callback
	 * of whichever instance creates it first.
	 */
	private static FileDownloadManager downloadManager;
	/**
	 * Advances only for foreground downloads, and background ones always get 0. For example, two
	 * foreground downloads get 0 and 1, and a background download in between gets 0.
	 */
	private int downloadSequence;
	List<FileDownloadStatus> downloadStatuses = new ArrayList<FileDownloadStatus>();
	/**
	 * addDownloadConfig appends every configuration it passes to the download manager.
	 */
	private List<DownloadConfiguration> downloadConfigs = new ArrayList<DownloadConfiguration>();

	public PluginUpdateController(Context context) {
		setContext(context);
	}

	/**
	 * 启动所有插件的更新
	 *
	 * @param list
	 */
	public void startUpdates(ArrayList<PluginDataExt> list) {
		if (list != null) {
			for (PluginDataExt data : list) {
				// Entries with no download URL, and packages already in progress, are skipped.
				if (!TextUtils.isEmpty(data.downloadUrl) && !isInProgress(data.packageName)) {
					downloadPlugin(data);
				}
			}
		}
	}

	/**
	 * 下载一个插件
	 *
	 * @param pluginData
	 */
	public void downloadPlugin(PluginDataExt pluginData) {
		// Null data or an empty URL is ignored, because there is nothing to fetch.
		if (pluginData != null && !TextUtils.isEmpty(pluginData.downloadUrl)) {
			String downloadPath = getDownloadDir();
			String downloadFileName = pluginData.packageName + ".apk";
			startDownloadTask(getContext(), pluginData.downloadUrl, pluginData.md5,
					downloadFileName, downloadPath, pluginData);
		}
	}

	/**
	 * 实现下载插件的逻辑
	 *
	 * @param context
	 * @param source
	 * @param sourceMd5
	 * @param targetFileName
	 * @param targetPath
	 * @param mSerializable
	 */
	private void startDownloadTask(Context context, String source,
			String sourceMd5, String targetFileName, String targetPath,
			Serializable mSerializable) {
		int sequenceNo = 0;
		// The serializable must be a PluginDataExt, since it is cast here to read the foreground
		// flag.
		boolean isFront = ((PluginDataExt) mSerializable).isFront;
		if (isFront) {
			sequenceNo = downloadSequence++;
		}
		PluginDownloadRequest request = new PluginDownloadRequest(source,
				targetPath, targetFileName, sourceMd5,
				isFront, isFront, false,
				mSerializable, sequenceNo);
		initDownloadManager(context, new PluginDownloadCallback(this, context,
				request));
	}

	/**
	 * 初始化下载管理器
	 *
	 * @param context
	 * @param mCallback
	 */
	private void initDownloadManager(Context context,
			Handler.Callback mCallback) {
		// When the manager library is already initialized, the shared manager is created if
		// missing and the callback runs at once with a null message. Otherwise init is given a
		// listener that wraps the same callback.
		if (FileDownloadManager.isInited()) {
			createDownloadManager(context);
			mCallback.handleMessage(null);
		} else {
			PluginDownloadInitCallback listener = new PluginDownloadInitCallback(this,
					context, mCallback);
			FileDownloadManager.init(context, listener.getListener());
		}
	}

	/**
	 * 添加IDownloadConfiguration 到下载列表
	 *
	 * @param configuration
	 */
	private void addDownloadConfig(Context context, DownloadConfiguration configuration) {
		downloadConfigs.add(configuration);
		// Relies on createDownloadManager having run, because downloadManager is static and starts
		// as null.
		downloadManager.addDownload(configuration);
	}

	/**
	 * 创建下载管理对象
	 */
	private void createDownloadManager(Context context) {
		if (downloadManager == null) {
			downloadManager = new FileDownloadManager(new PluginDownloadStatusCallback(this).getListener(), "DOWNLOAD_TYPE_PLUGIN");
		}
	}

	/**
	 * 下载中，通知handler
	 *
	 * @param fileDownloadStatus
	 */
	private void onDownloading(FileDownloadStatus fileDownloadStatus) {
		DebugLog.log("fileDownloadStatus", "fileDownloadStatus : " + fileDownloadStatus.toString());
		if (isValidPluginData(fileDownloadStatus.downloadConfiguration.customObject)) {
			PluginDataExt data = updatePluginState(fileDownloadStatus, PluginDataExt.PluginState.PLUGIN_DOWNLOADING.ordinal());
			// The downloading message is posted before the data is stored, on every progress
			// event.
			sendMessage(20003, data);
			storePluginData(data);
		}
	}

	/**
	 * 下载成功，通知handler
	 *
	 * @param downloadStatus
	 */
	private void onDownloadFinished(FileDownloadStatus downloadStatus) {
		if (isValidPluginData(downloadStatus.downloadConfiguration.customObject)) {
			PluginDataExt data = updatePluginState(downloadStatus, PluginDataExt.PluginState.PLUGIN_DOWNLOAD_FINISHED.ordinal());
			sendMessage(20004, data);
			PluginPingbackSender.sendDownloaded(data);
			storePluginData(data);

			// Runs after the finished message and the store. fileSize was overwritten with the
			// reported total when that total is positive, so the check compares against the server
			// total, or against the original fileSize when no total was reported.
			if (downloadStatus.getDownloadedFile() != null && downloadStatus.getDownloadedFile().length() != data.fileSize) {
				PluginPingbackSender.sendError(data, 8196);
			}
		}
	}

	/**
	 * 下载暂停，通知handler
	 */
	private void onDownloadPaused(FileDownloadStatus downloadStatus) {
		// 通知UI界面下载状态
		if (isValidPluginData(downloadStatus.downloadConfiguration.customObject)) {
			PluginDataExt data = updatePluginState(downloadStatus, PluginDataExt.PluginState.PLUGIN_DOWNLOAD_PAUSE.ordinal());
			sendMessage(20005, data);
			storePluginData(data);
		}
	}

	/**
	 * 下载失败，通知handler
	 *
	 * @param downloadStatus
	 */
	private void onDownloadError(FileDownloadStatus downloadStatus) {
		// 通知UI界面下载状态和失败原因
		if (isValidPluginData(downloadStatus.downloadConfiguration.customObject)) {
			PluginDataExt data = updatePluginState(downloadStatus, PluginDataExt.PluginState.PLUGIN_DOWNLOAD_ERROR.ordinal());
			sendMessage(20006, data);
			storePluginData(data);
			PluginPingbackSender.sendError(data, downloadStatus.reason);
		}
	}

	/**
	 * 更新插件状态
	 *
	 * @param downloadStatus fileDownloadStatus
	 * @param state          插件状态
	 */
	private PluginDataExt updatePluginState(FileDownloadStatus downloadStatus,
			int state) {
		PluginDataExt data = null;
		// Returns null when the custom object is not valid plugin data. Every caller performs the
		// same check first, so it gets a non-null result.
		if (isValidPluginData(downloadStatus.downloadConfiguration.customObject)) {
			((PluginDataExt) downloadStatus.downloadConfiguration.customObject).progress = (long) downloadStatus.getProgress();
			((PluginDataExt) downloadStatus.downloadConfiguration.customObject).completeSize = downloadStatus.completeSize;
			((PluginDataExt) downloadStatus.downloadConfiguration.customObject).state = state;
			// A total size of zero or less keeps the fileSize already on the plugin data.
			if (downloadStatus.totalSize > 0) {
				((PluginDataExt) downloadStatus.downloadConfiguration.customObject).fileSize = downloadStatus.totalSize;
			}
			data = (PluginDataExt) downloadStatus.downloadConfiguration.customObject;
		}

		return data;
	}
}
