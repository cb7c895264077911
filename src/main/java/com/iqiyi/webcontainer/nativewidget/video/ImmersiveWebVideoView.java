/*
 * Embeds a muted, gesture-free player in an H5 page and keeps it in step with an overlay view
 * (poster, live or static image) that OverlayPresenter drives. setStyle is the entry point: on the
 * first non-null style it creates the overlay and presenter, then resets play state, binds the
 * JSON and picks static-image, live or ended presentation. Autoplay goes through one delayed
 * Runnable guarded by autoPlayScheduled. Size changes, visibility changes and onBecameVisible each
 * try to schedule it, and it fires only if the view is still visible enough once bottomInset is
 * deducted. Leaving the page while playing pauses with PAGE_LEAVE, and returning posts a delayed
 * resume that runs only if that reason still holds. Player callbacks switch overlay visibility and
 * put back the player background that stashBackground saved.
 */
package com.iqiyi.webcontainer.nativewidget.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.videoview.player.VideoViewConfig;
import com.iqiyi.webcontainer.nativewidget.overlay.ImmersiveOverlayView;
import com.iqiyi.webcontainer.nativewidget.overlay.ImmersiveOverlayViewLive;
import com.iqiyi.webcontainer.nativewidget.overlay.ImmersiveOverlayViewNormal;
import com.iqiyi.webcontainer.nativewidget.overlay.OverlayInfo;
import com.iqiyi.webcontainer.nativewidget.overlay.OverlayPresenter;
import com.iqiyi.webcontainer.nativewidget.overlay.OverlayUtils;
import com.iqiyi.webview.JSObject;

import ui.BooleanFlagCache;
import logging.Logger2;
import callback5.InterceptListener;
import app.player4.PlayerConfig;
import app.util9.ScreenUtils;

import org.json.JSONObject;

/**
 * H5 内嵌的沉浸式视频组件 View，基于 WebQiyiVideoView。
 * 海报/直播/暂停等浮层行为由 {@link OverlayPresenter} 管理，本类专注于播放控制。
 * 暂停 reason（PAGE_LEAVE/SCROLL 等）由基类管理。
 */
@SuppressLint("ViewConstructor")
public class ImmersiveWebVideoView extends WebQiyiVideoView
        implements OverlayPresenter.Listener {
    private static final String TAG = "H5Immersive";

    /**
     * True while autoPlayRunnable is posted; it stops scheduleAutoPlay2 from posting twice and
     * lets cancelAutoPlay skip removeCallbacks when nothing is pending.
     */
    private boolean autoPlayScheduled = false;
    private final Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag is cleared first so a later schedule can post again even if this run
            // returns early; the conditions are checked again because state may have changed
            // during the delay.
            autoPlayScheduled = false;
            if (!autoPlay || playStarted) {
                return;
            }
            if (!isReadyToAutoPlay()) {
                return;
            }
            doPlay();
        }
    };



    // ========== View 管理 ==========
    // 离开页面后的延迟恢复任务
    private Runnable pageLeaveRunnable;    private boolean pendingResume;                   // 等待恢复播放
    // overlay 相关统一由 overlayPresenter / overlayView 管理
    private ImmersiveOverlayView overlayView;    private Drawable savedBackground;
    /**
     * Null until setStyle gets a non-null param and nulled again in onDestroy, which is why every
     * use is null-checked.
     */
    private OverlayPresenter overlayPresenter;

    private boolean transparentBg;                            // 是否透明背景模式
    /**
     * Set together with transparentBg in updateOverlayLayout from the scaled size; when
     * transparentBg is on and this is positive, setSize hands it to the base class in place of the
     * requested width.
     */
    private int posterOffset;                                 // 播放器宽度调整值
    /**
     * Set in onPlayerStopped and cleared by stop and reset paths; updateBackground paints black
     * only when this and transparentBg are both true.
     */
    private boolean movieStarted;
    private int bottomInset;                           // 屏幕上遮挡区域的下边界（px）
    // 遮罩层监听：遮罩层出现时停止播放
    private final InterceptListener maskLayerListener = new InterceptListener() {
        @Override
        public boolean canHandle(int maskLayerType) {
            Logger2.d(TAG, "intercept layerType = " + maskLayerType);
            // Accepts every layer type, so every mask-layer show or hide reaches onStateChange;
            // intercept declines with false.
            return true;
        }

        @Override
        public boolean intercept() {
            return false;
        }

        @Override
        public void onStateChange(int layerType, boolean isShow) {
            Logger2.d(TAG, "processMaskLayerShowing layerType = " + layerType);

            // Layer type 21 is ignored and does not stop playback. Any other mask layer that shows
            // stops playback on the UI thread via post, since the callback may come from elsewhere.
            if (layerType == 21 || !isShow) {
                return;
            }

            ImmersiveWebVideoView.this.post(new Runnable() {
                @Override
                public void run() {
                    ImmersiveWebVideoView.this.stopPlay();
                }
            });
        }
    };

    /**
     * resumeEnabled is also the value applyControlConfig passes to showWaterMark.
     */
    public ImmersiveWebVideoView(Context context, int panelPage) {
        super(context, panelPage);
        this.resumeEnabled = false;
        this.subtitleEnabled = true;

    }

    // ========== 初始化 & 预览 ==========
    /**
     * 容器尺寸补正：H5 给出的宽高不足 100 时改用原生计算的尺寸
     */
    @Override
    public void correctContainerSize(String channel, int width, int height) {
        // When either H5 dimension is under 100, the native size replaces both. Example: a
        // 1080x2400 screen with poster scale 0.6 gives 1080x1440 px. If the view has no layout
        // params yet, nothing changes.
        if (width < 100 || height < 100) {
            Pair<Integer, Integer> dip = computeContainerSize();
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp == null) {
                return;
            }
            lp.width = dip.first;
            lp.height = dip.second;
            // For "from_create" only the layout params are updated; other channels also push the
            // size through setSize, which lays out the overlay.
            if (!TextUtils.equals("from_create", channel)) {
                setSize(dip.first, dip.second);
            }
            setLayoutParams(lp);
            Logger2.d(TAG, "correctionContainerSize "
                    + "viewPosition, use native, form = " + channel +
                    "; h5 = [" + width + ", " + height + "]; " +
                    "native = [" + ScreenUtils.pxToDip(dip.first) + ", " + ScreenUtils.pxToDip(dip.second) + "]");
            return;
        }
        Logger2.d(TAG, "correctionContainerSize viewPosition, use h5, form = " + channel +
                "; h5 = [" + width + ", " + height + "]");
    }

    @Override
    public void setStyle(JSONObject param) {
        if (param != null) {
            initOverlay(param);
        }
        // Runs on every setStyle, so restyling cancels a pending autoplay and clears the play
        // flags before the new style is bound.
        resetState();

        if (param != null && overlayPresenter != null) {
            overlayPresenter.bind(param);
        }
        super.setStyle(param);
        // Moves the player view's background into savedBackground and clears this view's;
        // setOverlayVisible with restoreBackground puts it back later.
        setOrientationLocked(true);        stashBackground();
        if (param != null && overlayPresenter != null) {
            int w = getWidth();
            int h = getHeight();
            // Lays out only when the view is already measured above 100 px; otherwise
            // onSizeChanged does it once a real size arrives.
            if (w > 100 && h > 100) {
                updateOverlayLayout(w, h);
            }
            // Static image (bound data has share) takes priority over live, and live over ended;
            // if none applies, the overlay is left as bound.
            if (isStaticImage()) {
                showStaticImageOverlay();
            } else if (overlayPresenter.isLive()) {
                makeOverlayTransparent();
            } else if (overlayPresenter.isEnded()) {
                hidePosterOverlay();
            }
        }
    }

    /**
     * 首次绑定时创建 overlay 视图与 presenter
     */
    private void initOverlay(JSONObject param) {
        // Only the first call builds the overlay; later calls keep the view type chosen from the
        // first param's replay flag.
        if (overlayPresenter != null) {
            return;
        }
        if (OverlayInfo.fromJson(param).isReplay()) {
            overlayView = new ImmersiveOverlayViewLive(getContext());
        } else {
            overlayView = new ImmersiveOverlayViewNormal(getContext());
        }
        overlayPresenter = new OverlayPresenter(overlayView);
        overlayPresenter.setListener(this);
        // A tap anywhere on this view is forwarded to the presenter as a "click" play action.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (overlayPresenter != null) {
                    overlayPresenter.onPlayAction("click");
                }
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // Goes through the addView override below; the overlay is not playerView, so it is added
        // normally above the player, which sits at index 0.
        addView(overlayView, params);
    }

    /**
     * Static-image mode: doPlay shows the overlay instead of starting playback.
     */
    private boolean isStaticImage() {
        return overlayPresenter != null
                && overlayPresenter.getBindData() != null
                && overlayPresenter.getBindData().hasShare();
    }
    private void hidePosterOverlay() {
        Logger2.d(TAG, "hidePosterOverLayUI");
        // setOverlayVisible(false, false) still makes overlayView VISIBLE but neither restores the
        // background nor forces the poster on; the presenter then resets the overlay contents.
        setOverlayVisible(false, false);
        if (overlayPresenter != null) {
            overlayPresenter.resetOverlayView();
        }
    }

    /**
     * 清空自身背景，并暂存播放器 view 的背景
     */
    private void stashBackground() {
        setBackground(null);
        if (playerView == null) {
            return;
        }        Drawable drawable = playerView.getBackground();
        // An earlier stashed drawable is kept when the player view currently has none, so a
        // repeated setStyle does not lose it.
        if (drawable != null) {
            savedBackground = drawable;
        }
        playerView.setBackground(null);
    }

    /**
     * 重置暂停 reason 与播放状态，并取消自动播放调度
     */
    private void resetState() {
        setPauseReason(PauseReason.NONE);
        pendingResume = false;
        playStarted = false;
        movieStarted = false;
        cancelAutoPlay();
    }

    // ========== 恢复 ==========

    private void prepareResume() {
        // pendingResume is consumed by onAdStarted, which then hides the poster for that one ad
        // start.
        pendingResume = true;
        clearOverlayState();
    }

    // ========== 统一状态刷新 ==========

    private void clearOverlayState() {
        if (overlayPresenter != null) {
            overlayPresenter.updateOverlayShown(false, false);
        }
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        Logger2.info(TAG, "stopPlay");

        if (playerView != null) {
            playerView.setMuted(false);
        }

        // Restores the stashed background and shows the poster; the flags are cleared afterwards
        // so scheduleAutoPlay2 no longer sees playStarted.
        showOverlayUI();
        if (overlayPresenter != null) {
            overlayPresenter.setOverlayShown(false);
        }

        playStarted = false;
        movieStarted = false;
        setPauseReason(PauseReason.NONE);
    }

    /**
     * 处理H5发来的消息，转发到overlayPresenter
     */
    public void handleH5Message(JSONObject json) {
        if (json == null) {
            return;
        }
        // "updateData" replaces overlay data from the "overlayUI" object and ends there; every
        // other type is handled as a status update.
        final String type = json.optString("type", "");
        switch (type) {
            case "updateData":
                if (overlayPresenter != null) {
                    overlayPresenter.updateFromRemote(json.optJSONObject("overlayUI"));
                }
                return;
            default:
                break;
        }

        // Only status 1 means on; a missing or other value means off. Example:
        // {"type":"subscribe","status":1,"offical_id":"x"} stores true for "x" via putOtherFlag
        // and then updates the presenter.
        boolean newStatus = json.optInt("status", 0) == 1;
        String officialId = "";
        if ("addition".equals(type)) {
            officialId = json.optString("sfkey", "");
        } else if ("subscribe".equals(type)) {
            officialId = json.optString("offical_id", "");
        }
        // Types other than "addition" and "subscribe", or messages without an id, update only the
        // presenter and never the shared flag cache.
        if (TextUtils.isEmpty(officialId)) {
            if (overlayPresenter != null) {
                overlayPresenter.setStatusFor(type, newStatus);
            }
            return;
        }

        if ("addition".equals(type)) {
            BooleanFlagCache.getInstance().putFlag(officialId, newStatus);
        } else if ("subscribe".equals(type)) {
            BooleanFlagCache.getInstance().putOtherFlag(officialId, newStatus);
        }

        // 更新 overlay 状态
        if (overlayPresenter != null) {
            overlayPresenter.setStatusFor(type, newStatus);
        }

    }

    // ========== 生命周期 ==========

    /**
     * 设置可见性计算中扣除的遮挡区域下边界（px）
     */
    public void setBottomInset(int bottomInsetPx) {
        // Negative insets are clamped to 0, which turns off the inset deduction in
        // isPlaying2.
        bottomInset = Math.max(0, bottomInsetPx);
    }

    @Override
    public void onDestroy() {
        // The page-leave resume is cancelled before the presenter is released so the delayed
        // runnable does not run against it.
        cancelPageLeaveResume();
        if (overlayPresenter != null) {
            overlayPresenter.release();
        }
        super.onDestroy();
        overlayPresenter = null;
        overlayView = null;
    }

    @Override
    public void pauseVideo() {
        // 未开始播放时取消待执行的自动播放
        if (!playStarted) {
            cancelAutoPlay();
        }

        super.pauseVideo();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (overlayPresenter != null) {
            overlayPresenter.refreshFromModules();
        }
    }

    // ========== 动作接口 ==========

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The overlay is laid out again only on a real size change, but autoplay is tried on every
        // callback because the first non-zero size can make the view eligible.
        if (w != oldw || h != oldh) {
            updateOverlayLayout(w, h);
        }

        scheduleAutoPlay2();
    }

    /**
     * 满足自动播放条件时延迟调度播放
     */
    private void scheduleAutoPlay2() {
        // Returns if autoplay is off, playback has started or a run is already posted; readiness
        // is checked now and again when the runnable fires after getDelayPlay() ms.
        if (!autoPlay || playStarted || autoPlayScheduled) {
            Logger2.d(TAG, "autoPlay visible not ready position a");
            return;
        }
        if (!isReadyToAutoPlay()) {
            Logger2.d(TAG, "autoPlay visible not ready position b");
            return;
        }
        autoPlayScheduled = true;
        Logger2.d(TAG, "autoPlay visible ready, schedule delay=" + getDelayPlay());
        postDelayed(autoPlayRunnable, getDelayPlay());
    }

    @Override
    public void sendEvent(JSObject jsParams) {
        Logger2.d(TAG, "communicateWithJs jsParams = " + jsParams);
        playerController.sendResult(jsParams);
    }

    @Override
    public boolean toggleMute() {
        // Flips muted, applies it through refreshMute, and returns the new value.
        toggleState();
        return muted;
    }

    private void toggleState() {
        muted = !muted;
        refreshMute();
    }

    /**
     * 更新 overlay 布局；透明背景模式下使用调整后的宽度，尺寸不小于 100 时才交给基类
     */
    @Override
    public void setSize(int width, int height) {
        // The overlay is laid out with the requested width before any substitution. Example:
        // transparentBg with posterOffset 800 turns setSize(1080, 600) into base setSize(800,
        // 600), while setSize(1080, 80) reaches no base call.
        updateOverlayLayout(width, height);
        if (transparentBg && posterOffset > 0) {
            width = posterOffset;
        }
        if (width >= 100 && height >= 100) {
            super.setSize(width, height);
            return;
        }
    }

    private void updateOverlayLayout(int width, int height) {
        // The cut-off here is strictly above 100, while setSize forwards sizes of 100 or more, so
        // a 100 px side reaches the base but skips overlay layout.
        if (width <= 100) {
            return;
        }
        if (height <= 100) {
            return;
        }
        if (overlayPresenter == null) {
            return;
        }
        String sponsorInfo = "";
        OverlayInfo data = overlayPresenter.getBindData();
        if (data != null) {
            sponsorInfo = data.getDescription();
        }
        final OverlayUtils.ScaledSize size =
                OverlayUtils.computeScaledSize(getContext(), width, height, sponsorInfo);
        // Changes are detected before the fields are overwritten so the player width is set only
        // when either value moved; the presenter callback and background update run every time.
        final boolean bgChanged = size.visible != transparentBg;
        final boolean posterChanged = size.height != posterOffset;
        transparentBg = size.visible;
        posterOffset = size.height;
        if (bgChanged || posterChanged) {
            OverlayUtils.setViewWidth(this.playerView, posterOffset);
        }
        overlayPresenter.setOverlayCallback(size);
        updateBackground();
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * 变为可见且已显示时尝试调度自动播放
     */
    @Override
    protected void onVisibilityChanged(View v, int visibility) {
        super.onVisibilityChanged(v, visibility);
        // isShown also requires every ancestor to be visible, so becoming VISIBLE under a hidden
        // parent schedules nothing.
        if (visibility == VISIBLE && isShown()) {
            scheduleAutoPlay2();
        }
    }

    /**
     * 容器可见、尺寸有效且可见比例足够时才可自动播放
     */
    
    private boolean isReadyToAutoPlay() {
        // Cheap checks come first; the global-rect visibility test runs only for a visible
        // container with a non-zero size.
        if (!containerVisible) {
            return false;
        }
        if (getWidth() <= 0 || getHeight() <= 0) {
            return false;
        }
        if (!isPlaying2()) {
            return false;
        }
        return true;
    }

    /**
     * 扣除遮挡区域后，按可见高度比例判断是否可见
     */
    @Override
    public boolean isPlaying2() {
        // Example: visible rect top 100, bottom 700 and bottomInset 300 give covered = min(700,
        // 300) - 100 = 200 and visibleHeight 400; with view height 600 and slidePlayRatio 0.5, 400
        // / 600 ≈ 0.67 passes. An inset at or above rect.top covers nothing.
        Rect rect = new Rect();
        if (!getGlobalVisibleRect(rect)) {
            return false;
        }
        int visibleHeight = rect.height();
        int inset = bottomInset;
        if (inset > 0) {
            int covered = Math.max(0, Math.min(rect.bottom, inset) - rect.top);
            visibleHeight = Math.max(0, rect.height() - covered);
        }
        // A ratio of 0.05 or less reduces the test to any visible pixel after the inset.
        if (slidePlayRatio <= 0.05) {
            return visibleHeight > 0;
        }
        int height = getHeight();
        return height > 0 && visibleHeight * 1.0 / height >= slidePlayRatio;
    }

    @Override
    protected void onBecameVisible() {
        if (!autoPlay) {
            return;
        }
        // Cancelling first restarts the delay from this moment instead of keeping an older pending
        // run.
        cancelAutoPlay();
        scheduleAutoPlay2();
    }

    @Override
    protected void onPauseStateChanged(PauseReason oldReason, PauseReason newReason) {
        // 新的暂停原因不是离开页面时，取消延迟恢复任务
        if (newReason != PauseReason.PAGE_LEAVE) {
            cancelPageLeaveResume();
        }
    }

    @Override
    protected void onPauseReasonChanged(PauseReason reason) {
        // Entering PAGE_LEAVE hides overlay state and, if still playing, marks the video for
        // resume.
        if (reason == PauseReason.PAGE_LEAVE) {
            clearOverlayState();
            if (isPlaying()) {
                pendingResume = true;
            }
        }
    }

    @Override
    protected void onBeforePause() {
        // A playing video is paused as PAGE_LEAVE with resume prepared; a video already paused by
        // SCROLL is relabelled PAGE_LEAVE so it resumes on return; other reasons are left alone.
        cancelPageLeaveResume();
        if (isPlaying()) {
            prepareResume();
            pauseWithReason(PauseReason.PAGE_LEAVE);
            return;
        }
        if (pauseReason == PauseReason.SCROLL) {
            setPauseReason(PauseReason.PAGE_LEAVE);
        }
    }

    @Override
    protected void onVisibilityLost() {
        // 离开可见区：取消待恢复任务
        cancelPageLeaveResume();
    }

    @Override
    protected void resumeIfPageLeave() {
        schedulePageLeaveResume();
    }

    /**
     * 回到页面后延迟恢复播放
     */
    private void schedulePageLeaveResume() {
        cancelPageLeaveResume();
        clearOverlayState();
        showOverlayUI();
        // Waits at least one second: getDelayPlay() 500 gives 1000 ms, 1500 gives 1500 ms.
        long delay = Math.max(1000L, getDelayPlay());
        Logger2.log(TAG, "schedulePageLeaveResume delay=" + delay + ", pauseReason=" + pauseReason);
        pageLeaveRunnable = new Runnable() {
            @Override
            public void run() {
                pageLeaveRunnable = null;
                // scrollVisible is filled in if still unknown before isPlayable is consulted.
                if (scrollVisible == null) {
                    checkScrollVisible();
                }
                Logger2.log(TAG, "schedulePageLeaveResume run, pauseReason=" + pauseReason
                        + ", mScrollVisible=" + scrollVisible
                        + ", effectivelyVisible=" + isPlayable());
                if (!isPlayable() || getVisibility() != VISIBLE) {
                    Logger2.log(TAG, "schedulePageLeaveResume ignore not visible");
                    return;
                }
                // Resumes only if nothing changed the reason during the delay; onPauseStateChanged
                // also cancels this runnable when the reason leaves PAGE_LEAVE.
                if (pauseReason != PauseReason.PAGE_LEAVE) {
                    return;
                }
                resumeVideo();
            }
        };
        postDelayed(pageLeaveRunnable, delay);
    }

    private void cancelPageLeaveResume() {
        if (pageLeaveRunnable != null) {
            removeCallbacks(pageLeaveRunnable);
            pageLeaveRunnable = null;
        }
    }

    /**
     * 恢复播放器背景并显示 overlay 与海报
     */
    private void showOverlayUI() {
        setOverlayVisible(true, true);
    }

    /**
     * 显示 overlay 统一入口。
     * restoreBackground=true：恢复 playerView 之前暂存的背景；
     * showPoster=true：同时显示海报
     */
    private void setOverlayVisible(boolean restoreBackground, boolean showPoster) {
        // The stashed background is applied once and then dropped, so later calls do not reapply
        // it.
        if (restoreBackground && playerView != null && savedBackground != null) {
            playerView.setBackground(savedBackground);
            savedBackground = null;
        }
        if (overlayView != null) {
            overlayView.setVisibility(VISIBLE);
            if (showPoster) {
                overlayView.setPosterVisible(true);
            }
        }
    }

    /**
     * 静态图模式：不播放，只显示浮层
     */
    private void showStaticImageOverlay() {
        Logger2.d(TAG, "showStaticImageOverLayUI");
        setOverlayVisible(false, true);
        if (overlayPresenter != null) {
            overlayPresenter.setOverlayShown(false);
        }
    }

    /**
     * 将 overlay 设为不可见（保留占位）
     */
    private void makeOverlayTransparent() {
        Logger2.d(TAG, "transparentOverLayUI");
        if (overlayView != null) {
            // INVISIBLE keeps the overlay's layout space, unlike GONE.
            overlayView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onOverlayEvent(int type) {
    }

    private void registerMaskListener() {
        if (playerView != null) {
            // Called from doPlay each time non-static playback starts.
            playerView.addListener(maskLayerListener);
        }
    }

    @Override
    protected void onAdEnded() {
        if (overlayPresenter != null) {
            overlayPresenter.setOverlayShown(true);
        }
    }

    /**
     * 待恢复状态下不显示海报
     */
    @Override
    protected void onAdStarted() {
        if (overlayPresenter != null) {
            // pendingResume is used once: the first ad start after a prepared resume hides the
            // poster, and later ad starts show it.
            boolean showPoster = !pendingResume;
            pendingResume = false;
            overlayPresenter.updateOverlayShown(false, showPoster);
        }
    }

    /**
     * 直播结束：显示 overlay 并隐藏浮层内容
     */
    @Override
    protected void onPlayComplete() {
        Logger2.d(TAG, "onVideoPlayEventLiveEnd");
        // Only overlays bound to replay data react; for others this callback does nothing.
        if (overlayPresenter != null
                && overlayPresenter.getBindData() != null
                && overlayPresenter.getBindData().isReplay()) {
            showOverlayUI();
            overlayPresenter.hideOverlay();
        }
    }

    /**
     * 播放完成：显示 overlay 与海报
     */
    @Override
    protected void onPlayerPrepared() {
        Logger2.d(TAG, "onVideoPlayEventCompletion");
        // Restores the background and shows the poster but marks presenter content as not shown;
        // unlike onPlayerStarted, the play flags are left as they are.
        showOverlayUI();
        if (overlayPresenter != null) {
            overlayPresenter.setOverlayShown(false);
        }
    }

    /**
     * 播放出错：显示 overlay 并重置播放状态
     */
    @Override
    protected void onPlayerStarted() {
        Logger2.d(TAG, "onVideoPlayEventError");
        showOverlayUI();
        if (overlayPresenter != null) {
            overlayPresenter.setOverlayShown(false);
        }
        // Clearing playStarted lets scheduleAutoPlay2 post autoplay again.
        playStarted = false;
        movieStarted = false;
        setPauseReason(PauseReason.NONE);
    }

    /**
     * 正片开始播放：恢复背景并更新 overlay
     */
    @Override
    public void onPlayerStopped() {
        Logger2.d(TAG, "onVideoPlayEventMovieStart");
        // movieStarted is set before updateBackground so transparent mode turns black;
        // setOverlayVisible(true, false) restores the background without forcing the poster on.
        movieStarted = true;
        setOverlayVisible(true, false);
        if (overlayPresenter != null) {
            overlayPresenter.setOverlayShown(true);
        }
        updateBackground();
    }

    /**
     * 更新进度到 overlay
     */
    @Override
    protected void onProgress(long currentPositionMs) {
        if (overlayPresenter == null) {
            return;
        }
        long total = getDuration();
        overlayPresenter.onPlayProgress(currentPositionMs, total);
    }

    /**
     * 非透明背景模式清空背景；透明背景模式下正片开始后设为黑色背景
     */
    private void updateBackground() {
        // In transparent mode before the movie starts, the background is left unchanged.
        if (!transparentBg) {
            setBackground(null);
        } else if (movieStarted) {
            setBackgroundColor(Color.BLACK);
        }
    }

    @Override
    protected void onPlayerDetached() {
        showOverlayUI();
        if (overlayPresenter != null) {
            overlayPresenter.setOverlayShown(false);
        }
    }

    /**
     * 开始播放；静态图模式下只显示浮层
     */
    @Override
    public void doPlay() {
        boolean isStatic = isStaticImage();
        Logger2.d(TAG, "call startPlay isStatic=" + isStatic);
        if (isStatic) {
            showStaticImageOverlay();
            return;
        }        cancelAutoPlay();
        clearPauseReason();
        registerMaskListener();
        super.doPlay();
    }// ========== 内部逻辑 ==========

    /**
     * 播放器 view 水平居中并放在最底层
     */
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // The player view is always put at index 0 so the overlay stays above it whatever the
        // order of adding; params that are not FrameLayout ones are copied into FrameLayout
        // params.
        if (child == playerView) {
            FrameLayout.LayoutParams lp = params instanceof FrameLayout.LayoutParams
                    ? (FrameLayout.LayoutParams) params
                    : new FrameLayout.LayoutParams(params);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            super.addView(child, 0, lp);
            return;
        }
        super.addView(child, params);
    }

    /**
     * 取消已调度的自动播放
     */
    private void cancelAutoPlay() {
        if (autoPlayScheduled) {
            removeCallbacks(autoPlayRunnable);
            autoPlayScheduled = false;
        }
    }

    private void clearPauseReason() {
        setPauseReason(PauseReason.NONE);
    }

    /**
     * 播放器功能配置
     */
    @Override
    public VideoViewConfig buildVideoConfig() {
        VideoViewConfig config = super.buildVideoConfig();
        // Player starts muted, without gestures and not in full screen.
        config.playerFunctionConfig(new PlayerConfig.Builder()
                .enableGesture(false)
                .setFullScreen(false)
                .setMuted(true)
                .build());
        return config;
    }

    /**
     * 播放控制配置
     */
    @Override
    protected void applyControlConfig(QYPlayerControlConfig.Builder builder) {
        super.applyControlConfig(builder);
        // loopPlay and fitMode come from the base class; the scale and surface constants are
        // passed as given.
        builder.loopPlay(loopPlay)
                .videoScaleType(fitMode ? 3 : 0)
                .surfaceType(2);
        builder.showWaterMark(resumeEnabled);
        builder.pauseLoadOnPause(true)
        ;
    }

    /**
     * 按屏幕宽度与海报比例计算容器尺寸（px）
     */
    private Pair<Integer, Integer> computeContainerSize() {
        Point point = new Point();
        ScreenUtils.getScreenSize(getContext(), point);
        int w = point.x;
        float h = point.y;
        // Full screen width and screen height times the poster scale. Example: a 1080x2400 screen
        // with description "2" gives 0.8, so 1080x1920 px.
        int hWithPx = (int) (h * getPosterScale(overlayPresenter != null ? overlayPresenter.getBindData() : null));
        return new Pair<>(w, hWithPx);
    }

    /**
     * 描述为 "2" 或 "3" 时返回 0.8，否则返回 0.6
     */
    private static float getPosterScale(OverlayInfo bindData) {
        // With no bound data the default scale 0.6 is used.
        if (bindData == null) {
            return 0.6f;
        }
        String description = bindData.getDescription();
        if ("2".equals(description) || "3".equals(description)) {
            return 0.8f;
        }
        return 0.6f;
    }


}
