package com.iqiyi.video.download.filedownload.http;

import org.velreren.video.module.download.exbean.DownloadTaskBean;

/**
 * Receives download beans whenever their data changes.
 */
public interface DownloadProgressCallback<B extends DownloadTaskBean> {

    void onDataChanged(B beans);

}
