/*
 * Concrete fetcher whose retry hook simply restarts the whole download, so redirects and 416
 * responses run downloadFile again with the task's updated URL.
 */
package com.iqiyi.video.download.video.engine.data.http;

import android.content.Context;

import org.velreren.video.module.download.exbean.DownloadInfo;

public class HttpVideoFetcher<T extends DownloadInfo> extends AbsVideoFetcher<T> {

	public HttpVideoFetcher(Context context) {
		super(context);
	}

    @Override
    public int downloadFile(T task, long interval, VideoProgressCallback<T> callback) {
        return super.downloadFile(task, interval, callback);
    }

    @Override
    int downloadFileRecursive(T task, long interval, VideoProgressCallback<T> callback) {
        return downloadFile(task, interval, callback);
    }

}
