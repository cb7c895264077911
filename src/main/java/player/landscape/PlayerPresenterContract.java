/*
 * Presenter contract for a player status view, paired with PlayerStatusContract and also serving
 * as a GyroController. It exposes title, duration and play-mode queries, control of loading and
 * tips, player lifecycle notifications (prepared, start, movie start, next-video prepare, retry,
 * audio-track change) and the pingback configuration.
 */
package player.landscape;

import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.videoview.player.VideoViewPropertyConfig;

import app.player.model.BaseTips;
import app.player4.PlayerPingbackConfig;
import vr.GyroController;

public interface PlayerPresenterContract<T extends PlayerStatusContract>
        extends ComponentPresenter<T>, GyroController {
    void onOutSidePlayModeChanged(int mode);

    String getVideoTitle();

    long getDuration();

    boolean isForceIgnoreFlow();

    void setFullScreenMode(boolean fullScreenMode);

    void setLoading(boolean isLoading);

    void setTipsListener(BaseTips baseTipsListener);

    void onPlayPrepared();

    void onAudioTrackChange(boolean a, AudioTrack old, AudioTrack now);

    void dismissTips();

    void onNextVideoPrepareStart();

    void onRetry();

    /**
     * functionConfig is a boxed Long, so callers may pass null.
     */
    void setVideoConfig(long playerConfig, Long functionConfig, VideoViewPropertyConfig p);

    String getTitle();

    boolean isCompletedState();

    void onMovieStart();

    void setLockVisible(boolean lockVisible);

    void onStart();

    void setTitle(String title);

    void onPlayStart();

    void setTitleVisible(boolean visible);

    void setPlayMode(int mode);

    PlayerPingbackConfig getPingbackConfig();

    boolean isOnlinePlay();
}
