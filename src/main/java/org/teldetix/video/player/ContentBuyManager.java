/*
 * Loads purchase information for an album ID on a background thread and reports the outcome to a
 * PlayerListener on the main thread. requestContentBuy validates the ID and the core-library
 * flags. It then either posts a failure or starts a fresh load through startLoading. startLoading
 * swaps in a new DataTask and a callback bound to this manager, then runs a loader on its own
 * thread. The notify methods post notifier runnables through mainHandler. release drops the
 * listener, handler and context, so no notification is posted after it.
 */
package org.teldetix.video.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.teldetix.video.listener.PlayerListener;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.impl.DataTask;
import org.velreren.basecore.utils.StringUtils2;

public class ContentBuyManager {
	Context context;
	PlayerListener listener;
	DataTask dataTask;
	IDataTask.AbsOnAnyTimeCallBack callback;

	private Handler mainHandler = new Handler(Looper.getMainLooper());

	boolean albumLoaded = false;
	/**
	 * Volatile so that writes made here are visible to other threads without locking.
	 */
	volatile boolean idle = true; // 闲置

	private int loadAttempts;
	String albumId;


	public ContentBuyManager(Context context) {
		this.context = context;
	}

	public void setListener(PlayerListener listener) {
		this.listener = listener;
	}

	/**
	 * 请求专辑购买信息
	 * @param aid 专辑ID
	 */
	public void requestContentBuy(String aid) {
		// An empty or null ID is ignored: no load starts and the listener hears nothing.
		if (!StringUtils2.isEmpty(aid)) {
			// If async album loading is switched off, or neither core variant is active, a failure
			// notification is posted instead of loading.
			if (!QYVideoLib.sBigCoreAsyncGetAlbum
					|| (!QYVideoLib.checkIsBigCore() && !QYVideoLib.checkIsSimplifiedBigCore())) {
				notifyFailure(true);
				return;
			}

			// 重新加载
			if (albumId == null || !albumId.equals(aid) || !albumLoaded) {
				albumId = aid;
				loadAttempts = 0;
				idle = false;
				startLoading();
			}
		}
	}

	public void cancel() {
		reset();
	}

	public void reset() {
		idle = true;
		albumLoaded = false;
		loadAttempts = 0;
	}

	/**
	 * The previous task's callback is reset before a new DataTask replaces it.
	 */
	private void startLoading() {
		if (dataTask != null) {
			dataTask.resetCallback();
		}

		dataTask = new DataTask();
		callback = new ContentBuyCallback(this);
		new Thread(new ContentBuyLoader(this)).start();
	}

	private void notifyResult(boolean success) {
		if (listener != null && mainHandler != null && mainHandler != null) {
			mainHandler.post(new ContentBuyResultNotifier(this, success));
		}
	}

	final void notifyFailure(boolean success) {
		if (listener != null && mainHandler != null && mainHandler != null) {
			mainHandler.post(new ContentBuyFailureNotifier(this, success));
		}
	}

	final void notifyFinished(boolean success) {
		if (listener != null && mainHandler != null && mainHandler != null) {
			mainHandler.post(new ContentBuyFinishNotifier(this, success));
		}
	}

	/**
	 * mainHandler becomes null here, so every notify method stops posting after release.
	 */
	public void release() {
		if (dataTask != null) {
			dataTask.resetCallback();
			dataTask = null;
		}
		listener = null;
		albumLoaded = false;
		callback = null;
		mainHandler = null;
		context = null;
		albumId = null;
		loadAttempts = 0;
		idle = true;
	}
}
