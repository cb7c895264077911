/*
 * Contract shared by the downloaders: a size query, a ranged stream and a whole-body fetch keyed
 * by a URL string, plus a synchronous downloadFile that returns an integer code and reports
 * progress through a callback at a given interval. It also exposes a running flag that the OkHttp
 * implementation polls to stop a transfer.
 */
package com.iqiyi.video.download.filedownload.http;

import com.iqiyi.video.download.filedownload.http.DownloadProgressCallback;

import java.io.IOException;
import java.io.InputStream;

import org.velreren.video.module.download.exbean.AudioAuthDialog;

public interface IFileDownload<B extends AudioAuthDialog> {

    /**
     * 获取文件总大小
     */
    long getFileSize(String pinghash);

    /**
     * 获取文件流，用于写入文件
     */
    InputStream getInputStream(String pinghash, long start, long end) throws IOException;

    /**
     * 获取文件字节数组
     */
    byte[] getByteStream(String pinghash);

    /**
     * 同步下载文件
     */
    int downloadFile(B fileDownloadObject, long callbackInterval, DownloadProgressCallback<B>
            callback);

    /**
     * 设置下载运行状态
     */
    void setRunning(boolean isRunning);

    /**
     * 获取当前下载状态
     */
    boolean isRunning();


    /**
     * 对外抛出dispatch消息
     */
    void dispatchMessage(String message);
}
