package org.velreren.android.corejar.common;

/**
 * @description 下载统计变量
 * 
 */
public class DownloadConstants
{

	public enum DownloadStats
	{
		/**
		 * Result codes reported when a download task is added or refused.
		 */
		PHONE_DOWNLOAD_UNDER_INIT_SERVICE, // 下载服务未初始化
		PHONE_DOWNLOAD_NO_STORAGE, // 没有存储空间
		PHONE_DOWNLOAD_ADDTASK_SUCESS, // 添加下载任务成功
		PHONE_DOWNLOAD_SCARD_SPACE_NO, // sd卡剩余空间不足
		PHONE_DOWNLOAD_ERROR_NOSDCARD, // 无sd卡
	}

}
