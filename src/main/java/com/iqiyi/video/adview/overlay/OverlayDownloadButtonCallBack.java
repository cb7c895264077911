package com.iqiyi.video.adview.overlay;

import org.velreren.video.module.adappdownload.exbean.AdAppDownloadBean;

/**
 * A part of the overlay ad that shows an app download button: OverlayAdDownloadManager reports
 * each change of the download's state to it.
 */
public interface OverlayDownloadButtonCallBack {
    void onDownloadCallback(AdAppDownloadBean result);
}
