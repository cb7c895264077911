/*
 * Presenter contract for the player's seek-bar and bottom-control component. It joins
 * ComponentPresenter over a PlayerSeekBarContract view with VrRenderListener callbacks. It mixes
 * commands that change the component, such as seeking, rate and speed changes, locking, muting and
 * visibility updates, with playback queries such as position, duration, bit rate, audio track and
 * subtitle state. It also carries seek-gesture and touch callbacks.
 */
package player.landscape;

import android.view.MotionEvent;
import android.widget.SeekBar;

import app.player4.ControlCallBack;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.iqiyi.videoview.player.VideoViewConfig;
import com.iqiyi.videoview.player.VideoViewPropertyConfig;
import com.iqiyi.videoview.widgets.MultiModeSeekBar;

import org.teldetix.video.mode.FenleNex;

import vr.VrRenderListener;

/**
 * The view type must implement PlayerSeekBarContract, so the view a component drives is always a
 * seek-bar view.
 */
public interface PlayerComponent<T extends PlayerSeekBarContract> extends ComponentPresenter<T>, VrRenderListener {

    void updateVisibility(boolean isVisible, boolean isAnim);

    BitRateInfo getCurrentBitRateInfo();

    void switchRate(int rate, long flag);

    FenleNex getCurrentFenleNex();

    void refreshBottomView();

    void setLocked(boolean isLock);

    void onScreenChanged(boolean isLandscape);

    void setControlCallback(ControlCallBack controlCallBack);

    void refreshPlayState();

    void setMute(boolean isMuted);

    boolean isSeekBarEnabled();

    void updateViewState(boolean flag, boolean bottomVisible, boolean tipVisible, boolean extra);

    void setVolume(int volume);

    void onMuteChanged(boolean isMuted);

    void onOrientationChanged(boolean isLandscape);

    void updateSeekBarStyle();

    BitRateInfo getTargetBitRateInfo();

    void exitLandscape();

    void setSeekBarVisible(boolean isVisible);

    void refreshControlView();

    void initConfig(long componentConfig, Long functionConfig, VideoViewPropertyConfig propertyConfig);

    /**
     * Exposes the MultiModeSeekBar widget itself rather than a progress value.
     */
    MultiModeSeekBar getSeekBar();

    void updateProgress(int progress, boolean isLocal);

    void setComponentVisibility(boolean isVisible);

    void updateVrState(boolean gyro, boolean moduleVisible, boolean onlyPanoVisible, boolean isM3u8Ts);

    void updateTitle(String title, String name);

    void setSeekEnabled(boolean isEnabled);

    VideoViewConfig getVideoViewConfig();

    void refreshRateView();

    boolean isLandscape();

    boolean isVrMode();

    AudioTrackInfo getAudioTrackInfo();

    long getBufferLength();

    long getCurrentPosition();

    long getDuration();

    PlayerInfo getPlayerInfo();

    SubtitleInfo getSubtitleInfo();

    boolean isLive();

    void seekTo(long position);

    void setAudioMode(boolean isAudioMode);

    void setTouchable(boolean touchable);

    boolean isAutoRate();

    boolean isPlaying();

    boolean isOnlinePlay();

    AudioTrack getCurrentAudioTrack();

    boolean isScreenLocked();

    void refreshTipsView();

    boolean isPreview();

    boolean isAudioTrackSwitchable();

    boolean isSubtitleAvailable();

    void onMovieStart();

    void onPlayStateChanged(int state);

    void setNextButtonVisible(boolean isVisible);

    void playOrPause(boolean fromUser);

    void onSeekProgressChanged(int progress);

    void setSpeed(int speed);

    int getPlayerMode();

    /**
     * Has the same parameters as Android's SeekBar.OnSeekBarChangeListener.onProgressChanged, so a
     * seek-bar listener can forward its callback unchanged.
     */
    void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    /**
     * Takes the raw Android MotionEvent, leaving gesture interpretation to the implementation.
     */
    void handleTouchEvent(MotionEvent event);

    void onSeekStart();

    int getCurrentProgress();

    void onSeekFinish(int progress);

    boolean isSeekBarTracking();

    void updateBufferProgress(long buffer);

    int getMaxProgress();
}
