/*
 * Declares the view-layer contract for the player: panels and rates, playback, seek and buffering
 * state, ads, split screen, locks and gestures, tips, titles and progress display. Through its
 * superinterfaces an implementation must also handle activity lifecycle, video progress,
 * movie-start and gyro callbacks. It extends ValueCallback2 of PlayerLayoutHost, and
 * PlayerLayoutHost is PresenterAware of this type, so each is parameterised on the other. Several
 * getters repeat PlayerLayoutHost's signatures exactly, so one class implementing both satisfies
 * each pair with a single method.
 */
package app.player4;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.activity2.ActivityLifecycleListener;
import app.merch.PlayerError;
import app.merch.PlayerErrorV2;
import app.player.callback.PlayerCallback;
import app.player.model.BaseTips;
import app.player.splitscreen.SplitScreenAnimationListener;
import app.player.splitscreen.SplitScreenCloseable;
import app.player9.ScreenClickAnimController;
import app.player11.PlayerRequestParam;
import app.res2.ValueCallback2;
import app.ui.panel.MovieTrack;

import callback5.InterceptListener;

import com.iqiyi.video.qyplayersdk.cupid.QYAdDataSource;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.listener.IOnMovieStartListener;
import com.iqiyi.video.qyplayersdk.player.listener.IVideoProgressListener;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.videoview.player.QiyiAdListener;
import com.iqiyi.videoview.player.VideoViewConfig;

import vr.GyroController;

import helper.PlayerHelper;

import java.util.List;
import java.util.Map;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.velreren.android.corejar.model.BuyInfo;

import player.component.DataListener;

import view.ViewController;

public interface PlayerViewCallback extends ValueCallback2<PlayerLayoutHost>,
        ActivityLifecycleListener, IVideoProgressListener, IOnMovieStartListener, GyroController {

    /**
     * showPanel, removePanel, addPanel and getMovieTrack all work in terms of MovieTrack; addPanel
     * also takes an int panel type.
     */
    void showPanel(boolean animated, MovieTrack track);

    void removePanel(MovieTrack track);

    void setAdLayerVisible(boolean isVisible);

    void setWatchVisible(boolean isVisible, boolean animated);

    /**
     * setRateEnabled, getRateValue, isSupportRate and findRateIndex share the same int rate key;
     * findRateIndex returns an int index, not a rate.
     */
    void setRateEnabled(int rate, boolean enabled);

    void setAudioMuted(boolean muted);

    void updateRate();

    int getRateValue(int rate);

    boolean isSupportRate(int rate);

    void setAudioTrack(int track);

    void setDefinitionTip(String tip);

    ScaleTypeState getScaleTypeState();

    void setFreeMode(boolean free);

    /**
     * The isInit flag lets the first lock update be told apart from later ones; setLockScreen and
     * setLandscapeLocked are separate lock setters.
     */
    void updateLockState(boolean isInit, boolean isLock);

    void setLockScreen(boolean lock);

    void setInteractCallback(PlayerInteractCallback interactCallback);

    void hideAnchor();

    View getAnchorView();

    void hideAllPanels();

    MovieTrack getMovieTrack();

    void pause();

    void setVideoTitle(String title);

    void setPlayTip(String tip);

    int findRateIndex(int rate);

    void setNeedSeekEnd(boolean needSeekEnd);

    void setControlShown(boolean controlShown);

    boolean isControlShown();

    void showTips(BaseTips tips);

    void preloadRewardAD();

    void onAdDataSourceReady(QYAdDataSource adDataSource);

    void setVideoViewConfig(VideoViewConfig config);

    VideoViewConfig getVideoViewConfig();

    void setBrightness(int brightness);

    void onAdStateChange(int state);

    void resetView();

    /**
     * Takes the current list and a second list of FenleNex and returns one list; the declaration
     * fixes neither ordering nor duplicate handling.
     */
    List<FenleNex> mergeRates(List<FenleNex> currentRates, List<FenleNex> rates);

    void showLoading();

    void startTracking();

    void stopTracking();

    void onPlayLoop();

    void setVideoSize(int width, int height);

    void onSeekBegin();

    void onSeekComplete();

    void setVideoVisible(boolean visible, boolean twinkle);

    void showMaskLayer();

    void hideMaskLayer();

    void setMuteCompat(boolean mute);

    void pausePlayback();

    void resumePlayback();

    void resetPlayer();

    void dismissAll();

    boolean isCoverShowing();

    void onViewportChanged(ViewportChangeInfo viewportChangeInfo);

    void onPreviousVideoCompletion();

    void setSubtitle(boolean needChangeHeight);

    PlayerAdapter getPlayerAdapter();

    PlayerStateHolder getStateHolder();

    boolean applyState(boolean isFullScreen);

    boolean isSplitScreenOn();

    void setSplitScreenListener(SplitScreenAnimationListener listener);

    boolean isAudioOnly();

    boolean isAudioMode();

    /**
     * Returns a SplitScreenCloseable for the split screen it opens; isSplitScreenOn and
     * isSplitScreen are separate boolean queries.
     */
    SplitScreenCloseable openSplitScreen(int currentFeedId, String forum, boolean autoPlayVideo,
                                         String categoryTitle, boolean startWithSpaceTapAnim);

    /**
     * canRequest and canPlayRequest check the same PlayerRequestParam separately, so an
     * implementation can allow a request yet refuse to play it.
     */
    boolean canRequest(PlayerRequestParam param);

    boolean canPlayRequest(PlayerRequestParam param);

    void toFreeUnlockAd(Bundle ext);

    void setControlsEnabled(boolean enable, boolean full);

    boolean isPreloadDone();

    void onFinish();

    void setLandscapeLocked(boolean locked);

    ScreenClickAnimController getScreenClickAnim();

    ViewController getViewController();

    PlayerHelper getPlayerHelper();

    void setScaleMode(int mode);

    void onEnterBackground();

    void onEnterForeground();

    void onConfigurationChanged(Configuration newConfig);

    void showOrHideLayer(int type, boolean isShow);

    void setFullScreenMode(boolean isFullScreenMode);

    boolean isFullScreen();

    boolean isLandscape();

    ViewGroup getRootContainer();

    ViewGroup getControlContainer();

    QYVideoView getQYVideoView();

    void setTitleInfo(String albumName);

    void setPlayState(int state, boolean iqiyi);

    void setRewardEnabled(boolean isEnabled);

    void setGestureEnabled(boolean enabled);

    void startPlay(PlayData data, QYPlayerConfig config);

    void setPlayBackground(boolean isPlayBackground);

    void addPanel(int panelType, MovieTrack track);

    void setPlayerConfig(QYPlayerConfig config, int rotationLockType, boolean isCube);

    PlayerCallback getPlayerCallback();

    void addAdPresenter(PlayerEventAdapter eventAdapter);

    /**
     * Takes the same QiyiAdListener type that AdListenerAdapter.setAdListener accepts.
     */
    void setAdListener(QiyiAdListener listener);

    void onPlayerPrepare();

    void setInterceptListener(InterceptListener listener);

    /**
     * Errors come through two separate entry points, onError with PlayerError and onErrorV2 with
     * PlayerErrorV2, and an implementation must provide both.
     */
    void onError(PlayerError error);

    boolean isTrialWatchingEnd();

    void onTrialWatchingEnd();

    void onCompletion();

    void addAnchorView(View anchorView);

    void removeAnchorView(View anchorView);

    void clearPlayingState();

    void onBufferingUpdate(boolean isStart);

    void onNextVideoPrepareStart();

    void onStopped();

    /**
     * Rate and audio-track change callbacks pass a startChange flag with the previous and current
     * values; the Fail variants replace that flag with an int reason code.
     */
    void onRateChange(boolean startChange, FenleNex previousRate, FenleNex currentRate);

    void setTimeRange(int duration, int progress);

    void updateSize(boolean isUpdateVideoView, int rate, int duration);

    boolean isAdPlaying();

    boolean isPlaying();

    boolean isSeeking();

    boolean isAdShowing();

    void onInitFinish();

    void setFullScreenVisible(boolean isVisible);

    boolean isPreviewing();

    void setFontText(String fontText);

    int getFontSizeType();

    int getPlayerState();

    boolean isLoading();

    void setPlayerComponentClickListener(DataListener listener);

    void onSurfaceCreate(int width, int height);

    void onErrorV2(PlayerErrorV2 error);

    void onConcurrentTip(boolean show, String tip);

    void onAudioTrackChange(boolean startChange, AudioTrack previousTrack, AudioTrack currentTrack);

    void onAudioTrackChangeFail(int reason, AudioTrack previousTrack, AudioTrack currentTrack);

    boolean isTrialWatching();

    void onRateChangeFail(int reason, FenleNex previousRate, FenleNex currentRate);

    void hideLoading();

    void showError();

    void hideError();

    /**
     * Takes start and end times plus the total duration, while setProgressWithDuration takes a
     * progress, a drag value and the duration.
     */
    void setProgressRange(int startTime, int endTime, int duration);

    boolean isSplitScreen();

    /**
     * Matches the signature of the ad UI event methods that AdListenerAdapter forwards; both
     * return a boolean.
     */
    boolean onAdUIEvent(int type, PlayerCupidAdParams params);

    boolean onAdUIEventWithMapParams(int type, Map<String, Object> params);

    void setAlbumInfo(String albumName, String imgUrl);

    /**
     * showTips and showCommonTip both accept BaseTips, so any BaseTips subtype can be passed to
     * either.
     */
    void showCommonTip(BaseTips tips);

    void showLoadingText(String loadingText);

    void setLoopEnabled(boolean isLoopEnabled);

    void setVipMode(boolean isVipMode, boolean isPreviewing);

    void setScreenMode(int type);

    void seekTo(int progress);

    long getCurrentPosition();

    void onPrepared();

    void setBuyInfo(BuyInfo buyInfo);

    void onPlayerCupidAdStateChange(CupidAdState state);

    int getVideoCount();

    void setPanelShowing(boolean isShowing);

    boolean isPanelShowing();

    void setState(int state);

    boolean isHalfScreen();

    void onRecover();

    void setProgressWithDuration(int progress, int drag, int duration);

    void onReloadByCUPID();

    boolean isPortraitVideo();

    boolean isSeekable();

    int getDuration();

    void setProgress(int progress);

    void setVideoMode(int mode);

    boolean isBuffering();

    void showToast(String text);

    void onEventData(int arg1, int eventType, Object eventData);

    void setTitleEnd(String secondTitle);

    void setTitle(String firstTitle);

}
