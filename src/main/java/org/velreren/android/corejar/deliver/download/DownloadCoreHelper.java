/*
 * Reads download-related user settings through SharedPreferencesFactory. It answers whether
 * downloads may use the mobile network and whether a network-change reminder should be shown; the
 * reminder check also records that the reminder was given. analysisLocalDataCache dumps the
 * download list to the log, in debug mode only.
 */
package org.velreren.android.corejar.deliver.download;

import android.content.Context;

import java.util.List;

import app.download2.DownloadModuleHelper;
import logging.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.video.module.download.exbean.DownloadObject;

public class DownloadCoreHelper {

	private static final String TAG = "DownloadCoreHelper";

	/**
	 * 通过查询用户配置的选项，判断是否允许使用移动网络下载视频<br>
	 * "1"表示允许
	 * 
	 * @return true 允许使用移动网络下载视频</br> false 不允许使用移动网络下载视频
	 */
	public static boolean allowMobileNetworkDownloadFromSetting(Context context) {
		// Only the stored value "1" allows mobile downloads, so a missing setting read with
		// default "" returns false.
		return "1".equals(SharedPreferencesFactory.getSettingAllow(context, ""));
	}

	/**
	 * 情形1：设置为\"从不提示\"（settings = 3）<br>
	 * 从不弹，false<br>
	 * 情形2：设置为\"总是提示\"（settings = 2）<br>
	 * 总是弹，true<br>
	 * 其他设置：<br>
	 * a、如果已经提示过了，false<br>
	 * b、如果还没有提示过，记下已提示标记 = 1，true
	 * 
	 * @return 是否需要提示
	 */
	public static boolean isPromptRemainWithNetworkChange(Context context) {
		boolean continuePlay = false;
		// Example: "3" returns false every time and "2" returns true every time. Any other value,
		// including "", returns true on the first call after writing "1" to the already-remind
		// flag, then false on every call after that.
		String settings = SharedPreferencesFactory.getSettingRemain(context, "");
		if ("3".equals(settings)) {
			return continuePlay;
		} else if ("2".equals(settings)) {
			continuePlay = true;
		} else {
			String alreadyRemind = "";
			alreadyRemind = SharedPreferencesFactory.getSettingAlreadyRemind(context, "");
			if ("1".equals(alreadyRemind)) {// 已经提示过
			} else {
				// The flag is written before returning true, so the reminder is offered once even
				// if the caller never finishes showing it.
				SharedPreferencesFactory.setSettingAlreadyRemind(context, "1");// 先设置再弹
				continuePlay = true;
			}
		}
		return continuePlay;
	}
	/**
	 * 分析LocalDataCache
	 */
	public static void analysisLocalDataCache() {
		// Skipped entirely outside debug mode, so release builds never load the download list
		// here.
		if(DebugLog.isDebug()){
			DebugLog.log(TAG, "************分析LocalDataCache start**********");
			long starttime = System.currentTimeMillis();
			//分析LocalDataCache
			List<DownloadObject> downloadList = DownloadModuleHelper
					.getAllVideoList2();
			DebugLog.log(TAG, "local data cache download list size = " + downloadList.size());
			for (int i = 0; i < downloadList.size(); i++) {
				DebugLog.log(TAG, "local data cache download item = " + downloadList.get(i).getFullName());
			}
			
			long endtime = System.currentTimeMillis();
			DebugLog.log(TAG, "分析耗时 = " + (endtime - starttime));
			DebugLog.log(TAG, "************分析LocalDataCache end**********");
		}
	}

}
