/*
 * Builds and drives the player's overlay panels inside a portrait and a landscape container
 * supplied by the PlayerViewCallback controller, creating the child views lazily the first time
 * something needs them. Most PlayerView calls fan out to the sub-panels: the list of tip panels,
 * the list of bottom buffer panels, the split-screen manager held in movieListener, and the stats,
 * side and side-control objects, each skipped while still null. Sub-panels talk back through the
 * shared PanelHost in callback, which forwards to the controller or to movieListener. Split mode
 * places a second tip panel and a second bottom panel beside the first ones. Both
 * setPlayerFunction and setPlayerController must have run before any views can be built.
 */
package app.player.callback;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.player.model.BaseTips;
import app.player.presenter.ScreenStatus;
import app.player.solvevia.SolveViaController;
import app.evtaren.TrailListeningBoxController;
import app.player4.PlayerViewCallback;
import app.player4.ScaleTypeState;
import app.player4.ViewportChangeInfo;
import app.player11.PlayTools;
import app.res2.DrawableIdsSetB;
import com.velreren.video.child.R;
import app.state.FlagState;
import app.ui.panel.MovieInfo;
import app.ui.panel.MovieTrack;
import player.buffer.BufferSpeedView;
import player.buffer.BufferVisibilityListener;
import player.component.ComponentStyle;
import player.panel2.PanelFilter;
import player.panel2.PanelHost;
import player.panel2.PlayerController;
import player.piecemeal.SplitScreenViewContract;
import player.piecemeal.SplitScreenViewManager;
import tips.panel.RenlaVanCallbacks;
import tips.panel.RenlaVanPanel;
import tips.panel.PanelTipsCallbacks;
import tips.panel.PanelTipsPanel;
import tips.panel.PiecemealPanelApi;
import tips.panel.PiecemealPanelManager;

public class PlayerPanel implements PlayerView {
    protected Activity activity;
    protected ViewGroup portraitContainer;
    protected ViewGroup landscapeContainer;
    protected LinearLayout controlsBar;
    protected LinearLayout bottomBar;
    protected RelativeLayout overlayLayout;
    protected ViewGroup panelContainer;
    protected ViewGroup sidePanelContainer;
    protected ViewGroup sideControlContainer;

    protected View controlView;
    protected PiecemealPanelApi controlPanel;
    protected View secondaryView;
    protected PiecemealPanelApi secondaryPanel;
    protected SplitScreenViewContract movieListener;
    protected RenlaVanCallbacks sideControlPanel;
    protected PanelTipsCallbacks sidePanel;
    protected BufferVisibilityListener bottomPanel;
    protected SolveViaController statsTracker;
    protected BufferVisibilityListener secondaryBottomPanel;

    protected View bottomView;
    protected View secondaryBottomView;
    private PlayerViewCallback controller;
    protected PlayerController playerConfig;
    private TrailListeningBoxController autoHidePanel;
    /**
     * Checked in insertion order by showTips and bindBox; the first filter that accepts an item
     * swallows it. Null entries are skipped there, though addFilter never stores null.
     */
    private List<PanelFilter> interceptors = new ArrayList<>();
    /**
     * Index 0 is the portrait control panel added by initPortraitViews; index 1, when present, is
     * the secondary panel appended by showSplitPanels, which is what hideSplitPanels removes by
     * index.
     */
    protected List<PiecemealPanelApi> panels = new ArrayList<>();
    /**
     * Same layout as panels: the portrait bottom panel first, the secondary bottom panel second
     * while split mode is on.
     */
    protected List<BufferVisibilityListener> bottomPanels = new ArrayList<>();
    /**
     * Carries the delayed message 10 used by the trial box countdown.
     */
    private WeakHandler messageHandler;
    /**
     * Created together with the portrait views and handed to sub-panels through getPanelConfig, so
     * it stays null until then.
     */
    private FlagState playInfo;

    public PlayerPanel(Activity activity) {
        this.activity = activity;
        // The handler holds this panel only weakly, so a pending delayed message does not keep the
        // panel alive.
        messageHandler = new WeakHandler(this); 
    }

    private void initPortraitViews() {
        // A container set earlier is kept; otherwise it comes from the controller, which initViews
        // has already checked for null.
        if (portraitContainer == null) {
            portraitContainer = controller.getPortraitContainer();
        }
        if (portraitContainer == null) {
            return;
        }
        // Inflates the portrait layout into the container, so each findViewById below searches
        // that inflated tree.
        View.inflate(activity, getPortraitLayoutId(), portraitContainer);
        controlsBar = portraitContainer.findViewById(R.id.tips_container);
        controlView = portraitContainer.findViewById(R.id.tips_view);
        // Takes overlayLayout, which initLandscapeViews sets before this runs.
        controlPanel = new PiecemealPanelManager(activity, playerConfig, callback, controlView, overlayLayout);
        // Added first, so it occupies index 0 of panels.
        panels.add(controlPanel);
        panelContainer = portraitContainer.findViewById(R.id.split_container);
        movieListener = new SplitScreenViewManager(activity, playerConfig, callback, panelContainer, portraitContainer);
        statsTracker = new SolveViaController(activity, playerConfig, callback);
        bottomBar = portraitContainer.findViewById(R.id.buffer_container);
        bottomView = portraitContainer.findViewById(R.id.buffer_view);
        bottomPanel = new BufferSpeedView(activity, playerConfig, callback, bottomView);
        bottomPanels.add(bottomPanel);
        playInfo = new FlagState();
    }

    /**
     * Runs when the 10-second trial box message fires on the handler.
     */
    private void onTrialBoxTimeout() {
        if (autoHidePanel != null) {
            autoHidePanel.showOperationUI2();
        }
    }

    @Override
    public void setLoading(boolean loading) {
        if (movieListener != null) {
            movieListener.setLoading(loading);
        }
    }

    private void initLandscapeViews() {
        if (landscapeContainer == null) {
            landscapeContainer = controller.getLandscapeContainer();
        }
        if (landscapeContainer == null) {
            return;
        }
        View.inflate(activity, getLandscapeLayoutId(), landscapeContainer);
        // overlayLayout also acts as the marker that the lazy callers test to decide whether
        // initViews still has to run.
        overlayLayout = landscapeContainer.findViewById(R.id.overlay_layout);
        sidePanelContainer = landscapeContainer.findViewById(R.id.side_tips_container);
        sidePanel = new PanelTipsPanel(activity, playerConfig, callback, sidePanelContainer);
        sideControlContainer = landscapeContainer.findViewById(R.id.keyboard_tips_container);
        sideControlPanel = new RenlaVanPanel(activity, playerConfig, callback, sideControlContainer);
    }

    /**
     * Returns null when there is no controller or helper; callers treat null as not scalable.
     */
    private ScaleTypeState getScaleTypeState() {
        if (controller == null || controller.getPlayerHelper() == null) {
            return null;
        }
        return controller.getPlayerHelper().getScaleTypeState();
    }

    /**
     * Sends one visibility flag to the tip panels, the split manager and the bottom panels; side
     * panels and the stats tracker are not touched.
     */
    private void setPanelsVisible(boolean visible) {
        for (PiecemealPanelApi panel : panels) {
            panel.setVisible(visible);
        }
        if (movieListener != null) {
            movieListener.onVisibilityChanged(visible);
        }
        for (BufferVisibilityListener panel : bottomPanels) {
            panel.setVisible(visible);
        }
    }

    @Override
    public void hidePanels() {
        setPanelsVisible(false);
    }

    @Override
    public void setPipMode(boolean pip) {
        // Builds the views first so the panels exist to receive the flag.
        if (overlayLayout == null) {
            initViews();
        }
        for (PiecemealPanelApi panel : panels) {
            panel.setPipMode(pip);
        }
        if (movieListener != null) {
            movieListener.setAdShowing(pip);
        }
        for (BufferVisibilityListener panel : bottomPanels) {
            panel.setPipMode(pip);
        }
    }

    @Override
    public void showPanels() {
        setPanelsVisible(true);
    }

    @Override
    public boolean isSplitViewShowing() {
        return movieListener != null && movieListener.isShowing();
    }

    protected int getLandscapeLayoutId() {
        return DrawableIdsSetB.landscape_panel_layout;
    }

    @Override
    public void setPlayerController(PlayerController playerController) {
        this.playerConfig = playerController;
        for (PiecemealPanelApi panel : panels) {
            panel.setPlayerController(playerController);
        }
        if (movieListener != null) {
            movieListener.setPlayerController(playerController);
        }
        for (BufferVisibilityListener panel : bottomPanels) {
            panel.setPlayerController(playerController);
        }
        if (statsTracker != null) {
            statsTracker.setPlayerController(playerController);
        }
        if (autoHidePanel != null) {
            autoHidePanel.setPlayerController(playerController);
        }
        if (sidePanel != null) {
            sidePanel.setPlayerController(playerController);
        }
        if (sideControlPanel != null) {
            sideControlPanel.setPlayerController(playerController);
        }
    }

    @Override
    public MovieTrack getSelectedTrack() {
        return movieListener != null ? movieListener.getSelectedTrack() : null;
    }

    @Override
    public void onTrackAction(int action, MovieTrack model) {
        if (movieListener != null) {
            movieListener.onTrackAction(action, model);
        }
    }

    public void showSplitPanels() {
        // Needs controlsBar and bottomBar from the portrait layout, so views are built first. The
        // secondary views and panels are created once and reused: repeated calls only make them
        // visible again and the contains checks keep the lists free of duplicates.
        if (overlayLayout == null) {
            initViews();
        }
        if (secondaryView == null) {
            secondaryView = LayoutInflater.from(activity).inflate(DrawableIdsSetB.tips_item_layout, null);
            // -1 is MATCH_PARENT; with weight 1 every weighted child of the bar gets an equal
            // share along the bar's orientation.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
            params.weight = 1;
            controlsBar.addView(secondaryView, params);
        }
        // 0 is View.VISIBLE.
        secondaryView.setVisibility(0);
        if (secondaryPanel == null) {
            secondaryPanel = new PiecemealPanelManager(activity, playerConfig, callback, secondaryView, overlayLayout);
        }
        if (!panels.contains(secondaryPanel)) {
            panels.add(secondaryPanel);
        }
        // Bottom padding is a quarter of the screen's shorter side; for example 1080 pixels gives
        // 270.
        controlsBar.setPadding(0, 0, 0, ScreenStatus.getInstance().getMinSide() / 4);
        if (secondaryBottomView == null) {
            // The layout resource depends on the controller's font size type, so the controller
            // must be set here.
            secondaryBottomView = LayoutInflater.from(activity).inflate(ComponentStyle.getLogoRes(controller.getFontSizeType()), null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
            params.weight = 1;
            bottomBar.addView(secondaryBottomView, params);
        }
        secondaryBottomView.setVisibility(0);
        if (secondaryBottomPanel == null) {
            secondaryBottomPanel = new BufferSpeedView(activity, playerConfig, callback, secondaryBottomView);
        }
        if (!bottomPanels.contains(secondaryBottomPanel)) {
            bottomPanels.add(secondaryBottomPanel);
        }
        bottomBar.setPadding(0, 0, 0, ScreenStatus.getInstance().getMinSide() / 4);
    }

    @Override
    public void showControls() {
        // Reads the field once so the null check and the call use the same object.
        final RenlaVanCallbacks panel = sideControlPanel;
        if (panel != null) {
            panel.attachKeyboardListener();
        }
    }

    @Override
    public void showTips(BaseTips tips) {
        // The controller is used without a null check, so setPlayerFunction must have been called
        // first. Tips are dropped silently when the controller refuses panels or when a filter
        // accepts them.
        if (controller.canShowPanel()) {
            for (int i = 0; i < interceptors.size(); i++) {
                PanelFilter filter = interceptors.get(i);
                if (filter != null && filter.accept(tips)) {
                    return;
                }
            }
            // Views are built only after the filters pass, so a filtered tip never forces
            // inflation.
            if (overlayLayout == null) {
                initViews();
            }
            for (PiecemealPanelApi panel : panels) {
                panel.showTips(tips);
            }
        }
    }

    @Override
    public void setLocked(boolean lock, boolean lockByUser) {
        if (movieListener != null) {
            movieListener.setLocked(lock, lockByUser);
        }
    }

    /**
     * Returns false here; PanelHost.isInteractive forwards to this so subclasses can change the
     * answer.
     */
    public boolean isInteractive() {
        return false;
    }

    public boolean isPlayerReady() {
        return false;
    }

    protected void initViews() {
        // Does nothing until both the controller and the player controller are set. Landscape is
        // built before portrait because the portrait control panel is constructed with
        // overlayLayout.
        if (controller == null || playerConfig == null) {
            return;
        }
        initLandscapeViews();
        initPortraitViews();
        onViewsInitialized();
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        for (PiecemealPanelApi panel : panels) {
            panel.setFullScreen(fullScreen);
        }
        if (movieListener != null) {
            movieListener.onScreenModeChanged(fullScreen);
        }
        for (BufferVisibilityListener panel : bottomPanels) {
            panel.setFullScreen(fullScreen);
        }
        if (sidePanel != null) {
            sidePanel.onScreenModeChanged(fullScreen);
        }
        if (sideControlPanel != null) {
            sideControlPanel.onScreenModeChanged(fullScreen);
        }
    }

    /**
     * Called after both layouts are built; empty here so subclasses can add setup.
     */
    protected void onViewsInitialized() {

    }

    public void hideSplitPanels() {
        if (secondaryView != null) {
            // 8 is View.GONE.
            secondaryView.setVisibility(8);
        }
        if (panels.size() > 1) {
            // Drops the entry at index 1, the secondary panel appended after the portrait panel by
            // showSplitPanels.
            panels.remove(1);
        }
        if (controlsBar != null) {
            // Resets the quarter-side padding that showSplitPanels applied.
            controlsBar.setPadding(0, 0, 0, 0);
        }
        if (secondaryBottomView != null) {
            secondaryBottomView.setVisibility(8);
        }
        if (bottomPanels.size() > 1) {
            bottomPanels.remove(1);
        }
        if (bottomBar != null) {
            bottomBar.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void setBufferVisible(boolean lock) {
        // Views are built only when showing; hiding before inflation reaches no bottom panels at
        // all.
        if (lock && overlayLayout == null) {
            initViews();
        }
        for (BufferVisibilityListener bufferVisibilityListener : bottomPanels) {
            bufferVisibilityListener.setBufferVisible(lock);
        }
    }

    @Override
    public void setPlayerFunction(PlayerViewCallback callback) {
        this.controller = callback;
    }

    public void resetPanels() {
        // Acts only when both the split manager and the player controller exist. With the split
        // view up and playback paused it refreshes state using the buffering flag; otherwise it
        // enters scaled mode when the scale is not fixed and PlayTools counts the minimum scale as
        // scalable. The controller is reset in either case.
        if (movieListener != null && playerConfig != null) {
            if (isSplitViewShowing() && !playerConfig.isPlaying()) {
                movieListener.updateState(playerConfig.isBuffering(), false);
            } else {
                ScaleTypeState scaleState = getScaleTypeState();
                if (scaleState != null && !scaleState.isFixed() && PlayTools.isScalable(scaleState.getMinScale())) {
                    movieListener.enterScaledMode();
                }
            }
            if (controller != null) {
                controller.resetPanels();
            }
        }
    }

    @Override
    public void addFilter(PanelFilter panelFilter) {
        if (panelFilter != null) {
            interceptors.add(panelFilter);
        }
    }

    @Override
    public void notifyEvent(int type, long time) {
        if (movieListener != null) {
            movieListener.notifyEvent(type, time);
        }
    }

    @Override
    public void setPlayerInfo(ViewportChangeInfo viewportChangeInfo) {
        // Split panels are hidden when PlayTools says so and shown only while playing; otherwise
        // the split state stays as it was. playerConfig is read without a null check on that
        // branch. This runs before the fan-out so a newly added secondary panel also gets this
        // info.
        if (PlayTools.shouldHideSplit(viewportChangeInfo)) {
            hideSplitPanels();
        } else if (playerConfig.isPlaying()) {
            showSplitPanels();
        }
        for (PiecemealPanelApi panel : panels) {
            panel.setPlayerInfo(viewportChangeInfo);
        }
        if (movieListener != null) {
            movieListener.onDataUpdated(viewportChangeInfo);
        }
        if (autoHidePanel != null) {
            autoHidePanel.updateLayout(viewportChangeInfo);
        }
        for (BufferVisibilityListener panel : bottomPanels) {
            panel.setPlayerInfo(viewportChangeInfo);
        }
        if (statsTracker != null) {
            statsTracker.onDataUpdated(viewportChangeInfo);
        }
        if (sidePanel != null) {
            sidePanel.onDataUpdated(viewportChangeInfo);
        }
        if (sideControlPanel != null) {
            sideControlPanel.onDataUpdated(viewportChangeInfo);
        }
    }

    @Override
    public void showTrailListeningBox(boolean show, int countDown) {
        // Created on first use with whatever player controller is set at that moment.
        if (autoHidePanel == null) {
            autoHidePanel = new TrailListeningBoxController(activity, playerConfig, callback);
        }
        if (show) {
            autoHidePanel.onTrialStateChanged(show, countDown);
            // Removing the pending message before sending keeps a single timer, so each show
            // restarts the 10000 ms countdown to onTrialBoxTimeout.
            messageHandler.removeMessages(10);
            messageHandler.sendEmptyMessageDelayed(10, 10000L);
        } else {
            // Cancels the countdown so a late message cannot call onTrialBoxTimeout after the box
            // was hidden.
            messageHandler.removeMessages(10);
            autoHidePanel.hideOperationUI();
            autoHidePanel.hideMessageText();
        }
    }

    @Override
    public void setSplitEnabled(boolean enableSplit) {
        if (enableSplit) {
            showSplitPanels();
        } else {
            hideSplitPanels();
        }
    }

    @Override
    public void removeFilter(PanelFilter filter) {
        // ArrayList.remove removes the first equal entry; a filter that was never added leaves the
        // list unchanged.
        interceptors.remove(filter);
    }

    @Override
    public void hideControls() {
        // Resumes tips on the tip panels and the split manager; onResumePlayback makes the
        // matching suspend calls on the same objects.
        for (PiecemealPanelApi panel : panels) {
            panel.resumeTips();
        }
        if (movieListener != null) {
            movieListener.resumeTips();
        }
    }

    @Override
    public void onResumePlayback() {
        for (PiecemealPanelApi panel : panels) {
            panel.suspendTips();
        }
        if (movieListener != null) {
            movieListener.suspendTips();
        }
    }

    @Override
    public void setContainersVisible(boolean visible) {
        // Showing is refused only while a controller exists and refuses panels; a null controller
        // does not block it, and hiding is always applied.
        if (visible && (controller != null && !controller.canShowPanel())) {
            return;
        }
        if (visible && overlayLayout == null) {
            initViews();
        }
        if (portraitContainer != null) {
            // 0 and 8 are View.VISIBLE and View.GONE; both containers follow the same flag.
            portraitContainer.setVisibility(visible ? 0 : 8);
        }
        if (landscapeContainer != null) {
            landscapeContainer.setVisibility(visible ? 0 : 8);
        }
    }

    protected int getPortraitLayoutId() {
        return DrawableIdsSetB.portrait_panel_layout;
    }

    @Override
    public void restoreTips() {
        for (PiecemealPanelApi panel : panels) {
            panel.restoreTipsView();
        }
    }

    @Override
    public void onActivityPause() {
        if (movieListener != null) {
            movieListener.onActivityPause();
        }
    }

    @Override
    public void onActivityResume() {
        for (PiecemealPanelApi panel : panels) {
            panel.onActivityResume();
        }
        if (movieListener != null) {
            movieListener.onActivityResume();
        }
        for (BufferVisibilityListener panel : bottomPanels) {
            panel.onActivityResume();
        }
        if (statsTracker != null) {
            statsTracker.onActivityResume();
        }
    }

    @Override
    public void onMovieStart() {
        // Builds the views on first start so the panels below exist before they are notified.
        if (overlayLayout == null) {
            initViews();
        }
        for (PiecemealPanelApi panel : panels) {
            panel.onMovieStart();
        }
        if (movieListener != null) {
            movieListener.onMovieStart();
        }
        for (BufferVisibilityListener panel : bottomPanels) {
            panel.onMovieStart();
        }
        if (statsTracker != null) {
            statsTracker.onMovieStart();
        }
    }

    @Override
    public void onPipModeChanged(boolean pipMode) {
        for (PiecemealPanelApi panel : panels) {
            panel.onPipModeChanged(pipMode);
        }
        if (movieListener != null) {
            movieListener.onPipModeChanged(pipMode);
        }
        for (BufferVisibilityListener panel : bottomPanels) {
            panel.onPipModeChanged(pipMode);
        }
        if (sidePanel != null) {
            sidePanel.onPipModeChanged(pipMode);
        }
        if (sideControlPanel != null) {
            sideControlPanel.onPipModeChanged(pipMode);
        }
    }

    @Override
    public void onPrepareMovie(long movieId) {

    }

    @Override
    public void onPrepareMovieSync(long movieId, String language) {

    }

    @Override
    public void onPrepared() {
        // Same lazy build as onMovieStart, since preparation can be the first event to arrive.
        if (overlayLayout == null) {
            initViews();
        }
        for (PiecemealPanelApi panel : panels) {
            panel.onPrepared();
        }
        if (movieListener != null) {
            movieListener.onPrepared();
        }
        for (BufferVisibilityListener panel : bottomPanels) {
            panel.onPrepared();
        }
    }

    @Override
    public void onProgressChanged(long progress) {
        if (statsTracker != null) {
            statsTracker.onProgressChanged(progress);
        }
    }

    @Override
    public void resetPlayer() {
        // Resets every sub-panel but keeps all objects and views, unlike release, which tears them
        // down.
        for (PiecemealPanelApi panel : panels) {
            panel.reset();
        }
        if (movieListener != null) {
            movieListener.onRelease();
        }
        for (BufferVisibilityListener panel : bottomPanels) {
            panel.reset();
        }
        if (statsTracker != null) {
            statsTracker.onRelease();
        }
        if (sidePanel != null) {
            sidePanel.onRelease();
        }
        if (sideControlPanel != null) {
            sideControlPanel.onRelease();
        }
    }

    @Override
    public void release() {
        // Each list is released and then emptied, and each single listener is set to null so later
        // fan-out calls skip it.
        for (PiecemealPanelApi panel : panels) {
            panel.release();
        }
        panels.clear();
        if (movieListener != null) {
            movieListener.onPanelShown();
            movieListener = null;
        }
        for (BufferVisibilityListener panel : bottomPanels) {
            panel.release();
        }
        bottomPanels.clear();
        if (statsTracker != null) {
            statsTracker.onPanelShown();
            statsTracker = null;
        }
        if (sidePanel != null) {
            sidePanel.onPanelShown();
            sidePanel = null;
        }
        if (sideControlPanel != null) {
            sideControlPanel.onPanelShown();
            sideControlPanel = null;
        }
        if (landscapeContainer != null) {
            // Removes the inflated layouts; the container references themselves are kept.
            landscapeContainer.removeAllViews();
        }
        if (portraitContainer != null) {
            portraitContainer.removeAllViews();
        }
        // A null token matches every message and callback, so this also cancels a pending trial
        // box timeout.
        messageHandler.removeCallbacksAndMessages(null);
    }

    public void hideAll() {
        // Counterpart of resetPanels: when the split view shows while paused it leaves scaled mode
        // if scaling applies, and otherwise clears the state. playerConfig is read without a null
        // check whenever the split view is showing.
        if (isSplitViewShowing() && !playerConfig.isPlaying()) {
            ScaleTypeState scaleState = getScaleTypeState();
            if (scaleState != null && !scaleState.isFixed() && PlayTools.isScalable(scaleState.getMinScale())) {
                movieListener.exitScaledMode();
            } else {
                movieListener.updateState(false, false);
            }
        }
        if (controller != null) {
            controller.hideAll();
        }
    }

    @Override
    public void hideTips(boolean animate) {
        for (PiecemealPanelApi panel : panels) {
            panel.hideTips(animate);
        }
    }

    @Override
    public void bindBox(MovieTrack model) {
        // Same controller gate and filter pass as showTips. Views are rebuilt when either
        // overlayLayout or the split manager is missing, and the box goes only to the split
        // manager.
        if (controller.canShowPanel()) {
            for (int i = 0; i < interceptors.size(); i++) {
                PanelFilter filter = interceptors.get(i);
                if (filter != null && filter.accept(model)) {
                    return;
                }
            }
            if (overlayLayout == null || movieListener == null) {
                initViews();
            }
            if (movieListener != null) {
                movieListener.bindBox(model);
            }
        }
    }

    /**
     * Created by the PlayerPanel constructor and bound to that thread's Looper. It keeps only a
     * weak reference, so messages arriving after the panel is collected are ignored.
     */
    private static class WeakHandler extends Handler {
        private WeakReference<PlayerPanel> panelRef;

        public WeakHandler(PlayerPanel panel) {
            this.panelRef = new WeakReference<>(panel);
        }

        @Override
        public void handleMessage(Message msg) {
            PlayerPanel panel = panelRef.get();
            if (panel == null) {
                return;
            }

            // Only code 10, the trial box timeout, is handled; any other code is ignored.
            switch (msg.what) {
                case 10:
                    panel.onTrialBoxTimeout();
                    break;
            }
        }
    }

    /**
     * Handed to every sub-panel at construction. As an instance field initializer it is assigned
     * before the constructor body runs, so it is already set when initViews passes it on.
     */
    protected PanelHost callback = new PanelHost() {
        @Override
        public void setPanelVisible(boolean visible) {
            if (controller != null) {
                controller.setPanelVisible(visible, true);
            }
        }

        @Override
        public View findPanelView(int viewId) {
            return movieListener != null ? movieListener.findPanelView(viewId) : null;
        }

        @Override
        public void updateLayout(boolean lock, boolean lockByUser) {
            setLocked(lock, lockByUser);
        }

        @Override
        public void addPanel(int panelId, MovieInfo panelInfo) {
            // Forwarded when there is no controller or the controller allows panels; dropped
            // otherwise.
            if (controller == null || controller.canShowPanel()) {
                if (movieListener != null) {
                    movieListener.addPanel(panelId, panelInfo);
                }
            }
        }

        @Override
        public void hideAll() {
            PlayerPanel.this.hideAll();
        }

        @Override
        public boolean isPanelShowing() {
            // && binds tighter than ||, so this is true when either the control panel or the
            // secondary panel has active tips.
            return controlPanel != null && controlPanel.hasActiveTips() || secondaryPanel != null && secondaryPanel.hasActiveTips();
        }

        @Override
        public void addListener(MovieTrack model) {
            if (controller == null || controller.canShowPanel()) {
                if (movieListener != null) {
                    movieListener.addListener(model);
                }
            }
        }

        @Override
        public void setFullScreen(boolean fullScreen) {
            if (controller != null) {
                controller.setFullScreen(fullScreen);
            }
        }

        @Override
        public void removePanel(int panelId) {
            if (movieListener != null) {
                movieListener.removePanel(panelId);
            }
        }

        @Override
        public void setPanelState(boolean state, boolean immediate) {
            if (controller != null) {
                controller.setPanelState(state, immediate);
            }
        }

        @Override
        public boolean isInteractive() {
            return PlayerPanel.this.isInteractive();
        }

        @Override
        public boolean isPlayerReady() {
            return PlayerPanel.this.isPlayerReady();
        }

        @Override
        public void showPanel(boolean show, MovieTrack model) {
            if (controller != null) {
                controller.showPanel(show, model);
            }
        }

        @Override
        public FlagState getPanelConfig() {
            // Null until the portrait views have been built.
            return playInfo;
        }

        @Override
        public void setPanelListener(MovieInfo panelInfo) {
            if (controller == null || controller.canShowPanel()) {
                if (movieListener != null) {
                    movieListener.setPanelListener(panelInfo);
                }
            }
        }

        @Override
        public void resetPanels() {
            PlayerPanel.this.resetPanels();
        }
    };
}
