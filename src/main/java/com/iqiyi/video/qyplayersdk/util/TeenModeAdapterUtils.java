/*
 * Tracks watch time against a teen-mode rest limit using static state shared by all callers, with
 * the limit and warnings delegated to an ITeenModeAdapter. setTeenModeAdapter must be called
 * first; with no adapter, or one not in teen mode, the update methods return at once. Per-minute
 * updates accumulate play time, fire warnings, and send a local broadcast when the limit is
 * reached. Pause or stop writes the remaining minutes back to the adapter.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.content.Intent;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.velreren.context.QyContext;

public class TeenModeAdapterUtils {
	private static ITeenModeAdapter sTeenModeAdapter;
	/**
	 * Starts at Integer.MAX_VALUE so the limit check cannot trip before an adapter supplies a real
	 * value.
	 */
	private static int sRestTime = Integer.MAX_VALUE;
	private static int sPlayTime = 0;
	private static int sPlyWarningTIme = 0;
	private static String ACTION = "REACH_PLAY_TIME_LIMIT";

	public static boolean isTeenMode() {
		return isTeenModeInternal();
	}

	private static boolean isTeenModeInternal() {
		if (sTeenModeAdapter != null && sTeenModeAdapter.isTeensMode()) {
			return true;
		}
		return false;
	}

	public static void resetPlyTime() {
		sPlayTime = 0;
		sPlyWarningTIme = 0;
	}

	private static void sendLocalBroadcast() {
		Intent intent = new Intent();
		intent.setAction(ACTION);
		LocalBroadcastManager.getInstance(QyContext.getAppContext()).sendBroadcast(intent);
	}

	public static void setTeenModeAdapter(ITeenModeAdapter adapter) {
		sTeenModeAdapter = adapter;
		if (sTeenModeAdapter != null) {
			sRestTime = sTeenModeAdapter.getRestLimitationTime();
		} else {
			sRestTime = Integer.MAX_VALUE;
		}
		sPlayTime = 0;
		sPlyWarningTIme = 0;
		PlayerSdkLog.d("PLAY_SDK", "{PlayDurationRecord}: ", "sRestTime = ", sRestTime,
				". sPlayTime = ", sPlayTime);
	}

	public static void updatePlayTimeOnPauseOrStop() {
		if (!isTeenModeInternal()) {
			return;
		}

		// Writes back the remaining minutes and restarts the count, so a limit of 40 with 15
		// played stores 25.
		sTeenModeAdapter.updateRestLimitationTime(sRestTime - sPlayTime);
		sPlayTime = 0;
	}

	public static void updatePlayTimePerMinute(int minute) {
		if (!isTeenModeInternal()) {
			return;
		}
		// The limit is re-read each minute, so a value stored on pause is picked up here before
		// the played minutes are compared.
		sRestTime = sTeenModeAdapter.getRestLimitationTime();
		sPlayTime += minute;
		sPlyWarningTIme += minute;
		PlayerSdkLog.d("PLAY_SDK", "{PlayDurationRecord}: updatePlayTimePerMinute", " sRestTime = ", sRestTime,
				". sPlayTime = ", sPlayTime, ". sPlyWarningTIme = ", sPlyWarningTIme);
		int warningThresold = sTeenModeAdapter.getPlayWarningThreshold();
		if (warningThresold > 0 ) {
			// A warning fires only when the running total lands exactly on a multiple of the
			// threshold, so a threshold of 30 with one-minute steps warns at 30 and 60. A
			// threshold of zero or less disables warnings.
			if (sPlyWarningTIme % warningThresold == 0 ) {
				sTeenModeAdapter.notifyPlayWarning();
			}
		}
		// Reaching the limit zeroes the count, sets the adapter's remaining time to 0 and
		// broadcasts REACH_PLAY_TIME_LIMIT locally.
		if (sPlayTime >= sRestTime) {
			sPlayTime = 0;
			sTeenModeAdapter.updateRestLimitationTime(0);
			sendLocalBroadcast();
			return;
		}
	}
}
