package com.velreren.video.child.download.module;

import com.iqiyi.video.download.ipc.aidl.IDownloadCallback;

import java.lang.ref.WeakReference;

import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.icommunication.Callback;

/**
 * The binder a download message carries to the download service, through which the service
 * answers: the answer goes to the manager's handleBizAction with the caller's callback, held
 * weakly (a collected callback gets nothing). The service's getMessage on it gets null back.
 */
class CallbackBinder extends IDownloadCallback.Stub {

	private final QiyiDownloadManager mManager;
	private final WeakReference<Callback<Object>> mCallbackHolder;

	@SuppressWarnings({"unchecked", "rawtypes"})
	CallbackBinder(QiyiDownloadManager manager, WeakReference callbackHolder) {
		this.mManager = manager;
		this.mCallbackHolder = callbackHolder;
	}

	@Override
	public void callback(DownloadExBean message) {
		mManager.handleBizAction(message, mCallbackHolder.get());
	}

	@Override
	public DownloadExBean getMessage(DownloadExBean message) {
		return null;
	}
}
