/*
 * Coordinates the three portrait control layers (top, middle and bottom) that share the host's
 * bottom container, building each from the VideoViewConfig and falling back to the layer's default
 * mask when a mask is null. Player events such as viewport, ad, play-state, movie-start and PiP
 * changes are forwarded to the layers, and show or hide requests are applied to all of them
 * together. Gesture results are reported to the DataListener stored in displayInfo, tagged with
 * portrait component masks. Gesture permissions are read as bits from the portrait gesture config.
 * The isSeeking and isAdPlaying flags decide whether playback position reaches the bottom layer.
 * updateConfig rebuilds only the layers whose mask or component changed.
 */
package app.landscape;

import player.component.DataListener;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.player.data.utils.ZoomAIHelper;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.player.state.IState;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.videoview.player.VideoViewConfig;
import com.iqiyi.videoview.playerpresenter.gesture.GesturePresenter;
import com.iqiyi.videoview.playerpresenter.gesture.PortraitGesturePresenter;
import com.iqiyi.videoview.viewcomponent.BaseComponentHelper;

import app.player.model.BaseTips;
import app.player.portrait.BottomControlComponent;
import app.player.portrait.FullPlayerView;
import app.player.portrait.PlayerControl;
import app.player.portrait.PlayerControlView;
import app.player.portrait.PortraitBaseTopComponent;
import app.player.portrait.PortraitBottomPresenter;
import app.player.portrait.PortraitMiddleComponent;
import app.player.portrait.PortraitMiddlePresenter;
import app.player.portrait.PortraitTopComponentPresenter;
import app.player.portrait.TopComponentView;

import app.player4.PlayerConfig;
import player.PlayerController;
import app.player4.PlayerLayoutHost;
import app.player4.ViewportChangeInfo;

import app.pelravo.ComponentDescriptions;
import app.pelravo.ComponentMasks;
import pelravo.PortraitBottomMasks;
import pelravo.PortraitMiddleMasks;
import pelravo.PortraitTopMasks;

import app.player9.AbsCommonControlPresenter;
import app.player9.AudioPlayerCallback;
import presenter.UiCallback;

import app.player11.FontSizeUtils;
import app.player11.PlayTools;

import app.player6.ZoomAiPresenter;
import app.player6.ZoomAiUtils;

import flow.FlowCallback;

import app.settings2.PlayerSettings;
import app.lorlelio.LorleLio;
import app.screen.ScreenUtil;
import app.pip.PipHelper;
import org.teldetix.video.mode.PlayerGlobals;

public class PortraitControlPresenter extends AbsCommonControlPresenter implements AudioPlayerCallback {

    /**
     * The config in force; replaced by updateConfig and read by the gesture checks, getHideDelay
     * and the visibility logic.
     */
    private VideoViewConfig config2; // 新的配置
    /**
     * Baseline for diffing, taken from uiCallback in updateConfig; it stays null until that call,
     * so the update helpers may only run after it is set.
     */
    private VideoViewConfig previousConfig; // 原来的配置
    /**
     * Set by setAudioStatus and cleared by switchToVideo and onPlayStateReset; while true,
     * onProgressChanged ignores playback position.
     */
    private boolean isAdPlaying = false;
    /**
     * True from onSlideUpdate until onSeekPerformed, so playback ticks do not overwrite the
     * position being dragged.
     */
    private boolean isSeeking;

    /**
     * The layers are held by their interface types and set to null by release, which is why every
     * forwarding method null-checks them.
     */
    private PlayerControl bottomPanel;
    private PlayerControlView middlePanel;
    private FullPlayerView topPanel;

    /**
     * Calls super first, then copies host values into the inherited fields. Each layer gets this
     * as its layer callback before its mask is applied, and ZoomAI setup runs last, once
     * videoPlayer and activity are in place.
     */
    public PortraitControlPresenter(Activity activity, PlayerController videoPlayer, PlayerLayoutHost videoViewHost, UiCallback playerController) {
        super(activity, videoViewHost.getBottomContainer(), videoPlayer, videoViewHost.getVideoViewConfig());
        playerInfoProvider = videoViewHost;
        container = (RelativeLayout) videoViewHost.getBottomContainer();
        this.videoPlayer = videoPlayer;
        this.config2 = videoViewHost.getVideoViewConfig();
        this.uiCallback = playerController;

        // A null bottom mask falls back to PortraitBottomMasks.DEFAULT_MASK; the middle and top
        // layers below use the same fallback with their own defaults.
        long bottomPropertyConfig = config2.getPortraitBottomConfig() == null ? PortraitBottomMasks.DEFAULT_MASK : config2.getPortraitBottomConfig();

        //底部竖屏控制层
        TopComponentView bottomComponentView = config2.getPortraitBottomComponent();
        bottomPanel = new PortraitBottomPresenter(activity, container, videoPlayer, bottomComponentView, config2);
        bottomPanel.setLayerCallback(this);
        // The bottom layer is configured through initComponent, while the middle and top layers go
        // through updateConfig.
        bottomPanel.initComponent(bottomPropertyConfig, config2.getFunctionConfig(), config2.getVideoViewPropertyConfig());

        long middleConfig = config2.getPortraitMiddleConfig() == null ? PortraitMiddleMasks.DEFAULT_MASK : config2.getPortraitMiddleConfig();
        //竖屏中间控制层
        TopComponentView middleComponentView = config2.getPortraitMiddleComponent();
        middlePanel = new PortraitMiddlePresenter(activity, container, videoPlayer, middleComponentView, config2);
        middlePanel.setLayerCallback(this);
        middlePanel.updateConfig(middleConfig, config2.getFunctionConfig(), config2.getVideoViewPropertyConfig());

        long topPropertyConfig = config2.getPortraitTopConfig() == null ? PortraitTopMasks.DEFAULT_MASK : config2.getPortraitTopConfig();
        //竖屏顶部控制层
        TopComponentView topComponentView = config2.getPortraitTopComponent();
        topPanel = new PortraitTopComponentPresenter(activity, container, videoPlayer, topComponentView);
        topPanel.setLayerCallback(this);
        topPanel.updateConfig(topPropertyConfig, config2.getFunctionConfig(), config2.getVideoViewPropertyConfig());
        initZoomAi();
    }

    @Override
    protected GesturePresenter createGesturePresenter() {
        // Created lazily on the first call; later calls return the same instance.
        if (gesturePanel == null) {
            gesturePanel = new PortraitGesturePresenter(playerInfoProvider.getGestureContainer(), this);
        }
        return gesturePanel;
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void release() {
        super.release();
        uiCallback = null;
        if (topPanel != null) {
            topPanel.release();
            topPanel = null;
        }
        if (bottomPanel != null) {
            bottomPanel.release();
            bottomPanel = null;
        }
        if (middlePanel != null) {
            middlePanel.release();
            middlePanel = null;
        }
    }

    @Override
    public void onActivityDestroy() {
        release();
    }


    /**
     * Decides whether to create a ZoomAiPresenter, always with mode 3. If the SDK control config
     * disables zoom AI, the return exits the whole method, so the Honor check below is also
     * skipped. For player type 2, a presenter is created only when the remote switch is not 1,
     * none exists yet and the feed supports zoom AI.
     */
    private void initZoomAi() {
        if (videoPlayer != null) {
            QYVideoView videoView = videoPlayer.getQYVideoView();
            if (videoView != null) {
                QYPlayerControlConfig controlConfig = videoView.getPlayerConfig().getControlConfig();
                // 1.打开了SDK开关
                if (controlConfig.getDisableZoomAI()) {
                    return;
                }
                //2. feed流 + 半屏
                if (controlConfig.getPlayerType() == 2){
                    //2.1 feed流半屏的智能锁定开关未关闭
                    if (LorleLio.getInstance().getInt("disable_feed_half_player_zoom_ai") != 1){
                        //2.2 原来没有zoomai的实现类，需要创建一个
                        if (eventListener == null && ZoomAiUtils.isFeedSupportZoomAi(videoPlayer)){
                            eventListener = new ZoomAiPresenter(activity, videoPlayer, this, 3);
                        }

                    }

                }
            }
        }

        // Also reached when videoPlayer or its view is null; in that case only this flag decides,
        // and it never replaces an existing presenter.
        if (ZoomAIHelper.openHonorProcess) {
            //原来没有zoomai的实现类，需要创建一个
            if (eventListener == null) {
                eventListener = new ZoomAiPresenter(activity, videoPlayer, this, 3);
            }
        }
    }

    @Override
    public void onZoomAiChanged(boolean isLockLand, boolean fullShow) {
        // Does nothing when initZoomAi created no presenter.
        if (eventListener != null) {
            eventListener.onLockStateChanged(isLockLand, fullShow);
        }
    }

    //播放视口改变
    @Override
    public void onPlayerStateChanged(ViewportChangeInfo info, boolean isPlaying) {
        // When isLandscapeInfo is true, the container is shown unless the config hides portrait
        // controls, the top and middle layers get the new viewport, and the bottom layer refreshes
        // its title points.
        if (PlayTools.isLandscapeInfo(info)) {
            //竖屏控制条显示
            boolean isHidePortraitControl = this.config2.isHidePortraitControl();
            if (!isHidePortraitControl) {
                PlayerSdkLog.d("PLAY_SDK", " onPlayViewportChanged ", " portrait-anchor:visible");
                ViewUtils.visibleView(container);
            }
            if (topPanel != null) {
                topPanel.onVideoChanged(info);
            }
            if(middlePanel != null){
                middlePanel.onVideoChanged(info);
            }

            if (bottomPanel != null) {
                bottomPanel.updateTitleTailPoints();
            }
            if (videoPlayer == null) {
                return;
            }
            IState currentState = videoPlayer.getCurrentState();

            // A null state leaves isPlaying as passed in; otherwise state types 12 and above force
            // the hide path below.
            if (currentState == null ? false : currentState.getStateType() >= 12) { //状态值不小于12时不显示控制层
                isPlaying = false;
            }
            if (isPlaying) {
                // The bar is refreshed to the current position before it is shown, so it never
                // appears with a stale time.
                onProgressChanged(videoPlayer.getCurrentPosition());
                showControlBar(false);
            } else {
                setControlsVisible(false);
            }
        } else {
            // The container is hidden only when the switch check allows it, but the top and middle
            // layers are still told about the viewport, and the controls are hidden either way.
            if (PlayTools.isSwitchViewGone()) {
                PlayerSdkLog.d("PLAY_SDK", " onPlayViewportChanged ", " portrait-anchor:gone");
                ViewUtils.goneView(container);
            }
            if (topPanel != null) {
                topPanel.onVideoChanged(info);
            }
            if (middlePanel != null){
                middlePanel.onVideoChanged(info);
            }
            setControlsVisible(false);
        }
    }

    /**
     * Only the top and bottom layers receive ad state; the middle layer is not told.
     */
    public void onAdStateChange(int adState) {
        if (topPanel != null) {
            topPanel.onAdStateChange(adState);
        }
        if (bottomPanel != null) {
            bottomPanel.onAdStateChange(adState);
        }
    }

    /**
     * The ad flow callback is passed to the top layer only.
     */
    public void setAdPlayInfo(FlowCallback info) {
        if (topPanel != null) {
            topPanel.setPlayerCallback(info);
        }
    }


    @Override
    protected long getHideDelay() {
        // Hide delay in milliseconds: 10000 with super-large fonts, else 5000. A positive value
        // from the player function config replaces it, e.g. 3000 gives 3000, while 0 or a negative
        // value keeps the default.
        long delay = FontSizeUtils.isSuperLargeFont() ? 10000L : 5000L;
        if (config2 != null) {
            PlayerConfig playerConfig = config2.getPlayerFunctionConfig();
            if (playerConfig != null) {
                long delay2 = playerConfig.getSeekOffset();
                if (delay2 > 0) {
                    delay = delay2;
                }
            }
        }
        return delay;
    }

    public void updatePlayButton(boolean isPlaying, boolean isAnimator) {
        PlayerSdkLog.d("PLAY_SDK", "AbsCommonControlPresenter", "updatePlayBtn:", isPlaying, "");
        // Hides the menu when playing with the controls showing; in every other case it hides the
        // loading indicator instead.
        if (isPlaying && isShowing()){
            hideMenu();
        }else {
            hideLoading();
        }
        if (bottomPanel != null) {
            bottomPanel.onPlayStateChanged(isPlaying);
        }
        if(middlePanel != null){
            middlePanel.onPlayStateChanged(isPlaying);
        }
    }

    @Override
    public void onSeekBarProgress(SeekBar seekBar, int progress, boolean fromUser) {
        // Seek bar changes go only to uiCallback and are dropped after release.
        if (uiCallback != null) {
            uiCallback.onSeekBarProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onSingleTap(MotionEvent e) {
        super.onSingleTap(e);
        if (displayInfo != null) {
            PlayerSettings settings = new PlayerSettings(31);
            // Reports a plain single tap with settings code 31 under portrait type 16.
            displayInfo.onData(ComponentMasks.withPortraitType(16L), settings);
        }
    }

    @Override
    public void onSingleTap2(MotionEvent e) {
        super.onSingleTap2(e);
        if (displayInfo != null) {
            // Requires the current state to be a BaseState and uiCallback to be non-null. The
            // settings carry the paused flag, the tap X and Y in the alpha and speed fields, the
            // interactivity from uiCallback and the orientation in the level field.
            BaseState baseState = (BaseState) videoPlayer.getCurrentState();
            PlayerSettings settings = new PlayerSettings(32, baseState.isOnPaused());
            if (e != null) {
                settings.setAlpha(e.getX());
                settings.setSpeed(e.getY());
            }
            settings.setEnabled(uiCallback.isInteractive());
            settings.setLevel(videoPlayer.getOrientation());
            displayInfo.onData(ComponentMasks.withPortraitType(32L), settings);
        }
    }

    @Override
    public void onPanelVisibility(boolean visibility) {
        if (topPanel != null) {
            // Panel visibility is passed only to the top layer's ad visibility.
            topPanel.setAdVisible(visibility);
        }
    }

    @Override
    public void setControlsVisible(boolean isHide) {
        // In audio mode with a locked panel, the layers are left untouched and super is not
        // called.
        if (videoPlayer != null && videoPlayer.isAudioMode() && videoPlayer.isPanelLocked()) {
            return;
        }
        PlayerSdkLog.d("PLAY_SDK", "AbsCommonControlPresenter", " hidePanel");
        // Order matters: the layers are hidden first, then uiCallback is notified, the legacy ad
        // tip is turned off, and the base class runs last.
        if (topPanel != null) {
            topPanel.hideComponent(isHide);
        }
        if (middlePanel != null) {
            middlePanel.hideComponent(isHide);
        }
        if (bottomPanel != null) {
            bottomPanel.hideComponent(isHide);
        }
        if (uiCallback != null) {
            uiCallback.onStateChanged();
        }
        if (adPresenter != null) {
            adPresenter.onLegacyTip(1, false);
        }
        super.setControlsVisible(isHide);
    }

    @Override
    public void showControlBar(boolean b) {
        // Nothing is shown in picture-in-picture or while an ad is showing, and the base class is
        // not called either.
        if (PipHelper.isInPipMode(activity) || isAdShowing()) {
            return;
        }
        if (topPanel != null) {
            topPanel.showComponent(b);
        }
        if (middlePanel != null) {
            middlePanel.showComponent(b);
        }
        if (bottomPanel != null) {
            bottomPanel.showComponent(b);
        }
        // The layers are shown regardless, but uiCallback and the ad tip are notified only while
        // the player is visible.
        if (isPlayerVisible()) {
            if (uiCallback != null) {
                uiCallback.onFinished();
            }
            if (adPresenter != null) {
                adPresenter.onLegacyTip(1, true);
            }
        }
        super.showControlBar(b);
    }

    @Override
    public boolean isControlEnabled() {
        return true;
    }

    @Override
    public boolean isVipOnly() {
        return false;
    }

    @Override
    public void showSettings() {
        if (uiCallback != null) {
            uiCallback.showSettings();
        }
    }

    @Override
    public boolean isShowing() {
        // Visibility of the whole control set is judged by the bottom layer alone; this returns
        // false after release.
        if (bottomPanel != null) {
            return bottomPanel.isShowing();
        }
        return false;
    }

    @Override
    public boolean canSeek() {
        // Seeking is allowed when no gesture config is set. Otherwise bit 64 of the payload
        // decides: a payload of 64 or 96 allows it, and 32 blocks it.
        boolean isSeekEnabled = true;
        Long gestureConfig = config2.getPortraitGestureConfig();
        if (gestureConfig != null) {
            Long bitSet = ComponentMasks.payloadBits(gestureConfig);
            isSeekEnabled = ComponentDescriptions.hasFlag(bitSet, 64L);
        }
        return isSeekEnabled;
    }

    @Override
    public boolean canSwitchRate() {
        // Same pattern as canSeek, using bit 32 for rate switching.
        boolean isRateEnabled = true;
        Long gestureConfig = config2.getPortraitGestureConfig();
        if (gestureConfig != null) {
            Long bitSet = ComponentMasks.payloadBits(gestureConfig);
            isRateEnabled = ComponentDescriptions.hasFlag(bitSet, 32L);
        }
        return isRateEnabled;
    }

    @Override
    public boolean canShowTip() {
        // Same pattern, using bit 256 for tips.
        boolean isShowTipEnabled = true;
        Long gestureConfig = config2.getPortraitGestureConfig();
        if (gestureConfig != null) {
            Long bitSet = ComponentMasks.payloadBits(gestureConfig);
            isShowTipEnabled = ComponentDescriptions.hasFlag(bitSet, 256L);
        }
        return isShowTipEnabled;
    }

    @Override
    public boolean canShowVolume() {
        // Same pattern, using bit 16 for the volume gesture.
        boolean isShowVolumeEnabled = true;
        Long gestureConfig = config2.getPortraitGestureConfig();
        if (gestureConfig != null) {
            Long bitSet = ComponentMasks.payloadBits(gestureConfig);
            isShowVolumeEnabled = ComponentDescriptions.hasFlag(bitSet, 16L);
        }
        return isShowVolumeEnabled;
    }

    @Override
    public boolean canShowBrightness() {
        // Same pattern, using bit 128 for the brightness gesture.
        boolean isShowBrightnessEnabled = true;
        Long gestureConfig = config2.getPortraitGestureConfig();
        if (gestureConfig != null) {
            Long bitSet = ComponentMasks.payloadBits(gestureConfig);
            isShowBrightnessEnabled = ComponentDescriptions.hasFlag(bitSet, 128L);
        }
        return isShowBrightnessEnabled;
    }

    @Override
    public boolean canShowLandscapeGesture() {
        // Unlike the other checks, this defaults to false, so the gesture is off unless a config
        // sets bit 1073741824 (2^30).
        boolean isLandscapeGestureEnabled = false;
        Long gestureConfig = config2.getPortraitGestureConfig();
        if (gestureConfig != null) {
            Long bitSet = ComponentMasks.payloadBits(gestureConfig);
            isLandscapeGestureEnabled = ComponentDescriptions.hasFlag(bitSet, 1073741824L);
        }
        return isLandscapeGestureEnabled;
    }

    @Override
    public int getOrientation() {
        if (videoPlayer != null) {
            return videoPlayer.getOrientation();
        }
        // Returns 1 when there is no player.
        return 1;
    }

    @Override
    public void setListener(BaseTips tipCallback) {
        if (uiCallback != null) {
            uiCallback.setStateListener(tipCallback);
        }
    }

    @Override
    public void showToast(String msg) {
        if (activity != null) {
            // If the PiP app-op is not allowed, the settings dialog is shown and msg is dropped;
            // otherwise msg goes to uiCallback as a title.
            if (!PipHelper.isPipAppOpAllowed(activity)) {
                PipHelper.showSettingsDialog(activity);
            } else {
                if (uiCallback != null) {
                    uiCallback.setTitle(msg);
                }
            }
        }
    }

    @Override
    public void setSeekRatio(double v) {

    }

    @Override
    public boolean isAudioComplete() {
        // True only when uiCallback exists and reports that seek is enabled.
        return uiCallback != null && uiCallback.isSeekEnabled();
    }

    @Override
    public void switchToVideo() {
        // Sets the middle layer's volume to 0, then clears isAdPlaying so position updates resume,
        // and closes any popups and the menu.
        if (middlePanel != null) {
            middlePanel.setVolume(0);
        }

        isAdPlaying = false;
        dismissAllPopups();
        hideMenu();
    }

    @Override
    public void setAudioStatus(int status) {
        // Sets isAdPlaying to stop position ticks, stores status in lastProgress and passes it to
        // the middle layer as its mode. It then shows gesture feedback with the duration cast to
        // int.
        isAdPlaying = true;
        hideLoading();
        lastProgress = status;
        if (middlePanel != null) {
            middlePanel.setMode(status);
        }
        showGestureFeedback((int) videoPlayer.getDuration());
    }

    @Override
    public void setAudioPosition(int mode) {
        // Updates the gesture display before lastProgress is overwritten with mode.
        updateGesture(mode, (int) videoPlayer.getDuration());
        lastProgress = mode;
    }

    @Override
    public void onProgressChanged(long position) {
        // Position reaches the bottom layer only when no slide is in progress and isAdPlaying is
        // false.
        if (bottomPanel != null && !isSeeking && !isAdPlaying) {
            bottomPanel.modifyConfig(position);
        }
    }

    @Override
    public void onMovieStart() {
        // The base class handles the start first, then each layer is told in the order top,
        // middle, bottom.
        super.onMovieStart();
        if (topPanel != null) {
            topPanel.onMovieStart();
        }
        if (middlePanel != null) {
            middlePanel.onMovieStart();
        }
        if (bottomPanel != null) {
            bottomPanel.onMovieStart();
        }
    }

    @Override
    public void onPipModeChanged(boolean isInPictureInPictureMode) {
        // PiP changes go to the top and bottom layers only.
        super.onPipModeChanged(isInPictureInPictureMode);
        if (topPanel != null) {
            topPanel.onPipModeChanged(isInPictureInPictureMode);
        }
        if (bottomPanel != null) {
            bottomPanel.onPipModeChanged(isInPictureInPictureMode);
        }
    }


    public void refreshPanel() {
        if (bottomPanel != null) {
            bottomPanel.updateViewPoints();
        }
    }

    public void setDragEnabled(boolean visible) {
        // Stores the flag in gestureEnabled and mirrors it on the bottom layer's panel visibility.
        this.gestureEnabled = visible;
        if (bottomPanel != null) {
            bottomPanel.setPanelVisible(visible);
        }
    }

    public void setTopPanelFixed(boolean fixed) {
        if (topPanel != null) {
            topPanel.setAdEnabled(fixed);
        }
    }

    public boolean hasLockedPanel() {
        boolean isLockPanel = false;
        if (bottomPanel != null) {
            // Starts from the bottom layer's view state; a paused top layer forces true whatever
            // the bottom reports.
            isLockPanel = bottomPanel.isViewShowing();
        }
        if (topPanel != null && topPanel.isPaused()) {
            isLockPanel = true;
        }
        return isLockPanel;
    }

    public void setControlsLocked(boolean flag0, boolean flag1) {
        if (topPanel != null) {
            // flag0 goes to the top layer's ad pause, and both flags go to the bottom layer.
            topPanel.setAdPaused(flag0);
        }
        if (bottomPanel != null) {
            bottomPanel.setVisibilityFlags(flag0, flag1);
        }
    }

    public void setPlayerComponentClickListener(DataListener listener) {
        // Stored for the gesture reports and shared with each layer; the update helpers reattach
        // it to rebuilt views, so it should be set before updateConfig.
        this.displayInfo = listener;
        if (topPanel != null) {
            topPanel.setPlayerComponentClickListener(listener);
        }
        if (middlePanel != null) {
            middlePanel.setPlayerComponentClickListener(listener);
        }
        if (bottomPanel != null) {
            bottomPanel.setPlayerComponentClickListener(listener);
        }
    }

    @Override
    public void onVolumeScroll(int mode, float volume) {
        super.onVolumeScroll(mode, volume);
        if (displayInfo != null) {
            // The volume float is truncated to int and reported under portrait type 128.
            PlayerSettings settings = new PlayerSettings(mode, (int) volume);
            displayInfo.onData(ComponentMasks.withPortraitType(128L), settings);
        }
    }

    @Override
    public void onBrightnessChange(int mode, float value) {
        super.onBrightnessChange(mode, value);
        if (displayInfo != null) {
            // The brightness float is truncated to int and reported under portrait type 64.
            PlayerSettings settings = new PlayerSettings(mode, (int) value);
            displayInfo.onData(ComponentMasks.withPortraitType(64L), settings);
        }
    }

    @Override
    protected void onSeekPerformed(int mode, int progress, int duration) {
        super.onSeekPerformed(mode, progress, duration);
        // isSeeking is cleared before notifying. This uses the same type 256 as onSlideUpdate, but
        // with the visible flag set, which marks the final seek.
        isSeeking = false;
        if (displayInfo != null) {
            PlayerSettings settings = new PlayerSettings(mode, progress, duration);
            settings.setVisible(true);
            displayInfo.onData(ComponentMasks.withPortraitType(256L), settings);
        }
    }

    @Override
    protected void onSlideUpdate(int mode, int progress, int duration) {
        super.onSlideUpdate(mode, progress, duration);
        // Marks a slide in progress and hides a showing middle layer. The bottom layer is driven
        // with the slide values, and the listener gets type 256 without the visible flag.
        isSeeking = true;
        if (middlePanel != null && middlePanel.isShowing()) {
            middlePanel.hideComponent(true);
        }
        if (bottomPanel != null) {
            bottomPanel.modifyConfig(duration);
            bottomPanel.updateProgress(mode, duration);
        }

        if (displayInfo != null) {
            PlayerSettings settings = new PlayerSettings(mode, progress, duration);
            displayInfo.onData(ComponentMasks.withPortraitType(256L), settings);
        }
    }

    @Override
    protected void onStartSeek() {
        super.onStartSeek();
        if (displayInfo != null) {
            // Seek start is reported under type 32768 with no settings.
            displayInfo.onData(ComponentMasks.withPortraitType(32768L), null);
        }
    }

    @Override
    protected void onPlayStateReset() {
        // Clears isAdPlaying first. The no-argument Handler binds to the calling thread's Looper,
        // so this must run on a thread that has one.
        isAdPlaying = false;
        // 一秒后底部控制层仍在显示时，再显示中间控制层
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 1000 ms, the middle layer is shown only if both layers still exist, which
                // covers a release in the meantime, and the bottom layer is still showing.
                if (PortraitControlPresenter.this.middlePanel != null && PortraitControlPresenter.this.bottomPanel != null
                        && PortraitControlPresenter.this.bottomPanel.isShowing()) {
                    PortraitControlPresenter.this.middlePanel.showComponent(true);
                }
            }
        }, 1000L);
    }

    public void updateConfig(VideoViewConfig playerConfig) {
        // A no-op once uiCallback is gone, for example after release. The baseline comes from
        // uiCallback, not from the old config2, and the layers are then updated top, middle,
        // bottom.
        if (uiCallback == null) {
            return;
        }
        this.config2 = playerConfig;
        this.previousConfig = uiCallback.getVideoViewConfig();

        updateTopComponent(); // 更新竖屏顶部控制属性
        updateMiddleComponent();  //更新竖屏中间屏控制属性
        updateBottomComponent(); // 更新竖屏底部控制属性
    }

    private void updateTopComponent() {
        // Rebuilds only when the effective mask differs or the component reference differs by
        // identity. For example, an old null mask and a new DEFAULT_MASK with the same component
        // compare equal, so nothing happens.
        Long oldPropertyConfig = previousConfig.getPortraitTopConfig() == null ? PortraitTopMasks.DEFAULT_MASK : previousConfig.getPortraitTopConfig();
        Long curPropertyConfig = config2.getPortraitTopConfig() == null ? PortraitTopMasks.DEFAULT_MASK : config2.getPortraitTopConfig();
        if (oldPropertyConfig.longValue() != curPropertyConfig.longValue() || previousConfig.getPortraitTopComponent() != config2.getPortraitTopComponent()) {
            if (topPanel != null) {
                //竖屏顶部控制层
                TopComponentView topComponentView = config2.getPortraitTopComponent();
                // A default component is replaced with a fresh built-in top view bound to the same
                // container.
                topComponentView = BaseComponentHelper.isDefault(topComponentView) ?
                        new PortraitBaseTopComponent(activity, container) : topComponentView;

                // Captured before setView, because swapping the view can change what isShowing
                // reports.
                boolean prevLayerShowState = topPanel.isShowing(); //上一次显示状态
                topPanel.setView(topComponentView);
                topComponentView.setPresenter(topPanel); //设置UI控制器
                topPanel.setPlayerComponentClickListener(displayInfo);
                topComponentView.initComponent(curPropertyConfig);
                topComponentView.setFunctionConfig(config2.getFunctionConfig());
                topComponentView.setPropertyConfig(config2.getVideoViewPropertyConfig());
                // Stays hidden if it was hidden and the new view is not visible, or if the device
                // is landscape or an ad is showing; otherwise it is shown.
                if ((!prevLayerShowState && !topPanel.isComponentVisible()) || ScreenUtil.isLandscape(PlayerGlobals.appContext) || videoPlayer.isAdShowing()) {
                    topPanel.hideComponent(false);
                } else {
                    topPanel.showComponent(true);
                }

                // Passes the new mask through updateTime after the visibility decision.
                topPanel.updateTime(curPropertyConfig);
            }
        }
    }

    private void updateMiddleComponent() {
        // Same diff-and-rebuild steps as the top layer, using middle masks and a
        // PortraitMiddleComponent as the default view.
        Long oldPropertyConfig = previousConfig.getPortraitMiddleConfig() == null ? PortraitMiddleMasks.DEFAULT_MASK : previousConfig.getPortraitMiddleConfig();
        Long curPropertyConfig = config2.getPortraitMiddleConfig() == null ? PortraitMiddleMasks.DEFAULT_MASK : config2.getPortraitMiddleConfig();
        if (oldPropertyConfig.longValue() != curPropertyConfig.longValue() || previousConfig.getPortraitMiddleComponent() != config2.getPortraitMiddleComponent()) {
            if (middlePanel != null) {
                //竖屏中间控制层
                TopComponentView middleComponentView = config2.getPortraitMiddleComponent();
                middleComponentView = BaseComponentHelper.isDefault(middleComponentView) ?
                        new PortraitMiddleComponent(activity, container) : middleComponentView;

                boolean prevLayerShowState = middlePanel.isShowing(); //上一次显示状态
                middlePanel.setView(middleComponentView);
                middleComponentView.setPresenter(middlePanel); //设置UI控制器
                middlePanel.setPlayerComponentClickListener(displayInfo);
                middleComponentView.initComponent(curPropertyConfig);
                middleComponentView.setFunctionConfig(config2.getFunctionConfig());
                middleComponentView.setPropertyConfig(config2.getVideoViewPropertyConfig());

                // Same visibility rule as the top layer.
                if ((!prevLayerShowState && !middlePanel.isComponentVisible()) || ScreenUtil.isLandscape(PlayerGlobals.appContext) || videoPlayer.isAdShowing()){
                    middlePanel.hideComponent(false);
                }else {
                    middlePanel.showComponent(true);
                }

                middlePanel.updateTime(curPropertyConfig);
            }
        }
    }

    private void updateBottomComponent() {
        // Same diff-and-rebuild steps, using bottom masks and a BottomControlComponent as the
        // default view.
        Long oldPropertyConfig = previousConfig.getPortraitBottomConfig() == null ? PortraitBottomMasks.DEFAULT_MASK : previousConfig.getPortraitBottomConfig();
        Long curPropertyConfig = config2.getPortraitBottomConfig() == null ? PortraitBottomMasks.DEFAULT_MASK : config2.getPortraitBottomConfig();
        if (oldPropertyConfig.longValue() != curPropertyConfig.longValue() || previousConfig.getPortraitBottomComponent() != config2.getPortraitBottomComponent()) {
            if (bottomPanel != null) {
                //底部控制层
                TopComponentView bottomComponentView = config2.getPortraitBottomComponent();
                bottomComponentView = BaseComponentHelper.isDefault(bottomComponentView) ?
                        new BottomControlComponent(activity, container) : bottomComponentView;

                boolean prevLayerShowState = bottomPanel.isShowing(); //上一次显示状态
                bottomPanel.setView(bottomComponentView);
                bottomComponentView.setPresenter(bottomPanel); //设置UI控制器
                bottomPanel.setPlayerComponentClickListener(displayInfo);
                bottomComponentView.initComponent(curPropertyConfig);
                bottomComponentView.setFunctionConfig(config2.getFunctionConfig());
                bottomComponentView.setPropertyConfig(config2.getVideoViewPropertyConfig());
                // Same visibility rule as the top layer, applied to the bottom layer's state
                // captured before its view was swapped.
                if ((!prevLayerShowState && !bottomPanel.isComponentVisible()) || ScreenUtil.isLandscape(PlayerGlobals.appContext) || videoPlayer.isAdShowing()) {
                    bottomPanel.hideComponent(false);
                } else {
                    bottomPanel.showComponent(true);
                }
                bottomPanel.updateTime(curPropertyConfig);
            }
        }
    }
}
