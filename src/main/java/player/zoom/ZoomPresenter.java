/*
 * Turns pinch and pan gestures into zoom commands for the player's QYVideoView. The commands are
 * JSON strings passed to Zoom(100, ...). onScale multiplies the running scale, enters zoom mode,
 * clamps the scale between 1.0 and getMaxScale(), and forwards scale and move commands. It also
 * updates a label in a SmallViewController. onActionUp ends the gesture, sends statistics and
 * posts a main-looper message one second later. That message runs a pending exit (set when the
 * user pinched below 1x) or hides the overlay. Most entry points first check canZoom. exitZoomMode
 * undoes the gesture, overlay and scale state, and subclasses tune behaviour through the protected
 * hooks.
 */
package player.zoom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;

import app.player4.PlayerController;
import app.player4.VideoPlayerPresenter;
import app.player4.ViewportChangeInfo;

import cupid.platform.PermissionUtil;

import logging.Logger2;

import playback.stats.PingbackSender;

import smallwindow.SmallViewController;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.velreren.context.QyContext;

import app.player11.FontSizeUtils;
import app.player11.PlayTools;

public class ZoomPresenter {

    /**
     * Message code for the delayed overlay clear. New gestures, endZoomSession and exitZoomMode
     * remove it.
     */
    private static final int MSG_CLEAR_PLAYER_LAYER = 1;

    /** 当前缩放倍数 */
    private float scale = 1.0f;
    /**
     * Scale at the start of the current gesture, reported as scalerate_start.
     */
    private float lastScale;

    /** 是否已进入全屏缩放模式 */
    private boolean zoomMode;

    /**
     * While true, gesture callbacks and display refreshes return early; setPanelHidden sets it.
     */
    protected boolean panelHidden;

    /**
     * True from the first non-final onScale until onActionUp or exitZoomMode, so the gesture setup
     * and statistics run once per gesture.
     */
    private boolean gestureStarted;

    /**
     * Only consulted by onPlaybackResumed.
     */
    private boolean zoomLocked;

    /**
     * Exit action queued when a pinch hits the 1x floor. It is dropped once the scale rises above
     * 1 or zoom mode exits, and otherwise runs once from the handler.
     */
    private Runnable pendingAction;

    protected final VideoPlayerPresenter player;

    /**
     * Built by the overridable createStatistics and may be null, so every use is null-checked.
     */
    private final SmallViewController statistics;

    /**
     * Bound to the main looper, so the delayed clear runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CLEAR_PLAYER_LAYER) {
                // A queued exit takes priority over a plain overlay hide, and it is cleared after
                // running so it fires once.
                if (pendingAction != null) {
                    pendingAction.run();
                    pendingAction = null;
                } else {
                    resetZoomView();
                }
            }
        }
    };

    public ZoomPresenter(VideoPlayerPresenter player) {
        this.player = player;
        // createStatistics runs inside the constructor, so an override executes before its
        // subclass's own fields are initialised.
        this.statistics = createStatistics();
    }

    // ==================== 门控: 播放状态 ====================

    protected boolean canZoom() {
        // Every listed condition must hold. The super-large-font and trial-playing checks exist
        // only in this base version.
        return !isPreviewMode()
                && !isAudioOnly()
                && !isUnsupportedState()
                && !player.isTrialPlaying()
                && !isPlayerBusy()
                && !FontSizeUtils.isSuperLargeFont()
                && player.isFullScreenByCodecSupported();
    }

    public boolean isScreenMode() {
        if (!canZoom()) return false;
        // Also requires getProgress() to return 3.
        return player.getProgress() == 3;
    }

    protected boolean isPreviewMode() {
        return player.isLoading();
    }

    protected boolean isAudioOnly() {
        return player.isAudioMode();
    }

    protected boolean isUnsupportedState() {
        // Always returns false, whatever getBufferInfo returns.
        player.getBufferInfo();
        return false;
    }

    protected boolean isPlayerBusy() {
        return player.isScreenLockEnabled();
    }

    // ==================== 手势分类策略 (子类可 Override) ====================

    protected boolean shouldClampScale() {
        return true;
    }

    protected boolean isZoomInGesture(float factor) {
        // Zoom mode is entered only when pinching outward from exactly 1x.
        return this.scale == 1.0f && factor > 1.0f;
    }

    // ==================== 缩放位置更新 (策略) ====================

    protected void applyScale(float factor, float focusX, float focusY) {
        applyScaleZoom(factor, focusX, focusY);
    }

    // ==================== 模式切换 ====================

    public boolean isInZoomMode() {
        return zoomMode;
    }

    protected void onEnterZoomMode() {
    }

    private void enterZoomMode() {
        // The flag guard makes onEnterZoomMode run once per entry, and only when zooming is
        // allowed.
        if (canZoom() && !zoomMode) {
            zoomMode = true;
            onEnterZoomMode();
            if (Logger2.isDebugEnabled()) {
                Logger2.log("FullScreenZoomPresenter", " enterFullScreenZoomMode ");
            }
        }
    }

    public void exitZoomModeIfActive() {
        if (zoomMode) {
            exitZoomMode();
        }
    }

    /**
     * Clears state before resetting the view and scale. Removing the message and pendingAction
     * stops a queued exit or hide from firing after this call.
     */
    public void exitZoomMode() {
        zoomMode = false;
        gestureStarted = false;
        setAdVisible(true);
        handler.removeMessages(MSG_CLEAR_PLAYER_LAYER);
        pendingAction = null;
        setOperating(false);
        resetZoomView();
        // Undoes the panel-touch block set during onScale.
        if (!PlayTools.isFullscreenType(player.getDuration2()) && player.isPanelShown(true)) {
            player.setPanelTouchable(true);
        }
        resetScale();
        if (Logger2.isDebugEnabled()) {
            Logger2.log("FullScreenZoomPresenter", " exitFullScreenZoomMode ");
        }
    }

    public void releaseStatistics() {
        if (statistics != null) {
            statistics.releaseView();
        }
    }

    public void endZoomSession() {
        // Cancels the delayed clear, shows the label and sends the zoom_type 6 signal with show=1.
        if (!canZoom()) return;
        handler.removeMessages(MSG_CLEAR_PLAYER_LAYER);
        if (statistics != null) {
            statistics.show();
        }
        sendZoomModeSignal(true);
    }

    // ==================== 手势回调 ====================

    public void onScale(float scaleFactor, float focusX, float focusY, float dx, float dy,
            boolean rotating, boolean fingerUp) {
        // Ignored entirely when zooming is not allowed or the panel is hidden.
        if (!canZoom() || panelHidden) {
            return;
        }
        handler.removeMessages(MSG_CLEAR_PLAYER_LAYER);
        // Panel touches are blocked while fingers are still down.
        if (!fingerUp && player.isPanelShown(true)) {
            player.setPanelTouchable(false);
        }
        // The scale changes only when rotating is true; otherwise the call only pans.
        if (rotating) {
            // Captured before the update so that vibration fires when a limit is first reached,
            // not on every event held at it.
            boolean atMax = this.scale == getMaxScale();
            boolean atMin = this.scale == 1.0f;
            if (isZoomInGesture(scaleFactor) && !isInZoomMode()) {
                enterZoomMode();
            }
            // The factor is relative to the previous event, so the scale compounds. For example,
            // 2.0 × 1.5 = 3.0.
            this.scale *= scaleFactor;
            if (this.scale > 1.0f) {
                pendingAction = null;
            }
            // For example, 1.2 × 0.7 = 0.84 is clamped to 1.0. A vibration fires because the scale
            // was not at 1, and an exit is queued for the delayed message. The engine is not sent
            // this factor.
            if (shouldClampScale() && this.scale < 1.0f) {
                this.scale = 1.0f;
                if (scaleFactor < 1.0f) {
                    if (!atMin) {
                        vibrateFeedback(QyContext.j());
                    }
                    pendingAction = new Runnable() {
                        @Override
                        public void run() {
                            exitZoomModeIfActive();
                        }
                    };
                }
            } else if (this.scale < getMaxScale()) {
                // The engine receives the incremental factor, not the accumulated scale.
                applyScale(scaleFactor, focusX, focusY);
            } else {
                // For example, 10 × 1.5 = 15 is clamped to the max of 12, and no scale command is
                // sent.
                this.scale = getMaxScale();
                if (!atMax) {
                    vibrateFeedback(QyContext.j());
                }
            }
            updateScaleStats(true);
        }
        // Finger movement is negated and multiplied by the display scale. For example, dx 5 at
        // scale 3 gives mv_x -15.
        float ratio = getDisplayScale();
        applyMoveZoom(-dx * ratio, -dy * ratio);
        // Called on every non-final event in zoom mode, which keeps cancelling the delayed clear
        // and showing the label.
        if (isInZoomMode() && !fingerUp) {
            endZoomSession();
        }
        if (!fingerUp && !gestureStarted) {
            gestureStarted = true;
            setOperating(true);
            setAdVisible(false);
            // Records the starting scale after the first event's factor is already applied.
            lastScale = scale;
        }
    }

    public void onActionUp() {
        // Acts only if a gesture was started by onScale, so repeated up events do nothing.
        if (!canZoom() || panelHidden) return;
        if (!gestureStarted) return;
        gestureStarted = false;
        setAdVisible(true);
        setOperating(false);
        sendFreezoomStats();
        // After 1000 ms the handler runs the pending exit or hides the overlay, unless another
        // gesture or exit cancels it first.
        handler.sendEmptyMessageDelayed(MSG_CLEAR_PLAYER_LAYER, ZoomConstants.CLEAR_LAYER_DELAY_MS);
        Logger2.log("FullScreenZoomPresenter", " actionUpInZoomMode ");
    }

    // ==================== 生命周期 ====================

    public void onPlayerEvent(ViewportChangeInfo currentViewportState) {
        // Switching to a landscape viewport leaves zoom mode.
        if (PlayTools.isLandscapeInfo(currentViewportState) && isInZoomMode()) {
            exitZoomModeIfActive();
        }
    }

    public void onWindowStateChanged(boolean visible) {
        // Becoming visible leaves zoom mode.
        if (visible) {
            exitZoomModeIfActive();
        }
    }

    public void onDisplayVisible() {
        if (!canZoom() || !isInZoomMode() || panelHidden) return;
        resetZoomView();
    }

    public void onPlaybackResumed() {
        if (!canZoom() || zoomLocked || !isInZoomMode() || panelHidden) return;
        endZoomSession();
    }

    public void onPlayerStarted() {}

    public void refreshPlayerView() {
        if (!canZoom()) return;
        player.onVrTick();
    }

    public void onExitPlayer() {
        // Exits zoom mode first, so the engine and scale are reset before statistics are released.
        exitZoomMode();
        releaseStatistics();
        player.resetZoomState();
    }

    // ==================== 统计与埋点 ====================

    public void updateStatistics2BizData(String data) {
        // Null or empty data is skipped.
        if (!TextUtils.isEmpty(data)) {
            QYVideoView qyVideoView = player.getQYVideoView();
            if (qyVideoView != null) {
                qyVideoView.updateStatistics2BizData("scalerate", data);
                Logger2.logWithData("FullScreenZoomPresenter", " updateStatistics2BizData ", data);
            }
        }
    }

    public void sendResetStats() {
        // Reports the reset click with the current tvId and no extras.
        PingbackSender.sendUpgradeClickPingbackWithExtras("full_ply", "full_ply_sclaewindow", "reset",
                PlayerInfoUtils.getTvId(player.getPlayerInfo()), null);
    }

    public void sendMoveOnStats() {
        String tvId = PlayerInfoUtils.getTvId(player.getPlayerInfo());
        Map<String, String> extras = new HashMap<>();
        extras.put("scalerate_start", formatScale(lastScale));
        extras.put("scalerate_end", formatScale(scale));
        PingbackSender.sendUpgradeClickPingbackWithExtras("full_ply", "full_ply_sclaewindow", "moveon", tvId, extras);
    }

    private void sendFreezoomStats() {
        String tvId = PlayerInfoUtils.getTvId(player.getPlayerInfo());
        Map<String, String> extras = new HashMap<>();
        extras.put("scalerate_start", formatScale(lastScale));
        extras.put("scalerate_end", formatScale(scale));
        PingbackSender.sendUpgradeClickPingbackWithExtras("full_ply", "bofangqi2", "full_ply_freezoom", tvId, extras);
    }

    protected void updateScaleStats(boolean updateView) {
        String display = formatScale(scale);
        if (statistics != null) {
            statistics.setLabelText(display + "X");
        }
        if (updateView) {
            updateStatistics2BizData(display);
        }
    }

    private String formatScale(float value) {
        // One decimal place with no forced integer digit. For example, 1.0 gives "1.0", 0.5 gives
        // ".5", and 2.25 gives "2.2" under DecimalFormat's default half-even rounding.
        return new DecimalFormat(".0").format(value);
    }

    // ==================== 模型获取 ====================

    protected float getMaxScale() {
        return 12.0f;
    }

    public float getScale() {
        return scale;
    }

    protected float getDisplayScale() {
        return scale;
    }

    public void setZoomLock(boolean locked) {
        // Ignored when zooming is not allowed.
        if (!canZoom()) return;
        zoomLocked = locked;
    }

    public void setPanelHidden(boolean hidden) {
        if (!canZoom()) return;
        panelHidden = hidden;
        // In zoom mode, hiding the panel hides the overlay, and showing it re-shows the overlay
        // through endZoomSession.
        if (isInZoomMode()) {
            if (hidden) {
                resetZoomView();
            } else {
                endZoomSession();
            }
        }
    }

    public RelativeLayout getZoomContainer() {
        return player.getHeaderContainer();
    }

    public QYVideoInfo getVideoInfo() {
        return player.getQYVideoInfo();
    }

    public int getSurfaceWidth() {
        QYVideoView qyVideoView = player.getQYVideoView();
        return qyVideoView != null ? qyVideoView.getSurfaceWidth() : 0;
    }

    public int getSurfaceHeight() {
        QYVideoView qyVideoView = player.getQYVideoView();
        return qyVideoView != null ? qyVideoView.getSurfaceHeight() : 0;
    }

    public ViewGroup.MarginLayoutParams getMarginParams() {
        return player.getHorizontalMargins();
    }

    public boolean canEnterFull() {
        return player.isPanelShown(true);
    }

    @SuppressLint("MissingPermission")
    public void vibrateFeedback(Context context) {
        if (!canZoom()) return;
        // No pulse without the VIBRATE permission or a device vibrator.
        if (!PermissionUtil.arePermissionsGranted("android.permission.VIBRATE")) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            // On SDK 29 and above it uses a one-shot VibrationEffect at amplitude 1; older
            // versions use the plain duration overload.
            if (Build.VERSION.SDK_INT >= 29) {
                vibrator.vibrate(
                        VibrationEffect.createOneShot(ZoomConstants.VIBRATE_DURATION_MS, 1));
            } else {
                vibrator.vibrate(ZoomConstants.VIBRATE_DURATION_MS);
            }
        }
    }

    // ==================== 显示协议 ====================

    public void setOperating(boolean operating) {
        QYVideoView qyVideoView = player.getQYVideoView();
        if (qyVideoView != null) {
            qyVideoView.setOperatingInZoomMode(operating);
        }
    }

    private void setAdVisible(boolean visible) {
        PlayerController playerCore = player.getPlayerCore();
        if (playerCore != null) {
            playerCore.showOrHideAdView(21, visible);
        }
    }

    public void resetZoomView() {
        if (statistics != null) {
            statistics.hideSmallView();
        }
        // Sends the zoom_type 6 signal with show=0, the counterpart of endZoomSession.
        sendZoomModeSignal(false);
    }

    public void clearPlayerLayer() {
        if (!canZoom()) return;
        player.onPanelHide();
    }

    private void sendZoomModeSignal(boolean show) {
        QYVideoView qyVideoView = player.getQYVideoView();
        if (qyVideoView != null) {
            qyVideoView.Zoom(100, "{\"zoom_type\":6,\"show\":" + (show ? 1 : 0) + "}");
        }
    }

    // ==================== Zoom 引擎调用 ====================

    /** 重置放大状态 */
    public void resetScale() {
        // The engine zoom is reset before the fields, and updateScaleStats(false) refreshes the
        // label to "1.0X" without pushing business data.
        resetSurfaceZoom();
        scale = 1.0f;
        lastScale = 1.0f;
        updateScaleStats(false);
    }

    public void applyCropZoom(int left, int top, int width, int height) {
        if (!canZoom()) return;
        QYVideoView qyVideoView = player.getQYVideoView();
        if (qyVideoView != null) {
            // The width and height arguments are sent under the "r" and "b" keys as passed.
            String json = "{\"zoom_type\":7,\"l\":" + left + ",\"t\":" + top + ",\"r\":" + width + ",\"b\":"
                    + height + "}";
            qyVideoView.Zoom(100, json);
        }
    }

    private void applyScaleZoom(float ratio, float x, float y) {
        if (!canZoom()) return;
        QYVideoView qyVideoView = player.getQYVideoView();
        if (qyVideoView != null) {
            qyVideoView.Zoom(100, buildScaleJson(ratio, x, y));
        }
    }

    private void applyMoveZoom(float x, float y) {
        if (!canZoom()) return;
        QYVideoView qyVideoView = player.getQYVideoView();
        if (qyVideoView != null) {
            qyVideoView.Zoom(100, buildMoveJson(x, y));
        }
    }

    protected String buildScaleJson(float ratio, float x, float y) {
        // Base scale command without the "limit" key that VideoFitZoomPresenter adds.
        return "{\"zoom_type\":3,\"scale\":" + ratio + ",\"x\":" + x + ",\"y\":" + y + "}";
    }

    protected String buildMoveJson(float x, float y) {
        return "{\"zoom_type\":4,\"mv_x\":" + x + ",\"mv_y\":" + y + "}";
    }

    protected void resetViewZoom(QYVideoView qyVideoView) {
        // Passes false; VideoFitZoomPresenter passes true.
        qyVideoView.resetZoomState(false);
    }

    private void resetSurfaceZoom() {
        QYVideoView qyVideoView = player.getQYVideoView();
        if (qyVideoView != null) {
            resetViewZoom(qyVideoView);
        }
    }

    protected SmallViewController createStatistics() {
        // Overridable factory; returning null disables all statistics calls.
        return new SmallViewController(this);
    }

    /**
     * Empty hook; VideoFitZoomPresenter uses it to finish zooming.
     */
    public void onZoomReset() {
    }
}
