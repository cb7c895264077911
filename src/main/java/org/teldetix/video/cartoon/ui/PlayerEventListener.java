/*
 * Callback contract through which player events reach a UI listener: reset, stop, completion and
 * movie start, progress, pause, buffering and seek, surface lifecycle, subtitles, audio-track and
 * rate switches, trial watching and player info updates. Every method returns void except
 * getPlayData, which hands back the listener's play data.
 */
package org.teldetix.video.cartoon.ui;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;

public interface PlayerEventListener {
    public void onReset();

    public void onStop();

    public void onProgressChanged(long currentPos);

    public void updatePlayerInfo(PlayerInfo playerInfo);

    /**
     * The theater flag travels with a PanelMsgUIMgr message type and free-form arguments whose
     * meaning depends on evt.
     */
    public void onUiMessage(boolean theater, PanelMsgUIMgr.UIMessageType evt, Object... args);

    public void onPauseChanged(boolean paused);

    public void onShowSubtitle(String text);

    public void onAudioTrackChanged(boolean paused, AudioTrack e, AudioTrack e2);

    public void onSurfaceCreate(int width, int height);

    public void onSurfaceChanged(int width, int height);

    public void onSurfaceDestroy();

    public void onSeekComplete();

    public void onBufferingUpdate(boolean isBuffering);

    public void onMovieStart();

    public void onRateChanged(boolean land, FenleNex old, FenleNex rate);

    public void onNextVideoPrepareStart();

    public void onCompletion();

    public void onTrialWatchingStart(TrialWatchingData watchingData);

    public void onPlayerInfoChanged(PlayerInfo playerInfo);

    public PlayData getPlayData();
}
