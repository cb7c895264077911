/*
 * Hosts the top, middle and bottom control rows of the vertical player, plus a side-panel manager,
 * on top of the shared control presenter base class. Gesture callbacks from the base class
 * (brightness, volume, slide seek, taps) go to super first and are then sent as typed
 * PlayerSettings payloads to the listener held in displayInfo. initComponents has to run before
 * most calls do anything, because the row presenters stay null until then. updateConfig later
 * compares a new config with the parent's config and rebuilds only the rows that changed. Flags in
 * the vertical gesture config control seeking, rate switching, tips, volume, brightness, clean
 * mode and double-tap handling. release clears the rows and the parent callback, so later calls
 * fall through their null checks.
 */
package app.landscape;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.player.state.IState;
import com.iqiyi.videoview.player.VideoViewConfig;
import com.iqiyi.videoview.player.VideoViewPropertyConfig;
import com.iqiyi.videoview.playerpresenter.gesture.HotInfoController;
import com.iqiyi.videoview.playerpresenter.gesture.VerticalGestureController;
import com.iqiyi.videoview.viewcomponent.BaseComponentHelper;

import app.player.bottom.ComponentView;
import app.player.bottom.MiddleComponent;
import app.player.bottom.MiddlePresenter;
import app.player.bottom.PanelPresenterViewContract;
import app.player.bottom.PanelViewContract;
import app.player.bottom.PlayerControl;
import app.player.bottom.TopComponent;
import app.player.bottom.TopPresenter;
import app.player.bottom.VerticalBaseBottomComponent;
import app.player.bottom.VerticalBaseBottomPresenter;

import app.player4.PlayerAdapter;
import app.player4.PlayerInteractCallback;
import app.player4.PlayerLayoutHost;
import app.player4.ViewportChangeInfo;

import app.pelravo.BottomComponentMask;
import app.pelravo.ComponentDescriptions;
import app.pelravo.ComponentMasks;
import app.pelravo.MiddleComponentMask;
import app.pelravo.TopComponentMask;

import app.callbacks.PlayerCallback;

import app.bubble.BubbleManager;
import app.bubble.BubbleParams;
import app.bubble.BubbleTip;

import app.settings2.PlayerSettings;

import app.flow.FlowCallback;

import app.pip.PipHelper;

import app.player6.ZoomAiPresenter;
import app.player6.ZoomAiUtils;

import app.player9.AbsCommonControlPresenter;
import app.player9.LandscapeCallback;
import app.presenter.PlayerController;

import app.player11.PlayTools;

import org.velreren.context.utils.PlatformUtil;

import player.panel.PlayerViewCallback;
import player.panel.RightPanelManager;

public class PlayerComponentHost extends AbsCommonControlPresenter
        implements LandscapeCallback {

    /**
     * Side-panel manager, created lazily by ensureGesturePresenter. release clears its panels but
     * keeps the instance, so a later ensureGesturePresenter reuses it.
     */
    private RightPanelManager gesturePresenter;
    private PlayerLayoutHost viewHolder;
    /**
     * The three row presenters are created in initComponents and set to null in release, so every
     * use checks them for null first.
     */
    private PlayerControl bottomPresenter;
    private PanelViewContract middlePresenter;
    private PanelPresenterViewContract topPresenter;
    /**
     * The parent's config, captured by updateConfig just before the three update methods compare
     * it with videoConfig. It stays null until updateConfig runs.
     */
    private VideoViewConfig previousConfig;
    private VideoViewConfig videoConfig;
    private PlayerInteractCallback interactCallback;
    /**
     * Set to true by onSlideUpdate and cleared by onSeekPerformed. While it is true,
     * onProgressChanged stops moving the bottom row, so playback progress does not fight the
     * user's drag.
     */
    private boolean seeking;
    /**
     * Only read by onProgressChanged, which skips progress updates while it is true. onMovieStart,
     * dismissAllPopups and hideGestureFeedback each reset it to false.
     */
    private boolean pendingStart = false;
    /**
     * onSlideSeekFinish clears the gesture panel text only while both this flag and
     * gestureSuspended are false.
     */
    private boolean gestureDisabled = false;
    private boolean gestureSuspended = false;
    /** Height of the bottom strip in which double taps are ignored (34dp). */
    private int edgeMarginPx = PlayTools.dpToPxInt(34);

    /**
     * Only stores references; the rows and the panel manager are built later by initComponents.
     * The container is cast to RelativeLayout, so any other ViewGroup type throws
     * ClassCastException here.
     */
    public PlayerComponentHost(Activity activity, ViewGroup container, app.player.PlayerController videoPlayer, PlayerLayoutHost viewHolder, PlayerController parent, VideoViewConfig config, int gestureMode) {
        super(activity, container, videoPlayer, config);
        this.container = (RelativeLayout) container;
        this.videoPlayer = videoPlayer;
        this.viewHolder = viewHolder;
        this.uiCallback = parent;
        this.videoConfig = config;
        this.gestureMode = gestureMode;
    }

    /**
     * A null mask on either side counts as DEFAULT_MASK. For example, old null and new
     * DEFAULT_MASK compare equal, so nothing is rebuilt.
     */
    private void updateBottomComponent() {
        Long old = previousConfig.getVerticalBottomConfig();
        if (old == null) {
            old = BottomComponentMask.DEFAULT_MASK;
        }
        Long newValue = videoConfig.getVerticalBottomConfig();
        if (newValue == null) {
            newValue = BottomComponentMask.DEFAULT_MASK;
        }
        boolean res = false;
        // && binds tighter than ||, so a change of component object counts only when no custom
        // component view is configured. The comparison is by reference, so a different but
        // equivalent instance still triggers a rebuild.
        if (old.longValue() != newValue.longValue()
                || !hasCustomComponentView() && previousConfig.getVerticalBottomComponent() != videoConfig.getVerticalBottomComponent()) {
            res = true;
        }

        if (!res) {
            return;
        }

        if (bottomPresenter != null) {
            ComponentView UI = videoConfig.getVerticalBottomComponent();
            // A default placeholder is replaced by a freshly built standard bottom component on
            // the same container.
            if (BaseComponentHelper.isDefault(UI)) {
                UI = new VerticalBaseBottomComponent(activity, container);
            }
            // The presenter and view are linked in both directions and the click listener is set
            // before initComponent receives the mask.
            bottomPresenter.setView(UI);
            UI.setPresenter(bottomPresenter);
            bottomPresenter.setPlayerComponentClickListener(displayInfo);
            UI.initComponent(newValue);
            UI.setFunctionConfig(videoConfig.getFunctionConfig());
            UI.setPropertyConfig(videoConfig.getVideoViewPropertyConfig());
            // If the row was visible before the swap, it goes through showComponent only when the
            // screen mode allows fullscreen and no ad is showing. In every other case the new view
            // is hidden.
            if (bottomPresenter.isShowing() || bottomPresenter.isComponentShown()) {
                int mode = videoPlayer.getScreenMode();
                if (PlayTools.isFullscreenModeAllowed(mode) && !videoPlayer.isAdShowing()) {
                    bottomPresenter.showComponent(false, true);
                } else {
                    bottomPresenter.hideComponent(false);
                }
            } else {
                bottomPresenter.hideComponent(false);
            }
            // updateTime receives the new mask, not a time value.
            bottomPresenter.updateTime(newValue);
        }
    }

    /**
     * Same diff-and-rebuild steps as updateBottomComponent, applied to the middle row and its
     * mask.
     */
    private void updateMiddleComponent() {
        Long old = previousConfig.getVerticalMiddleConfig();
        if (old == null) {
            old = MiddleComponentMask.DEFAULT_MASK;
        }
        Long newValue = videoConfig.getVerticalMiddleConfig();
        if (newValue == null) {
            newValue = MiddleComponentMask.DEFAULT_MASK;
        }
        boolean res = false;
        if (old.longValue() != newValue.longValue()
                || !hasCustomComponentView() && previousConfig.getVerticalMiddleComponent() != videoConfig.getVerticalMiddleComponent()) {
            res = true;
        }
        if (!res) {
            return;
        }
        if (middlePresenter != null) {
            ComponentView UI = videoConfig.getVerticalMiddleComponent();
            if (BaseComponentHelper.isDefault(UI)) {
                UI = new MiddleComponent(activity, container);
            }
            // Visibility is read before setComponent replaces the view, so it reflects the
            // component being swapped out.
            boolean showing = middlePresenter.isShowing();
            middlePresenter.setComponent(UI);
            UI.setPresenter(middlePresenter);
            middlePresenter.setPlayerComponentClickListener(displayInfo);
            UI.initComponent(newValue);
            UI.setFunctionConfig(videoConfig.getFunctionConfig());
            UI.setPropertyConfig(videoConfig.getVideoViewPropertyConfig());
            if (showing || middlePresenter.isComponentShown()) {
                int mode = videoPlayer.getScreenMode();
                if (PlayTools.isFullscreenModeAllowed(mode) && !videoPlayer.isAdShowing()) {
                    middlePresenter.showComponent(false, true);
                } else {
                    middlePresenter.hideComponent(false);
                }
            } else {
                middlePresenter.hideComponent(false);
            }
            middlePresenter.updateTime(newValue);
        }
    }

    /**
     * Same diff-and-rebuild steps as updateBottomComponent, applied to the top row.
     */
    private void updateTopComponent() {
        Long old = previousConfig.getVerticalTopConfig();
        if (old == null) {
            old = TopComponentMask.DEFAULT_MASK;
        }
        Long newValue = videoConfig.getVerticalTopConfig();
        if (newValue == null) {
            newValue = TopComponentMask.DEFAULT_MASK;
        }
        boolean res = false;
        if (old.longValue() != newValue.longValue()
                || !hasCustomComponentView() && previousConfig.getVerticalTopComponent() != videoConfig.getVerticalTopComponent()) {
            res = true;
        }
        if (!res) {
            return;
        }
        if (topPresenter != null) {
            ComponentView UI = videoConfig.getVerticalTopComponent();
            if (BaseComponentHelper.isDefault(UI)) {
                UI = new TopComponent(activity, container);
            }
            topPresenter.setComponent(UI);
            UI.setPresenter(topPresenter);
            topPresenter.setPlayerComponentClickListener(displayInfo);
            UI.initComponent(newValue);
            UI.setFunctionConfig(videoConfig.getFunctionConfig());
            UI.setPropertyConfig(videoConfig.getVideoViewPropertyConfig());
            if (topPresenter.isShowing() || topPresenter.isComponentShown()) {
                int mode = videoPlayer.getScreenMode();
                if (PlayTools.isFullscreenModeAllowed(mode) && !videoPlayer.isAdShowing()) {
                    topPresenter.showComponent(false, true);
                } else {
                    topPresenter.hideComponent(false);
                }
            } else {
                topPresenter.hideComponent(false);
            }
            topPresenter.updateTime(newValue);
        }
    }

    /**
     * Creates the zoom presenter at most once, and only when the player's feed supports it. It is
     * stored in the inherited eventListener, which onPlayViewportChanged and onZoomAiChanged
     * forward to.
     */
    private void ensureAuxPresenter() {
        if (eventListener == null && ZoomAiUtils.isFeedSupportZoomAi(videoPlayer)) {
            eventListener = new ZoomAiPresenter(activity, videoPlayer, this, 2);
        }
    }

    /**
     * With no property config this returns false, so changes of component object count as changes
     * in the update methods.
     */
    private boolean hasCustomComponentView() {
        VideoViewPropertyConfig config = videoConfig.getVideoViewPropertyConfig();
        return config != null && config.isCustomComponentView();
    }

    /**
     * Returns whether the vertical gesture flag is set. When it is not, onDoubleTap's
     * vertical-gesture branch falls through to the setDuration path unless the 4294967296L flag is
     * set.
     */
    private boolean isVerticalGestureEnabled() {
        return ComponentDescriptions.hasFlag(videoConfig.getVerticalGestureConfig(), 137438953472L);
    }

    /**
     * Panels animate by default when either config level is missing.
     */
    private boolean shouldAnimatePanel() {
        if (videoConfig == null || videoConfig.getVideoViewPropertyConfig() == null) {
            return true;
        }
        return videoConfig.getVideoViewPropertyConfig().isNeedAnim();
    }

    /**
     * Checked on the raw gesture config, not on its payload bits. toggleControlVisibility uses it
     * as its gate.
     */
    private boolean isCleanModeEnabled() {
        return ComponentDescriptions.hasFlag(videoConfig.getVerticalGestureConfig(), 34359738368L);
    }

    @Override
    public void onBrightnessChange(int direction, float percent) {
        super.onBrightnessChange(direction, percent);
        if (displayInfo != null) {
            long type = ComponentMasks.withVerticalType(64L);
            PlayerSettings aux1 = new PlayerSettings(direction, (int) percent);
            displayInfo.onData(type, aux1);
        }
    }

    @Override
    protected void onFingerSeek(int orientation) {
        super.onFingerSeek(orientation);
        if (displayInfo != null) {
            long type = ComponentMasks.withVerticalType(1048576L);
            PlayerSettings aux1 = new PlayerSettings(orientation);
            displayInfo.onData(type, aux1);
        }
    }

    @Override
    public void setControlsVisible(boolean on) {
        if (topPresenter != null) {
            topPresenter.hideComponent(on);
        }
        if (middlePresenter != null) {
            middlePresenter.hideComponent(on);
        }
        if (bottomPresenter != null) {
            bottomPresenter.hideComponent(on);
        }
        if (uiCallback != null) {
            uiCallback.onStateChanged();
        }
        if (adPresenter != null) {
            adPresenter.onLegacyTip(1, false);
        }
        super.setControlsVisible(on);
    }

    @Override
    protected void onSeekPerformed(int action, int type, int value) {
        super.onSeekPerformed(action, type, value);
        seeking = false;
        if (displayInfo != null) {
            long t = ComponentMasks.withVerticalType(256L);
            PlayerSettings aux1 = new PlayerSettings(action, type, value);
            aux1.setVisible(true);
            displayInfo.onData(t, aux1);
        }
    }

    @Override
    public void onVolumeScroll(int direction, float percent) {
        super.onVolumeScroll(direction, percent);
        if (displayInfo != null) {
            long type = ComponentMasks.withVerticalType(128L);
            PlayerSettings aux1 = new PlayerSettings(direction, (int) percent);
            displayInfo.onData(type, aux1);
        }
    }

    @Override
    public boolean isFullLocked() {
        return false;
    }

    @Override
    public void onPlayViewportChanged(ViewportChangeInfo info, boolean visible) {
        if (info != null && PlayTools.isFullscreenModeAllowed(info.viewportMode)) {
            if (topPresenter != null) {
                topPresenter.onPlayViewportChanged(info);
            }
            if (videoPlayer != null) {
                IState currentState = videoPlayer.getCurrentState();
                // Parsed as (state non-null and type >= 12) or not visible. A null state with a
                // visible viewport goes on to the progress sync.
                if (currentState != null && currentState.getStateType() >= 12 || !visible) {
                    setControlsVisible(false);
                    return;
                }
                onProgressChanged(videoPlayer.getCurrentPosition());
                if (!isSoundMode()) {
                    showControlBar(false);
                }
            }
        } else {
            if (topPresenter != null) {
                topPresenter.onPlayViewportChanged(info);
            }
            if (eventListener != null) {
                eventListener.onPlayViewportChanged(info);
            }
            setControlsVisible(false);
            if (gesturePresenter != null) {
                gesturePresenter.dismissPanels();
            }
        }
    }

    @Override
    public void showEndPage() {
    }

    public void onPanelVisible(boolean isFull) {
    }

    @Override
    public void toggleControls(boolean visible) {
        // The flag is forwarded unchanged to the panel manager.
        if (gesturePresenter != null) {
            gesturePresenter.hideAllPanels(visible);
        }
    }

    public PlayerViewCallback getGesturePresenter() {
        return gesturePresenter;
    }

    @Override
    public void onRateChanged(int type) {
    }

    @Override
    public void dismissAllPopups() {
        super.dismissAllPopups();
        hideMenu();
        pendingStart = false;
    }

    @Override
    public void dismissGesture() {
        super.dismissGesture();
        if (middlePresenter != null) {
            middlePresenter.hidePanel();
        }
    }

    @Override
    public void setSpeed(int speed) {
        if (uiCallback != null) {
            uiCallback.setPlayerMode(speed);
        }
    }

    @Override
    public void showEffectView(int panelType, View effectView) {
        if (gesturePresenter != null &&
                (!showClickPanel(panelType, null, effectView))) {
            gesturePresenter.showPanelOfType(panelType, shouldAnimatePanel(), null);
        }
        if (interactCallback != null) {
            interactCallback.onEffectShown(panelType);
        }
        if (!BubbleManager.enabled && !isFullLocked()) {
            setControlsVisible(true);
        }
    }

    /**
     * Does nothing, not even storing the config, when the parent callback is gone (for example
     * after release). The diff is against whatever config the parent returns at this moment, so if
     * the parent already holds the new config, no row is rebuilt.
     */
    public void updateConfig(VideoViewConfig config) {
        if (uiCallback == null) {
            return;
        }
        this.videoConfig = config;
        this.previousConfig = uiCallback.getVideoViewConfig();
        updateTopComponent();
        updateMiddleComponent();
        updateBottomComponent();
    }

    @Override
    protected HotInfoController createGesturePresenter() {
        if (gesturePanel == null) {
            gesturePanel = new VerticalGestureController(container, this);
        }
        return gesturePanel;
    }

    @Override
    public void setPlayerListener(PlayerAdapter videoPlayer) {
        super.setPlayerListener(videoPlayer);
        if (gesturePresenter != null) {
            gesturePresenter.onPlayerEvent(videoPlayer);
        }
    }

    @Override
    public void onPanelVisibility(boolean force) {
    }

    @Override
    public boolean canSeek() {
        Long config = videoConfig.getVerticalGestureConfig();
        if (config != null) {
            return ComponentDescriptions.hasFlag(ComponentMasks.payloadBits(config), 64L);
        }
        return true;
    }

    @Override
    public boolean canSwitchRate() {
        Long config = videoConfig.getVerticalGestureConfig();
        if (config != null) {
            return ComponentDescriptions.hasFlag(ComponentMasks.payloadBits(config), 32L);
        }
        return true;
    }

    @Override
    public void setAdMode(boolean start) {
    }

    @Override
    public void setCompact(boolean s) {
    }

    @Override
    public boolean canShowTip() {
        Long config = videoConfig.getVerticalGestureConfig();
        if (config != null) {
            return ComponentDescriptions.hasFlag(ComponentMasks.payloadBits(config), 256L);
        }
        return true;
    }

    @Override
    public boolean canShowVolume() {
        Long config = videoConfig.getVerticalGestureConfig();
        if (config != null) {
            return ComponentDescriptions.hasFlag(ComponentMasks.payloadBits(config), 16L);
        }
        return true;
    }

    @Override
    protected void toggleControlVisibility() {
        boolean cleanModeEnabled = isCleanMode();
        if (!cleanModeEnabled && !isCleanModeEnabled()) {
            return;
        }
        boolean nowVisible = !cleanModeEnabled;
        setComponentsVisible(nowVisible, true);
    }

    @Override
    public boolean canShowBrightness() {
        Long config = videoConfig.getVerticalGestureConfig();
        if (config != null) {
            return ComponentDescriptions.hasFlag(ComponentMasks.payloadBits(config), 128L);
        }
        return true;
    }

    @Override
    public void showControlBar(boolean show) {
        if (PipHelper.isInPipMode(activity) || isAdShowing()) {
            return;
        }
        setComponentsVisible(false, show);
        if (isPanelVisible()) {
            if (uiCallback != null) {
                uiCallback.onFinished();
            }
            if (adPresenter != null) {
                adPresenter.onLegacyTip(1, true);
            }
        }
        super.showControlBar(show);
    }

    @Override
    public View getAnchorView() {
        return viewHolder != null ? viewHolder.getAnchorView() : null;
    }

    @Override
    public boolean canShowLandscapeGesture() {
        Long config = videoConfig.getVerticalGestureConfig();
        if (config != null) {
            long payload = ComponentMasks.payloadBits(config);
            return ComponentDescriptions.hasFlag(payload, 4294967296L) || ComponentDescriptions.hasFlag(payload, 137438953472L);
        }
        return false;
    }

    @Override
    public int getScreenMode() {
        return videoPlayer != null ? videoPlayer.getScreenMode() : 1;
    }

    @Override
    public boolean isSoundMode() {
        return false;
    }

    @Override
    public void onZoomAiChanged(boolean status, boolean isManual) {
        if (eventListener != null) {
            eventListener.onLockStateChanged(status, isManual);
        }
    }

    @Override
    public boolean shouldHandleGesture(MotionEvent e, int width) {
        return e == null || e.getX() < ((width * 3) / 10)
                || e.getX() > ((width * 7) / 10);
    }

    @Override
    public boolean isInitialized() {
        return uiCallback != null
                && uiCallback.isInitialized();
    }

    @Override
    public boolean isPanelSupported() {
        return true;
    }

    @Override
    public boolean isPrepared() {
        return uiCallback != null
                && uiCallback.isPrepared();
    }

    @Override
    public void setFullScreen(boolean enter) {
        if (uiCallback != null) {
            uiCallback.setFullScreen(enter);
        }
    }

    @Override
    public boolean isPanelBlocked() {
        return gesturePresenter != null && gesturePresenter.isPanelShowing();
    }

    /**
     * The panel manager is ensured first, then the bottom, middle and top rows, then the zoom
     * presenter. Each row falls back to its DEFAULT_MASK when its config mask is null and reports
     * data back to this host.
     */
    public void initComponents() {
        ensureGesturePresenter();
        long bottomMask = videoConfig.getVerticalBottomConfig() != null ? videoConfig.getVerticalBottomConfig().longValue()
                : BottomComponentMask.DEFAULT_MASK;
        bottomPresenter = new VerticalBaseBottomPresenter(activity, container, videoPlayer, videoConfig.getVerticalBottomComponent(), videoConfig);
        bottomPresenter.setDataListener(this);
        bottomPresenter.onVideoChanged(bottomMask, videoConfig.getFunctionConfig(), videoConfig.getVideoViewPropertyConfig());
        long middleMask = videoConfig.getVerticalMiddleConfig() != null ? videoConfig.getVerticalMiddleConfig().longValue()
                : MiddleComponentMask.DEFAULT_MASK;
        middlePresenter = new MiddlePresenter(activity, container, videoPlayer, videoConfig.getVerticalMiddleComponent(), videoConfig);
        middlePresenter.setDataListener(this);
        middlePresenter.updateProperties(middleMask, videoConfig.getFunctionConfig(), videoConfig.getVideoViewPropertyConfig());
        long topMask = videoConfig.getVerticalTopConfig() != null ? videoConfig.getVerticalTopConfig().longValue()
                : TopComponentMask.DEFAULT_MASK;
        topPresenter = new TopPresenter(activity, container, videoPlayer, videoConfig.getVerticalTopComponent(), videoConfig);
        topPresenter.setDataListener(this);
        topPresenter.updateProperties(topMask, videoConfig.getFunctionConfig(), videoConfig.getVideoViewPropertyConfig());
        ensureAuxPresenter();
    }

    public boolean isCleanMode() {
        // Reads the bottom row's state and is false before initComponents or after release.
        return bottomPresenter != null ? bottomPresenter.isCleanMode() : false;
    }

    @Override
    public boolean isShowing() {
        return bottomPresenter != null ? bottomPresenter.isShowing() : false;
    }

    @Override
    public void setSeekRatio(double ratio) {
    }

    @Override
    public void refreshLayout() {
    }

    public void ensureGesturePresenter() {
        // viewHolder must be non-null on the first call, since its containers are read here.
        // onPlayerEvent(null) runs on every call, including when the manager already exists.
        if (gesturePresenter == null) {
            gesturePresenter = new RightPanelManager(activity, videoPlayer, uiCallback, videoConfig, this,
                    viewHolder.getPortraitContainer(), viewHolder.getMaskContainer());
        }
        gesturePresenter.onPlayerEvent(null);
    }

    public void setEventListener(PlayerInteractCallback listener) {
        // Receives the callback that showEffectView notifies with the panel type.
        interactCallback = listener;
    }

    @Override
    public boolean isBuffering() {
        return uiCallback != null
                && uiCallback.isBuffering();
    }

    @Override
    public void setViewVisible(boolean s) {
    }

    @Override
    public void resetState() {
    }

    public void pauseGesture() {
        // Pausing only reaches the panel manager; onActivityPause itself does nothing.
        if (gesturePresenter != null) {
            gesturePresenter.onPause();
        }
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (topPresenter != null) {
            topPresenter.onActivityResume();
        }
        if (bottomPresenter != null) {
            bottomPresenter.onActivityResume();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (middlePresenter != null) {
            middlePresenter.onConfigurationChanged(newConfig);
        }
        if (bottomPresenter != null) {
            bottomPresenter.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onMovieStart() {
        super.onMovieStart();
        pendingStart = false;
        setPlayingState(videoPlayer.isPlaying(), true);
        if (topPresenter != null) {
            topPresenter.onMovieStart();
        }
        if (middlePresenter != null) {
            middlePresenter.onMovieStart();
        }
        if (bottomPresenter != null) {
            bottomPresenter.onMovieStart();
        }
    }

    @Override
    public void onProgressChanged(long progress) {
        if (bottomPresenter != null && !seeking && !pendingStart) {
            bottomPresenter.seekTo(progress);
        }
    }

    @Override
    public void showPanel(int type) {
        showEffectView(type, null);
    }

    /**
     * The same flags reach all three rows, in top, middle, bottom order.
     */
    public void setComponentsVisible(boolean visible, boolean animate) {
        if (topPresenter != null) {
            topPresenter.showComponent(visible, animate);
        }
        if (middlePresenter != null) {
            middlePresenter.showComponent(visible, animate);
        }
        if (bottomPresenter != null) {
            bottomPresenter.showComponent(visible, animate);
        }
    }

    public void setAuxInfo(FlowCallback info) {
    }

    @Override
    public void onPauseGesture(MotionEvent event) {
        if (displayInfo != null) {
            long type = ComponentMasks.withVerticalType(32L);
            BaseState state = (BaseState) videoPlayer.getCurrentState();
            PlayerSettings aux1 = new PlayerSettings(32, state.isOnPaused());
            if (event != null) {
                aux1.setAlpha(event.getX());
                aux1.setSpeed(event.getY());
            }
            aux1.setEnabled(uiCallback.isInteractive());
            aux1.setLevel(videoPlayer.getScreenMode());
            displayInfo.onData(type, aux1);
        }
    }

    /**
     * Only acts on a GPad. It returns false when no bubble exists for the type, which makes
     * showEffectView fall back to the normal panel. Otherwise it clears the bubble root, shows the
     * tip anchored to the given view and passes its params to the panel manager, which must be
     * non-null here.
     */
    protected boolean showClickPanel(int type, Object data, View anchor) {
        if (PlatformUtil.isGPad() && !isFullLocked()) {
            final RelativeLayout bubbleRoot = BubbleManager.getBubbleRoot(activity);
            BubbleTip bubbleTip = BubbleManager.getBubbleFactory(type);
            if (bubbleTip == null) {
                return false;
            }
            bubbleRoot.setVisibility(View.VISIBLE);
            bubbleRoot.removeAllViews();
            BubbleParams params = new BubbleParams();
            params.tag = data;
            params.setContainer(bubbleTip.show(activity, bubbleRoot, anchor, params)).setAnchorView(anchor);
            gesturePresenter.showPanelOfType(type, shouldAnimatePanel(), params);
            // Tapping the bubble root or its icon closes the bubble and turns off the panel
            // manager's full-screen state.
            View.OnClickListener hidePanelListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gesturePresenter.setFullScreen(false);
                    bubbleRoot.removeAllViews();
                    bubbleRoot.setVisibility(View.GONE);
                }
            };
            bubbleRoot.setOnClickListener(hidePanelListener);
            int iconViewId = BubbleTip.ICON_VIEW_ID;
            if (null != bubbleRoot.findViewById(iconViewId)) {
                bubbleRoot.findViewById(iconViewId).setOnClickListener(hidePanelListener);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void release() {
        super.release();
        uiCallback = null;
        if (topPresenter != null) {
            topPresenter.release();
            topPresenter = null;
        }
        if (middlePresenter != null) {
            middlePresenter.release();
            middlePresenter = null;
        }
        if (bottomPresenter != null) {
            bottomPresenter.release();
            bottomPresenter = null;
        }
        if (gesturePresenter != null) {
            gesturePresenter.clearPanels();
        }
    }

    @Override
    protected void onSlideUpdate(int seekType, int totalTime, int currentTime) {
        super.onSlideUpdate(seekType, totalTime, currentTime);
        seeking = true;
        if (bottomPresenter != null) {
            bottomPresenter.setOrientation(currentTime);
        }
        if (displayInfo != null) {
            long type = ComponentMasks.withVerticalType(256L);
            PlayerSettings aux1 = new PlayerSettings(seekType, totalTime, currentTime);
            displayInfo.onData(type, aux1);
        }
    }

    /**
     * playing drives the middle row's full-screen panel and the bottom row's ad visibility.
     */
    public void setPlayingState(boolean playing, boolean animate) {
        if (middlePresenter != null) {
            middlePresenter.setPanelFullScreen(playing);
        }
        if (bottomPresenter != null) {
            bottomPresenter.setAdVisible(playing);
        }
    }

    /**
     * Stored in displayInfo even before initComponents, so rows rebuilt later by the update
     * methods pick it up from there. Existing rows and the panel manager are updated at once.
     */
    public void setPlayerComponentClickListener(PlayerCallback listener) {
        this.displayInfo = listener;
        if (topPresenter != null) {
            topPresenter.setPlayerComponentClickListener(listener);
        }
        if (middlePresenter != null) {
            middlePresenter.setPlayerComponentClickListener(listener);
        }
        if (bottomPresenter != null) {
            bottomPresenter.setPlayerComponentClickListener(listener);
        }
        if (gesturePresenter != null) {
            gesturePresenter.setStateSource(listener);
        }
    }

    @Override
    public void onSingleTap(MotionEvent e) {
        boolean panelShowing = isPanelBlocked();
        super.onSingleTap(e);
        if (panelShowing || displayInfo == null) {
            return;
        }
        long type = ComponentMasks.withVerticalType(16L);
        PlayerSettings aux1 = new PlayerSettings(31);
        displayInfo.onData(type, aux1);
    }

    @Override
    public void notifyEvent(int type, boolean visible, Object data) {
        if (gesturePresenter != null) {
            gesturePresenter.onStateChanged(type, shouldAnimatePanel(), data);
        }
    }

    /**
     * The flag goes to the top and middle rows as panel enablement and to the bottom row as mute.
     */
    public void setComponentsLocked(boolean locked, boolean animate) {
        if (topPresenter != null) {
            topPresenter.setPanelEnabled(locked);
        }
        if (middlePresenter != null) {
            middlePresenter.setPanelEnabled(locked);
        }
        if (bottomPresenter != null) {
            bottomPresenter.setMute(locked);
        }
    }

    @Override
    protected void hideGestureFeedback() {
        pendingStart = false;
    }

    @Override
    public void onActivityDestroy() {
        release();
    }

    @Override
    public void onSlideSeekFinish(int seekType) {
        // Clears the gesture panel text only when the panel exists and neither blocking flag is
        // set.
        if (gesturePanel != null && !gestureDisabled && !gestureSuspended) {
            gesturePanel.setText(null);
        }
    }

    @Override
    public void onDoubleTap(MotionEvent e) {
        int h;
        int w;
        if (viewHolder == null || viewHolder.getTipLayout() == null) {
            w = 0;
            h = 0;
        } else {
            w = viewHolder.getTipLayout().getWidth();
            h = viewHolder.getTipLayout().getHeight();
        }
        if (h > 0) {
            float y = e.getY();
            if (y > h - edgeMarginPx) {
                return;
            }
        }
        // With this flag set, double taps always go to the base handler, skipping the zone checks
        // below.
        if (ComponentDescriptions.hasFlag(videoConfig.getVerticalGestureConfig(), 4294967296L)) {
            super.onDoubleTap(e);
            return;
        }
        // If the vertical gesture is off, the width is unknown, or the tap lands in the middle
        // 40%, the parent receives the current position instead.
        if (!isVerticalGestureEnabled() || w <= 0 || !shouldHandleGesture(e, w)) {
            if (uiCallback != null) {
                uiCallback.setDuration(videoPlayer.getCurrentPosition());
            }
            return;
        }
        super.onDoubleTap(e);
        // After a handled double tap during playback, the middle panel is hidden and the bottom
        // row is locked until the next touch down.
        if (getQYVideoView() != null && getQYVideoView().isPlaying()) {
            if (middlePresenter != null) {
                middlePresenter.setPanelShown(false);
            }
            if (bottomPresenter != null) {
                bottomPresenter.setLocked(true);
            }
        }
    }

    @Override
    public void onTouchDown(MotionEvent event) {
        super.onTouchDown(event);
        if (topPresenter != null) {
            topPresenter.hidePanel();
        }
        if (middlePresenter != null) {
            middlePresenter.hidePanel();
        }
        if (bottomPresenter != null) {
            bottomPresenter.setLocked(false);
        }
    }
}
