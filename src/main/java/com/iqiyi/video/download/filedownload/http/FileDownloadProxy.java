/*
 * Forwards every IFileDownload call unchanged to one wrapped downloader that is chosen when the
 * proxy is built, so callers can switch transport without changing call sites. The delegate is
 * either passed in directly or built from a Context. The one-argument Context constructor and any
 * unrecognised proxy type give CommonFileDownload, while PROXY_OKHTTP and PROXY_MULTILINK select
 * OkHttpDownload and MultiLinkDownload. Results, callbacks and running state all live in the
 * delegate, and the proxy keeps nothing but that reference.
 */
package com.iqiyi.video.download.filedownload.http;

import android.content.Context;

import com.iqiyi.video.download.filedownload.http.DownloadProgressCallback;

import java.io.IOException;
import java.io.InputStream;

import org.velreren.video.module.download.exbean.AudioAuthDialog;

public class FileDownloadProxy<B extends AudioAuthDialog> implements IFileDownload<B> {

    /* 下载器类型 */
    public static final int PROXY_COMMON = 0;
    public static final int PROXY_OKHTTP = 1;
    public static final int PROXY_MULTILINK = 2;

    /* 下载器接口 */
    private IFileDownload<B> mFileDownload;

    /**
     * Accepts any implementation the caller has already set up; the proxy only stores the
     * reference.
     */
    public FileDownloadProxy(IFileDownload<B> iFileDownload) {
        this.mFileDownload = iFileDownload;
    }

    public FileDownloadProxy(Context context) {
        this.mFileDownload = new CommonFileDownload<>(context);
    }

    /**
     * Values 1 and 2 pick a specialised downloader; 0 and every other number share the default
     * branch.
     */
    public FileDownloadProxy(Context context, int proxyType) {
        switch (proxyType) {
            case PROXY_OKHTTP:
                this.mFileDownload = new OkHttpDownload<>(context);
                break;
            case PROXY_MULTILINK:
                this.mFileDownload = new MultiLinkDownload<>(context);
                break;
            case PROXY_COMMON:
            default:
                this.mFileDownload = new CommonFileDownload<>(context);
                break;
        }
    }

    @Override
    public int downloadFile(B fileDownloadObject, long callbackInterval, DownloadProgressCallback<B>
            callback) {
        return mFileDownload.downloadFile(fileDownloadObject, callbackInterval, callback);
    }

    @Override
    public void dispatchMessage(String message) {
        mFileDownload.dispatchMessage(message);
    }

    @Override
    public byte[] getByteStream(String pinghash) {
        return mFileDownload.getByteStream(pinghash);
    }

    @Override
    public long getFileSize(String pinghash) {
        return mFileDownload.getFileSize(pinghash);
    }

    @Override
    public InputStream getInputStream(String pinghash, long start, long end) throws IOException {
        return mFileDownload.getInputStream(pinghash, start, end);
    }

    /**
     * The running flag belongs to the delegate, so setting it through the proxy or on the delegate
     * directly has the same effect.
     */
    @Override
    public boolean isRunning() {
        return mFileDownload.isRunning();
    }

    @Override
    public void setRunning(boolean isRunning) {
        mFileDownload.setRunning(isRunning);
    }


}
