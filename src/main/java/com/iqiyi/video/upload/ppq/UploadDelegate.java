/*
 * Callbacks an upload manager and task report for each stage of an item: UI-driven start, pause
 * and delete; start; progress, finish and error for each block; and finish or error for the cover
 * picture, the video file id, the metadata and the completion notice. Every callback receives the
 * manager, the task and the UploadItem.
 */
package com.iqiyi.video.upload.ppq;

import org.velreren.android.corejar.model.ppq.UploadItem;

public interface UploadDelegate {
	
	void willUIStartUploadModel(UploadManager manager, UploadTask task, UploadItem upload);
	
	void didStartUploadModel(UploadManager manager, UploadTask task, UploadItem upload);
	
	void didProgressBlockModel(UploadManager manager, UploadTask task, UploadItem upload);
	
	void didFinishBlockModel(UploadManager manager, UploadTask task, UploadItem upload);
	
	/**
	 * Each error variant adds an int errorCode to the usual manager, task and item arguments. The
	 * finish/error pairs below follow the same shape, one pair per stage.
	 */
	void didErrorWhenBlockModel(UploadManager manager, UploadTask task, UploadItem upload,int errorCode);
	
	void didFinishUploadModel(UploadManager manager, UploadTask task, UploadItem upload);
	
	void didErrorWhenStartUploadModel(UploadManager manager, UploadTask task, UploadItem upload,int errorCode);
	
	void willUIPauseUploadModel(UploadManager manager, UploadTask task, UploadItem upload);
	
	void didUIDeleteUploadModel(UploadManager manager, UploadTask task, UploadItem upload);
	
	void didFinishUploadPicture(UploadManager manager, UploadTask task, UploadItem upload);
	
	void didErrorWhenUploadPicture(UploadManager manager, UploadTask task, UploadItem upload, int errorCode);
	
	void didFinishVideoFileId(UploadManager manager, UploadTask task, UploadItem upload);
	
	void didErrorWhenVideoFileId(UploadManager manager, UploadTask task, UploadItem upload, int errorCode);
	
	void didFinishMetaData(UploadManager manager, UploadTask task, UploadItem upload);
	
	void didErrorWhenMetaData(UploadManager manager, UploadTask task, UploadItem upload,int errorCode);
	
	void didFinishNotifyCompleted(UploadManager manager, UploadTask task, UploadItem upload);
	
	void didErrorWhenNotifyCompleted(UploadManager manager, UploadTask task, UploadItem upload,int errorCode);
	
}
