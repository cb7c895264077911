/*
 * Declares a download client over a generic entry type: a download with throttled progress
 * callbacks, helpers for a URL's bytes, size or byte-range stream, and a running flag that
 * implementations can poll.
 */
package com.iqiyi.video.download.filedownload.http;

import com.iqiyi.video.download.filedownload.http.DownloadProgressCallback;

import java.io.IOException;
import java.io.InputStream;

import org.velreren.video.module.download.exbean.AudioAuthDialog;

public interface IFileDownloadInterface<B extends AudioAuthDialog> {
    int downloadFile(B fileEntry, long minCallBackInterval, DownloadProgressCallback<B> callBack);

    byte[] getByteStream(String url);

    long getFileSize(String url);

    InputStream getInputStream(String url, long startPosition, long endPosition) throws IOException;

    boolean isRunning();

    void setRunning(boolean running);
}
