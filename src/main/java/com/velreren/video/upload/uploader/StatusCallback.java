package com.velreren.video.upload.uploader;

import com.velreren.video.upload.api.UploadResultListener;

/**
 * Posted to the main thread by UploadListenerHolder: gives a task's new status to the listener
 * registered for that task, if any.
 */
final class StatusCallback implements Runnable {
	private final UploadListenerHolder holder;
	private final String taskId;
	private final int status;

	StatusCallback(UploadListenerHolder holder, String taskId, int status) {
		this.holder = holder;
		this.taskId = taskId;
		this.status = status;
	}

	@Override
	public void run() {
		UploadResultListener listener = holder.listeners.get(taskId);
		if (listener != null) {
			listener.onStatus(taskId, status);
		}
	}
}
