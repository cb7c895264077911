package app.player4;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.contentbuy.IBuyBizController;
import com.iqiyi.video.qyplayersdk.interceptor.IDoPlayInterceptor;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.MovieJsonEntity;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.TitleTailInfo;
import com.iqiyi.video.qyplayersdk.player.listener.IOnErrorInterceptor;
import com.iqiyi.video.qyplayersdk.player.state.IState;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.videoview.player.QiyiAdListener;
import com.iqiyi.videoview.player.VideoViewConfig;

import java.util.List;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.video.module.download.exbean.DownloadObject;

import app.activity2.ActivityLifecycleListener;
import app.player.hub.PlayerHub;
import app.player.model.BaseTips;
import app.player.splitscreen.SplitScreenCloseable;
import app.status.StatusRepoManager;
import app.player11.PlayerRequestParam;
import app.player9.ScreenClickAnimController;
import app.ui.panel.MovieTrack;
import callback5.InterceptListener;
import pingback.params.PingbackParams;
import player.data.PlayDataHelper;
import player.support.PlayerSettings;
import player.state.ConfigHolder;
import player.state.DecodeState;
import player.state.ExtraInfo;
import player.state.ObjectCache;
import player.state.PlayerStatus;
import player.state.RateSettings;
import player.state.SwitchState;
import player.state2.PlayerFlagsRepo;

/**
 * Central contract for driving one player instance, from playback and ad state to panels, screen
 * modes and audio tracks. It extends ActivityLifecycleListener, so an implementation also receives
 * the hosting activity's lifecycle callbacks and must stay valid across them.
 */
public interface PlayerController extends ActivityLifecycleListener {

    void setMute(boolean mute);

    boolean isAudioMode();

    boolean isInPip();

    int getPlayMode();

    PlayData getPlayData();

    long getPlayedDuration();

    MovieTrack getCurrentPanel();

    void stop();

    void onVrReady();

    SplitScreenCloseable createShikanPanel(int type, String title, boolean show, String extra, boolean animate);

    void setDefaultRate(FenleNex rate);

    void setPanelLocked(boolean locked);

    boolean isLoadingAd();

    ExtraInfo getExtraInfo();

    /**
     * Changes the screen mode. The two flags separate a normal relayout from a forced one, so
     * callers can request a layout pass even when the mode value is unchanged.
     */
    void setScreenMode(int screenMode, boolean relayout, boolean forceRelayout);

    DecodeState getDecodeState();

    void setControlsVisible(boolean visible);

    void setVipLocked(boolean locked);

    boolean isPlayingAd();

    void onPlaybackFinish();

    void replay();

    void dismissAllPanels();

    BitRateInfo getCurrentBitRateInfo();

    String getTitle();

    boolean checkPlayerTipLater(PlayerRequestParam requestParam);

    /**
     * Binds the player surface to the given container for a screen mode. playOnScreen decides
     * whether playback should continue once attached.
     */
    void attachToContainer(int screenMode, ViewGroup surfaceContainer, boolean playOnScreen);

    boolean isDolbyEnabled();

    PlayerAdapter getPlayerAdapter();

    void attachOverlayLayout(RelativeLayout overlayLayout);

    void onPanelCommand(int what, MovieTrack panel);

    PlayerHub getPlayerHub();

    boolean isPanelShowing();

    void resetPlayer();

    void setFocusLock(boolean locked);

    void setPlayMode(int playMode);

    void setRate(FenleNex rate);

    void setDanmakuOn(boolean on);

    boolean isVerticalVideo();

    int getLanguageDescription(int position);

    void setVideoViewConfig(VideoViewConfig config);

    int getOrientation();

    void hideControls();

    int getScaleMode();

    boolean isVipVideo();

    boolean isCastStarted();

    PlayerConfig getPlayerConfig();

    boolean isCasting();

    boolean isSplitScreen();

    void setPlayerTitle(String title);

    void setFullScreenState(boolean fullScreen, boolean fromUser, int type);

    boolean canSwitchMode(boolean commonDlan);

    AudioTrack findAudioTrack(boolean draw);

    /**
     * recalculateOnly asks for the viewport to be recomputed without a full switch. force applies
     * the change even if the mode matches the current one.
     */
    void setViewportMode(int viewportMode, boolean recalculateOnly, boolean force);

    void attachView(View view);

    void onPipChanged(boolean pip, int rotation, int orientation);

    void notifyPanelEvent(int what, int arg, Object data);

    void setLayerVisible(int type, boolean visible);

    boolean isMultiViewPlaying();

    boolean isHalfScreen();

    int getDimension(int id);

    void handleScreenOrientation(int screenModeType);

    int getPanelIndex();

    SwitchState getSwitchState();

    void setTrialMode(boolean trialMode);

    void onPanelDismiss();

    ObjectCache getObjectCache();

    boolean isLiveStream();

    /**
     * Both playWithData and playWithConfig start playback from a PlayData. Only playWithConfig
     * takes an explicit autoPlay override instead of relying on the stored setting.
     */
    void playWithData(PlayData playData, QYPlayerConfig playerConfig);

    PlayerSettings getPlayerSettings();

    boolean isPlayerCreated();

    RateSettings getRateSettings();

    void setFontSizeType(int sizeType);

    boolean isAutoPlay();

    void updateViewport(ViewportChangeInfo changeInfo);

    void setAdPaused(boolean paused);

    String getAlbumId();

    PlayerInteractCallback getInteractCallback();

    void showTrafficWarning();

    void putExtra(String key, String value);

    PlayerStatus getPlayerStatus();

    IBuyBizController getBuyBizController();

    int getPlayerType();

    void setStateObserver(com.iqiyi.video.qyplayersdk.player.IPlayStateObserver observer);

    void changeAudioTrack(AudioTrack audioTrack);

    void changeSubtitle(String subtitle);

    /**
     * Switches bitrate and audio track in a single call, so the two changes are applied together
     * rather than as two separate switches.
     */
    void changeZqyhRateAndAudioTrack(FenleNex rate, AudioTrack audioTrack);

    void addTips(BaseTips tips);

    PlayDataHelper getPlayDataHelper();

    void setScreenLocked(boolean locked);

    boolean isScreenLocked();

    VideoViewConfig getVideoConfig();

    TrialWatchingData getTrialWatchingData();

    boolean isPreviewMode();

    void setSecondaryTitle(String title);

    boolean isPortrait();

    void attachOverlay(View parent);

    AudioTrackInfo getAudioTrackInfo();

    long getBufferLength();

    BuyInfo getBuyInfo();

    int getCurrentAudioMode();

    AudioTrack getCurrentAudioTrack();

    int getCurrentMaskLayerType();

    PlayerInfo getCurrentPlayerInfo();

    FenleNex getCurrentFenleNex();

    long getCurrentPosition();

    IState getCurrentState();

    long getDuration();

    int getFontSizeType();

    MovieJsonEntity getMovieJsonEntity();

    QYVideoInfo getQYVideoInfo();

    QYVideoView getQYVideoView();

    List<FenleNex> getRestrictedRates();

    SubtitleInfo getSubtitleInfo();

    String getTKCloudRank();

    TitleTailInfo getTitleTailInfo();

    List<AudioTrack> getAudioTracks();

    void updateBottomButton();

    void setPanelState(boolean updateOnly, boolean visible);

    void setBrightness(int brightness);

    void hideMaskLayer(int maskLayerType);

    void setViewSize(int width, int height);

    void setVideoSize(int width, int height);

    ScreenClickAnimController getScreenClickAnimController();

    /**
     * Passes a raw numeric command and string parameter straight through to the player and returns
     * its string reply. No meaning is attached to either value at this level.
     */
    String invokeQYPlayerCommand(int command, String param);

    boolean isAdShowing();

    boolean isAutoRate();

    boolean isPlayBackground();

    boolean isPlaying();

    boolean isSupportAutoRate();

    boolean isVRSource();

    boolean isMuted();

    int getBufferPercent();

    void setInterceptListener(InterceptListener listener);

    boolean isAutoResume();

    ScaleTypeState getScaleTypeState();

    void setInteractCallback(PlayerInteractCallback callback);

    boolean isOnline();

    DownloadObject getDownloadObject();

    void refreshSubtitle();

    AudioTrack getDefaultAudioTrack();

    String getAlbumTitle();

    void setMultiViewFlag(boolean multiView);

    void addPanel(MovieTrack panel);

    void onStartPlay();

    void enablePip(boolean enable);

    boolean isTouchEnabled();

    void sendPingback(PingbackParams params);

    void setTiny(boolean tiny);

    ConfigHolder getConfigHolder();

    String getPlayerVersion();

    void onConfigurationChanged(Configuration newConfig);

    void onIQHimeroModeChanged(boolean open);

    void onPipModeChanged(boolean inPictureInPictureMode);

    void onRightPanelShowOrHide(boolean showing, int rightPanelWidth);

    boolean isShowTitle();

    void pause();

    void preloadRewardAD();

    boolean isLandscape();

    void setAutoPlay(boolean autoPlay);

    void sendPlayerStop();

    void dispatchLayer(ViewportChangeInfo changeInfo);

    boolean requestAudioFocus();

    void setFullScreenAndAnim(boolean fullScreen);

    void setAdListener(QiyiAdListener adListener);

    /**
     * Narrows the rates list against the rates actually available. Callers should pass both lists
     * and use only the returned list.
     */
    List<FenleNex> filterRates(List<FenleNex> rates, List<FenleNex> availableRates);

    /**
     * Position is given in milliseconds as an int; the answer is the player's seek result.
     */
    int seekTo(int msec);

    void setFixedSize(int width, int height);

    void setPlayBackground(boolean playBackground);

    void setSurfaceFrameRate(float frameRate);

    void showOrHideAdView(int type, boolean show);

    void start();

    void startLoad();

    String getPlayerTag();

    BitRateInfo getPendingBitRateInfo();

    /**
     * The position and width are boxed Integers, so they are reference values rather than
     * primitives. recalculateOnly matches the meaning it has in setViewportMode.
     */
    void setFloatingPosition(Integer position, Integer width, boolean recalculateOnly);

    void toFreeUnlockAd(Bundle bundle);

    void playWithConfig(PlayData playData, QYPlayerConfig playerConfig, boolean autoPlay);

    void setDrawerVisible(int what, boolean visible);

    void updateAudioTrackPingback(int position);

    void updateStatistics(int what, String extra);

    void onNetworkControlled();

    int getCurrentLayerType();

    void setPlayerEventListener(PlayerEventAdapter playerEventListener);

    void onPanelChanged(int type, boolean fullScreen, Object data);

    boolean isPausedByAd();

    boolean checkPlayerTip(PlayerRequestParam request);

    boolean isShowingTinyMode();

    void playVideo(PlayData playData);

    String getRc();

    void setErrorInterceptor(IOnErrorInterceptor onErrorInterceptor);

    boolean isFullScreen();

    void setDoPlayInterceptor(IDoPlayInterceptor doPlayInterceptor);

    void setAudioTrack(AudioTrack audioTrack);

    /** Marks whether an intercept (VIP multi-device) layer is on screen. */
    void setInterceptShowing(boolean showing);

    /** Passes a user/system request (continue play and the like) on to the player. */
    void sendPlayerRequest(PlayerRequestParam requestParam);

    /** Sets or lifts the restriction that keeps the current video from playing. */
    void setPlayRestricted(boolean restricted);

    /** Plays the trial preview the mask layer names (its url / vid) from the start position, with its rseat for pingbacks. */
    void playPreviewVideo(int start, String preview, boolean fromUser, String rseat, boolean showTips);

    /** Starts playback, reporting it with the given pingback parameters (source subtype ...). */
    void start(pingback.params.PingbackParams pingbackParams);

    /** Resumes a paused player for the given user/system request. */
    void resume(PlayerRequestParam requestParam);

    /** Re-reads the play state (after a purchase / ticket use) and updates the mask layers and controls. */
    void updatePlayerState();

    /** The view configuration the player's components were built from. */
    VideoViewConfig getVideoViewConfig();

    /** Top margin (px) of the gesture bubbles in full screen (status bar / notch inset); 0 for the layout's own. */
    int getBubbleTopMargin();

    /** Background drawable of the gesture bubbles for the current player style; 0 for the layout's own. */
    int getBubbleBackgroundRes();

    /** Whether the current video plays through a "solve via" (cloud-ticket / trial) route. */
    boolean isSolveVia();

    /** Whether the player may show the long-press speed guide tip now (no other tip or panel in the way). */
    boolean canShowSpeedTip();

    /** Gives back the audio focus taken by requestAudioFocus (leaving background audio). */
    void abandonAudioFocus();

    /** The player's state flags (ready, ...) as the audio notification reads them. */
    PlayerFlagsRepo getPlayerFlags();

    /** Shows or hides the mask layer of a type in the given container (the page's layer container). */
    void showMaskLayer(int maskLayerType, ViewGroup container, boolean show);

    /** The player's state repos by type (audio mode ...). */
    StatusRepoManager getRepoManager();

    /** Whether the page draws its own watermark over the player (besides the core's). */
    boolean hasWatermark();

    /** Shows or hides the page's own watermark. */
    void setWatermarkVisible(boolean visible);

    /** Leaves the audio mode: plays the video picture again. */
    void switchToVideoMode();

    /** Marks whether the audio mode is active on the page. */
    void setAudioModeActive(boolean active);
}
