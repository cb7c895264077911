/*
 * Broadcasts upload lifecycle events for an UploadItem to registered observers through one shared
 * instance. Each on* method wraps a loop over the observer list in a Runnable and posts it via
 * runOnUiThread to the handler given to setUIRefreshHandler, so callbacks run on that handler's
 * thread; until a handler is set, every event is dropped.
 */
package com.iqiyi.video.upload.ppq;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.velreren.android.corejar.model.ppq.UploadItem;

public class UploadStateObservable {
	private final static String TAG = "UploadStateObservable";
	/**
	 * volatile makes the double-checked lazy creation in getInstance publish a fully constructed
	 * object to other threads.
	 */
	private static volatile UploadStateObservable mInstance = null;

	private Handler mHandler = null;
	/**
	 * Copy-on-write, so a dispatch loop iterates a snapshot and observers may register or
	 * unregister during a callback without ConcurrentModificationException.
	 */
	List<UploadStateObserver> mList = new CopyOnWriteArrayList<UploadStateObserver>();

	private UploadStateObservable() {
	}

	public Handler getUIRefreshHandler() {
		return mHandler;
	}

	public void setUIRefreshHandler(Handler handler) {
		mHandler = handler;
	}

	public static UploadStateObservable getInstance() {
		if (mInstance == null) {
			synchronized (UploadStateObservable.class) {
				if (mInstance == null) {
					mInstance = new UploadStateObservable();
				}
			}
		}

		return mInstance;
	}

	public void registerObserver(UploadStateObserver obj) {
		// Skips duplicates so one observer is not notified twice per event.
		if (!mList.contains(obj)) {
			mList.add(obj);
		}
	}

	public void removeObserver(UploadStateObserver obj) {
		if (mList.contains(obj)) {
			mList.remove(obj);
		}
	}

	public synchronized void onStartUpload(final UploadItem item) {
		// Checked when posting, but the Runnable reads mList when it runs, so an observer added in
		// between still gets the event.
		if (mList == null || mList.isEmpty()) {
			return;
		}

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				for (UploadStateObserver obj : mList) {
					obj.onStartUpload(item);
				}
			}
		});
	}

	public synchronized void onPrepareUpload(final UploadItem item) {
		if (mList == null || mList.isEmpty()) {
			return;
		}

		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				for (UploadStateObserver obj : mList) {
					obj.onPrepareUpload(item);
				}
			}
		});
	}

	public synchronized void onProgressUpload(final UploadItem item) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				for (UploadStateObserver obj : mList) {
					obj.onUploadingProgress(item);
				}
			}
		});
	}

	public synchronized void onFinishUpload(final UploadItem item) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				for (UploadStateObserver obj : mList) {
					obj.onFinishUpload(item);
				}
			}
		});
	}

	public synchronized void onPauseUpload(final UploadItem item) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				for (UploadStateObserver obj : mList) {
					obj.onPauseUpload(item);
				}
			}
		});
	}

	public synchronized void onDeleteUpload(final UploadItem item) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				for (UploadStateObserver obj : mList) {
					obj.onDeleteUpload(item);
				}
			}
		});
	}
	
	public synchronized void onErrorUpload(final UploadItem item, Context context) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				for (UploadStateObserver obj : mList) {
					obj.onErrorUpload(item);
				}				
			}
		});
	}

	/**
	 * Runnables posted to one handler run in the order posted, so observers see events in the
	 * order they were sent.
	 */
	public void runOnUiThread(Runnable run) {
		if (getUIRefreshHandler() != null) {
			getUIRefreshHandler().post(run);
		}
	}
}
