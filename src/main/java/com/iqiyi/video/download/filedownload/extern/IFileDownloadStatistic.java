/*
 * Declares a callback that takes a FileDownloadObject job to send statistics for it.
 */
package com.iqiyi.video.download.filedownload.extern;

import org.velreren.video.module.download.exbean.FileDownloadObject;

public interface IFileDownloadStatistic {
	public void sendStatistic(FileDownloadObject job);
}
