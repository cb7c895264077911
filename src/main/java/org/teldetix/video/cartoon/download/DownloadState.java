/*
 * States a download grid cell can show for one episode item.
 */
package org.teldetix.video.cartoon.download;

public enum DownloadState {
	NEED_LOGIN_VIP_STATE, NO_COPYRIGHT_STATE, DOWNLOADDED_STATE, NOMAL_STATE, NEED_PAY_FOR_VIDEO_STATE, UN_KNOWN
}
