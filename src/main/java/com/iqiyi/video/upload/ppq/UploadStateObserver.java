/*
 * Callback contract for upload lifecycle events; UploadStateObservable invokes each method on its
 * handler's thread, once per registered observer per event.
 */
package com.iqiyi.video.upload.ppq;

import org.velreren.android.corejar.model.ppq.UploadItem;

public interface UploadStateObserver {
	    //开始上传
		void onStartUpload(UploadItem itme);
		//初始化接口回调
		void onPrepareUpload(UploadItem item);
		//上传进度改变回调
		void onUploadingProgress(UploadItem item);
		//上传成功回调
		void onFinishUpload(UploadItem item);
		//上传暂停
		void onPauseUpload(UploadItem item);
		//删除上传任务回调
		void onDeleteUpload(UploadItem item);
		//上传失败回调
		void onErrorUpload(UploadItem item);
	}
