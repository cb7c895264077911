/*
 * Two event kinds for the download panel listener: dismissal and download change.
 */
package org.teldetix.video.download;

public enum AbsDownloadPanel$IDownloadPanelEventListener$EVNET_TYPE {
	/** 下载面板隐藏 */
	DISMISS,
	/** 下载状态发生变化 */
	DOWNLOAD_CHANGED;
}
