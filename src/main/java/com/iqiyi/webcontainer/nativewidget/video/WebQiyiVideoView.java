/*
 * Embeds a player view in a FrameLayout that a web page drives as a native widget. The page's
 * style JSON is parsed into this widget's fields, and after an optional delay doPlay builds the
 * player configs from those fields and plays the PlayData given by setPlayData. Visibility comes
 * from two sources that are combined in isPlayable: page scrolling (onShow, onHide and geometry)
 * and the container (tab or page switches). updatePlayState turns visibility into play, resume or
 * pause, and records a prioritised PauseReason so that a user pause is never auto-resumed.
 * Orientation changes move the player into a container on top of the Activity's content view and
 * back again.
 */
package com.iqiyi.webcontainer.nativewidget.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;
import com.iqiyi.video.qyplayersdk.player.listener.ICapturePictureListener;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.cupid.listener.AdDefaultListener;
import com.iqiyi.videoview.player.QiyiVideoView;
import com.iqiyi.videoview.player.VideoViewConfig;
import com.iqiyi.webview.PluginCall;

import java.util.HashMap;

import app.pelravo.ComponentMasks;
import app.pelravo.TitleSeekBarMaskBuilder;
import app.pelravo.PauseTitleMaskBuilder;

import logging.Logger2;

import com.velreren.video.child.R;

import app.player11.RequestParamFactory;

import app.util9.ScreenUtils;

import passport.util.ExceptionLogger;

import widget.NativeWidget;
import widget.WidgetHelper;

import org.teldetix.video.mode.PlayData;
import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class WebQiyiVideoView extends FrameLayout implements NativeWidget {

    /**
     * The widget type passed in by the creator; getType returns it unchanged.
     */
    private final int containerType;
    /**
     * Created in the constructor and set to null only by onDestroy, which is why every player call
     * checks it for null.
     */
    protected QYVideoViewNew playerView;
    protected boolean muted = false;
    WebVideoViewListener playerController;
    /**
     * Built by buildVideoConfig; setPortraitBottomDisabled edits it in place and applies it again
     * through setVideoConfig.
     */
    VideoViewConfig videoConfig;
    private GestureDetector gestureDetector;
    protected boolean fitMode = false;
    protected boolean resumeEnabled = true;
    protected boolean subtitleEnabled = false;
    protected boolean loopPlay = false;
    private boolean enableFeature = false;
    private boolean adButtonEnabled = true;
    private PlayData playData;
    /**
     * The last size that was passed to doChangeVideoSize. It is reset to 0 on return to portrait,
     * so the next setSize is applied even if the numbers are unchanged.
     */
    private int videoWidth;
    private int videoHeight;
    private HashMap<String, String> extraParams;
    /**
     * Delay in milliseconds used by scheduleAutoPlay; setDelayPlay keeps the old value when given
     * a negative one.
     */
    private long delayPlay = 0;
    /**
     * The share of the view's height that must be on screen before isPlaying2 reports visible.
     * setSlidePlayRatio clamps it to 0..1, and any value up to 0.05 turns the height check off.
     */
    protected double slidePlayRatio = 0.0;
    /**
     * In doPlay, 0 leaves the player's default, 1 turns auto skip on and any other value turns it
     * off; skipTrailerMode works the same way.
     */
    private int skipTitleMode = 0;
    private int skipTrailerMode = 0;
    /**
     * -100 means unset. Any other value is sent to the player as the "enabled" command in doPlay.
     */
    private int enabledState = -100;

    /**
     * 是否允许视频继续在后台播放
     */
    private boolean backstagePlay = false;

    //视频是否播放完成
    protected boolean finished = false;

    //页面滚动可见性
    protected Boolean scrollVisible = null;

    // 容器可见性（Tab / 页面切换）
    protected boolean containerVisible = true; //初始默认true

    //是否开启播放
    protected boolean playStarted = false;

    private boolean pendingFlag = false;

    //静音按钮
    private ImageView muteIcon = null;

    /**
     * 是否允许自动播放视频
     */
    protected boolean autoPlay = true;

    //全屏播放时使用的 Activity 内容容器
    private ViewGroup activityContent;

    //全屏后的实际承载 View：给player用
    private FrameLayout fullscreenContainer;

    //本次暂停原因
    protected PauseReason pauseReason = PauseReason.NONE;

    /**
     * setPauseReason only moves to a higher priority or back to NONE. So a USER pause is not
     * replaced by SCROLL or PAGE_LEAVE, and resumeByPauseReason never resumes USER on its own.
     */
    public enum PauseReason {
        //默认播放
        NONE(0),
        //上下滑动
        SCROLL(1),
        //页面切换（页面不可见/后台）
        PAGE_LEAVE(2),
        // 用户/外部主动操作（优先级最高）
        USER(3);
        private final int priority;

        PauseReason(int priority) {
            this.priority = priority;
        }
        int getPriority() {
            return priority;
        }
    }

    /**
     * Passed to the statistics builder in doPlay as isNeedUploadVV.
     */
    private boolean uploadVv = false;

    /** Null until the page says whether to show the water mark. */
    private Boolean showWaterMark = null;

    /**
     * Builds the player during construction, so playerView is non-null from here until onDestroy.
     */
    public WebQiyiVideoView(Context context, int type) {
        super(context);
        containerType = type;
        initVideoView();
    }

    /**
     * Returns a fresh config on each call. clearAll drops every element first, so the mask layer
     * shows only the title and seek bar, and the more-options layer shows only the title and
     * pause.
     */
    public VideoViewConfig buildVideoConfig() {
        VideoViewConfig videoViewConfig = new VideoViewConfig();
        //视频遮罩层
        TitleSeekBarMaskBuilder builder = new TitleSeekBarMaskBuilder();
        builder.clearAll();
        builder.setTitle(true);
        builder.setSeekBar(true);
        videoViewConfig.maskLayerConfig(builder.build());
        //播放器更多层 设置
        videoViewConfig.optionMoreConfig(new PauseTitleMaskBuilder()
                .clearAll()
                .setTitle(true)
                .setPause(true)
                .build());
        return videoViewConfig;

    }

    /**
     * Returns null after onDestroy or when the player has no inner view; setScaleFit and
     * setSubtitleStrategy then only store their flag.
     */
    private QYVideoView getInnerVideoView() {
        QiyiVideoView videoView = playerView;
        if (videoView == null) {
            return null;
        }
        return videoView.getQYVideoView();
    }

    /**
     * applyConfig runs before onActivityCreate. The controller is set as the player listener
     * before the player is added as a child, and onViewCreated runs once playerView is attached.
     * The gesture detector must exist before any touch, because onInterceptTouchEvent uses it
     * without a null check.
     */
    private void initVideoView() {
        playerView = new QYVideoViewNew(getContext());
        videoConfig = buildVideoConfig();
        playerView.applyConfig(videoConfig);
        playerView.onActivityCreate();
        playerView.setBackgroundColor(Color.BLACK);
        // Reports the widget's Activity when its context is one; otherwise it returns whatever the
        // default listener gives.
        playerView.setAdListener(new AdDefaultListener() {
            @Override
            public Activity getActivity() {
                Context context = getContext();
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                return super.getActivity();
            }
        });

        playerView.setPlayerComponentClickListener(
                (mask, info) -> {
                    // Only a component click whose payload bits equal 16 is forwarded to the
                    // controller as a click; all other component clicks are ignored.
                    if (ComponentMasks.payloadBits(mask) == 16L) {
                        WebVideoViewListener controller = playerController;
                        if (controller != null) {
                            controller.dispatchClick();
                        }
                    }
                }
        );
        // This runs inside the constructor, so an overriding createController in a subclass runs
        // before that subclass's own field initializers.
        playerController = createController();
        playerView.setPlayerListener(playerController);
        addView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        onViewCreated();
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
    }

    protected void onViewCreated() {

    }

    /**
     * Ensures fullscreenContainer is the last child of the Activity's content view, so it draws
     * above the page. The container is created once and reused afterwards. If the content view
     * cannot be found, the method returns and fullscreenContainer may remain null.
     */
    private void attachFullscreenContainer(Activity activity) {
        if (activityContent == null) {
            activityContent = activity.findViewById(android.R.id.content);
        }
        if (activityContent == null) {
            return;
        }
        // -1, -1 is MATCH_PARENT for both width and height.
        LayoutParams lp = new LayoutParams(-1, -1);
        if (fullscreenContainer == null) {
            fullscreenContainer = new FrameLayout(activity);
            activityContent.addView(fullscreenContainer, lp);
            return;
        }
        if (fullscreenContainer.getParent() == null) {
            activityContent.addView(fullscreenContainer, lp);
            return;
        }
        // 确保永远在最上层
        if (activityContent.indexOfChild(fullscreenContainer) != activityContent.getChildCount() - 1) {
            removeFromParent(fullscreenContainer);
            activityContent.addView(fullscreenContainer, lp);
        }
    }

    /**
     * A null view or a non-ViewGroup parent leaves the view as it is; exceptions from removeView
     * are logged and not rethrown.
     */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        try {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(view);
            }
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
    }

    /**
     * 首次按可见区域比例确定滚动可见性；高度尚未测量时延后重试一次
     */
    private void resolveScrollVisible(boolean force) {
        if (scrollVisible == null) {
            // With a slide ratio above 0.05, isPlaying2 divides by the height, so a zero
            // height before layout would wrongly resolve to hidden. Only the first call posts a
            // retry; the retry (force=true) never posts again and leaves scrollVisible null if
            // still unmeasured.
            if (slidePlayRatio > 0.05 && getHeight() <= 0) {
                Logger2.d("WebQiyiVideoView", "resolveScrollVisibleFromGeometry skip, height=0, isRetry=" + force + ", slidePlay=" + slidePlayRatio);
                if (!force) {
                    //view 还没测量完成，防止0的情况
                    post(new Runnable() {
                        @Override
                        public void run() {
                            WebQiyiVideoView.this.resolveScrollVisible(true);
                            WebQiyiVideoView.this.updatePlayState();
                        }
                    });
                }
            } else {
                scrollVisible = isPlaying2() ? Boolean.TRUE : Boolean.FALSE;
                Logger2.d("WebQiyiVideoView", "resolveScrollVisibleFromGeometry -> " + scrollVisible + ", isRetry=" + force);
            }
        }
    }


    /**
     * Sends a size to the inner player only when it is real and has changed. It returns early in
     * four cases: fit mode is on and isFullscreenAllowed is false; either size is 0; the player is
     * not a direct child of this widget (as in fullscreen); or the surface is unmeasured. The
     * stored size changes only after the call, so an identical setSize is tried again after a
     * skip. Example: setSize(640, 360) with a 0 surface height stores nothing.
     */
    private void changeVideoSize(int width, int height) {
        Logger2.d("WebQiyiVideoView", "changeVideoSize width = " + width + "; height = " + height + "; mFitMode = " + fitMode);
        if (fitMode && !isFullscreenAllowed()) {
            return;
        }
        // 宽高未发生变化时，直接返回
        if (width == videoWidth && height == videoHeight) {
            return;
        }
        // 宽高为0时，直接返回
        if (width == 0 || height == 0) {
            return;
        }
        // 播放器View移除时，直接返回
        if (playerView == null || playerView.getQYVideoView() == null || playerView.getParent() != this) {
            return;
        }
        QYVideoView mVideoView = playerView.getQYVideoView();
        int surfaceHeight = mVideoView.getSurfaceHeight();
        int surfaceWidth = mVideoView.getSurfaceWidth();
        //surface宽高为0时，直接返回
        if (surfaceHeight == 0 || surfaceWidth == 0) {
            return;
        }
        mVideoView.doChangeVideoSize(width, height, 1, 3);
        this.videoWidth = width;
        this.videoHeight = height;
    }

    /**
     * 更新配置参数，可以多次使用
     *
     * @param config
     */
    @Override
    public void setStyle(JSONObject config) {
        // Can be called many times. Each successful parse posts another delayed autoplay check.
        if (config == null) {
            return;
        }
        // The parser writes the page's values into this widget's fields; when it returns false, no
        // autoplay is scheduled.
        boolean parsed = WebVideoConfigParser.applyToVideoView(this, config);
        if (!parsed) {
            return;
        }
        Logger2.d("WebQiyiVideoView", "updateConfigFromWeb, mAutoPlay=" + autoPlay + ", mDelayPlay=" + delayPlay + "; mSlidePlay=" + slidePlayRatio);
        scheduleAutoPlay();
    }

    /**
     * Visibility is checked when the delay ends, not when it is scheduled. Example: with delayPlay
     * 500 and the view scrolled off after 200 ms, isPlaying2 is false, so the check only logs. The
     * check also runs when playback has already started.
     */
    protected void scheduleAutoPlay() {
        if (autoPlay) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (containerVisible && isPlaying2()) {
                        doPlay();
                    } else {
                        Logger2.d("WebQiyiVideoView", "not allow play, mContainerVisible = " + containerVisible);
                    }
                }
            }, delayPlay);
        }
    }

    /**
     * 铺满模式下是否仍调整画面尺寸，子类可重写
     */
    protected boolean isFullscreenAllowed() {
        // Returning false means fit mode blocks every size change in changeVideoSize.
        return false;
    }

    @Override
    public void sendEvent(String eventName, int windowId, int index) {
        // The panel sends "from_create"/"from_reuse"/"from_update" with the page's width and
        // height (dip); subclasses may correct their size from them.
        correctContainerSize(eventName, windowId, index);
        // The size hook runs before WidgetHelper reports the event.
        WidgetHelper.reportEvent(this, eventName, windowId, index);
    }

    /**
     * Called with the panel's size event (channel and the page's width and height in dip) before
     * it is reported; subclasses that compute their own container size override it.
     */
    public void correctContainerSize(String channel, int width, int height) {
    }

    /**
     * 开始视频播放
     */
    public void doPlay() {
        // Needs playData from setPlayData. Without it, or after onDestroy, playStarted stays
        // false, so updatePlayState calls doPlay again on the next playable state when autoPlay is
        // on.
        if (playData == null || playerView == null) {
            Logger2.d("doPlay fail: dirty data");
            return;
        }
        Logger2.d("doPlay begin");
        try {
            // Set before any configuration, so later visibility changes resume rather than
            // restart, even if a step below throws.
            playStarted = true;
            // Starting playback clears the pause reason; setPauseReason always accepts NONE.
            setPauseReason(PauseReason.NONE);
            // VV上报相关设置
            QYPlayerStatisticsConfig statConfig =
                    new QYPlayerStatisticsConfig.Builder()
                            .isNeedUploadVV(uploadVv)
                            .build();
            QYPlayerADConfig adConfig = new QYPlayerADConfig.Builder()
                    .adButton(8, adButtonEnabled)
                    .readAdMuteOperation(true)
                    .build();

            QYPlayerControlConfig.Builder builder = new QYPlayerControlConfig.Builder();
            if (skipTitleMode != 0) {
                builder.isAutoSkipTitle(skipTitleMode == 1);
            }
            if (skipTrailerMode != 0) {
                builder.isAutoSkipTrailer(skipTrailerMode == 1);
            }
            builder.errorCodeVersion(2);
            //后台继续播放
            builder.backstagePlay4UnLive(backstagePlay);
            // Subclasses may extend the control config here; the base class adds the subtitle and
            // water mark settings.
            applyControlConfig(builder);

            QYPlayerConfig config = new QYPlayerConfig.Builder()
                    .statisticsConfig(statConfig)
                    .adConfig(adConfig)
                    .controlConfig(builder.build())
                    .build();
            // The full config is set on the inner view before playData is called.
            playerView.getPresenter().getQYVideoView().setQYPlayerConfig(config);
            playerView.playData(playData);
            // The loop, feature and enabled commands are sent after playData. Each has its own
            // try, so one failure does not skip the others.
            if (loopPlay) {
                try {
                    invokeCommand(19, "{\"loopplay\":1}");
                } catch (Exception e) {
                    ExceptionLogger.log(e);
                }
            }

            if (enableFeature) {
                try {
                    invokeCommand(20, "{\"enable\":1}");
                } catch (Exception e) {
                    ExceptionLogger.log(e);
                }
            }

            if (enabledState != -100) {
                try {
                    invokeCommand(2012, "{\"enabled\":" + enabledState + "}");
                } catch (Exception e) {
                    ExceptionLogger.log(e);
                }
            }

            // The extra parameters are passed to the controller again on every play.
            playerController.setContentBuyExtendParameter(extraParams);

            // Applies the current muted flag to the new play.
            playerView.setMute(muted);
        } catch (Exception e) {
            ExceptionLogger.log(e);
            Logger2.error("doPlay fail:", e);
        }
    }

    protected void applyControlConfig(QYPlayerControlConfig.Builder builder) {
        applySubtitle(builder);
        // The water mark setting is passed only when the page set it; otherwise the player keeps
        // its default.
        if (showWaterMark != null) {
            builder.showWaterMark(showWaterMark);
        }
    }

    protected void applySubtitle(QYPlayerControlConfig.Builder builder) {
        // When the flag is false, the strategy is left unset here, whereas setSubtitleStrategy
        // writes 0 explicitly.
        if (subtitleEnabled) {
            builder.subtitleStrategy(2);
        }
    }

    @Override
    public void onResume() {
        // A hidden container or a scrolled-off view skips the player's activity resume, so the
        // video stays paused. A null (unresolved) scrollVisible does not block the resume.
        if (!containerVisible || scrollVisible == Boolean.FALSE) {
            Logger2.d("WebQiyiVideoView", "onResume skip onActivityResume, containerVisible=" + containerVisible + ", scrollVisible=" + scrollVisible);
            return;
        }
        // Resolves scrollVisible if it is still null. resumeIfPageLeft then resumes only a pause
        // whose reason is PAGE_LEAVE.
        checkScrollVisible();
        if (playerView != null) {
            playerView.onActivityResume();
            refreshMute();
        }
        resumeIfPageLeft();
    }

    @Override
    public void onPause() {
        // The hook runs even when the activity pause itself is skipped below; the skip uses the
        // same test as onResume.
        onBeforePause();
        if (!containerVisible || scrollVisible == Boolean.FALSE) {
            Logger2.d("WebQiyiVideoView", "onPause skip onActivityPause, containerVisible=" + containerVisible + ", scrollVisible=" + scrollVisible);
            return;
        }
        if (playerView != null) {
            playerView.onActivityPause();
        }
    }

    /**
     * 暂停前做一些前置操作
     */
    protected void onBeforePause() {
    }

    protected void checkScrollVisible() {
        resolveScrollVisible(false);
    }

    /**
     * 滚动进入可见区域
     */
    @Override
    public void onShow() {
        // Repeated show events return here without calling updatePlayState again.
        if (scrollVisible == Boolean.TRUE) {
            return;
        }
        scrollVisible = Boolean.TRUE;
        updatePlayState();
    }

    /**
     * Pauses first, then records the reason. The record is dropped when the current reason has
     * equal or higher priority.
     */
    public void pauseWithReason(PauseReason reason) {
        pauseVideo();
        setPauseReason(reason);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onHide() {
        // Repeated hide events return here without calling updatePlayState again.
        if (scrollVisible == Boolean.FALSE) {
            return;
        }
        scrollVisible = Boolean.FALSE;
        updatePlayState();
    }

    /**
     * When playable and VISIBLE, either resumes by pause reason if playback has started, or starts
     * playback when autoPlay is on. When not playable, a playing video is paused with PAGE_LEAVE
     * if the container is hidden, otherwise with SCROLL. Example: scrolling off while playing
     * gives SCROLL; leaving the tab afterwards upgrades it to PAGE_LEAVE, so onResume can resume
     * the video.
     */
    protected void updatePlayState() {
        if (isPlayable()) {
            if (getVisibility() != VISIBLE) {
                return;
            }
            onBecameVisible();
            if (playStarted) {
                resumeByPauseReason();
            } else {
                if (autoPlay) {
                    doPlay();
                }
            }
        } else {
            onVisibilityLost();
            boolean pauseByNavigation = !containerVisible;
            if (isPlaying()) {
                if (pauseByNavigation) {
                    // onPauseReasonChanged is called with the intended reason even when
                    // setPauseReason then refuses it as a non-upgrade.
                    onPauseReasonChanged(PauseReason.PAGE_LEAVE);
                    pauseWithReason(PauseReason.PAGE_LEAVE);
                } else {
                    onPauseReasonChanged(PauseReason.SCROLL);
                    pauseWithReason(PauseReason.SCROLL);
                }
            } else {
                // A scroll pause followed by a hidden container is recorded as PAGE_LEAVE; a USER
                // pause is left as it is.
                if (pauseByNavigation && pauseReason == PauseReason.SCROLL) {
                    onPauseReasonChanged(PauseReason.PAGE_LEAVE);
                    setPauseReason(PauseReason.PAGE_LEAVE);
                }
            }
        }
    }

    protected boolean isPlayable() {
        // A null scrollVisible counts as not playable.
        return containerVisible && scrollVisible == Boolean.TRUE;
    }

    protected void onPauseReasonChanged(PauseReason reason) {

    }

    protected void onVisibilityLost() {

    }

    /** Counterpart of onVisibilityLost: the view is playable and shown again. */
    protected void onBecameVisible() {
    }

    @Override
    public void setContainerVisible(boolean visible) {
        if (containerVisible == visible) {
            return;
        }
        // When the container is shown again, scrollVisible is resolved first, so a view that was
        // never resolved can become playable within this same call.
        containerVisible = visible;
        if (visible) {
            checkScrollVisible();
        }
        updatePlayState();
    }

    /**
     * NONE does nothing, USER waits for an explicit resume, SCROLL resumes directly, and
     * PAGE_LEAVE goes through resumeIfPageLeave.
     */
    protected void resumeByPauseReason() {
        if (pauseReason == PauseReason.USER) {
            Logger2.d("WebQiyiVideoView", "resumeByPauseReason skip auto resume, pauseReason=" + pauseReason);
            return;
        }
        if (pauseReason == PauseReason.SCROLL) {
            resumeVideo();
            return;
        }
        if (pauseReason == PauseReason.PAGE_LEAVE) {
            resumeIfPageLeave();
        }
    }


    @Override
    public boolean isPlaying2() {
        android.graphics.Rect old_rect = new Rect();
        if (!getGlobalVisibleRect(old_rect)) {
            return false;
        }
        if (this.slidePlayRatio <= 0.05) {
            return true;
        }
        int totalViewHeight = getHeight();
        // Before layout the height is 0; returning false avoids dividing by it.
        if (totalViewHeight <= 0) {
            return false;
        }
        double percent = ((double) old_rect.height()) * 1.0 / totalViewHeight;
        return percent >= this.slidePlayRatio;
    }

    protected boolean isPlaying() {
        return playerView != null && playerView.getQYVideoView() != null && playerView.getQYVideoView().isPlaying();
    }

    /**
     * null is treated as NONE, and onPauseStateChanged runs only on a real change. Example:
     * USER(3) followed by SCROLL(1) is ignored, while the NONE sent by resumeVideo or doPlay
     * clears it.
     */
    protected void setPauseReason(PauseReason newReason) {
        if (newReason == null) {
            newReason = PauseReason.NONE;
        }
        PauseReason oldReason = pauseReason;
        if (oldReason == newReason) {
            return;
        }
        // 只允许升级到更高优先级的暂停原因，NONE 总是可以设置
        if (newReason != PauseReason.NONE) {
            if (newReason.getPriority() <= oldReason.getPriority()) {
                Logger2.d("WebQiyiVideoView", "setPauseReason ignore non-upgrade " + newReason + "(" + newReason.getPriority() + ") <= " + oldReason + "(" + oldReason.getPriority() + ")");
                return;
            }
        }
        pauseReason = newReason;
        onPauseStateChanged(oldReason, newReason);
    }

    protected void onPauseStateChanged(PauseReason oldReason, PauseReason newReason) {

    }

    /**
     * 按当前静音状态更新播放器
     **/
    public void refreshMute() {
        if (playerView != null) {
            playerView.setMute(muted);
        }
    }

    public long getDuration() {
        // Returns 0 when the player, presenter or inner view is missing.
        return playerView != null && playerView.getPresenter() != null && playerView.getPresenter().getQYVideoView() != null ? playerView.getPresenter().getQYVideoView().getDuration() : 0;
    }

    public void seekTo(long time) {
        if (playerView != null && playerView.getPresenter() != null && playerView.getPresenter().getQYVideoView() != null) {
            playerView.getPresenter().getQYVideoView().seekTo(time);
        }
    }

    public void setEnableFeature(boolean enableFeature) {
        this.enableFeature = enableFeature;
    }

    /**
     * 是否显示adButton
     */
    public void setAdButtonEnabled(boolean enable) {
        adButtonEnabled = enable;
    }

    public void setEnabledState(int state) {
        enabledState = state;
    }

    public void setResumeEnabled(boolean enabled) {
        resumeEnabled = enabled;
    }

    /**
     * 是否显示静音按钮
     *
     * @param visible
     */
    public void setMuteIconVisible(boolean visible) {
        // The icon is created once and placed 10 dp from the top-left corner. Each visible call
        // installs a new click listener, which flips muted, swaps the image and pushes the new
        // state to the player.
        if (visible) {
            if (muteIcon == null) {
                muteIcon = new ImageView(getContext());
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.leftMargin = ScreenUtils.dipToPxInt(10);
                lp.topMargin = ScreenUtils.dipToPxInt(10);
                addView(muteIcon, lp);
            }
            muteIcon.setVisibility(View.VISIBLE);
            muteIcon.setImageResource(muted ? R.drawable.iconMuted : R.drawable.iconUnmuted);
            muteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    muted = !muted;
                    muteIcon.setImageResource(muted ? R.drawable.iconMuted : R.drawable.iconUnmuted);
                    refreshMute();
                }
            });
        } else {
            if (muteIcon != null) {
                muteIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置是否使用字幕模式
     *
     * @param enable
     */
    public void setSubtitleEnabled(boolean enable) {
        subtitleEnabled = enable;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isFullScreen() {
        QYVideoViewNew videoView = playerView;
        // Reads the orientation stored by onOrientationChanged, not the real window state.
        return videoView != null && videoView.getPlayState() == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 重设容器的视频尺寸
     *
     * @param fitMode
     */
    public void setFitMode(boolean fitMode) {
        this.fitMode = fitMode;
    }

    /**
     * 当 autoPlay (默认是true) 可用的时候才使用的
     *
     * @param delay
     */
    public void setDelayPlay(long delay) {
        // A negative delay is ignored and the previous value is kept.
        if (delay >= 0) {
            delayPlay = delay;
        }
    }

    public void setOrientationLocked(boolean orientationLocked) {
        // Read by the posted task in onConfigurationChanged when that task runs.
        this.orientationLocked = orientationLocked;
    }

    /**
     * 一开始是否自动播放，如果你希望滚动到视图后才播放，可设置 {@code false}, 外面控制 doPlay 的时机。
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLoopPlay(boolean loopPlay) {
        this.loopPlay = loopPlay;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setUploadVvEnabled(boolean enabled) {
        uploadVv = enabled;
    }

    public void pauseVideo() {
        if (playerView != null) {
            // Records no pause reason; pauseWithReason adds one.
            playerView.pause(RequestParamFactory.createUserRequest("WebQiyiVideoView"));
        }
    }

    public void resumeVideo() {
        if (playerView != null) {
            playerView.resume(RequestParamFactory.createUserRequest("WebQiyiVideoView"));
        }
        // The reason is cleared even when the player is gone.
        setPauseReason(WebQiyiVideoView.PauseReason.NONE);
    }

    public void stopVideo() {
        if (playerView != null) {
            try {
                // Does not reset playStarted, so a later visible state resumes rather than calls
                // doPlay.
                playerView.stopPlayback(false);
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
        }
    }

    public String invokeCommand(final int cmd, final String json) {
        if (playerView != null && playerView.getQYVideoView() != null) {
            return playerView.getQYVideoView().invokeQYPlayerCommand(cmd, json);
        }
        // Returns an empty string when there is no inner view.
        return "";
    }

    protected void resumeIfPageLeft() {
        // Called from onResume, so returning to the page resumes only a PAGE_LEAVE pause.
        if (pauseReason == PauseReason.PAGE_LEAVE) {
            resumeIfPageLeave();
        }
    }

    protected void resumeIfPageLeave() {
        if (pauseReason != PauseReason.PAGE_LEAVE) {
            return;
        }
        resumeVideo();
    }

    void onEpgLivePlayComplete(boolean hasCredit) {
        // hasCredit is only logged and does not change what happens.
        Logger2.d("WebQiyiVideoView", "onEpgLivePlayComplete canReplay=" + hasCredit + ", tvId=" + (playData != null ? playData.getTvId() : ""));
        onPlayComplete();
    }

    protected void onPlayComplete() {

    }

    protected void onPlayerPrepared() {

    }

    protected void onPlayerStarted() {

    }

    protected void onPlayerStopped() {

    }

    protected void onAdStarted() {

    }

    protected void onAdEnded() {

    }

    protected void onProgress(long currentPosition) {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // If the detector consumes an event, the touch is intercepted from the player; long
        // presses reach GestureListener.
        return gestureDetector.onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    /**
     * 设置播放对象
     */
    public void setPlayData(PlayData playData) {
        this.playData = playData;
    }

    public void setExtraParams(HashMap<String, String> params) {
        this.extraParams = params;
        // The controller exists from construction, so new parameters apply at once; doPlay passes
        // them again.
        if (playerController != null) {
            playerController.setContentBuyExtendParameter(params);
        }
    }

    protected long getDelayPlay() {
        return delayPlay;
    }


    /**
     * Stores fit mode, then copies the inner player's current config and changes only the scale
     * type. If that config or its control config is null, only the flag changes.
     */
    public void setScaleFit(boolean scaleFit) {
        this.setFitMode(scaleFit);
        QYVideoView innerView = getInnerVideoView();
        if (innerView == null) {
            return;
        }
        com.iqiyi.video.qyplayersdk.model.QYPlayerConfig innerConfig = innerView.getPlayerConfig();
        if (innerConfig == null || innerConfig.getControlConfig() == null) {
            return;
        }
        QYPlayerControlConfig controlConfig = new QYPlayerControlConfig.Builder()
                .copyFrom(innerConfig.getControlConfig())
                .videoScaleType(scaleFit ? 3 : 0)
                .build();
        innerView.setQYPlayerConfig(new QYPlayerConfig.Builder()
                .copyFrom(innerConfig)
                .controlConfig(controlConfig)
                .build());
    }

    public void setSubtitleStrategy(boolean subtitleStrategy) {
        this.setSubtitleEnabled(subtitleStrategy);
        QYVideoView innerView = getInnerVideoView();
        if (innerView == null) {
            return;
        }
        com.iqiyi.video.qyplayersdk.model.QYPlayerConfig innerConfig = innerView.getPlayerConfig();
        if (innerConfig == null || innerConfig.getControlConfig() == null) {
            return;
        }
        // Writes 2 when on and 0 when off, and keeps every other control setting by copying the
        // current config.
        QYPlayerControlConfig controlConfig = new QYPlayerControlConfig.Builder()
                .copyFrom(innerConfig.getControlConfig())
                .subtitleStrategy(subtitleStrategy ? 2 : 0)
                .build();
        innerView.setQYPlayerConfig(new QYPlayerConfig.Builder()
                .copyFrom(innerConfig)
                .controlConfig(controlConfig)
                .build());
    }

    /** The page's "show-water-mark": whether the player draws its water mark (unset: the player's default). */
    public void setShowWaterMark(boolean showWaterMark) {
        this.showWaterMark = showWaterMark;
    }

    /**
     * The page's "portrait-bottom-disable": the portrait bottom bar (play button, seek bar, times,
     * full-screen button) is switched off in the video config, which is applied again.
     */
    public void setPortraitBottomDisabled(boolean disabled) {
        // false does nothing, so this call cannot turn the bottom bar back on.
        if (!disabled || videoConfig == null) {
            return;
        }
        videoConfig.portraitBottomConfig(new componentconfig.PortraitBottomConfigBuilder().clearAll().build());
        setVideoConfig(videoConfig);
    }

    public void setSkipTitleMode(int skipTitleMode) {
        this.skipTitleMode = skipTitleMode;
    }

    public void setSkipTrailerMode(int skipTrailerMode) {
        this.skipTrailerMode = skipTrailerMode;
    }

    public void setVideoConfig(VideoViewConfig config) {
        this.videoConfig = config;
        if (this.playerView != null) {
            this.playerView.applyConfig(this.videoConfig);
        }
    }

    public VideoViewConfig getVideoConfig() {
        return videoConfig;
    }

    public QYVideoViewNew getVideoView() {
        return playerView;
    }

    public void setSlidePlayRatio(double d) {
        // Clamps to 0..1; for example, 1.5 becomes 1.0 and -0.2 becomes 0.
        if (d < 0.0d) {
            d = 0.0d;
        }
        if (d > 1.0d) {
            d = 1.0d;
        }
        this.slidePlayRatio = d;
    }

    /**
     * Called from the constructor; subclasses override it to supply their own listener.
     */
    protected WebVideoViewListener createController() {
        return new WebVideoViewListener(this);
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public String getName() {
        return "web_native_video_view";
    }

    @Override
    public int getType() {
        return containerType;
    }

    /**
     * 设置响应的插件
     *
     * @param call
     */
    public void dispatchPluginCall(PluginCall call) {
        if (playerController != null) {
            playerController.setPluginCall(call);
        }
    }

    @Override
    public void setSize(int width, int height) {
        changeVideoSize(width, height);
    }

    public void setCornerRadius(final int radius) {
        // The radius is in dp and converted when the outline is computed. A radius of 0 or less
        // turns clipping off but keeps any earlier outline provider.
        if (radius > 0) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ScreenUtils.dipToPxInt(radius));
                }
            });
            setClipToOutline(true);
        } else {
            setClipToOutline(false);
        }
    }

    @Override
    public void onDestroy() {
        // Afterwards playerView is null, and every null-guarded call here does nothing.
        try {
            if (playerView != null) {
                // 内部资源清理
                playerView.onActivityDestroy();
            }
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        removeAllViews();
        playerView = null;
    }

    protected void onPlayerDetached() {

    }

    public void capturePicture(final ICapturePictureListener listener) {
        if (listener == null) {
            return;
        }
        // Without a player, the listener is never called.
        if (playerView != null && playerView.getQYVideoView() != null) {
            final QYVideoView captureView = playerView.getQYVideoView();
            captureView.setCapturePictureListener(new ICapturePictureListener() {
                @Override
                public void onCapturePicture(Bitmap bitmap) {
                    listener.onCapturePicture(bitmap);
                    // The callback clears itself after one capture, so each call gives one
                    // picture. It uses the inner view captured at request time.
                    captureView.setCapturePictureListener(null);
                }
            });
            playerView.getQYVideoView().capturePicture();
        }
    }

    private boolean orientationLocked = false;

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Posting defers the work until the current dispatch has finished. The lock is read when
        // the task runs, not when the event arrives.
        post(new Runnable() {
            @Override
            public void run() {
                if (orientationLocked) {
                    return;
                }
                onOrientationChanged(newConfig.orientation);
            }
        });
    }

    /**
     * The stored orientation is updated before the Activity check, so with a non-Activity context
     * the state changes but the player is not moved.
     */
    public void onOrientationChanged(int orientation) {
        // The same orientation arriving twice is ignored, so duplicate configuration events do
        // nothing.
        if (playerView == null || orientation == playerView.getPlayState()) {
            return;
        }
        playerView.setPlayState(orientation);
        Activity activity = null;
        Context context = getContext();
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity == null) {
            return;
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) { // 从横屏切换到竖屏，移除容器View
            // 不再是全屏状态，把容器View移除
            if (fullscreenContainer != null && fullscreenContainer == playerView.getParent()) {
                removeFromParent(playerView);
                removeFromParent(fullscreenContainer);
            }
            // The player is re-added only when it is detached. The size is then reset, so the next
            // setSize is applied to the inline player.
            if (playerView.getParent() == null) {
                // 退出全屏
                setWindowFullscreen(activity, false);
                // 主动设置竖屏参数
                Configuration newConfig = new Configuration();
                newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
                playerView.onConfigurationChanged(newConfig);
                addView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                videoWidth = 0;
                videoHeight = 0;
            }
            // Removing and re-adding the mute icon makes it the last child, drawn above the
            // re-added player.
            if (muteIcon != null && muteIcon.getParent() != null) {
                removeView(muteIcon);
                addView(muteIcon);
            }
        } else { // 从竖屏切换到横屏，移除播放器View；把容器View添加到Content；
            // 横屏入参
            Configuration newConfig = new Configuration();
            newConfig.orientation = Configuration.ORIENTATION_LANDSCAPE;
            playerView.onConfigurationChanged(newConfig);
            // 将播放器容器切换至全屏
            attachFullscreenContainer(activity);
            // With no content view, the player stays inline even though playState is now
            // landscape.
            if (fullscreenContainer == null) {
                return;
            }
            removeFromParent(playerView);
            try {
                fullscreenContainer.removeAllViews();
                fullscreenContainer.addView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Focus puts the player on the key path, so its dispatchKeyEvent can turn back
                // into a switch to portrait.
                playerView.setFocusable(true);
                playerView.setFocusableInTouchMode(true);
                playerView.requestFocus();
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
        }
    }

    /**
     * Sets or clears FLAG_FULLSCREEN on a copy of the window attributes, then writes them back
     * with setAttributes.
     */
    private void setWindowFullscreen(Activity activity, boolean fullscreen) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        if (fullscreen) {
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        activity.getWindow().setAttributes(params);
    }

    /**
     * A long press anywhere over the widget is forwarded to the controller as a long click.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent event) {
            if (playerController != null) {
                playerController.dispatchLongClick();
            }
        }
    }
}
