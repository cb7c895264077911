/*
 * Declares the playback-control contract for a player view, on top of TopComponentApi. It covers
 * querying playback position, buffer, duration and play state; seek-bar progress handling; clarity
 * switching; picture-in-picture; and ad-state notifications. Implementations are expected to
 * answer these queries and react to the state-change callbacks.
 */
package app.player.portrait;

import android.widget.SeekBar;

import com.iqiyi.videoview.player.VideoViewConfig;
import com.iqiyi.videoview.player.VideoViewPropertyConfig;

public interface PlayerControl<T extends ComponentView> extends TopComponentApi<T> {
    VideoViewConfig getVideoViewConfig();

    long getCurrentPosition();

    long getBufferLength();

    long getDuration();

    boolean isPlaying();

    void handleCallback(String cb);

    boolean isAdShowing();

    /**
     * Same parameters as SeekBar.OnSeekBarChangeListener.onProgressChanged, so a seek-bar listener
     * can pass its callback straight through.
     */
    void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    void initConfig(long t, Long syncTime, VideoViewPropertyConfig config);

    boolean canSeek();

    void onSeekProgressChanged(int progress, long cur);

    void refreshProgress();

    void resetProgress();

    void setSeekEnabled(boolean enabled);

    void updateProgress(long cur);

    void selectItem(int index);

    boolean isPanelShowing();

    void playOrPause(boolean start);

    void updatePlayPauseState();

    void onPipModeChanged(boolean inPip);

    void onAdStateChange(int state);

    void updateClarityView(boolean setClarityIcon, boolean animation);

    boolean isInteractive();

    void onClarityChanged(int clarity);

    void changeClarity(int clarity);

    void onPlayStateChanged(boolean start);

    boolean isTrackingTouch();
}
