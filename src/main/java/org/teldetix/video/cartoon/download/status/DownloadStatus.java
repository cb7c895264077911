package org.teldetix.video.cartoon.download.status;

/**
 * Download state of a video, which decides what the download entry offers or shows.
 */
public enum DownloadStatus {

	// 需要Vip登录
	NEED_LOGIN_VIP_STATE,
	// 没有版权提示
	NO_COPYRIGHT_STATE,
	// 已经下载完成
	DOWNLOADDED_STATE,
	// 正常状态
	NOMAL_STATE,
	// 付费视频
	NEED_PAY_FOR_VIDEO_STATE,
	// 未知状态
	UN_KNOWN,
	// VIP会员挂起
	VIP_SUSPEND, 
	
	//正在下载
	DOWNLOADING,
	
	/**
	 * 下载等待中
	 */
	DOWNLOAD_PENDING,
	/**
	 * 等待下载
	 */
	DOWNLOAD_WAITING
}
