/*
 * Decides when the trailer preview prompt appears and hides it again after a delay. showSolveVia
 * lazily builds a PreviewTipView and a SolveViaPresenter and passes the show and auto-hide flags
 * to the presenter. On each show it restarts a Handler timer that later calls showSolveVia with
 * show false. Movie start can defer the prompt to the next data update, and player and viewport
 * changes go to whatever panel and presenter exist. Showing the panel discards both, so the next
 * prompt rebuilds them.
 */
package app.player.solvevia;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import java.lang.ref.WeakReference;

import com.velreren.video.child.passport.PassportHelper;
import app.player11.PlayTools;
import app.player4.ViewportChangeInfo;
import app.talritia.TalriTiaHelper;
import player.panel2.BasePanelPresenter;
import player.panel2.PanelHost;
import player.panel2.PlayerController;

public class SolveViaController extends BasePanelPresenter {
    private boolean released;
    private PlayerView callback;
    private SolveViaPlayerCallback panel;
    /**
     * Set by onMovieStart when the prompt is deferred; consumed by the next onDataUpdated and
     * cleared on release.
     */
    private boolean pendingShow;
    private SolveViaHandler handler;

    /**
     * Holds the controller weakly, so a pending delayed message does not keep it alive; a message
     * arriving after the controller is collected is ignored.
     */
    private static class SolveViaHandler extends Handler {
        private static final int MSG_AUTO_HIDE = 1;
        private static final long AUTO_HIDE_DELAY = 12000; //auto hide delay in ms

        /**
         * Auto-hide flag from the latest show, passed back when the timer hides the prompt.
         */
        private boolean showOnTimeout;
        private WeakReference<SolveViaController> ownerRef;

        public SolveViaHandler(SolveViaController controller) {
            ownerRef = new WeakReference<SolveViaController>(controller);
        }

        public void setShowOnTimeout(boolean showOnTimeout) {
            this.showOnTimeout = showOnTimeout;
        }

        @Override
        public void handleMessage(Message msg) {
            SolveViaController seeController = ownerRef.get();
            if (seeController != null) {
                switch (msg.what) {
                    case MSG_AUTO_HIDE:
                        // With show false, showSolveVia does not reschedule, so one timeout
                        // produces one hide.
                        seeController.showSolveVia(false, showOnTimeout);
                        break;
                }
            }
        }
    }

    public SolveViaController(Activity activity, PlayerController controller, PanelHost host) {
        super(activity, controller, host);
        this.activity = activity;
        this.playerController = controller;
        this.panelHost = host;

        handler = new SolveViaHandler(this);
    }

    /**
     * Does nothing unless authResult is true. It shows the prompt only for an HDR trailer or when
     * the cloud-cinema switch is on; for example, an HDR non-trailer with the switch off shows
     * nothing.
     */
    public void updateSolveViaPrompt(boolean authResult, boolean needAutoHide) {
        if (released) return;

        if (authResult) {
            boolean showSolveVia = playerController.isHdr() && playerController.isTrailer();
            boolean openCloudCinemaNoTrail = PlayerSwitchHelper.isOpenCloudCinemaNoTrail();
            PlayerSdkLog.v("SolveViaPrompt", " showOrHideSolveViaPrompt canShowSolveVia = ", showSolveVia, " openCloudCinemaNoTrail = ", openCloudCinemaNoTrail);
            if (showSolveVia || openCloudCinemaNoTrail) {
                showSolveVia(true, needAutoHide);
            }
        }
    }

    public void showSolveVia(boolean show, boolean autoHide) {
        if (released) return;

        // The panel is built first because the presenter takes it as an argument.
        if (panel == null) {
            panel = new PreviewTipView(activity, playerController, panelHost);
        }
        if (callback == null) {
            callback = new SolveViaPresenter(activity, playerController, panel, this);
        }

        if (callback != null) {
            callback.updatePrompt(show, autoHide);
        }

        if (show) {
            handler.setShowOnTimeout(autoHide);
            scheduleAutoHide();
        }
    }

    @Override
    public void onMovieStart() {
        super.onMovieStart();
        // In landscape under TalriTia, the prompt waits for onDataUpdated instead of showing now.
        if (TalriTiaHelper.isTalriTia() && PlayTools.isLandscapeType(playerController.getScreenMode())) {
            // defer the prompt until the next data update
            pendingShow = true;
        } else {
            updateSolveViaPrompt(true, false);
        }
    }

    /**
     * Forwards only to a panel and presenter that already exist; none are created here.
     */
    @Override
    public void setPlayerController(PlayerController playerController) {
        super.setPlayerController(playerController);
        if (panel != null) {
            panel.onPlayerEvent(playerController);
        }

        if (callback != null) {
            callback.bindPlayer(playerController);
        }
    }

    /**
     * The deferred prompt is shown before the info is forwarded, so a presenter created by that
     * show still receives this info.
     */
    @Override
    public void onDataUpdated(ViewportChangeInfo info) {
        super.onDataUpdated(info);
        if (pendingShow) {
            pendingShow = false;
            updateSolveViaPrompt(true, false);
        }
    	if (callback != null) {
    		callback.bindTextParser(info);
    	}
    }

    public void refreshSolveVia() {
        if (callback != null) {
            callback.refreshSolveVia();
        }
    }

    /**
     * Removing the earlier message keeps one timer pending; a show at 0 s and another at 5 s hides
     * at 17 s.
     */
    public void scheduleAutoHide() {
        handler.removeMessages(SolveViaHandler.MSG_AUTO_HIDE);
        handler.sendEmptyMessageDelayed(SolveViaHandler.MSG_AUTO_HIDE, SolveViaHandler.AUTO_HIDE_DELAY);
    }

    public void onProgressChanged(long progress) {
        if (callback != null) {
            callback.onProgressChanged(progress);
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (PassportHelper.isLogin()) {
        	if (callback != null) {
        		callback.onResume();
        	}
        }
    }

    /**
     * Clears every pending message, so no auto-hide fires after release, and drops any deferred
     * show; the presenter and panel are kept.
     */
    @Override
    public void onRelease() {
        super.onRelease();
        handler.removeCallbacksAndMessages(null);
        if (callback != null) {
            callback.stopPreview();
        }
        refreshSolveVia();
        pendingShow = false;
    }

    /**
     * Cancels the timer and discards the presenter and panel, so the next showSolveVia creates
     * fresh ones.
     */
    @Override
    public void onPanelShown() {
        super.onPanelShown();
        handler.removeCallbacksAndMessages(null);
        if (callback != null) {
            callback.release();
            callback = null;
        }
        if (panel != null) {
            panel = null;
        }
    }
}
