package com.iqiyi.video.download.video.engine.data.config;

/**
 * 类说明:下载回调及任务状态常量
 *
 */
public class VideoConfig {

	/**
	 * 任务开始
	 */
	public final static int CALLBACK_MSG_ON_START = 100;

	/**
	 * 任务下载中
	 */
	public final static int CALLBACK_MSG_ON_DOWNLOADING = 101;

	/**
	 * 任务下载完成
	 */
	public final static int CALLBACK_MSG_ON_COMPLETE = 102;

	/**
	 * 任务下载异常
	 */
	public final static int CALLBACK_MSG_ON_ERROR = 103;

	/**
	 * 任务被取消(暂停)
	 */
	public final static int CALLBACK_MSG_ON_ABORT = 104;
	
	/**
	 * 任务被添加到本地
	 */
	public final static int CALLBACK_MSG_ON_ADD = 105;
	

	/**
	 * SD卡插入
	 */
	public final static int SD_CARD_INSERT = 0;

	/**
	 * SD卡移除
	 */
	public final static int SD_CARD_REMOVE = 1;

	/**
	 * 网络关闭
	 */
	public final static int NET_OFF = 0;

	/**
	 * WIFI连接
	 */
	public final static int NET_WIFI = 1;

	/**
	 * 移动网络连接
	 */
	public final static int NET_MOBILE = 2;

	/**
	 * 响应码OK
	 */
	public static final int RESPONSE_OK = 200;

	/**
	 * 响应码错误
	 */
	public static final int RESPONSE_ERROR = -1;

	/**
	 * 任务开始成功
	 */
	public static final int TASK_START_SUCCESS = 1;

	/**
	 * 任务开始失败
	 */
	public static final int TASK_START_FAIL = 2;

	/**
	 * 任务正在开始中
	 */
	public static final int TASK_START_DOING_OR_STARTING = 3;

	/**
	 * 任务状态失效
	 */
	public static final int TASK_INVALIDATED_STATUS = 4;

	/**
	 * 任务状态不合法
	 */
	public static final int TASK_GIVEN_STATE_ERROR = 5;

	/**
	 * 任务暂停成功
	 */
	public static final int TASK_PAUSE_SUCCESS = 8;

	/**
	 * 任务暂停失败
	 */
	public static final int TASK_PAUSE_FAIL = 9;

	/**
	 * 暂停任务传入错误
	 */
	public static final int TASK_PAUSE_ERROR_TASK = 10;

	/**
	 * 无限重试下载
	 */
	public static final int INFINITE_RETRY = -1;

	/**
	 * 消息投递类型-开始投递
	 */
	public final static int DELIVER_TYPE_START = 1;

	/**
	 * 消息投递类型-投递完成
	 */
	public final static int DELIVER_TYPE_COMPLETE = 2;

	/**
	 * 消息投递类型-投递错误
	 */
	public final static int DELIVER_TYPE_ERROR = 3;

	/**
	 * 消息投递类型-删除投递
	 */
	public final static int DELIVER_TYPE_DELETE = 4;

	/**
	 * 消息投递类型-暂停投递
	 */
	public final static int DELIVER_TYPE_PAUSE = 5;
	
	/**
	 * 消息投递类型-出现异常
	 */
	public final static int DELIVER_TYPE_EXCEPTION = 6;

}
