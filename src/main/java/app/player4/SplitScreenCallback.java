/*
 * Connects VideoPlayerPresenter to the SplitScreenHost interface. Queries are answered by the
 * presenter or its player core, and onSplitModeOpenOrClose reshapes the presenter's panels, layers
 * and orientation when split mode opens or closes. The open branch saves the activity's requested
 * orientation and the presenter's progress percent in fields, and the close branch restores them,
 * so each close restores what the last open saved. The panel filter built in the constructor is
 * handed to the presenter on both transitions.
 */
package app.player4;

import android.app.Activity;
import android.view.View;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;

import app.player.splitscreen.SplitScreenHost;
import app.player11.Logger2;
import player.panel2.PanelFilter;
import player.panel2.PanelSpec;

public class SplitScreenCallback implements SplitScreenHost {

    /**
     * Written by the open branch and read by the close branch; it starts at 0, so a close with no
     * earlier open passes 0 to switchPlayerMode.
     */
    private int progressBeforeSplit;
    /**
     * Cleared to 0 after each restore, so a second close in a row requests orientation 0.
     */
    private int orientationBeforeSplit = 0;
    private final VideoPlayerPresenter presenter;
    private PanelFilter panelFilter;
    private final Activity activity;

    public SplitScreenCallback(VideoPlayerPresenter presenter, Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
        this.panelFilter = new PanelFilter() {
            @Override
            public boolean accept(PanelSpec panelSpec) {
                // Keeps every panel except the split-screen bottom tip. The literal is the
                // receiver of equals, so a panel with a null name is kept rather than throwing.
                return !"SPLIT_SCREEN_BOTTOM_TIP_TAG".equals(panelSpec.getName());
            }
        };
    }

    private void enterSplitOrientation() {
        // The saved value is the activity's requested orientation, and exitSplitOrientation later
        // passes it back to setScreenOrientation.
        orientationBeforeSplit = activity.getRequestedOrientation();
        presenter.setScreenOrientation(0);
    }

    private void exitSplitOrientation() {
        presenter.setScreenOrientation(orientationBeforeSplit);
        orientationBeforeSplit = 0;
    }

    @Override
    public String getSplitScreenTag() {
        PlayerController playerCore = presenter.getPlayerCore();
        // With no player core yet, the tag and the player info are null.
        if (playerCore != null) {
            return playerCore.getTitle();
        }
        return null;
    }

    @Override
    public int getCurrentPosition() {
        return presenter.getDuration2();
    }

    @Override
    public void onBufferUpdate(int precent, int delta, int netSpeed, int mobileDelay, boolean buffering) {
        presenter.getBufferInfo();
    }

    @Override
    public void onBufferStart() {
        presenter.getBufferInfo();
    }

    @Override
    public View getSplitView() {
        presenter.getBufferInfo();
        return null;
    }

    @Override
    public PlayerInfo getCurrentPlayerInfo() {
        PlayerController playerCore = presenter.getPlayerCore();
        if (playerCore != null) {
            return playerCore.getCurrentPlayerInfo();
        }

        return null;
    }

    @Override
    public QYVideoView getQYVideoView() {
        return presenter.getQYVideoView();
    }

    @Override
    public boolean isPrepared() {
        return presenter.isPrepared();
    }

    @Override
    public boolean shouldInterceptSplit() {
        return presenter.shouldInterceptSplit();
    }

    @Override
    public boolean isPlaying() {
        return presenter.isPlaying();
    }

    @Override
    public void animateSplitScreen(boolean open, boolean animate) {
        VideoPlayerPresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.animateSplitScreen(open, animate);
        }
    }

    @Override
    public void onSplitModeOpenOrClose(boolean open, boolean animate) {
        Logger2.debug("SplitScreenModeCallback", " onSplitModeOpenOrClose open = ", open);
        presenter.setAudioPanel(open, animate);
        if (open) {
            presenter.setStatsInfo(panelFilter);
            presenter.setPanelState(false, false);
            enterSplitOrientation();
            // 100 is the full size; anything else is shrunk to it while split
            progressBeforeSplit = presenter.getProgressPercent();
            // Example: at 60 the player is switched to 100 here and the close branch switches it
            // back to 60; at 100 no switch happens in either direction.
            if (progressBeforeSplit != 100) {
                presenter.switchPlayerMode(100, false, false);
            }
            presenter.onInteractiveHide();
            presenter.setBottomPanelState(false);
            presenter.refreshLayers();
            presenter.setLockPanelState(false);
            presenter.setPanelFullScreen(false);
            presenter.showTrialTip();
            presenter.showNetworkLayerNow();
            presenter.setDanmakuVisible(false);
            presenter.setFloatingVisible(true);
        } else {
            presenter.setPanelStats(panelFilter);
            exitSplitOrientation();
            int progress = progressBeforeSplit;
            if (progress != 100) {
                presenter.switchPlayerMode(progress, false, false);
            }
            presenter.hideNetworkLayer();
            presenter.setMultiViewFlag(true);
            presenter.setDanmakuVisible(true);
            presenter.onPanelDismiss();
            presenter.refreshHorizontalPanel();
            ViewUtils.visibleView(presenter.getWindowContainer());

            // Floating visibility is set true on open and false at the end of close.
            presenter.setFloatingVisible(false);
        }
    }

    @Override
    public void replayWithConfig(QYPlayerConfig playerConfig, int viewportMode, boolean play) {

        // Passes the config, viewport mode and play flag straight through.
        presenter.replayWithConfig(playerConfig, viewportMode, play);

    }
}
