package com.velreren.video.upload.uploader;

import com.velreren.video.upload.api.UploadResultListener;

/**
 * Posted to the main thread by UploadListenerHolder: gives a task's progress to the listener
 * registered for that task, if any.
 */
final class ProgressCallback implements Runnable {
	private final UploadListenerHolder holder;
	private final String taskId;
	private final int progress;

	ProgressCallback(UploadListenerHolder holder, String taskId, int progress) {
		this.holder = holder;
		this.taskId = taskId;
		this.progress = progress;
	}

	@Override
	public void run() {
		UploadResultListener listener = holder.listeners.get(taskId);
		if (listener != null) {
			listener.onProgress(taskId, progress);
		}
	}
}
