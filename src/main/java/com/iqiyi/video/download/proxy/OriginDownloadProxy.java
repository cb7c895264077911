/*
 * Implements the downloader interface for DownloadBean tasks by forwarding almost every call, with
 * unchanged arguments and results, to a wrapped downloader passed to the constructor. No
 * translation or state is added, so callers act on the engine's beans directly. A few calls are
 * not forwarded: clearVideoDownLoadList throws, deleteLocalFile returns without action, and
 * startAllDownload and stopAllDownload return false. Because it extends Binder, an instance can be
 * passed wherever Android expects an IBinder.
 */
package com.iqiyi.video.download.proxy;

import android.os.Binder;

import com.iqiyi.video.download.IQiyiDownloader;
import com.iqiyi.video.download.IQiyiDownloaderListener;

import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.engine.XFilter;
import org.velreren.android.corejar.engine.XTaskScheduler;
import org.velreren.android.corejar.model.DownloadBean;

public class OriginDownloadProxy extends Binder implements IQiyiDownloader<DownloadBean>{
	
	/**
	 * Target of every forwarded call. It is set once in the constructor and never checked for
	 * null, so a null here fails on the first forwarded call.
	 */
	private IQiyiDownloader<DownloadBean> mRealDownloader;
	
	public OriginDownloadProxy(IQiyiDownloader<DownloadBean> realDownloader){
		this.mRealDownloader = realDownloader;
	}

	@Override
	public boolean addDownloadTasks(List<DownloadBean> list) {
		return mRealDownloader.addDownloadTasks(list);
	}

	@Override
	public void clearAllDownloadTask() {
		mRealDownloader.clearAllDownloadTask();
	}

	@Override
	public void clearVideoDownLoadList(List<DownloadBean> list) {
		// Callers must not use this path; it always throws UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean deleteDownloadTasks(List<String> paramList) {
		return mRealDownloader.deleteDownloadTasks(paramList);
	}

	@Override
	public void deleteLocalFile(List<DownloadBean> list) {
		
	}

	@Override
	public void exit() {
		mRealDownloader.exit();
	}

	@Override
	public List<DownloadBean> getAllDownloadTask() {
		return mRealDownloader.getAllDownloadTask();
	}

	@Override
	public void handleNetWorkChange(int networkType) {
		mRealDownloader.handleNetWorkChange(networkType);
	}

	@Override
	public void handleSdCardChange(int sdCardState) {
		mRealDownloader.handleSdCardChange(sdCardState);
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
	public boolean pauseDownload(XFilter<DownloadBean> filter) {
		return mRealDownloader.pauseDownload(filter);
	}

	@Override
	public void registerListener(IQiyiDownloaderListener<DownloadBean> listener) {
		mRealDownloader.registerListener(listener);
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
	public void setFilter(XFilter<DownloadBean> filter) {
		mRealDownloader.setFilter(filter);
	}

	@Override
	public void setScheduler(XTaskScheduler<DownloadBean> scheduler) {
		mRealDownloader.setScheduler(scheduler);
	}

	@Override
	public boolean startAllDownload() {
		return false;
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
	public boolean stopAllDownload() {
		return false;
	}

	@Override
	public void stopAndClear() {
		mRealDownloader.stopAndClear();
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
	public void unregisterListener(IQiyiDownloaderListener<DownloadBean> listener) {
		mRealDownloader.unregisterListener(listener);
	}

	@Override
	public boolean updateDownloadTasks(List<String> paramList, int key, Object value) {
		return mRealDownloader.updateDownloadTasks(paramList, key, value);
	}

}
