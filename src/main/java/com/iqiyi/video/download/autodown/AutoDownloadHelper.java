/*
 * Routes download messages through one process-wide IDownloadCallBack. Callers install it with
 * setAutoDownloadCallBack; then sendMessage posts without a reply and getMessage returns the
 * callback's reply. While no callback is set, or when the message is null, both methods log and do
 * nothing, and getMessage returns null.
 */
package com.iqiyi.video.download.autodown;

import logging.AppLogger;
import org.velreren.video.module.download.exbean.DownloadExBean;

public class AutoDownloadHelper {
	private static AutoDownloadHelper mInstance;
	public static final String TAG = "AutoDownloadHelper";
	private IDownloadCallBack mDownloadCallBack;

	/**
	 * Lazily creates the single instance; the method is synchronized so that two concurrent first
	 * calls cannot each build one.
	 */
	public static synchronized AutoDownloadHelper getInstance() {
		if(mInstance == null){
			mInstance = new AutoDownloadHelper();
		}
		return mInstance;
	}

	private AutoDownloadHelper(){
	}
	
	/**
	 * 设置ipc的回调
	 * @param callback 消息的实际发送者
	 */
	public void setAutoDownloadCallBack(IDownloadCallBack callback){
		this.mDownloadCallBack = callback;
	}

	/**
	 * 通过回调发送消息，不等待结果
	 * @param message 要发送的消息
	 */
	public void sendMessage(DownloadExBean message){
		if(mDownloadCallBack == null || message == null){
			AppLogger.log(TAG, (Object) (TAG+">>sendMessage mDownloadCallback or message is null"));
			return;
		}
		mDownloadCallBack.sendMessage(message);
	}
	
	/**
	 * 通过回调发送消息并获取返回结果
	 * @param message 要发送的消息
	 * @return 返回的消息，回调或消息为空时返回null
	 */
	public DownloadExBean getMessage(DownloadExBean message){
		if(mDownloadCallBack == null || message == null){
			AppLogger.log(TAG, (Object) (TAG+">>getMessage mDownloadCallback or message is null"));
			return null;
		}
		return mDownloadCallBack.getMessage(message);
	}

	public static interface IDownloadCallBack {
		public void sendMessage(DownloadExBean message);
		public DownloadExBean getMessage(DownloadExBean message);
	}
}
