package com.iqiyi.video.download.filedownload.extern;

/**
 * Data the file download engine reads from the host for its pingbacks and the cube downloader:
 * the traffic (data plan) parameters and status.
 */
public interface IFileDownloadGetData {

    String getTrafficParams();

    String getTfStatus();
}
