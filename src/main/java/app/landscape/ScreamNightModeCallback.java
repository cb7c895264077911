package app.landscape;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.constant.VVEvent;

import app.multiview.NightModeCallback;
import app.player.model.BaseTips;
import app.player4.PlayerConfig;
import app.player4.PlayerController;
import app.player4.VideoPlayerPresenter;
import app.player11.Logger2;
import app.player11.RequestParamFactory;
import app.screen.ScreenUtil;
import app.ui.panel.MovieTrack;
import player.panel2.PanelFilter;
import player.state.ExtraInfoImpl;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

/**
 * Implements NightModeCallback mostly by passing calls through to the two presenters given to the
 * constructor. The only state it keeps is a saved video id, a saved progress value and a saved
 * scale type, so the multi-view mode can be left the way it was entered.
 */
class ScreamNightModeCallback implements NightModeCallback {

    private final LandscapeViewPresenter uiController;
    private final VideoPlayerPresenter playerController;

    /**
     * Holds the video id taken off the core while the mode is open, so close can write it back. An
     * empty or null value means there is nothing to restore.
     */
    private String savedTitle;
    /**
     * Holds the value from getProgressPercent at open. Close switches back to it only when it
     * differs from 100, which mirrors the open branch.
     */
    private int savedPlayerMode;
    private int[] pendingIndices;
    /**
     * Holds the scale type captured by expandVideoToScreen, which restoreVideoSize reapplies.
     * Until expandVideoToScreen has run with a live video view it stays at the int default of 0.
     */
    private int screenMode;

    public ScreamNightModeCallback(LandscapeViewPresenter uiController, VideoPlayerPresenter playerController) {
        this.uiController = uiController;
        this.playerController = playerController;
    }

    @Override
    public PlayerConfig getPlayerFunctionConfig() {
        // getConfig() is read twice. A null config gives a null result rather than an exception,
        // so callers must handle null.
        if (playerController.getConfig() != null) {
            return playerController.getConfig().getPlayerFunctionConfig();
        }
        return null;
    }

    @Override
    public void setStatsInfo(PanelFilter filter) {
        playerController.setStatsInfo(filter);
    }

    @Override
    public void updateWindowLayout(int width, int height, int topMargin, int bottomMargin, int leftMargin) {
        View windowView = playerController.getWindowContainer();
        if (windowView != null) {
            // The cast needs the container's layout params to be MarginLayoutParams, or it throws
            // ClassCastException. The fields are set on the existing params object, and a null
            // container skips the whole update.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) windowView.getLayoutParams();
            params.width = width;
            params.height = height;
            params.topMargin = topMargin;
            params.bottomMargin = bottomMargin;
            params.leftMargin = leftMargin;
        }
    }

    @Override
    public void onDanmakuAlphaChange(boolean enabled) {
        playerController.onDanmakuAlphaChange(enabled);
    }

    @Override
    public void showTips(BaseTips tips) {
        uiController.showTips(tips);
    }

    @Override
    public void attachContainer(ViewGroup parent, boolean isLandscape, Pair<Integer, Integer> padding) {
        uiController.attachContainer(parent, isLandscape, padding);
    }

    @Override
    public void onIndicesChanged(int[] indices) {
        playerController.getAudioEffect();
    }

    @Override
    public boolean isInitialized() {
        return playerController.isInitialized();
    }

    @Override
    public long getCurrentPosition() {
        return playerController.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return playerController.getDuration();
    }

    @Override
    public PlayerInfo getPlayerInfo() {
        return playerController.getPlayerInfo();
    }

    // Restores the video's own size and the scale type saved before expanding to the screen.
    @Override
    public void restoreVideoSize() {
        // The fixed size is applied only when the video info reports a positive width and height.
        // The scale type is reapplied whenever a core exists, using whatever screenMode holds at
        // that point.
        PlayerController controller = playerController.getPlayerCore();
        if (controller != null) {
            QYVideoInfo videoInfo = controller.getQYVideoInfo();
            if (videoInfo != null && videoInfo.getWidth() > 0 && videoInfo.getHeight() > 0) {
                controller.setFixedSize(videoInfo.getWidth(), videoInfo.getHeight());
            }
            controller.applyScaleType(screenMode, true, false);
        }
    }

    @Override
    public void setWaterMarkMargin(int left, int top, int right, int bottom) {
        // A null core or a null video view makes this call a no-op.
        PlayerController controller = playerController.getPlayerCore();
        if (controller != null) {
            QYVideoView videoView = controller.getQYVideoView();
            if (videoView != null) {
                videoView.setCustomWaterMarkMargin(left, top, right, bottom);
            }
        }
    }

    @Override
    public boolean isPlaying() {
        return playerController.isPlaying();
    }

    @Override
    public void onScreamNightMultiModeOpenOrClose(boolean enabled) {
        PlayerController controller;
        Logger2.log("ScreamNightModeCallback", " onScreamNightMultiModeOpenOrClose open = ", enabled);

        // The core is fetched once and may be null. Steps that use it directly are guarded, while
        // the presenter-level steps in both branches run regardless.
        controller = playerController.getPlayerCore();
        if (enabled) {
            // For example, if the percent is 60, the player is switched to 100 here and the close
            // branch later switches back to 60. If it is already 100, no switch happens on either
            // side.
            savedPlayerMode = playerController.getProgressPercent();
            if (savedPlayerMode != 100) {
                playerController.switchPlayerMode(100, false, false);
            }
            playerController.start();
            uiController.onPanelHidden();
            refreshAudioEffect();
            hideAdViews();
            playerController.setSubPanelsPaused(false);
            playerController.showTrialTip();
            playerController.setLayerState(false, false);
            playerController.setPanelVisible(false);
            playerController.onSpeedPreview(1);
            playerController.refreshWindowState();
            playerController.setBottomPanelState(false);
            playerController.refreshLayers();
            playerController.setLockPanelState(false);
            playerController.setPanelFullScreen(false);
            playerController.showNetworkLayerNow();
            playerController.setDanmakuVisible(false);
            if (controller != null) {
                // A non-empty id is stored in savedTitle and then blanked on the core, the extra
                // info and the panel pair. An empty id leaves savedTitle as it was.
                String videoId = controller.getVideoId();
                if (!TextUtils.isEmpty(videoId)) {
                    savedTitle = videoId;
                    updateVideoId(controller, "");
                }
                QYVideoView videoView = controller.getQYVideoView();
                if (videoView != null) {
                    // Open sends vv_status 1 and close sends 0, each for the view's current vv id.
                    // If put throws, the exception is only printed and the event is still sent
                    // with the payload as it stands.
                    JSONObject payload = new JSONObject();
                    try {
                        payload.put("vv_status", 1);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    Cupid.onVVEvent(videoView.getCurrentVvId(), VVEvent.VV_EVENT_INFO_UPDATE.value(), payload.toString());
                }
            }
        } else {
            // If close arrives without a prior open, savedPlayerMode is still 0, so the player is
            // switched to 0.
            if (savedPlayerMode != 100) {
                playerController.switchPlayerMode(savedPlayerMode, false, false);
            }
            uiController.onVideoReady();
            clearPendingIndices();
            playerController.onSpeedPreview(2);
            playerController.hideNetworkLayer();
            playerController.setMultiViewFlag(true);
            playerController.setDanmakuVisible(true);
            // savedTitle is cleared after use, so a second close does not write the old id again.
            // If the core is null here, the saved id is dropped without being restored.
            if (!TextUtils.isEmpty(savedTitle)) {
                if (controller != null) {
                    updateVideoId(controller, savedTitle);
                }
                savedTitle = "";
            }
            if (controller != null) {
                QYVideoView videoView = controller.getQYVideoView();
                if (videoView != null) {
                    JSONObject payload = new JSONObject();
                    try {
                        payload.put("vv_status", 0);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    Cupid.onVVEvent(videoView.getCurrentVvId(), VVEvent.VV_EVENT_INFO_UPDATE.value(), payload.toString());
                }
            }
            playerController.setPanelVisible(true);
            uiController.refreshPanelFlags();
        }
        // This runs on both branches and passes the same flag the mode was toggled with.
        playerController.setUnusedPanel(enabled);
    }

    @Override
    public boolean isPanelBlocked() {
        return uiController.isPanelBlocked();
    }

    // Stretches the video to the full screen, remembering the current scale type.
    @Override
    public void expandVideoToScreen() {
        PlayerController controller = playerController.getPlayerCore();
        if (controller != null && controller.getQYVideoView() != null) {
            // The target size is the display width and height taken from the context that
            // QyContext.j() returns.
            Context context = QyContext.j();
            int width = ScreenUtil.getDisplayWidth(context);
            int height = ScreenUtil.getDisplayHeight(context);
            controller.getQYVideoView().setFixedSize(width, height);
            // The current scale type is read after setFixedSize and before the animated size
            // change, so restoreVideoSize can put it back. Calling this method twice overwrites
            // the saved value with whatever type is current then.
            screenMode = controller.getVideoViewConfig().getScaleType();
            controller.getQYVideoView().doChangeVideoSize(width, height, 2, 300);
        }
    }

    @Override
    public void updateMovieTrack(MovieTrack movieTrack) {
        uiController.updateMovieTrack(movieTrack);
    }

    @Override
    public boolean isBuffering() {
        return playerController.isBuffering();
    }

    @Override
    public void resetPlayerMode() {
        playerController.setPlayerMode(0);
    }

    @Override
    public void onProgressUpdate(int progress) {
        playerController.onProgressUpdate(progress);
    }

    @Override
    public void playOrPause(boolean pause) {
        // A null core makes both play and pause no-ops. Each call carries a user request built
        // from its own tag string.
        PlayerController flag = playerController.getPlayerCore();
        if (flag != null) {
            if (pause) {
                flag.pause(RequestParamFactory.createUserRequest("snmc.pause"));
            } else {
                flag.play(RequestParamFactory.createUserRequest("snmc.ply"));
            }
        }
    }

    @Override
    public void setControlsEnabled(boolean flag) {
        uiController.setControlsEnabled(flag);
    }

    @Override
    public void setGestureEnabled(boolean flag) {
        uiController.setGestureEnabled(flag);
    }

    @Override
    public void setPanelStats(PanelFilter filter) {
        playerController.setPanelStats(filter);
    }

    private void refreshAudioEffect() {
        playerController.getAudioEffect();
    }

    private void hideAdViews() {
        // A null core returns early, so neither ad view is touched.
        PlayerController controller = playerController.getPlayerCore();
        if (controller == null) {
            return;
        }
        // The two ad views, 21 and 22, are both hidden, in this order.
        controller.showOrHideAdView(21, false);
        controller.showOrHideAdView(22, false);
    }

    private void clearPendingIndices() {
        // When the field is non-null, the audio effect is read first and then the field is
        // cleared. When it is already null, nothing runs.
        if (pendingIndices != null) {
            playerController.getAudioEffect();
            pendingIndices = null;
        }
    }

    @Override
    public int getVolume() {
        return playerController.getVolume();
    }

    private void updateVideoId(PlayerController controller, String videoId) {
        // The id is written to the core and to its extra info, and then the panel pair is
        // refreshed. The cast needs getExtraInfo() to return an ExtraInfoImpl, or it throws
        // ClassCastException.
        controller.setVideoId(videoId);
        ((ExtraInfoImpl) controller.getExtraInfo()).setVideoId(videoId);
        playerController.refreshPanelPair();
    }

    @Override
    public int getBufferProgress() {
        return playerController.getBufferProgress();
    }
}
