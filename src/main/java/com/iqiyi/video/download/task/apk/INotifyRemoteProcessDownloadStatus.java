package com.iqiyi.video.download.task.apk;

import android.content.Context;

import java.util.List;

import org.velreren.video.module.download.exbean.ActionType;
import org.velreren.video.module.download.exbean.DownloadAPK;

/**
 * 反馈下载状态的远程通知接口。
 * 里面的方法都是需要在远程进程处理的
 */
public interface INotifyRemoteProcessDownloadStatus {

	/**
	 * 更新下载状态
	 *
	 * @param context
	 * @param actionType
	 *            一些操作
	 * @param apk
	 *            游戏的实体
	 */
	void notifyDownloadStatus(Context context, ActionType actionType, DownloadAPK apk);

	/**
	 * 更新下载状态
	 *
	 * @param context
	 * @param actionType
	 *            一些操作
	 * @param apks
	 *            游戏实体集合
	 */
	void notifyDownlaodStatus(Context context, ActionType actionType, List<DownloadAPK> apks);
}
