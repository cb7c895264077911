package com.velreren.video.child.download.module;

import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.icommunication.Callback;

/**
 * Gives the caller the service's query answer (action 205: the bean's list of downloads), run on
 * the video handler's thread.
 */
class CallbackPostTask<V> implements Runnable {

	private final QiyiDownloadManager mManager;
	private final Callback<V> mCallback;
	private final DownloadExBean mMessage;

	CallbackPostTask(QiyiDownloadManager manager, Callback<V> callback, DownloadExBean message) {
		this.mManager = manager;
		this.mCallback = callback;
		this.mMessage = message;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		mCallback.onSuccess((V) mMessage.mSSDList);
	}
}
