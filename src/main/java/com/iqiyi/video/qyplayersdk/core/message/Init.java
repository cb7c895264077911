/*
 * Wraps player start-up as a message. execute reloads the native libraries through
 * PumaPlayerInitializer if needed, then has the core build its player from the stored setting and
 * user info. afterExecute marks the download controller as in use, and the hooks otherwise only
 * log.
 */
package com.iqiyi.video.qyplayersdk.core.message;

import com.iqiyi.video.qyplayersdk.core.IPlayerCore;
import com.iqiyi.video.qyplayersdk.core.data.model.PlayerSetting;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;

import app.player.setup.DownloadController;
import app.player.setup.PumaPlayerInitializer;

import org.teldetix.video.mode.PlayerGlobals;

public class Init extends PlayerMessage {

	private static final String TAG = "{Init}";
	private final IPlayerCore mPlayerCore;
	private final PlayerSetting mSetting;
	private final MctoPlayerUserInfo mPlayerUserInfo;

	public Init(IPlayerCore playerCore, PlayerSetting setting, MctoPlayerUserInfo userinfo) {
        PlayerSdkLog.i("PLAY_SDK_CORE", TAG, "; new Init.");
		mPlayerCore = playerCore;
		mSetting = setting;
		mPlayerUserInfo = userinfo;
	}

	@Override
	public void afterExecute() {
		// Counterpart of the endUse call made in Release.afterExecute.
		DownloadController.getInstance().beginUse();
        PlayerSdkLog.i("PLAY_SDK_CORE", TAG, "; init finished.");
	}

	@Override
	public void beforeExecute() {
        PlayerSdkLog.i("PLAY_SDK_CORE", TAG, "; begin to execute init.");
	}

	@Override
	public void execute() {
		// The library reload happens before the null check, so a null core still triggers the
		// reload but builds nothing.
		PumaPlayerInitializer.getInstance().reloadSoIfNeeded(PlayerGlobals.appContext);
		if(mPlayerCore != null){
			mPlayerCore.buildPlayer(mSetting,mPlayerUserInfo);
		}
	}

	@Override
	public String toString() {
		return TAG + super.toString();
	}

}
