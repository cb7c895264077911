/*
 * Shared constants for ad app downloads: a SharedPreferences name and intent extra keys, int codes
 * for task and install state, string codes for error and stop reasons, and int codes for where an
 * install was started. Numeric order of the status codes does not follow a task's progress: INIT
 * is -2, ERROR is -1, and WAIT (3) lies above DONE (2), so range checks on a status would mix
 * unrelated states.
 */
package org.velreren.video.module.adappdownload.exbean;

import keep.KeepAnnotation;

/**
 * Holds only public static final fields. The int and String values are compile-time constants, so
 * code that uses them has the value inlined and must be rebuilt when a value changes.
 */
@KeepAnnotation
public class AdAppDownloadConstant
{
	// 广告app下载的spName
	public static final String SYNC_SP_NAME = "app_download_sp";
	// 广告app下载对象的Key
	public static final String INTENT_APPDATA_KEY = "ad_app_data";
	// 所有广告app下载对象的Key
	public static final String INTENT_ALLAPPDATA_KEY = "all_ad_app_data";
	// 同步回调可回传数据的对象key
	public static final String INTENT_SYNC_CALLBACK_KEY = "sync_callback";
	// 老的同步回调Key
	public static final String SYNCCALLBACK_KEY = "syncCallback";
	// 是否允许移动网络下载Key
	public static final String INTENT_ALLOW_MOBILE_KEY = "allow_mobile";
    //当前app的屏幕状态
    public static final String INTENT_SCREEN_STATE = "screen_status";
	
	//下载任务初始化默认状态
	public static final int INIT = -2;
	// 下载任务状态
	public static final int STATUS_TODO = 0;
	// DOING
	public static final int STATUS_DOING = 1;
	// 下载成功
	public static final int STATUS_DONE = 2;
	// 下载错误
	public static final int STATUS_ERROR = -1;
	// 等待状态
	public static final int STATUS_WAIT  = 3;
	// 正在安装
	public static final int STATUS_INSTALLING  = 4;
	// 等待安装
	public static final int STATUS_WAIT_INSTALL  = 5;
	// 安装完成
	public static final int STATUS_INSTALL_COMPLETE  = 6;
	
	// HCDN初始化失败
	public static final String ERROR_HCDN_INIT_FAILED = "hcdn_init_failed";
	// 下载链接为空
	public static final String ERROR_DOWNLOAD_URL_EMPTY = "download_url_empty";
	// filepath路径空
	public static final String ERROR_FILEPATH_EMPTY = "filepath_empty";
	// hcdn下载文件大小超限
	public static final String ERROR_HCDN_FILESIZE_EX = "hcdn_filesize_ex";
	// hcdn任务为空
	public static final String ERROR_HCDN_TASK_NULL_EX = "hcdn_task_null_ex";
	// 网络异常
	public static final String ERROR_NETWORK_EX = "network_ex";
	// 存储空间满
	public static final String ERROR_STORAGE_FULL_EX = "storage_full";
	// 未知异常
	public static final String ERROR_UNKNOWN_EX = "unknown_ex";
	// 文件大小超限
	public static final String ERROR_FILESIZE_EX = "filesize_ex";
	// 删除APP
	public static final String ERROR_DELETE_APP = "delete_app";
	// 卸载APP
	public static final String ERROR_UNINSTALL = "uninstall";
	
	
	// 停止下载Keys
	// 网络异常暂停
	public static final String NETWORK_EX_STOP = "network_ex_stop";
	//sd卡移除
	public static final String SDCARD_STOP = "sdcard_remove_stop";
	// 非WIFI网络停止
	public static final String NETWORK_NOT_WIFI_STOP = "network_no_wifi_stop";
	// 低端设备播放暂停下载
	public static final String LOW_DEVICE_PLAY_STOP = "low_device_play_stop";
	// 手动停止
	public static final String MANUAL_STOP = "manual_stop";
	
	//安装来源
	public static final int INSTALL_FORM_AD_CREATE = 4; //开机广告
	/**
	 * Install source codes are not consecutive (4, 7, 8, 9), so a new source needs a value
	 * distinct from all four.
	 */
	public static final int INSTALL_FORM_MY_APP = 7;//应用中心
	public static final int INSTALL_FORM_EXIT_APP = 8;//退出安装
	public static final int INSTALL_FORM_BOTTOM_TIPS = 9;//悬浮通知
	
}
