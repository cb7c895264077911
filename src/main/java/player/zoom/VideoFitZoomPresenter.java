/*
 * Portrait-video variant of ZoomPresenter. Zooming is allowed only while the shown video (or,
 * failing that, its surface) passes PlayTools.isPortraitSize, the player is unlocked and touch is
 * enabled. Compared with the base class, it drops the 1x clamp, treats every pinch as a zoom-in
 * entry, caps the scale at 6x and adds "limit":0 to engine commands. Reset, player start and
 * player exit all go through applyZoomFinish. That method restores the hidden UI, sends a zoom
 * pingback and calls exitZoomMode. The statistics overlay is disabled, and several base hooks are
 * emptied.
 */
package player.zoom;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.videoview.player.VideoViewConfig;

import app.player4.PlayerController;
import app.player4.PlayerPingbackConfig;
import app.player4.VideoPlayerPresenter;

import app.common.pingback.PingbackHelper;

import app.player11.PlayTools;

import smallwindow.SmallViewController;

/**
 * 竖屏缩放功能实现
 */
public class VideoFitZoomPresenter extends ZoomPresenter {

    public VideoFitZoomPresenter(VideoPlayerPresenter player) {
        super(player);
    }

    @Override
    public boolean isScreenMode() {
        return canZoom();
    }

    @Override
    protected void onEnterZoomMode() {
        VideoPlayerPresenter player = this.player;
        if (player != null) {
            player.setHorizontalPanelState(false);
            player.setWatermarkVisible(false);
            player.setSubtitleVisible(false);
            player.setSplitScreenPanel(false);
        }
    }

    @Override
    public void onZoomReset() {
        applyZoomFinish();
    }

    @Override
    public void onPlayerStarted() {
        applyZoomFinish();
    }

    @Override
    public void onExitPlayer() {
        applyZoomFinish();
        // Replaces the base exit sequence. Zoom mode is left only if applyZoomFinish finds
        // something to undo, and no statistics release is needed because statistics is null here.
        this.player.resetZoomState();
    }

    @Override
    public void releaseStatistics() {
    }

    @Override
    protected void resetViewZoom(QYVideoView qyVideoView) {
        // Passes true where the base class passes false.
        qyVideoView.resetZoomState(true);
    }

    @Override
    protected void updateScaleStats(boolean updateView) {
    }

    @Override
    public void applyCropZoom(int left, int top, int width, int height) {
    }

    @Override
    public void endZoomSession() {
    }

    @Override
    protected boolean shouldClampScale() {
        // With clamping off, the base onScale lets the scale drop below 1.0 and still forwards it
        // through applyScale, so the video can shrink below its fitted size.
        return false;
    }

    @Override
    protected boolean canZoom() {
        return !isPreviewMode() && !isAudioOnly() && isVideoSizeValid()
                && !isUnsupportedState() && !isPlayerBusy() && !player.isPlayerLocked()
                && player.isFullScreenByCodecSupported() && player.isTouchEnabled2();
    }

    @Override
    protected boolean isZoomInGesture(float factor) {
        // Makes any pinch, even a shrinking one, enter zoom mode on its first scaling event.
        return true;
    }

    @Override
    protected void applyScale(float factor, float focusX, float focusY) {
        // The base class has already multiplied in the factor before calling this. For example,
        // 0.25 × 0.7 = 0.175, so that step is not forwarded to the engine, although the stored
        // scale keeps 0.175.
        if (getScale() > 0.2f) {
            super.applyScale(factor, focusX, focusY);
        }
    }

    /**
     * Acts only if the scale moved or zoom mode is active. The scale must be read before
     * exitZoomMode, because exitZoomMode resets it to 1.0. For example, 2.5 reports zoom_in, while
     * 0.6, or exactly 1.0 in zoom mode, reports zoom_out.
     */
    private void applyZoomFinish() {
        float scale = getScale();
        if (scale != 1.0f || isInZoomMode()) {
            if (this.player != null) {
                boolean isZoomIn = scale > 1.0;
                this.player.setWatermarkVisible(true);
                this.player.setWindowFlag(isZoomIn);
                this.player.setSubtitleVisible(true);
                sendZoomPingback(isZoomIn);
            }

            // Clears gesture state, cancels the delayed clear and pending exit, and resets the
            // engine zoom and the scale.
            exitZoomMode();

            VideoPlayerPresenter player = this.player;
            if (player != null) {
                player.setPanelVisible(true);
                this.player.setSplitScreenPanel(true);
                // The horizontal panel is restored only once playback is prepared; the other
                // panels are restored unconditionally.
                if (this.player.isPrepared()) {
                    this.player.setHorizontalPanelState(true);
                }
            }
        }
    }

    /**
     * Prefers the video's own width and height. It falls back to the surface size when the info is
     * missing or either side is not positive, and returns false if neither is usable or there is
     * no view.
     */
    private boolean isVideoSizeValid() {
        QYVideoView qyVideoView = player.getQYVideoView();
        if (qyVideoView != null) {
            QYVideoInfo info = qyVideoView.getVideoInfo();
            if (info != null) {
                int width = info.getWidth();
                int height = info.getHeight();
                if (width > 0 && height > 0) {
                    return PlayTools.isPortraitSize(width, height);
                }
            }
            int surfaceWidth = qyVideoView.getSurfaceWidth();
            int surfaceHeight = qyVideoView.getSurfaceHeight();
            if (surfaceWidth > 0 && surfaceHeight > 0) {
                return PlayTools.isPortraitSize(surfaceWidth, surfaceHeight);
            }
        }
        return false;
    }

    // 发生在缩放结束时，根据缩放比例类型发送PingBack
    private void sendZoomPingback(boolean isZoomIn) {
        // The direction is decided from the scale captured in applyZoomFinish before the reset.
        String rseat = isZoomIn ? "zoom_in" : "zoom_out";
        String pingbackPage = "ppc_play";
        VideoPlayerPresenter player = this.player;
        if (player != null) {
            PlayerController core = player.getPlayerCore();
            if (core != null) {
                VideoViewConfig viewConfig = core.getConfig();
                if (viewConfig != null) {
                    PlayerPingbackConfig pingbackConfig = viewConfig.getPingbackConfig();
                    if (pingbackConfig != null) {
                        String verticalFullPage = pingbackConfig.getVerticalFullPage();
                        // The configured page replaces "ppc_play" only when it is set.
                        if (verticalFullPage != null) {
                            pingbackPage = verticalFullPage;
                        }
                    }
                }
            }
        }
        // Block "bofangqi2" is fixed, and no extra parameters are attached.
        PingbackHelper.sendPingback(
                String.valueOf(20), pingbackPage, "bofangqi2",
                rseat, null).send();
    }

    @Override
    protected float getMaxScale() {
        // Half of the base maximum of 12.0.
        return 6.0f;
    }

    @Override
    protected float getDisplayScale() {
        // Pan offsets in the base onScale are multiplied by at least 1. For example, at scale 0.5
        // a dx of 10 still moves the video by -10, not -5.
        return Math.max(getScale(), 1.0f);
    }

    @Override
    protected String buildScaleJson(float ratio, float x, float y) {
        // Same as the base scale command plus "limit":0.
        return "{\"zoom_type\":3,\"scale\":" + ratio + ",\"x\":" + x + ",\"y\":" + y + ",\"limit\":0}";
    }

    @Override
    protected String buildMoveJson(float x, float y) {
        // Same as the base move command plus "limit":0.
        return "{\"zoom_type\":4,\"mv_x\":" + x + ",\"mv_y\":" + y + ",\"limit\":0}";
    }

    @Override
    public void resetZoomView() {
    }

    @Override
    public void vibrateFeedback(Context context) {
    }

    @Override
    protected SmallViewController createStatistics() {
        // Called from the base constructor. Returning null makes every statistics use in the base
        // class a skipped null branch, so no scale label is shown.
        return null;
    }
}
