/*
 * Tears down a player core as a message. execute waits for the wrapped core to go idle, polling
 * about every 20 ms for up to TIME_OUT. It then disposes the wrapper and releases the core, and it
 * reports an error value when the wait runs out. afterExecute drops the wrapper reference and
 * calls endUse on the download controller, pairing with the beginUse in Init.
 */
package com.iqiyi.video.qyplayersdk.core.message;

import com.iqiyi.video.qyplayersdk.core.IPlayerCore;
import com.iqiyi.video.qyplayersdk.core.impl.PlayerCoreWrapper;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import util2.ErrorReporter;

import app.player.setup.DownloadController;

public class Release extends PlayerMessage {

	private static final String TAG = "{Release}";
	/**
	 * Upper bound of the idle wait in milliseconds, 6000; at about 20 ms per pass that is roughly
	 * 300 polls.
	 */
	private static final int TIME_OUT = 6 * 1000;

	private PlayerCoreWrapper mCoreWrapper;
	private final IPlayerCore mPlayerCore;

	public Release(IPlayerCore playerCore, PlayerCoreWrapper pcw) {
		mPlayerCore = playerCore;
		mCoreWrapper = pcw;
	}

	@Override
	public void afterExecute() {
		if(mCoreWrapper != null){
			// Clears the reference so this message no longer holds the wrapper after it has run.
			mCoreWrapper = null;
		}
		DownloadController.getInstance().endUse();
		if (PlayerSdkLog.isDebug())
            PlayerSdkLog.i("PLAY_SDK_CORE", TAG, ";  finished");
	}

	@Override
	public void beforeExecute() {
		if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.i("PLAY_SDK_CORE", TAG, "; begin to execute");
		}

	}

	@Override
	public void execute() {

		if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.i("PLAY_SDK_CORE", TAG, "; execute");
		}

		// Start time of the wait; each active pass compares the elapsed time against TIME_OUT.
		long waitTime = System.currentTimeMillis();
		int index = 0;
		// wait until the core is idle, or dispose it anyway after TIME_OUT
		while (mCoreWrapper != null) {
			if (mCoreWrapper.isCoreActive()) {
				index++;
				if (index % 1000 == 0) {
                    PlayerSdkLog.v("PLAY_SDK_CORE", TAG,
							"prepare release core, but core isn't idle, check index=", index);
				}

				if ((System.currentTimeMillis() - waitTime) < TIME_OUT) {
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				} else {
					// Timed out: the core is disposed while still active, and the poll count goes
					// into the error report.
					mCoreWrapper.dispose();
					ErrorReporter
							.reportWithValue(
									0,
									1.0f,
									"release",
									"want to release bigcore, but spend Time out to rlease; retry count= "
											+ index);
					break;
				}
			} else {
				mCoreWrapper.dispose();
				break;
			}

		}

        PlayerSdkLog.v("PLAY_SDK_CORE", TAG, "begin release core, check index=", index);

		// This second dispose runs only if the wrapper still reports an active core after the
		// loop.
		if(mCoreWrapper !=null && mCoreWrapper.isCoreActive()){
			mCoreWrapper.dispose();
		}
        // The core itself is released whether or not a wrapper was given.
        if (mPlayerCore != null)
		    mPlayerCore.release();
	}

	@Override
	public String toString() {
		return TAG + super.toString();
	}

}
