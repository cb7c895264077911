/*
 * Turns touch gestures on a video player container into playback actions: tap to pause or play,
 * horizontal slides that seek, double taps that change playback speed, and volume and brightness
 * popups. Android's GestureDetector and a ScreenGestureDetectorListener both receive each touch;
 * the listener asks this presenter, through a callback, whether each kind of gesture is currently
 * allowed. A GestureHandler queues delayed messages that hide the controls, and hideLoading clears
 * them by the same object token. Subclasses supply the gesture panel, the seek ratio and several
 * policy checks, and setUiCallback and setAdPresenter must be called before UI feedback or ad
 * toggling happens. After release the touch path stops working and the player reference is gone.
 */
package app.player9;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.videoview.player.VideoViewConfig;
import com.iqiyi.videoview.player.VideoViewPropertyConfig;
import com.iqiyi.videoview.playerpresenter.gesture.BrightnessPopup;
import com.iqiyi.videoview.playerpresenter.gesture.FastForwardBubble;
import com.iqiyi.videoview.playerpresenter.gesture.HotInfoController;
import com.iqiyi.videoview.playerpresenter.gesture.LandscapeGesturePresenter;
import com.iqiyi.videoview.playerpresenter.gesture.PortraitGesturePresenter;
import com.iqiyi.videoview.playerpresenter.gesture.VolumePopup;

import app.player4.PlayerAdapter;
import app.player4.PlayerConfig;
import player.PlayerController;
import app.player4.PlayerEventAdapter;
import app.player4.PlayerLayoutHost;
import playerevent.PlayerEventListener;
import app.player6.ZoomAiPresenter;
import app.player.PlayerListenerAdapter;
import app.marker5.EmptyMarker;
import bullettime.BulletTimeGestureListener;
import player.component.DataListener;
import bits.BitFlags;
import app.pelravo.ComponentDescriptions;
import app.pip.PipHelper;
import app.brivolio.BrivoLioUtils;
import app.screen.ScreenUtil;
import app.lorlelio.LorleLio;
import app.player.presenter.ScreenStatus;
import app.player.ui2.SpeedConfigUtils;
import app.player11.FontSizeUtils;
import logging.Logger2;
import app.player11.PlayTools;
import app.player11.RequestParamFactory;
import com.velreren.video.child.R;
import playback.stats.PingbackSender;
import logging.DebugLog;
import com.velreren.baselib.utils.CollectionUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.StarInfo;
import org.teldetix.video.mode.ViewPoint;
import org.velreren.context.QyContext;

public abstract class AbsCommonControlPresenter implements PlayerCallback, ZoomAiPresenter.ZoomAiListener {
    /**
     * Message codes on messageHandler; the gesture panel and popup show paths remove pending
     * messages with these codes before showing, and sendHideControlMessage keeps at most one
     * HIDE_CONTROL pending.
     */
    private static final int MESSAGE_GESTURE = 1;
    private static final int VOLUME_POPUP = 3;
    private static final int BRIGHTNESS_POPUP = 2;
    private static final int HIDE_CONTROL = 99;

    protected Activity activity;
    protected PresenterCallback uiCallback;
    protected RelativeLayout container;
    protected HotInfoController gesturePanel;
    protected PlayerController videoPlayer;

    /**
     * Earlier progress that updateGestureProgress compares against to decide the forward flag;
     * this class never changes it from 0.
     */
    protected int lastProgress = 0;
    private VolumePopup volumePopup;
    private BrightnessPopup brightnessPopup;
    protected PlayerEventAdapter adPresenter;
    protected PlayerLayoutHost playerInfoProvider;
    /**
     * Set by onMovieStart and cleared by showControlBar; while false, isVisibleOnInit returns
     * true.
     */
    protected boolean movieStarted;
    private GestureHandler messageHandler;
    private ScreenGestureDetectorListener gestureController;
    protected PlayerEventListener eventListener;
    private boolean isTabletLayout;
    /**
     * Bubble shown during a double-tap speed change; created lazily on the first double tap and
     * then reused, so its container choice is fixed at that moment.
     */
    protected FastForwardBubble seekPresenter;
    protected boolean gestureEnabled = true;
    /**
     * Seek target built up during a slide, or -1 when no slide is in progress; calcSeekPosition
     * starts from it, so each slide step adds to the last result and not to the player position.
     */
    private int pendingSeekPosition = -1;
    protected DataListener displayInfo;
    /**
     * Passed unchanged to every FastForwardBubble or LandscapeGesturePresenter built in
     * onDoubleTap.
     */
    protected int gestureMode;

    private GestureDetector gestureDetector;
    /**
     * Reset to -1 by dismissGesture; nothing shown here sets any other value.
     */
    private long lastSeekTime = -1;

    /**
     * True when the latest slide had direction 21; performSeek passes it to putPlaybackStats.
     */
    protected boolean isFastForward = false;
    private final VideoViewConfig config;
    /**
     * Rate level saved just before a double-tap speed change; onTouchDown writes it back through
     * setPlayerProgress to undo the change.
     */
    private int lastPosition;

    public AbsCommonControlPresenter(Activity activity, ViewGroup playerView, PlayerController videoView, VideoViewConfig config) {
        this.activity = activity;
        this.container = (RelativeLayout) playerView;
        this.videoPlayer = videoView;
        this.config = config;
        // The handler is created before initGestureDetector because that method installs it as the
        // gesture listener.
        messageHandler = new GestureHandler(this);
        initGestureDetector();
    }

    private boolean isSwitching() {
        // Reports uiCallback.isInteractive, or false without a callback; only the pingback methods
        // use it.
        return uiCallback != null && uiCallback.isInteractive();
    }

    @Override
    public boolean isEmbedded() {
        return false;
    }

    public void onTapUp(MotionEvent motionEvent) {
        togglePlayPause();
    }

    /**
     * A pause also clears the pending hide message so the controls stay up, while a play schedules
     * a new hide.
     */
    private void togglePlayPause() {
        if (videoPlayer != null) {
            if (videoPlayer.isPlaying()) {
                videoPlayer.pause(RequestParamFactory.createUserRequest("AbsCommonControlPresenter.pause"));
                hideLoading();
            } else {
                videoPlayer.play(RequestParamFactory.createUserRequest("AbsCommonControlPresenter.play"));
                sendHideControlMessage();
            }
        }
    }

    public PlayerInfo getNullablePlayerInfo() {
        if (videoPlayer == null) return null;

        return videoPlayer.getCurrentPlayerInfo();
    }

    public void onPlayerMessage(String message) {
        if (eventListener != null) {
            eventListener.onPlayerMessage(message);
        }
    }

    private void initGestureDetector() {
        // The callback answers the listener's questions by delegating to this presenter's
        // overridable checks, so subclasses change gesture policy without touching the listener.
        gestureController = new ScreenGestureDetectorListener(activity, container, new ScreenGestureDetectorListener.GestureCallback() {
            @Override public void onTouchReleased() {
                if (uiCallback != null) uiCallback.hideControls();
            }

            @Override public void onGestureReset() {
                if (uiCallback != null) uiCallback.hideLoading();
            }

            @Override public boolean isJumpAllowed() {
                return canSlide();
            }

            @Override public boolean isSwipeEnabled() {
                // Swipes need the play type to support the full-screen widget and the super-large
                // font setting to be off.
                boolean hasFullScreen = PlayTools.isFullScreenWidgetSupported(videoPlayer.getPlayType());
                boolean isLargeFont = FontSizeUtils.isSuperLargeFont();

                return hasFullScreen && !isLargeFont;
            }

            @Override public boolean onDanmakuClick(MotionEvent event) {
                if (isPlayerReady()) return false;

                return false;
            }

            @Override public boolean isJumpTrackingEnabled() {
                return canShowGesture();
            }

            @Override public boolean isSeekEnabled() {
                // isPlayerReady returns false in this class, so the answer comes from the remote
                // int value: seek is enabled only when player_enable_double_slide equals 0.
                if (isPlayerReady()) return false;

                boolean h = LorleLio.getInstance().getIntValue("player_enable_double_slide") == 0;
                return h;
            }

            @Override public boolean isPlaybackAllowed() {
                return isLandscapeGestureEnabled();
            }

            @Override public boolean isZoomEnabled() {
                return uiCallback != null && uiCallback.isSeeking();
            }

            @Override public boolean isVRSource() {
                return videoPlayer != null && videoPlayer.isVRSource();
            }

            @Override public boolean isGestureLocked() {
                return uiCallback != null && uiCallback.isCurrentlyPlaying();
            }

            @Override
            public void onScaleChanged(float focusX, float focusY, float prevScale, float currentScale, float scaleFactor, boolean isScaling) {
                if (uiCallback != null) {
                    uiCallback.updateDisplayRect(focusX, focusY, prevScale, currentScale, scaleFactor, isScaling);
                }
            }
        });
        gestureController.setGestureListener(messageHandler);
        if (config != null) {
            PlayerConfig conf = config.getPlayerFunctionConfig();
            // With a function config, long-press jump is enabled when the config is missing or the
            // trial-watching flag is set; with no VideoViewConfig at all the listener keeps its
            // default.
            gestureController.setLongPressJumpEnabled(conf == null || conf.isTrialWatching());
        }
        gestureDetector = new GestureDetector(activity, gestureController);
        // Takes the orientation once, at construction; it is not refreshed on configuration
        // changes.
        isTabletLayout = ScreenUtil.isLandscape(activity);
    }

    @Override
    public boolean isPlayerReady() {
        return false;
    }

    protected boolean isLandscapeLocked() {
        return false;
    }

    protected boolean isInterceptingTap() {
        return false;
    }

    protected void onExtraBundle(Bundle args) {}

    public boolean isPanelBlocked() {
        return false;
    }

    public abstract boolean canShowTip();

    public abstract boolean canShowVolume();

    public abstract boolean canShowBrightness();

    public abstract boolean canSwitchRate();

    public abstract boolean canShowSeekPreview();

    protected boolean canShowControl() {
        // Returns false when QyContext.N is true for QyContext.j(); otherwise true with no
        // function config, or the config's isVRSource result.
        if (QyContext.N(QyContext.j())) {
            return false;
        } else {
            PlayerConfig conf = config == null ? null : config.getPlayerFunctionConfig();
            if (conf == null) {
                return true;
            }
            return conf.isVRSource();
        }
    }

    public boolean isAdShowing() {
        if (videoPlayer != null) {
            return videoPlayer.isAdShowing();
        } else {
            return false;
        }
    }

    public boolean isAudioMode() {
        return uiCallback != null && uiCallback.isAudioMode();
    }

    public boolean isTouchEnabled() {
        return uiCallback != null && uiCallback.isLoading();
    }

    protected boolean isVisibleOnInit() {
        if (config == null) {
            return true;
        }
        VideoViewPropertyConfig propertyConfig = config.getVideoViewPropertyConfig();
        // Returns true with no config, no property config or before the movie has started;
        // otherwise the property config's isVisibleAtInit value.
        return propertyConfig == null ? true : !movieStarted || propertyConfig.isVisibleAtInit();
    }

    /**
     * Gestures are skipped when disabled, unless the stream is live, and when the panel is
     * blocked; the gesture panel is recreated on every slide step.
     */
    void handleSlide(int direction, int slideSpeed, float scrollDistance, int targetX) {
        boolean isLiveStream = isLiveStream();
        if (!gestureEnabled && !isLiveStream) return;
        if (isPanelBlocked()) return;

        gesturePanel = createGesturePresenter();

        int duration = getDuration3();
        showGesturePanel(true, duration);

        // The computed target is stored as the pending seek so the next step and performSeek both
        // build on it.
        int newProgress = calcSeekPosition(scrollDistance, targetX, direction);
        pendingSeekPosition = newProgress;
        isFastForward = direction == 21;

        gesturePanel.onProgressChanged(newProgress, 0, isFastForward);
        onSlideUpdate(direction, slideSpeed, newProgress);

        // Only forward slides report onSlideSeekFinish right away, on every step.
        if (isFastForward) {
            onSlideSeekFinish(newProgress);
        }
    }

    protected void onSlideUpdate(int slideSpeed, int slideContext, int slideSpeed2) {}

    public void onSlideSeekFinish(int newProgress) {}

    /**
     * Maps a slide to a new position: the scroll distance gives a speed factor kept in 0.9 to 1.5,
     * and a quarter of the duration spans the short screen side. Example: max side 2000, scroll
     * 500 gives 0.5, raised to 0.9; duration 400000 and short side 1000 give 100 per pixel;
     * targetX 50 gives 100*50*0.9 = 4500, so from 10000 direction 21 yields 14500 and direction 22
     * yields 5500.
     */
    private int calcSeekPosition(float scrollDistance, int targetX, int direction) {
        float maxSide = ScreenStatus.getInstance().getMaxSide();
        float scaleFactor = scrollDistance * 2.0F / maxSide;

        if (scaleFactor > 1.5F) {
            scaleFactor = 1.5F;
        } else if (scaleFactor < 0.9F) {
            scaleFactor = 0.9F;
        }

        int duration = this.getDuration3();
        float quarterSegment = (float) duration / 4.0F;
        float normalizedWidth = ScreenStatus.getInstance().getMinSideCopy();
        float segmentSpeed = quarterSegment / normalizedWidth;
        int updateDigit = (int) (segmentSpeed * (float) targetX * scaleFactor);

        // A pending value from an earlier step is used before the player's real position, and any
        // negative base is raised to 0.
        int baseProgress = pendingSeekPosition == -1 ? this.getCurrentPosition2() : pendingSeekPosition;
        baseProgress = clampToInt(baseProgress);
        int posWithouAd = baseProgress;

        // Backward results are floored at 0 and forward results capped at the duration; any other
        // direction leaves the position unchanged.
        if (22 == direction) {
            posWithouAd = baseProgress - updateDigit;
            if (posWithouAd < 0) {
                posWithouAd = 0;
            }
        } else if (21 == direction) {
            posWithouAd = baseProgress + updateDigit;
            if (posWithouAd >= duration) {
                posWithouAd = duration;
            }
        }

        Logger2.debug("{ScreenGestureDetectorListener}", "posWithouAd = " + posWithouAd + ", updateDigit = " + updateDigit);
        return posWithouAd;
    }

    protected int getDuration3() {
        return (int) this.videoPlayer.getDuration();
    }

    protected int getCurrentPosition2() {
        return (int) this.videoPlayer.getCurrentPosition();
    }

    /**
     * Takes a long so the int positions widen without loss; zero and negative values both become
     * 0.
     */
    private static int clampToInt(long value) {
        return value > 0 ? (int) value : 0;
    }

    /**
     * When seeking is locked the pending target is dropped and onSeekSkipped runs instead; with
     * gestures disabled on a non-live stream the pending target is left as it was.
     */
    protected void performSeek(int progress, int adType) {
        if (isSeekLocked()) {
            pendingSeekPosition = -1;
            onSeekSkipped();
            return;
        }

        boolean isLiveStream = isLiveStream();
        if (!gestureEnabled && !isLiveStream) {
            return;
        }

        int previousPosition = pendingSeekPosition;
        // The pending target is the position actually sought; progress is passed as the second
        // argument, which the base seekPlayer ignores.
        seekPlayer(previousPosition, progress);

        // A seek while paused also resumes playback.
        if (!videoPlayer.isPlaying()) {
            videoPlayer.start();
        }

        // The pending target is cleared before the hooks run, so the next slide starts from the
        // player position again.
        pendingSeekPosition = -1;
        onSeekPerformed(progress, adType, previousPosition);
        putPlaybackStats(previousPosition, isFastForward);
        onSeekDone();
    }

    protected void onSeekPerformed(int newPos, int oldPos, int newPosition) {}

    protected void onSeekSkipped() {}

    protected void onSeekDone() {}

    protected void seekPlayer(int newPos, int adType) {
        videoPlayer.seekTo(newPos);
    }

    protected void toggleControlVisibility() {
        // When controls show, this calls setControlsVisible, which clears the hide message and
        // tells the ad presenter false; otherwise showControlBar schedules the hide and may tell
        // it true.
        if (isShowing()) {
            setControlsVisible(true);
        } else {
            showControlBar(true);
        }
    }

    private boolean isLandscapeGestureEnabled() {
        if (config == null) {
            return false;
        }
        if (isLandscapeLocked()) {
            return false;
        }
        // Allowed only with a config, no landscape lock and a gesture bitset whose payload, from
        // ComponentDescriptions.payloadBits, has bit 4096L set; a null bitset means disabled.
        Long bitset = config.getLandscapeGestureConfig();
        if (bitset != null) {
            long payload = ComponentDescriptions.payloadBits(bitset);
            return BitFlags.hasFlag(payload, 4096L);
        }
        return false;
    }

    protected boolean isSeekLocked() {
        return false;
    }

    protected boolean isInSeekPreview() {
        return false;
    }

    @Override public void onActivityResume() {
        if (eventListener != null) {
            eventListener.onActivityResume();
        }
    }

    public void onLongPress(MotionEvent motionEvent) {

    }

    /**
     * Switches to the configured speed while showing a bubble; isSpeedAdjustable must pass first,
     * and onTouchDown later restores the saved rate level.
     */
    public void onDoubleTap(MotionEvent motionEvent) {
        if (!this.isSpeedAdjustable()) {
            return;
        }
        if (uiCallback != null) {
            boolean isFullType = PlayTools.isFullScreenWidgetSupported(videoPlayer.getPlayType());
            boolean isLandscape = PlayTools.isLandscapeType(videoPlayer.getPlayType());
            if(isFullType || isLandscape){
                // For full-screen or landscape play types the current player position is passed to
                // uiCallback.setDuration before the speed changes.
                uiCallback.setDuration(videoPlayer.getCurrentPosition());
            }
        }
        int rateLevel = videoPlayer.getRateLevel();
        if (seekPresenter == null) {
            // A player embedded in a ViewGroup parent hosts the bubble in that parent; a play type
            // without full-screen mode or a disabled gesture config uses a plain bubble in the
            // container; otherwise a landscape presenter is built.
            if (videoPlayer.isEmbeddedInParent() && (container.getParent() instanceof ViewGroup)) {
                seekPresenter = new FastForwardBubble((ViewGroup)container.getParent(), this, displayInfo, videoPlayer, gestureMode);
            } else if (!PlayTools.isFullscreenModeAllowed(videoPlayer.getPlayType()) || videoPlayer.getGestureConfig().isDisabled()) {
                seekPresenter = new FastForwardBubble(container, this, displayInfo, videoPlayer, gestureMode);
            } else {
                seekPresenter = new LandscapeGesturePresenter(container, this, displayInfo, videoPlayer, gestureMode);
            }
        }
        lastPosition = rateLevel;

        int speed = SpeedConfigUtils.getSpeedMode();
        // Mode 8888 takes the literal prefix; any other mode chooses between the speed-up and
        // slow-down strings by whether it is above 100.
        boolean isDoubleSpeed = speed == 8888;
        String prefix = isDoubleSpeed ? "倍速播放中" : activity.getResources().getString(speed > 100 ? R.string.SPEED_UP_PLAYING : R.string.SLOW_DOWN_PLAYING);
        seekPresenter.setPrefixText(prefix);

        if (isDoubleSpeed) {
            int viewSpeed = SpeedConfigUtils.getSpeedForView(getQYVideoView());
            // In mode 8888 the speed comes from the video view and is raised to at least 200.
            seekWithPreview(viewSpeed < 200 ? 200 :viewSpeed);
        } else {
            seekWithPreview(speed);
        }
    }

    /**
     * Without a uiCallback the speed still changes, but the bubble stays hidden.
     */
    private void seekWithPreview(int speed) {
        setPlayerProgress(speed, true);
        // The bubble shows only with a callback whose isPortrait is false; in portrait or without
        // a callback it is hidden.
        if (uiCallback != null && !uiCallback.isPortrait()) {
            seekPresenter.show(speed);
            onSeekEnd();
        } else {
            seekPresenter.hide();
        }
    }

    public boolean onDanmakuDoubleTap(MotionEvent motionEvent) {
        DebugLog.info("AbsCommonControlPresenter", " danmakuInterceptDoubleTap = ", false);
        return false;
    }

    protected void onSeekEnd() {}

    protected void onGestureFinished() {}

    public void onConfigurationChanged(Configuration newConfig) {
        // Only on a pad, the popups are dismissed and dropped so the next show builds them again
        // with the orientation of that moment.
        if (BrivoLioUtils.isPadCurrent()) {
            if (brightnessPopup != null) {
                brightnessPopup.dismiss();
                brightnessPopup = null;
            }
            if (volumePopup != null) {
                volumePopup.dismiss();
                volumePopup = null;
            }
        }
    }

    public boolean shouldHandleGesture(MotionEvent event, int devicePointer) {
        return true;
    }

    protected void onFlingSeek(float distanceX, boolean isNext, double seekValue) {}

    protected void onFlingSeekStep(int step, boolean isNext, double seekValue) {}

    protected void onScrollStart(int orientation) {}

    @Override
    public int getFontSizeType() {
        PlayerController mPlayer = videoPlayer;
        return mPlayer != null ? mPlayer.getFontSizeType() : 0;
    }

    public void onPlayerStart() {}

    public void showBrightnessPopup(String title, float brightness) {
        if (isPanelBlocked()) return;

        // Built lazily with the orientation at first use; a queued BRIGHTNESS_POPUP message is
        // removed only when the popup goes from hidden to shown, while the brightness value is
        // updated on every call.
        if (brightnessPopup == null) {
            brightnessPopup = new BrightnessPopup(
                    activity,
                    container,
                    ScreenUtil.isLandscape(activity),
                    videoPlayer);
        }
        if (!brightnessPopup.isShowing()) {
            messageHandler.removeMessages(BRIGHTNESS_POPUP);
            brightnessPopup.show();
        }
        brightnessPopup.setBrightness(brightness);
    }

    public int getCurrentPosition() {
        return uiCallback != null ? uiCallback.getVolume() : 0;
    }

    public void showVolumePopup(String title, float volume) {
        if (isPanelBlocked()) return;

        // Same lazy pattern as the brightness popup, clearing VOLUME_POPUP before showing and
        // setting the volume on every call.
        if (volumePopup == null) {
            volumePopup = new VolumePopup(activity, container, ScreenUtil.isLandscape(activity), videoPlayer);
        }
        if (!volumePopup.isShowing()) {
            messageHandler.removeMessages(VOLUME_POPUP);

            volumePopup.show();
        }
        volumePopup.setVolume(volume);
    }

    @Override
    public void onMovieStart() {
        movieStarted = true;

        if (videoPlayer != null) {
            int rateLevel = videoPlayer.getRateLevel();
            // A non-default rate level is applied again at movie start unless the rate is locked;
            // level 100 is left alone.
            if (rateLevel != 100 && !videoPlayer.isRateLocked()) {
                videoPlayer.setRateLevel(rateLevel, false, false);
            }
        }
        if (eventListener != null) {
            eventListener.onMovieStart();
        }
    }

    public void onRateChange(boolean isLocked, FenleNex selected, FenleNex target) {
        if (eventListener != null) {
            eventListener.onRateChange(isLocked, selected, target);
        }
    }

    public void onPipModeChanged(boolean inPipMode) {
        if (inPipMode) setControlsVisible(false);
    }

    public void onAudioTrackChangeFail(int i, AudioTrack audioTrack, AudioTrack audioTrack1) {}

    @Override
    public String getDisplayTitle() {
        return null;
    }

    @Override
    public String getAlbumName() {
        return null;
    }

    /**
     * Checks run in priority order: a tap interceptor wins, a landscape lock sends a bundle with
     * key_from set to singleTap, a blocked panel calls toggleControls, and only then do the
     * controls toggle.
     */
    public void onSingleTap(MotionEvent motionEvent) {
        if (isInterceptingTap()) {
            return;
        }
        if (isLandscapeLocked()) {
            Bundle args = new Bundle();
            args.putString("key_from", "singleTap");
            onExtraBundle(args);
        } else if (isPanelBlocked()) {
            toggleControls(true);
        } else {
            toggleControlVisibility();
        }
    }

    public void toggleControls(boolean fromUser) {}

    public void dismissBrightnessPopup() {
        if (brightnessPopup != null) {
            if (brightnessPopup.isShowing()) brightnessPopup.dismiss();
        }
    }

    public void dismissVolumePopup() {
        if (volumePopup != null) {
            if (volumePopup.isShowing()) volumePopup.dismiss();
        }
    }

    /**
     * Clears the references and every queued message; after this onTouchEvent returns false
     * because the detector is null, while messageHandler itself stays usable.
     */
    public void release() {
        this.activity = null;
        this.videoPlayer = null;
        this.gestureDetector = null;
        messageHandler.removeCallbacksAndMessages(null);
        dismissAllPopups();
        brightnessPopup = null;
        volumePopup = null;
        if (eventListener != null) {
            eventListener.release();
            eventListener = null;
        }
    }

    /**
     * Acts only on a showing panel, releasing it and resetting lastSeekTime.
     */
    public void dismissGesture() {
        if (gesturePanel == null) return;
        if (!gesturePanel.isShowing()) return;

        gesturePanel.release();
        hideGestureFeedback();
        lastSeekTime = -1;
    }

    public void dismissAllPopups() {
        if (volumePopup != null) {
            if (volumePopup.isShowing()) {
                volumePopup.dismiss();
            }
        }
        if (brightnessPopup != null) {
            if (brightnessPopup.isShowing()) {
                brightnessPopup.dismiss();
            }
        }
        if (gesturePanel != null) {
            if (gesturePanel.isShowing()) {
                gesturePanel.release();
                hideGestureFeedback();
            }
        }
    }

    public void onSlideCancel() {}

    /**
     * True installs new popups in the given container with the given range, replacing and
     * dismissing the old ones, plus a PortraitGesturePresenter on the provider's gesture
     * container; false drops all three.
     */
    public void toggleGesturePanels(ViewGroup playerContainer, boolean isLandscape, Pair<Integer, Integer> volumeRange) {
        if (isLandscape) {
            VolumePopup volumePopup = new VolumePopup(activity, playerContainer, ScreenUtil.isLandscape(activity), videoPlayer);
            volumePopup.setRange(volumeRange);
            setVolumePopup(volumePopup);

            BrightnessPopup brightnessPopup = new BrightnessPopup(activity, playerContainer, ScreenUtil.isLandscape(activity), videoPlayer);
            brightnessPopup.setRange(volumeRange);

            setBrightnessPopup(brightnessPopup);

            HotInfoController gesturePresenter = new PortraitGesturePresenter(playerInfoProvider.getGestureContainer(), this);
            setGesturePanel(gesturePresenter);
        } else {
            setVolumePopup(null);
            setGesturePanel(null);
            setBrightnessPopup(null);
        }
    }

    private void setBrightnessPopup(BrightnessPopup popup) {
        if (brightnessPopup != null) {
            if (brightnessPopup.isShowing()) {
                brightnessPopup.dismiss();
            }
            brightnessPopup = null;
        }
        brightnessPopup = popup;
    }

    private void setVolumePopup(VolumePopup popup) {
        if (volumePopup != null) {
            if (volumePopup.isShowing()) {
                volumePopup.dismiss();
            }
            volumePopup = null;
        }
        volumePopup = popup;
    }

    /**
     * Unlike the popup setters, the old panel is also destroyed, not only dismissed.
     */
    private void setGesturePanel(HotInfoController panel) {
        if (gesturePanel != null) {
            if (gesturePanel.isShowing()) {
                gesturePanel.dismiss();
            }
            gesturePanel.destroy();
            gesturePanel = null;
        }
        gesturePanel = panel;
    }

    public void showControlBar(boolean uiCallbackIsNull) {
        // Nothing happens in picture-in-picture mode; the hide message is scheduled only while
        // playing.
        if (PipHelper.isInPipMode(activity)) return;

        if (videoPlayer != null) {
            if (videoPlayer.isPlaying()) {
                sendHideControlMessage();
            }
        }
        if (adPresenter != null && isVisibleOnInit()) {
            adPresenter.onLegacyToggle(true);
        }

        // Clearing this makes isVisibleOnInit return true afterwards while the movie has not
        // started again.
        movieStarted = false;
    }

    public void onControlToggled(boolean visible) {}

    public void hideMenu() {
        sendHideControlMessage();
    }

    /**
     * The auto-play flag picks which click pingback is sent; both carry the play type, tv id,
     * interactive state, live flag and block.
     */
    public void sendPingback(String block, boolean isAutoPlay) {
        if (isAutoPlay) {
            PingbackSender.sendAutoPlayYlClick(videoPlayer.getPlayType(), PlayerInfoUtils.getTvId(getNullablePlayerInfo()), isSwitching(), isLiveStream(), block);
        } else {
            PingbackSender.sendPlayYlClick(videoPlayer.getPlayType(), PlayerInfoUtils.getTvId(getNullablePlayerInfo()), isSwitching(), isLiveStream(), block);
        }
    }

    public void onPanelVisibility(boolean isVisible) {

    }

    public void hideLoading() {
        if (messageHandler != null) {
            // Removes only messages whose obj is the "hide control" token; string literals are
            // interned, so it is the same instance that sendHideControlMessage stores.
            messageHandler.removeCallbacksAndMessages("hide control");
        }
    }

    public void sendPlayerPingback(String key, boolean withAttached) {
        if (withAttached) {
            PingbackSender.sendAutoPlayClick(videoPlayer.getPlayType(), isSwitching(), isLiveStream(), key, PlayerInfoUtils.getTvId(getNullablePlayerInfo()));
        } else {
            PingbackSender.sendPlayClick(videoPlayer.getPlayType(), isSwitching(), isLiveStream(), key, PlayerInfoUtils.getTvId(getNullablePlayerInfo()));
        }
    }

    /**
     * Collects the clear-screen block, the current position, and the current rate and make version
     * into a parameter map.
     */
    protected void putPlaybackStats(int progress, boolean isFastForward) {
        if (videoPlayer == null) return;
        Map<String, String> params = new HashMap<>();

        if (uiCallback != null && uiCallback.isCleanMode()) {
            params.put("block", "clearscreen");
        }
        params.put("pt", "" + videoPlayer.getCurrentPosition());
        FenleNex fenleNex = videoPlayer.getCurrentFenleNex();
        if (fenleNex != null) {
            params.put("ra", "" + fenleNex.getRate());
            params.put("make_version", fenleNex.getMakeVersion());
        }
    }


    public void sendHideControlMessage() {
        PlayerSdkLog.d("PLAY_SDK", "AbsCommonControlPresenter", "sendHideControlMessage");
        // Removing first keeps one hide pending, so each call restarts the countdown; when
        // canShowControl is false nothing is rescheduled.
        messageHandler.removeMessages(HIDE_CONTROL);
        if (canShowControl()) {
            Message msg = Message.obtain();
            msg.what = HIDE_CONTROL;
            msg.obj = "hide control";
            messageHandler.sendMessageDelayed(msg, getHideDelay());
        }
    }

    /**
     * 5000 ms unless the function config gives a positive seek offset; a zero or negative offset
     * keeps the default.
     */
    protected long getHideDelay() {
        long hideControlDelay = 5000;
        if (config != null) {
            PlayerConfig conf = config.getPlayerFunctionConfig();
            if (conf != null) {
                long offset = conf.getSeekOffset();
                if (offset > 0) {
                    hideControlDelay = offset;
                }
            }
        }
        return hideControlDelay;
    }

    @Override
    public String getViewPointTitle(long prog) {
        if (videoPlayer != null && !TextUtils.isEmpty(videoPlayer.getStarIds())) {
            String ids = videoPlayer.getStarIds();
            Map<String, StarInfo> starMap = videoPlayer.getViewPointData().getStarMap();
            if (CollectionUtils2.isEmpty(starMap)) {
                return "";
            }
            String[] idArray = ids.split(",");
            if (idArray.length == 0) {
                return "";
            }
            StringBuilder viewPoint = new StringBuilder();
            for (int i = 0; i < idArray.length; i++) {
                StarInfo star = starMap.get(idArray[i]);
                if (star == null) {
                    continue;
                }
                if (viewPoint.length() != 0) {
                    viewPoint.append("&");
                }
                viewPoint.append(star.getName());
            }
            Map<String, List<ViewPoint>> viewPointMap = videoPlayer.getViewPointData().getViewPointMap();
            if (CollectionUtils2.isNotEmpty(viewPointMap)) {
                List<ViewPoint> viewPointList = viewPointMap.get(ids);
                if (CollectionUtils2.isNotEmpty(viewPointList)) {
                    for (ViewPoint point : viewPointList) {
                        if (point.getSp() <= prog && point.getEp() >= prog) {
                            return activity.getResources().getString(R.string.VIEW_POINT_STARS, viewPoint.toString());
                        }
                    }
                }
            }
        }
        return "";
    }

    public void showGestureProgress(int duration) {
        gesturePanel = createGesturePresenter();
        showGesturePanel(false, duration);
    }

    /**
     * The panel is recreated on every update; the forward flag is true only when progress exceeds
     * lastProgress.
     */
    protected void updateGestureProgress(int progress, int extra) {
        HotInfoController panel = createGesturePresenter();
        gesturePanel = panel;
        boolean isForward = progress > lastProgress;
        if (panel != null) {
            panel.onProgressChanged(progress, extra, isForward);
        }
    }

    protected boolean canShowGesture() {
        return true;
    }

    public void onFocusChanged(boolean hasFocus) {

    }

    public void setPlayerListener(PlayerAdapter playerListener) {
    }

    public void setUiCallback(PresenterCallback uiCallback) {
        this.uiCallback = uiCallback;
    }

    public void setAdPresenter(PlayerEventAdapter adPresenter) {
        this.adPresenter = adPresenter;
    }

    public void setEventHandler(BulletTimeGestureListener eventHandler) {
        if (gestureController != null) gestureController.setBulletTimeListener(eventHandler);
    }

    @Override
    public void setGyroEnabled(boolean gyroEnabled) {
        if (uiCallback != null) uiCallback.setGyroEnabled(gyroEnabled);
    }

    @Override
    public boolean isGyroEnabled() {
        return uiCallback != null && uiCallback.isGyroEnabled();
    }

    public void stopGestureOperation() {
        if (seekPresenter != null) {
            seekPresenter.hide();
        }
    }

    public void onSeekScrollDone(int progress, int whereToProgress, boolean jumpPageOnSide) {

    }

    public void setGestureEnabled(boolean enabled) {
        if (gestureController != null) gestureController.setEnabled(enabled);
    }

    public void setControlsVisible(boolean visible) {
        // The hide message is cleared when there is no config, no function config or the surface
        // is ready; the ad presenter is told false in every case.
        if (config == null || config.getPlayerFunctionConfig() == null || config.getPlayerFunctionConfig().isSurfaceReady()) {
            hideLoading();
        }
        if (adPresenter != null) adPresenter.onLegacyToggle(false);
    }

    public void setDanmakuListener(PlayerListenerAdapter danmakuAdapter) {

    }

    @Override
    public boolean hasViewPoints() {
        return videoPlayer != null && !TextUtils.isEmpty(videoPlayer.getStarIds());
    }

    @Override
    public QYVideoView getQYVideoView() {
        return videoPlayer != null ? videoPlayer.getQYVideoView() : null;
    }

    @Override
    public boolean isVrSupported() {
        return uiCallback != null && uiCallback.isVrSupported();
    }

    public void showGesturePanel(boolean gesturePanel, int duration) {
        // Setup runs only when the panel is hidden: it takes the duration as progress, clears the
        // gesture message and resets; the boolean argument is not read.
        if (!this.gesturePanel.isShowing()) {
            this.gesturePanel.setProgress(duration);
            messageHandler.removeMessages(MESSAGE_GESTURE);
            this.gesturePanel.reset();
        }
    }

    protected abstract HotInfoController createGesturePresenter();

    public void notifyProgressChanged(int fromFov) {
        if (uiCallback != null) uiCallback.adjustFov(fromFov);
    }

    public void notifyProgressRange(int x, int y) {
        if (uiCallback != null) uiCallback.pan(x, y);
    }

    public boolean isGestureActive() {
        return gestureController != null && gestureController.isDoubleTapEnabled();
    }

    /**
     * Both detectors see every event; when the listener exists its result is returned in place of
     * GestureDetector's.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector == null) {
            return false;
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        if (gestureController != null) {
            return gestureController.onTouchEvent(event);
        }
        return handled;
    }

    protected void onSlideSeekStart(int direction) {

    }

    public void onSeekingDone() {

    }

    /**
     * On a handled touch the speed bubble is hidden and the rate level saved by onDoubleTap is
     * restored, then the callback gets the current position.
     */
    public void onTouchDown(MotionEvent event) {
        boolean handle = shouldHandleGesture(event, ScreenUtil.getActivityScreenWidth(activity));

        if (handle) {
            if (seekPresenter != null) {
                seekPresenter.hide();
                setPlayerProgress(lastPosition, false);
            }
            if (uiCallback != null && videoPlayer != null) {
                uiCallback.seekTo2(videoPlayer.getCurrentPosition());
            }
        }
    }

    protected boolean canSlide() {
        return true;
    }

    public void setHandlerCallback(EmptyMarker callbackHandler) {
        messageHandler.setInterceptor(callbackHandler);
    }

    public void setDoubleTapEnabled(boolean gestureEnabled) {
        if (gestureController != null) gestureController.setDoubleTapEnabled(gestureEnabled);
    }

    protected void setLongPressEnabled(boolean enabled) {
        if (gestureController != null) gestureController.setVibrateInScreenLocked(enabled);
    }

    public void setBulletTimeScrollEnabled(boolean scrollEnabled) {
        if (gestureController != null)
            gestureController.setBulletTimeScrollEnabled(scrollEnabled);
    }

    public boolean isSeekable() {
        return videoPlayer != null && videoPlayer.isSeekable();
    }

    protected boolean isLiveStream() {
        return false;
    }

    /**
     * Speed change needs landscape gestures allowed, a player with a video view, a core type other
     * than 4, an audio track type other than 4, active playback, no preview and Dolby off; the
     * first failing check returns false.
     */
    public boolean isSpeedAdjustable() {
        if (!canShowLandscapeGesture()) {
            return false;
        }
        if (videoPlayer == null) {
            return false;
        }
        if (videoPlayer.getQYVideoView() == null) {
            return false;
        }
        if (videoPlayer.getQYVideoView().getCurrentCoreType() == 4) {
            return false;
        }
        AudioTrack audioTrack = videoPlayer.getCurrentAudioTrack();
        if (audioTrack != null && audioTrack.getType() == 4) {
            return false;
        }
        if (!videoPlayer.isPlaying()) {
            return false;
        }
        if (videoPlayer.isPreviewing()) {
            return false;
        }
        if (videoPlayer.isDolbyEnabled()) {
            return false;
        }
        return true;
    }

    public abstract boolean canShowLandscapeGesture();

    public abstract void setSeekRatio(double pct);

    protected abstract void hideGestureFeedback();

    protected void onGestureScroll(int orientation, boolean isNext, float scrollValue) {}

    public void onGestureValueChanged(int type, float value) {}

    public void onGestureValueCommitted(int type, float value) {}

    public void onGestureSeekUpdate(int finalRatio, int direction) {

    }

    /**
     * Forwards to the player unless release has already cleared it.
     */
    public void setPlayerProgress(int progress, boolean seekStart) {
        if (videoPlayer != null) {
            videoPlayer.setPlayerProgress(progress, seekStart);
        }
    }

}
