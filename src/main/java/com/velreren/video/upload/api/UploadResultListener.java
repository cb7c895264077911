/*
 * Receives upload progress and status per task id, and errors without a task id.
 */
package com.velreren.video.upload.api;

public interface UploadResultListener {
	public void onProgress(String taskId, int progress);

	public void onError(VCOPException err);

	public void onStatus(String taskId, int status);
}
