/*
 * Concrete downloader that re-enters downloadFile for redirects and 416 retries. Each hop rebuilds
 * the URL and connection from the object's updated URL and local file length.
 */
package com.iqiyi.video.download.filedownload.http;

import android.content.Context;

import com.iqiyi.video.download.filedownload.http.DownloadProgressCallback;

import org.velreren.video.module.download.exbean.AudioAuthDialog;

public class CommonFileDownload<B extends AudioAuthDialog> extends AbstractFileDownload<B> {

    public CommonFileDownload(Context context) {
        super(context);
    }

    @Override
    public int downloadFile(B object, long interval, DownloadProgressCallback<B> callback) {
        return super.downloadFile(object, interval, callback);
    }

    @Override
    int downloadFileRecursive(B object, long interval, DownloadProgressCallback<B> callback) {
        return downloadFile(object, interval, callback);
    }
}
