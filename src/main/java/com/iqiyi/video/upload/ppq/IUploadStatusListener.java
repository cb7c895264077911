package com.iqiyi.video.upload.ppq;

import org.velreren.android.corejar.model.ppq.UploadItem;

/**
 * Callbacks for changes in an upload's lifecycle; every method receives the affected UploadItem
 * itself rather than a separate status value.
 */
public interface IUploadStatusListener {

	/**
	 * 开始上传
	 * 
	 * @param upload
	 */
	public void onStartUpload(UploadItem upload);

	/**
	 * 准备开始
	 * 
	 * @param upload
	 */
	public void onPrepareStartUpload(UploadItem upload);

	/**
	 * 修改状态
	 * 
	 * @param upload
	 */
	public void onPreparePauseUpload(UploadItem upload);

	/**
	 * 暂停上传
	 * 
	 * @param upload
	 */
	public void onPauseUpload(UploadItem upload);

	/**
	 * 删除上传
	 * 
	 * @param upload
	 */
	public void onDeleteUpload(UploadItem upload);

	/**
	 * 完成上传
	 * 
	 * @param upload
	 */
	public void onFinishUpload(UploadItem upload);

	/**
	 * 出错
	 * 
	 * @param upload
	 */
	public void onErrorUpload(UploadItem upload);

	/**
	 * 
	 * progress
	 * 
	 * @param upload
	 */
	public void onUploadingProgress(UploadItem upload);
}
