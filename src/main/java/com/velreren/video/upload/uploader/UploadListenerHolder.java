/*
 * Keeps one upload result listener per task id in a single process-wide holder. Progress, status
 * and error events are forwarded by posting callback objects to a handler on the main looper, so
 * they run on the main thread. The first listener registered for an id is kept, and events are
 * posted whether or not any listener is registered.
 */
package com.velreren.video.upload.uploader;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.velreren.video.upload.api.UploadResultListener;
import com.velreren.video.upload.api.VCOPException;

import java.util.LinkedHashMap;
import java.util.Map;

import logging.DebugLog;

public class UploadListenerHolder {

	private static UploadListenerHolder instance;

	@NonNull
	Map<String, UploadResultListener> listeners = new LinkedHashMap<String, UploadResultListener>();

	@NonNull private Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Creates the single instance lazily, with no locking.
	 */
	public static UploadListenerHolder getHolder() {
		if (instance == null)
			instance = new UploadListenerHolder();
		return instance;
	}

	private UploadListenerHolder(){

	}

	/**
	 * A second registration for the same task id is ignored; to replace a listener, unregister it
	 * first.
	 */
	public void registListener(String taskId, UploadResultListener resultListener) {
		if (!listeners.containsKey(taskId)) {
			listeners.put(taskId, resultListener);
		}
	}

	public boolean unRegistListener(String taskId) {
		if (!listeners.containsKey(taskId)) {
			return false;
		}
		listeners.remove(taskId);
		return true;
	}

	/**
	 * Each callback is given this holder and the task id, and runs later on the main thread rather
	 * than in the caller's thread.
	 */
	public void onProgress(String taskId, int progress) {
		DebugLog.log("UploadListenerHolder", "progress:" + progress);
		mainHandler.post(new ProgressCallback(this, taskId, progress));
	}

	public void onStatus(String taskId, int status) {
		DebugLog.log("UploadListenerHolder", "UploadListenerHolder onStatus");
		mainHandler.post(new StatusCallback(this,taskId, status));
	}

	public void onError(VCOPException error) {
		DebugLog.log("UploadListenerHolder", "UploadListenerHolder onError");
		mainHandler.post(new ErrorCallback(this,error));
	}
}
