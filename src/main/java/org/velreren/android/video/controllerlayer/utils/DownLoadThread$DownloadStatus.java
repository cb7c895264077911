/*
 * States a download can be in, ranging from default through error, app install and no storage
 * space.
 */
package org.velreren.android.video.controllerlayer.utils;

public enum DownLoadThread$DownloadStatus {
	DEFAULT, DOWNLOADING, FINISHED, WAITING, ERROR, INSTALLAPP, SDCARDNOSPACE
}
