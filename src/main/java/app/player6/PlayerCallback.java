/*
 * Declares the player events a listener receives beyond movie start: data readiness with viewport
 * info, lock changes, rate changes with old and new values, activity resume, speed changes,
 * control messages and release.
 */
package app.player6;

import com.iqiyi.video.qyplayersdk.player.listener.IOnMovieStartListener;

import app.player4.ViewportChangeInfo;

import org.teldetix.video.mode.FenleNex;

/**
 * Player Callback
 */

public interface PlayerCallback extends IOnMovieStartListener {
    void onDataReady(final ViewportChangeInfo viewportChangeInfo);

    void onLockStateChanged(boolean locked, boolean requestByUser);

    void onRateChange(boolean rateChanged, FenleNex old, FenleNex current);

    void onActivityResume();

    void onSpeedChanged(int tvSpeed);

    void onCtrlMessage(String message);

    void release();
}
