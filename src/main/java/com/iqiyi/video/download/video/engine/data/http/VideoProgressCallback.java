/*
 * Receives the task after each progress report and when a download completes.
 */
package com.iqiyi.video.download.video.engine.data.http;

import org.velreren.video.module.download.exbean.DownloadInfo;

public interface VideoProgressCallback<T extends DownloadInfo> {

	/**
	 * 下载数据变化时的回调
	 * 
	 * @param task 数据变化时返回的对象
	 */
	void onDataChanged(T task);

}
