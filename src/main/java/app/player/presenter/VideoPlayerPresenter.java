package app.player.presenter;

import android.view.View;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.state.IState;

import org.teldetix.video.cartoon.ui.PlayerEventListener;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;

/**
 * Contract for the player that ShareVideoManager and the player view controllers drive. The
 * player id is the key that shared session state is stored under, and the state types from
 * getCurrentState() decide visibility and next-video playback.
 */
public interface VideoPlayerPresenter {

    /** True once the presenter has a video view to play in. */
    boolean isInitialized();

    int getPlayerId();

    void setPanel(PlayerEventListener panel);

    //////////////////////////////////////
    // 播放器基本方法       start
    //////////////////////////////////////
    BitRateInfo getBitRateInfo();

    long getBufferLength();

    long getCurrentPosition();

    PlayerInfo getNullablePlayerInfo();

    View getPlayerView();

    long getDuration();

    IState getCurrentState();

    /**
     * Start and pause take the request parameters; in ShareVideoManager, priority 5 on a pause
     * marks a lock-screen request.
     */
    boolean start(RequestParam param);

    boolean pause(RequestParam param);

    void stopPlayback(boolean clearLastFrame);

    /** Orientation first, then the size the video is laid out in. */
    void setPlayerSize(int orientation, int width, int height);

    /** Fits the video into width x height, keeping its aspect ratio. */
    void fitVideoToSize(int width, int height);

    void setVideoSize(int width, int height);

    boolean isPlaying();

    void changeVideoSpeed(int speed);

    /**
     * Sets up preloading of the next video; whether it preloads is decided again by the lock
     * screen coordinator.
     */
    void setupPreload(boolean isPreloadVideo);

    //////////////////////////////////////
    // 播放器基本方法       end
    //////////////////////////////////////

    void play(PlayData data);

    void play(PlayData data, int videoScaleType);

    void replay(QYPlayerConfig playerConfig);

    void onActivityResume();

    void onActivityPause();

    void onActivityStart();

    void onActivityStop();

    void updatePlayStatistics();

    void release();

    boolean isAudioMode();

    AudioTrack switchAudioTrack(int audioMode);

    void changeBitRate(FenleNex videoRate, BitRateInfo currentBitRateInfo);

    /**
     * Takes an int position and returns an int, unlike the long values returned by
     * getCurrentPosition and getDuration.
     */
    int seekTo(int dstPos);

    String retrieveStatistics(int flag);

    /** Width of the playing video in pixels, 0 before the core knows it. */
    int getVideoWidth();

    /** Height of the playing video in pixels, 0 before the core knows it. */
    int getVideoHeight();

    /**
     * Whether a video that starts plays on its own: on by default, cleared by the controllers when
     * playback fails or is refused, set again when a new play is prepared.
     */
    void setAutoPlay(boolean autoPlay);

    /**
     * True when the started video plays on its own: auto play is on and no mobile-network tip
     * holds it.
     */
    boolean isAutoPlay();

    /**
     * Whether the mobile-network tip is due for the video being prepared (set on a mobile network,
     * cleared once the movie has started and the tip was dealt with).
     */
    void setMobileNetworkTip(boolean due);

    /**
     * Plays the given video right after the current one without a gap (preloaded, then started as
     * the next movie); false when that failed.
     */
    boolean playInteractNext(PlayData playData);
}
