/*
 * Runs the upload loop: under UploadManager's lock it takes the next item and clears nextItem,
 * then outside the lock sets that item to 1 and runs an UploadTask whose delegate is the manager
 * singleton, until no item remains or cancel is set.
 */
package com.iqiyi.video.upload.ppq;

import logging.DebugLog;

/**
 * <p>视频上传：
 * 1.从UploadManager.pullOneTaskInUploadingList()中获取要上传的任务
 * 2.上传任务，根据上传任务执行对应工作
 * 
 */
class UploadThread extends Thread {
	final UploadManager manager;
	private boolean cancel = false;
	UploadThread(UploadManager manager){
		this.manager = manager;
	}
	
	public void cancel(){
		this.cancel = true;
	}
	
	@Override
	public void run() {
		manager.isUploading = true;
		// cancel is checked only between items, so the current startProcess call is not
		// interrupted by it.
		while(!cancel){
			UploadManager.mLock.lock();
			try {
				manager.currentItem = manager.pullOneTaskInUploadingList();// 从上传列表中获取item
				manager.setNextItem(null);
			} catch (Exception e) {
				DebugLog.logException("UploadManager","error",e);
				manager.currentItem = null;
			}finally {
				UploadManager.mLock.unlock();
			}

			if(manager.currentItem == null) {
				manager.currentTask = null;
				break;
			}else{
				// 设置状态
				manager.currentItem.setUploadStatus(1);
				// 开启一条上传任务
				manager.currentTask = new UploadTask(manager.mAppContext, manager.currentItem);
				manager.currentTask.setUploadTaskDelegate(UploadManager.mInstance);

				boolean flag = manager.currentTask.startProcess();
				if(flag) {// 上传成功
					DebugLog.log("UploadManager","任务完成 ----->" + manager.currentItem);
				} else {// 上传失败
					DebugLog.log("UploadManager","任务失败 ----->" + manager.currentItem);
				}
			}
		}
		manager.isUploading = false;
	}
}
