/*
 * Hands a movie to the player core as a message. execute passes the stored QYPlayerMovie to
 * setVideoPath. The before and after hooks only log, and the before hook logs only when debug
 * logging is on.
 */
package com.iqiyi.video.qyplayersdk.core.message;

import com.iqiyi.video.qyplayersdk.core.IPlayerCore;
import com.iqiyi.video.qyplayersdk.core.data.model.QYPlayerMovie;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

public class SetVideoPath extends PlayerMessage {
	private final IPlayerCore mPlayerCore;
	private static final String TAG = "{SetVideoPath}";
	private final QYPlayerMovie mInfo;

	@Override
	public String toString() {
		return TAG + super.toString();
	}

	public SetVideoPath(IPlayerCore playerCore, QYPlayerMovie movie) {
		mPlayerCore = playerCore;
		mInfo = movie;
	}

	@Override
	public void execute() {
		// With no core the message does nothing, not even the execute log.
		if (mPlayerCore == null)
			return;
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, "; excute ");
		mPlayerCore.setVideoPath(mInfo);
	}

	@Override
	public void afterExecute() {
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, "; excute finish.");
	}

	@Override
	public void beforeExecute() {
		if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.d("PLAY_SDK_CORE", TAG, "; begin to excute. playerCore = " + mPlayerCore);
		}
	}
}
