/*
 * Reads two numbers from the download module. It sends a DownloadExBean request code, then checks
 * the type of the untyped reply. It returns 0 when the reply is null or is not the expected boxed
 * type.
 */
package com.iqiyi.video.download.module;

import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.download.exbean.DownloadExBean;

/**
 * 仅供下载模块内部使用。不向外部提供；
 */
public class DownloadInternalHelper {
	
	/**
	 * 获取下载列表的大小
	 */
	public static int getDownloadListSize(){
		Object obj = ModuleManager.getInstance().getDownloadModule().getDataFromModule(new DownloadExBean(93));
		return obj!=null&&obj instanceof Integer?((Integer)obj).intValue():0;
	}
	/**
	 * 获取已下载完成列表的总文件大小
	 */
	public static long getDownloadedListCompleteSize(){
		Object obj = ModuleManager.getInstance().getDownloadModule().getDataFromModule(new DownloadExBean(226));
		return obj!=null&&obj instanceof Long?(Long)obj:0;
	}


}
