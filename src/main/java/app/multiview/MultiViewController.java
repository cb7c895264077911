/*
 * Mediates multi-view mode between the player and two helpers. Player queries and actions are
 * forwarded to a NightModeCallback, UI updates go to a ScreamNightPanel, and data and seeking go
 * to a MultiViewPresenter. The multiModeOpen flag records whether the mode is open. While it is
 * open, a panel filter lets the UI panel decide which player panels may appear. setMultiMode opens
 * the mode, and closeMultiMode removes the filter and clears the flag.
 */
package app.multiview;

import android.app.Activity;
import android.util.Pair;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;

import app.player.model.BaseTips;
import logging.Logger2;
import app.player4.PlayerConfig;
import app.player4.PlayerController;
import app.player9.AbsCommonControlPresenter;
import app.ui.panel.MovieTrack;
import player.panel2.PanelFilter;
import player.panel2.PanelSpec;

public class MultiViewController implements MultiViewCallbacks.MultiViewPlayerControl {
    private final MultiViewCallbacks.MultiViewStateListener mainController;
    private final MultiViewCallbacks.MultiViewDataListener dataController;
    /**
     * volatile so that a change made on one thread is seen by isMultiModeOpen and
     * onProgressChanged on another.
     */
    private volatile boolean multiModeOpen;
    private final NightModeCallback player;
    /**
     * One instance is kept so that removePanelFilter receives the same object that addPanelFilter
     * registered.
     */
    private final MultiViewController.MultiViewPanelFilter listener = new MultiViewController.MultiViewPanelFilter();

    /**
     * The panel receives this controller as its MultiViewPlayerControl, so UI actions come back
     * through the methods below.
     */
    public MultiViewController(Activity activity, NightModeCallback player, ViewGroup viewGroup, AbsCommonControlPresenter absCommonControlPresenter, PlayerController playerController) {
        this.player = player;
        this.mainController = new ScreamNightPanel(activity, this, viewGroup, absCommonControlPresenter);
        this.dataController = new MultiViewPresenter(playerController);
    }

    @Override
    public void playOrPause(boolean showPlayButton) {
        this.player.playOrPause(showPlayButton);
    }

    @Override
    public void sendPingback(int from, int type, int showSource, int blockIndex, int rseatIndex) {
        this.player.sendPingback(from, type, showSource, blockIndex, rseatIndex);
    }

    @Override
    public void showMultiViewControl(boolean show) {
        this.mainController.showMultiViewControl(show);
    }

    @Override
    public void setControlVisibility(boolean visible) {
        this.player.setControlVisibility(visible);
    }

    @Override
    public boolean isScreenLocked() {
        return this.player.isScreenLocked();
    }

    @Override
    public void showPlayerControl(boolean show) {
        this.player.showPlayerControl(show);
    }

    @Override
    public boolean isAdPlaying() {
        return this.player.isAdPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return this.player.getCurrentPosition();
    }

    @Override
    public PlayerConfig getPlayerConfig() {
        return this.player.getPlayerConfig();
    }

    @Override
    public boolean isPlaying() {
        return this.player.isPlaying();
    }

    @Override
    public void updateVideoTrack(MovieTrack videoTrackData) {
        this.player.updateVideoTrack(videoTrackData);
    }

    @Override
    public int getPlayMode() {
        return this.player.getPlayMode();
    }

    @Override
    public void showBottomPanel(boolean show) {
        this.player.showBottomPanel(show);
    }

    @Override
    public void updateVideoSize(int tvWidth, int tvHeight, int displayWidth, int displayHeight) {
        this.player.updateVideoSize(tvWidth, tvHeight, displayWidth, displayHeight);
    }

    /**
     * The side and bottom panels are hidden before the player switches mode.
     */
    @Override
    public void switchMode(int type) {
        this.mainController.showSidePanel(false);
        this.player.showBottomPanel(false);
        this.player.switchMode(type);
    }

    @Override
    public boolean isMultiModeOpen() {
        return this.multiModeOpen;
    }

    /**
     * Returns the data held by the presenter.
     */
    @Override
    public MultiViewData getMultiViewData() {
        return this.dataController.getData();
    }

    @Override
    public void updateSeekProgress(int progress) {
        this.mainController.updateSeekProgress(progress);
    }

    @Override
    public long getDuration() {
        return this.player.getDuration();
    }

    @Override
    public void onBack() {
        this.player.onBack();
    }

    @Override
    public void setExtraPanelVisible(boolean visible) {
        this.mainController.setExtraPanelVisible(visible);
    }

    @Override
    public void showTips(BaseTips tips) {
        this.player.showTips(tips);
    }

    /**
     * Passing false with all-null info clears the presenter's multi-view info.
     */
    @Override
    public void clearMultiViewInfo() {
        this.dataController.setMultiViewInfo(false, null, null, null, null);
    }

    @Override
    public void updatePresentation(int presentation) {
        this.mainController.updatePresentation(presentation);
    }

    @Override
    public void showSidePanel(boolean show) {
        this.mainController.showSidePanel(show);
    }

    /**
     * Removes the filter, clears the flag and tells the player the mode is closed; it calls
     * neither exitMultiMode nor the panel's setMultiMode.
     */
    @Override
    public void closeMultiMode() {
        this.player.removePanelFilter(this.listener);
        this.multiModeOpen = false;
        this.player.setMultiModeState(false);
    }

    @Override
    public int getViewportMode() {
        return this.player.getViewportMode();
    }

    @Override
    public PlayerInfo getPlayerInfo() {
        return this.player.getPlayerInfo();
    }

    @Override
    public boolean isLive() {
        return this.player.isLive();
    }

    @Override
    public void onDanmuSettingClick() {
        MultiViewPingbacks.sendDanmuSettingClick();
    }

    @Override
    public void onSeek(boolean isForward) {
        MultiViewPingbacks.sendSeek(isForward, PlayerInfoUtils.getTvId(this.getPlayerInfo()));
    }

    @Override
    public void seekTo(int progress) {
        this.dataController.seekTo(progress);
    }

    @Override
    public void updateVideoViewLayout(ViewGroup viewGroup, boolean isFull, Pair<Integer, Integer> size) {
        this.player.updateVideoViewLayout(viewGroup, isFull, size);
    }

    @Override
    public void showSettingPanel(boolean show) {
        this.mainController.showSettingPanel(show);
    }

    @Override
    public void updateVut(int[] vut) {
        this.player.updateVut(vut);
    }

    /**
     * Progress reaches the UI panel only while the mode is open.
     */
    @Override
    public void onProgressChanged(long progress) {
        if (this.multiModeOpen) {
            this.mainController.onProgressChanged(progress);
        }

    }

    @Override
    public void reset() {
        this.dataController.setData(null);
    }

    /**
     * Opening is refused when 3000 ms or less remain, e.g. duration 600000 at position 597500
     * leaves 2500. A request that matches the current state is only logged. Opening enters the
     * mode on the player, marks it open and installs the panel filter; closing calls
     * exitMultiMode. In both cases the panel is told. Here the flag is only ever set to true;
     * closeMultiMode is what clears it.
     */
    @Override
    public void setMultiMode(boolean open, MultiViewData data, boolean needHidePanel) {
        Logger2.log("scream_night_multi_view", new Object[]{" openOrCloseMultiMode open = ", open, " data = ", data});
        long duration;
        long currentPosition;
        if (open) {
            duration = this.player.getDuration();
            currentPosition = this.player.getCurrentPosition();
            // Too close to the end to open multi mode
            if (duration - currentPosition <= 3000L) {
                Logger2.log("scream_night_multi_view", new Object[]{" openOrCloseMultiMode open = ", open, " duration = ", duration, " currentPosition = ", currentPosition});
                return;
            }
        }

        if (open == this.multiModeOpen) {
            Logger2.log("scream_night_multi_view", new Object[]{" try to ", open, " ScreamNight MultiMode already "});
        } else {
            if (open) {
                this.player.enterMultiMode();
                this.player.setMultiModeState(true);
                this.player.addPanelFilter(this.listener);
            } else {
                this.player.exitMultiMode();
            }

            this.mainController.setMultiMode(open, data, needHidePanel);
            if (open) {
                this.multiModeOpen = true;
            }

        }
    }

    /**
     * Panel acceptance is decided entirely by the UI panel's acceptPanel.
     */
    public class MultiViewPanelFilter implements PanelFilter {
        @Override
        public boolean accept(PanelSpec spec) {
            return MultiViewController.this.mainController.acceptPanel(spec);
        }
    }
}
