/*
 * Runs Runnables on the Android main thread by posting them to a Handler on the main Looper,
 * through one lazily created instance.
 */
package com.velreren.video.child.httpmanager;

import android.os.Handler;
import android.os.Looper;

import logging.Logger2;

public class MainThreadExecutor {
	private final Handler mainHandler;

	private MainThreadExecutor() {
		mainHandler = new Handler(Looper.getMainLooper());
		// While InstanceHolder is initializing, getInstance still returns null, so the first
		// construction passes and any later one throws in debug builds.
		if (InstanceHolder.getInstance() != null && Logger2.isDebug()) {
			throw new IllegalStateException("Already instantiated");
		}
	}

	private static class InstanceHolder {
		private final static MainThreadExecutor INSTANCE = new MainThreadExecutor();

		static MainThreadExecutor getInstance() {
			return INSTANCE;
		}
	}

	public static MainThreadExecutor getInstance() {
		return InstanceHolder.getInstance();
	}

	public void post(Runnable runnable) {
		mainHandler.post(runnable);
	}

}
