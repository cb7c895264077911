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
 * Contract for the player that ShareVideoManager drives. getKey() supplies the key its shared
 * state is stored under, and the state types from getCurrentState() decide visibility and
 * next-video playback.
 */
public interface VideoPlayerPresenter {


    boolean isInitialized();

    int getKey();

    void setConfig(QYPlayerConfig playerConfig);

    void setPlayRange(int startTime, int endTime);

    void bindViewController(PlayerEventListener controller);

    //////////////////////////////////////
    // 播放器基本方法       start
    //////////////////////////////////////
    AudioTrack getAudioTrack(int index);

    BitRateInfo getCurrentBitRate();

    long getBufferLength();

    long getCurrentPosition();

    PlayerInfo getNullablePlayerInfo();

    View getPlayerView();

    long getDuration();

    IState getCurrentState();

    boolean isSwitching();

    /**
     * Resume and pause take the request parameters; in ShareVideoManager, priority 5 on a pause
     * marks a lock-screen request.
     */
    boolean resume(RequestParam param);

    boolean pause(RequestParam param);

    void setRange(int startTime, int endTime);

    void setPlayerSize(int requestType, int width, int height);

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


    void refresh();

    void setKeepScreenOn(boolean b);

    boolean canPlay(PlayData playData);

    void play(PlayData data);

    int getPlayMode();

    void reset();

    void onActivityResume();

    void hide();

    void show();

    void clear();

    void release();

    void setMuted(boolean muted);

    void setRate(FenleNex videoRate, BitRateInfo currentBitRateInfo);

    /**
     * Takes an int position and returns an int, unlike the long values returned by
     * getCurrentPosition and getDuration.
     */
    int seekTo(int dstPos);

    void setFullScreen(boolean isFull);

    String retrieveStatistics(int flag);

    void playAt(PlayData playData, int dstPos);

    int getSessionId();
}
