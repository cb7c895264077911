package com.telledex.smartconfig;

import android.util.Log;

/**
 * Fires when the device configuration has not answered within the timeout: stops the
 * configuration server.
 */
class ClubRequestCallback implements Runnable {

	private final SmartConfig smartConfig;

	ClubRequestCallback(SmartConfig smartConfig) {
		this.smartConfig = smartConfig;
	}

	@Override
	public void run() {
		Log.w("SmartConfig", "AP config timed out after " + smartConfig.getTimeOut());
		smartConfig.stopServer();
	}
}
