package com.velreren.video.upload.uploader;

import com.velreren.video.upload.api.UploadResultListener;
import com.velreren.video.upload.api.VCOPException;

import java.util.ArrayList;

/**
 * Posted to the main thread by UploadListenerHolder: an error names no task, so every registered
 * listener is told.
 */
final class ErrorCallback implements Runnable {
	private final UploadListenerHolder holder;
	private final VCOPException error;

	ErrorCallback(UploadListenerHolder holder, VCOPException error) {
		this.holder = holder;
		this.error = error;
	}

	@Override
	public void run() {
		for (UploadResultListener listener : new ArrayList<UploadResultListener>(holder.listeners.values())) {
			if (listener != null) {
				listener.onError(error);
			}
		}
	}
}
