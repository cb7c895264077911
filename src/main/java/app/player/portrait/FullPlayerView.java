/*
 * Counterpart of AdPlayerView, each bounding the other's type parameter. It exposes queries on the
 * current player, such as info, volume, mute, ad, audio, trial, pause, portrait and seek state. It
 * also offers commands for starting, dismissing, back handling, ad toggles, lock, controls
 * visibility, callbacks and layout refresh.
 */
package app.player.portrait;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.videoview.player.VideoViewPropertyConfig;

import app.flow.FlowCallback;
import app.player.model.BaseTips;
import app.player4.ViewportChangeInfo;

import org.teldetix.video.mode.FenleNex;

public interface FullPlayerView<T extends AdPlayerView> extends TopComponentApi<T> {
    void dismiss();

    PlayerInfo getCurrentPlayerInfo();

    FenleNex getCurrentFenleNex();

    int getVolume();

    boolean handleBack(boolean fromUser);

    boolean isAdShowing();

    boolean isAudioMode();

    boolean isFullScreen();

    boolean isPreparing();

    boolean isSeeking();

    void onAdStateChange(int state);

    void onPipModeChanged(boolean inPipMode);

    void onPlayerReady();

    void onVideoChanged(ViewportChangeInfo viewportChangeInfo);

    void refreshLayout();

    void setAdEnabled(boolean enabled);

    void setAdPaused(boolean paused);

    void setAdVisible(boolean visible);

    void setControlsVisible(boolean visible);

    void setEventListener(BaseTips baseTips);

    void setLockEnabled(boolean enabled);

    void setMuted(boolean muted);

    void setPlayerCallback(FlowCallback flowCallback);

    void setTag(Object tag);

    /**
     * The extra flag is a boxed Long, so callers may pass null for it.
     */
    void updateConfig(long componentFlag, Long extraFlag, VideoViewPropertyConfig videoViewPropertyConfig);

    boolean isTrial();

    boolean isMuted();

    boolean isPlayingAd();

    boolean isPaused();

    boolean isPortrait();

    boolean isSupportAudioMode();

    boolean isForceIgnoreFlow();

    void start();
}
