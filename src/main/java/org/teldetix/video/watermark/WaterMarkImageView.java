/*
 * Shows a player watermark image that alternates between a top-right slot (index 0) and a
 * bottom-right slot (index 1) of its RelativeLayout parent, fading between them on a timer.
 * showImageView resolves the drawables through ensureImageResources, posts a layout pass and a
 * drawable swap to the render view's parent, and schedules a main-looper message. WatermarkHandler
 * turns that message into advanceLoop, which starts a fade-out; the end of the fade-out calls
 * showImageView again for the next index and then fades in. The view tag holds the loop index,
 * which is reduced modulo drawableCount before it indexes currentDrawables. Margins and size come
 * from the video size, the render view size or the video's real rect, scaleRatioForBase, the
 * margin overrides and picture-in-picture state, and no layout is applied until all of those are
 * valid.
 */
package org.teldetix.video.watermark;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import player.watermark.WatermarkController;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.debug.doctor.PlayerDoctor;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.IProxyInvoker;

import app.screen.DensityUtil;
import app.screen.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.player4.PlayerCallback;

import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;

import passport.util.ExceptionLogger;

import logging.DebugLog;

/**
 * Must be a child of a RelativeLayout, because internalUpdateLayout and isAlignedTop cast
 * getLayoutParams() to RelativeLayout.LayoutParams.
 */
public class WaterMarkImageView extends AppCompatImageView {

    /**
     * Per-slot delays passed to sendEmptyMessageDelayed, so they are milliseconds: slot 0 stays
     * about 299.5 s and slot 1 about 119.5 s before its message fires. The array length sets
     * drawableCount.
     */
    private static final int[] loopDurationsSeconds = new int[]{299500, 119500};
    /**
     * Multiplier for each drawable's intrinsic size; while it is 0 or below, internalUpdateLayout
     * applies nothing.
     */
    private float scaleRatioForBase = 0.0f;

    /**
     * Number of loop slots (2); every index is reduced modulo this, and the drawable arrays are
     * read at 0 and 1.
     */
    private static final int drawableCount = loopDurationsSeconds.length;

    /**
     * Static, so setWatermarkId on any instance changes the log prefix for every instance.
     */
    private static String logTag = "{WaterMarkImageView}";

    // 是否是竖屏视频
    private boolean verticalVideo = false;

    // 当前正在显示的水印
    private int currentIndex;

    // 当前正在显示的水印资源
    private Drawable[] currentDrawables;

    /**
     * Size of the area the video is shown in; set by updateShowSize, or replaced by the render
     * view's size when a real video rect is available.
     */
    private int showWidth = 0;
    private int showHeight = 0;
    /**
     * Video surface size from onSurfaceChanged; the percentage margins are taken from these
     * values.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    // 中文水印原始尺寸
    private int zhLandHeight = 0;
    /**
     * Intrinsic size of the default Chinese drawable, read once by initIntrinsicSizes and used for
     * picture-in-picture sizing of every slot other than 1.
     */
    private int zhLandWidth = 0;
    // 英文水印原始尺寸
    private int enLandHeight = 0;
    /**
     * Intrinsic size of the default English drawable, used for slot 1 picture-in-picture sizing
     * and for the tablet minimum-height check.
     */
    private int enLandWidth = 0;

    // 动态水印资源
    private Drawable[] dynamicDrawables;

    /**
     * Delivers the loop timer messages; a message's what equals the slot (0 or 1) that was being
     * shown.
     */
    private WatermarkHandler loopHandler;

    /**
     * Created only by setWatermarkVisible(View.VISIBLE); while null, restartLoop swaps the slot
     * without a fade-in.
     */
    private ObjectAnimator fadeInAnimator;
    /**
     * Also created only on setWatermarkVisible(View.VISIBLE); while null, advanceLoop records the
     * new tag but starts no fade.
     */
    private ObjectAnimator fadeOutAnimator;

    /**
     * Source of the render view, real video rect, show/hide config and album info; while null, the
     * posted layout and drawable steps never run.
     */
    private IProxyInvoker proxyInvoker;

    /**
     * Each controller is told the raw index on every showImageView; the list is cleared on detach.
     */
    private ArrayList<WatermarkController> listeners;

    // 上次更新layout的时间
    private long lastLayoutTime = 0L;

    /**
     * 默认水印资源（中文、英文）
     */
    private final int[] zhLandResIds = new int[]{R.drawable.player_watermark_zh_land, R.drawable.player_watermark_en_land};
    /**
     * Selected for album cid 15; both entries name the same drawable, so both slots show that
     * image.
     */
    private static final int[] childrenResIds = new int[]{R.drawable.player_watermark_zh_land_children, R.drawable.player_watermark_zh_land_children};
    /**
     * Selected for album cid 17; slot 1 keeps the English default.
     */
    private static final int[] sportResIds = new int[]{R.drawable.player_watermark_zh_land_sport, R.drawable.player_watermark_en_land};


    // 是否调整右边距与上边距
    private boolean cornerAdjust = false;
    // 是否进行 marginTop 偏移量调整
    private boolean topOffsetEnabled = false;
    // 水印id
    private String watermarkId;

    /**
     * Both constructors set the same state: no slot shown yet (-1), the timer handler, the default
     * drawables and the default intrinsic sizes.
     */
    public WaterMarkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        currentIndex = -1;
        listeners = new ArrayList<>(4);
        lastLayoutTime = 0L;
        loopHandler = new WatermarkHandler(this);
        currentDrawables = loadDrawables(zhLandResIds);
        initIntrinsicSizes();
    }

    public WaterMarkImageView(Context context) {
        super(context);
        currentIndex = -1;
        listeners = new ArrayList<>(4);
        lastLayoutTime = 0L;
        loopHandler = new WatermarkHandler(this);
        currentDrawables = loadDrawables(zhLandResIds);
        initIntrinsicSizes();
    }

    /**
     * Does nothing with the callback.
     */
    public void bindPlayerInfo(PlayerCallback completion) { }

    /**
     * Stores processedDynamicDrawables, which ensureImageResources prefers over the defaults, then
     * restarts from slot 0. isVertical is passed on as resetAndShow's loop flag, so true starts
     * the timer and false cancels it.
     */
    public void setDynamicResources(boolean isVertical, @Deprecated Drawable[] originalDynamicDrawables, Drawable[] processedDynamicDrawables) {
        this.dynamicDrawables = processedDynamicDrawables;
        resetAndShow(isVertical);
    }

    public void setTopOffsetEnabled(boolean z2) {
        this.topOffsetEnabled = z2;
    }

    /**
     * Besides storing the id, rewrites the shared static log prefix.
     */
    public void setWatermarkId(String id) {
        this.watermarkId = id;
        WaterMarkImageView.logTag = "{Id:" + id + "} {WaterMarkImageView}";
    }

    /**
     * Holds the view weakly so delayed messages queued for minutes do not keep the view reachable;
     * it runs on the main looper because it touches the view.
     */
    private static class WatermarkHandler extends Handler {
        private WeakReference<WaterMarkImageView> viewRef;

        public WatermarkHandler(WaterMarkImageView view) {
            super(Looper.getMainLooper());
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message message) {
            int what = message.what;
            // what 0 advances to index 1 and what 1 to index 2; index 2 reduces to slot 0, so the
            // two slots alternate.
            if (what == 0 || what == 1) { // 只处理前两个消息
                if (viewRef.get() != null) {
                    viewRef.get().advanceLoop(message.what + 1);
                }
            }
        }
    }

    // 是否横屏
    private boolean isLandscape = false;

    /**
     * Only affects the portrait minimum top margin check in internalUpdateLayout; no layout pass
     * is triggered here.
     */
    public void setLandscape(boolean z2) {
        PlayerSdkLog.d("PLAY_SDK_WATER_MARK", WaterMarkImageView.logTag, " setIsLandscape ", z2);
        this.isLandscape = z2;
    }

    // Top 距离百分比
    private float topMarginPercentage = -1;
    // 顶部最小边距(dp)
    private float minTopMarginDp = 0f;

    /**
     * Takes effect on the next layout pass, and only for the top-right slot when not in landscape.
     */
    public void setMinTopMarginDp(float minTopMarginDp) {
        this.minTopMarginDp = minTopMarginDp;
    }

    /**
     * Values above 0 move the watermark down by showHeight × (value − 0.5) in either corner when
     * no real video rect is used; the default -1 disables it.
     */
    public void setTopMarginPercentage(float topMarginPercentage) {
        PlayerSdkLog.d("PLAY_SDK_WATER_MARK", WaterMarkImageView.logTag, " setTopMarginPercentage ", topMarginPercentage);
        this.topMarginPercentage = topMarginPercentage;
    }

    /**
     * Read on the next layout pass; does not start one.
     */
    public void setCornerAdjust(boolean cornerAdjust) {
        this.cornerAdjust = cornerAdjust;
    }

    // 各边距的强制覆盖值
    private int leftMarginOverride = 0;
    /**
     * Values above 0 replace the computed top, right or bottom margin; 0 keeps the computed value.
     */
    private int topMarginOverride = 0;
    private int rightMarginOverride = 0;
    private int bottomMarginOverride = 0;

    /**
     * Switches the margin percentages and enables the 3 ms throttle on the next layout pass.
     */
    public void setVerticalVideo(boolean z2) {
        PlayerSdkLog.i(WaterMarkImageView.logTag, " setVerticalVideo isVertical:", Boolean.valueOf(z2));
        this.verticalVideo = z2;
    }

    private void initIntrinsicSizes() {
        Drawable drawable;
        // The sizes start at 0, so each default drawable is loaded once here; a drawable with no
        // intrinsic size reports -1.
        if (this.zhLandWidth == 0 && this.zhLandHeight == 0) {
            drawable = getContext().getResources().getDrawable(R.drawable.player_watermark_zh_land);
            this.zhLandHeight = drawable.getIntrinsicHeight();
            this.zhLandWidth = drawable.getIntrinsicWidth();
        }
        if (this.enLandWidth != 0 || this.enLandHeight != 0) {
            return;
        }
        drawable = getContext().getResources().getDrawable(R.drawable.player_watermark_en_land);
        this.enLandHeight = drawable.getIntrinsicHeight();
        this.enLandWidth = drawable.getIntrinsicWidth();
    }

    public void setProxyInvoker(IProxyInvoker proxyInvoker) {
        this.proxyInvoker = proxyInvoker;
    }

    /**
     * Pins slot 1 without the timer. The two loop messages are removed, showImageView(1, false)
     * cancels the rest, and showView makes the view visible; the tag is left unchanged.
     */
    public void showSecondary() {
        this.cancelPendingMessages();
        this.currentIndex = 1;
        this.showImageView(1, false);
        this.showView();
    }

    /**
     * Same as showSecondary, but for slot 0.
     */
    public void showPrimary() {
        this.cancelPendingMessages();
        this.currentIndex = 0;
        this.showImageView(0, false);
        this.showView();
    }

    /**
     * Removes only loop messages 0 and 1; runnables posted on the render view still run.
     */
    public void cancelPendingMessages() {
        loopHandler.removeMessages(0);
        loopHandler.removeMessages(1);
    }

    /**
     * Called by the handler with the next index (1 or 2). With no tag, or no drawable for the new
     * slot, it shows the tagged slot at once. If the tagged slot has no drawable, it shows the new
     * slot directly. Otherwise a different index starts the fade-out, whose end shows the new tag.
     * Example: with tag 0, message 0 gives index 1, the tag becomes 1, and slot 1 appears after
     * the fade-out.
     */
    public void advanceLoop(int index) {
        if (this.getTag() != null && this.currentDrawables[index % WaterMarkImageView.drawableCount] != null) {
            if (this.currentDrawables[((Integer)this.getTag()).intValue() % WaterMarkImageView.drawableCount] == null) {
                this.setTag(index);
                this.showImageView(index, true);
                return;
            }

            // An index equal to the tag shows nothing and schedules no further message.
            if (index != ((Integer) this.getTag()).intValue()) {
                this.setTag(index);
                if (this.fadeOutAnimator != null) {
                    this.clearAnimation();
                    if (this.fadeOutAnimator != null) {
                        this.fadeOutAnimator.start();
                    }

                }
            }

        } else {
            this.setTag(index);
            this.showCurrentImage();
        }
    }

    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Exceptions from drawing are caught, so they end this draw instead of propagating; the stack
     * trace is printed only in debug builds.
     */
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }

        }

    }

    /**
     * With update true, a layout pass is posted through the render view parent using the new
     * scale.
     */
    public void updateScaleRatio(float f2, boolean update) {
        this.scaleRatioForBase = f2;
        if (update) {
            PlayerSdkLog.d("PLAY_SDK_WATER_MARK", logTag, " updateScaleRatio updateLayout isVerticalVideo:", verticalVideo);
            this.updateLayout(true);
        }
    }

    /**
     * Only stores the size. A later layout pass uses it, and a pass with a real video rect
     * overwrites it with the render view's size.
     */
    public void updateShowSize(int width, int height) {
        PlayerSdkLog.d("PLAY_SDK_WATER_MARK", logTag, " updateShowSize ", "width=", width, "; height=" + height, " isVerticalVideo:", verticalVideo);
        this.showWidth = width;
        this.showHeight = height;
    }

    /**
     * Showing (View.VISIBLE) creates the fade animators once and restarts the loop from the
     * tagged index.
     */
    public void setWatermarkVisible(int visibility) {
        int tag = 0;
        // The tag may be 2; showImageView reduces it modulo drawableCount wherever it indexes
        // drawables.
        if (visibility == View.VISIBLE) {
            this.createFadeInAnimator();
            this.createFadeOutAnimator();
            if (this.getTag() == null) {
                tag = 0;
            } else {
                tag = (Integer) this.getTag();
            }

            this.showImageView(tag, true);
        } else {
            // 清动画
            this.clearAnimation();
            if (this.getTag() == null) {
                tag = 0;
            } else {
                tag = (Integer) this.getTag();
            }

            // When hiding, a tag that points at an empty slot is reset to 0, so the next show
            // starts from slot 0; visibility and queued loop messages are left as they are.
            if (this.currentDrawables[tag % WaterMarkImageView.drawableCount] == null) {
                this.setTag(0);
            }
        }

    }

    /**
     * Returns {-1, -1} unless in picture-in-picture with a positive size and a measured view.
     * Otherwise it scales the default intrinsic size by pip width / screen width. Example: a 600
     * px pip on a 2400 px screen gives 0.25, so 200×60 becomes 50×15.
     */
    private int[] computePipWatermarkSize() {
        int[] widthHeight = new int[]{-1, -1};

        // 非画中画或尺寸无效时不处理
        if (!inPipMode || pipWidthDp <= 0 || pipHeightDp <= 0) {
            return widthHeight;
        }

        if (getWidth() == 0 || getHeight() == 0) {
            return widthHeight;
        }
        // 画中画模式下水印缩放到原来的 rate 倍
        int screenWidth = ScreenUtil.getDisplayWidth(QyContext.getAppContext());
        double pipWmRatio = pipWidthDp * 1.0 / screenWidth;
        boolean isGpad = PlatformUtil.isGPad();
        // On tablets the ratio is raised so the English drawable is at least the configured
        // minimum height, or 10 dp when the setting is 0 or below. Example: 10 dp at density 3 is
        // about 30 px, so a 60 px drawable needs a ratio of at least 0.5.
        if (isGpad) {
            int minPipWmHeight = PlayerSwitchHelper.getValueForMQiyiAndroidTechAsInt("pad_pip_water_mark_min_height_dp");
            if (minPipWmHeight <= 0) {
                minPipWmHeight = 10;
            }
            if (enLandHeight > 0) {
                if (enLandHeight * pipWmRatio < DensityUtil.dpToPx(QyContext.getAppContext(), minPipWmHeight)) {
                    pipWmRatio = (DensityUtil.dpToPx(QyContext.getAppContext(), minPipWmHeight)) * 1.0 / enLandHeight;
                    PlayerSdkLog.d(logTag, " gpad adjust pip watermark size. pipScale:", pipWmRatio, "");
                }
            }
        }
        PlayerSdkLog.d("PLAY_SDK_WATER_MARK", logTag, " index:", currentIndex, "; initBWidth:", enLandWidth, "; initAWidth:", zhLandWidth, "; pipWidth:", pipWidthDp, "; pipScale:", pipWmRatio, "; screenWidth:", screenWidth, "; isGpad:", isGpad);
        // Slot 1 uses the English default size; any other index, including -1 before the first
        // show, uses the Chinese default size. The current drawables are not consulted.
        if (currentIndex == 1) {
            widthHeight[0] = (int) (enLandWidth * pipWmRatio);
            widthHeight[1] = (int) (enLandHeight * pipWmRatio);
        } else {
            widthHeight[0] = (int) (zhLandWidth * pipWmRatio);
            widthHeight[1] = (int) (zhLandHeight * pipWmRatio);
        }
        return widthHeight;
    }

    private int[] getLoopDurationsMs() {
        // 动态水印轮询时长，debug下可通过播放器诊断修改
        int[] durations = loopDurationsSeconds.clone();
        if (PlayerSdkLog.isDebug()) {
            int customSeconds = PlayerDoctor.waterMarkLoopTimeSeconds;
            if (customSeconds > 0) {
                durations[0] = customSeconds * 1000;
                durations[1] = customSeconds * 1000;
            }
        }
        return durations;
    }

    public void offsetLeftAndRight(int offset) {
        super.offsetLeftAndRight(offset);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing on detach means controllers added earlier are no longer told of slot changes.
        if (this.listeners != null && !this.listeners.isEmpty()) {
            this.listeners.clear();
        }

    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Duplicates are kept and each copy is notified.
     */
    public void addListener(WatermarkController listener) {
        if (this.listeners != null) {
            this.listeners.add(listener);
        }

    }

    protected boolean setFrame(int left, int top, int right, int bottom) {
        return super.setFrame(left, top, right, bottom);
    }

    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);
    }

    /**
     * 显示指定序号的水印
     *
     * @param isLoop 是否继续轮播
     */
    private void showImageView(int index, boolean isLoop) {
        // Shows the slot for index through a posted layout step followed by a posted drawable
        // step, then starts or stops the timer. When the config hides the watermark it returns
        // before any of this, so no timer is scheduled either.
        if (this.proxyInvoker != null && !this.proxyInvoker.isShowWaterMark()) {
            PlayerSdkLog.d("PLAY_SDK_WATER_MARK", logTag, " config not show watermark. skip showImageView!");
            return;
        }
        PlayerSdkLog.d("PLAY_SDK_WATER_MARK", logTag, " showImageView ", "index=", index, " isLoop=", isLoop);
        // Keeps the raw index, which may be 2; internalUpdateLayout picks the corner from it
        // modulo drawableCount.
        this.currentIndex = index;
        if (this.listeners != null && !this.listeners.isEmpty()) {
            for (WatermarkController watermarkView : this.listeners) {
                if (watermarkView != null) {
                    watermarkView.setPositionMode(index);
                }
            }
        }

        try {
            // Resolves the drawables on every show, so new dynamic resources or a changed album
            // channel take effect here.
            ensureImageResources();
            PlayerSdkLog.d("PLAY_SDK_WATER_MARK", logTag, " showImageView updateLayout isVerticalVideo:", verticalVideo);
            // updateLayout posts its runnable first, so the drawable runnable below runs after the
            // corner rules are updated.
            updateLayout(true);
            if (this.proxyInvoker != null) {
                final int temp = index;
                View renderView = this.proxyInvoker.getRenderViewParentView();
                if (renderView != null) {
                    renderView.post(new Runnable() {
                        public void run() {
                            // Both branches check that the layout rules match the slot: slot 0
                            // must be top-aligned and slot 1 must not. Otherwise the view is set
                            // GONE, e.g. when the layout pass was skipped for invalid sizes.
                            if (temp % WaterMarkImageView.drawableCount == 0) {
                                if (!WaterMarkImageView.this.isAlignedTop()) {
                                    WaterMarkImageView.this.setVisibility(View.GONE);
                                    return;
                                }

                                WaterMarkImageView.this.setImageDrawable(WaterMarkImageView.this.currentDrawables[temp % WaterMarkImageView.drawableCount]);
                            } else if (WaterMarkImageView.this.isAlignedTop()) {
                                WaterMarkImageView.this.setVisibility(View.GONE);
                            } else {
                                WaterMarkImageView.this.setDrawableForIndex(temp);
                            }

                        }
                    });
                }
            }
        } catch (Resources.NotFoundException notFoundException) {
            ExceptionLogger.printStackTrace(notFoundException);
            // Debug builds rethrow the missing-resource error. Other builds only log it and still
            // reach the timer step below.
            if (PlayerSdkLog.isDebug()) {
                throw new RuntimeException(notFoundException);
            }
        }

        if (isLoop) {
            this.scheduleLoop(index);
        } else {
            // Removes every pending message and callback on the loop handler, not only the two
            // loop types.
            this.cancelLoop();
        }

    }

    /**
     * @param fromRenderViewParent 是否在 renderView 上 post，按其尺寸和视频实际区域更新
     */
    private void updateLayout(boolean fromRenderViewParent) {
        if (this.proxyInvoker != null && !this.proxyInvoker.isShowWaterMark()) {
            PlayerSdkLog.d("PLAY_SDK_WATER_MARK", logTag, " config not show watermark. skip update layout!");
            return;
        }
        // With true, the work runs later on the render view parent and can use the real video
        // rect; nothing happens if the invoker or that view is missing. With false, the pass runs
        // at once without rect adjustment.
        if (fromRenderViewParent) {
            if (this.proxyInvoker != null) {
                final View renderView = this.proxyInvoker.getRenderViewParentView();
                if (renderView != null) {
                    renderView.post(new Runnable() {
                        public void run() {
                            int surfaceTopDis = 0;
                            int surfaceBottomDis = 0;
                            int surfaceRightDis = 0;
                            boolean adjustBySurfaceRect = false;
                            // 由于视频大小与 renderView 大小可能不同，需要通过视频实际 rect 进行水印边距校准
                            if (proxyInvoker != null && proxyInvoker.getVideoRealRect() != null) {
                                WaterMarkImageView.this.showWidth = renderView.getWidth();
                                WaterMarkImageView.this.showHeight = renderView.getHeight();
                                Rect realRect = proxyInvoker.getVideoRealRect();
                                surfaceTopDis = realRect.top;
                                surfaceBottomDis = Math.max(0, showHeight - realRect.bottom);
                                surfaceRightDis = Math.max(0, showWidth - realRect.right);
                                adjustBySurfaceRect = true;
                            }
                            PlayerSdkLog.d("PLAY_SDK_WATER_MARK", WaterMarkImageView.getLogTag(), " updateLayout getWidthFromRenderView true. get showWidth:", showWidth, " showHeight:", showHeight, " adjustBySurfaceRect:", adjustBySurfaceRect, "; surfaceTopDis:", surfaceTopDis, "; surfaceRightDis:", surfaceRightDis);
                            internalUpdateLayout(adjustBySurfaceRect, surfaceTopDis, surfaceBottomDis, surfaceRightDis);
                        }
                    });
                }
            }
        } else {
            this.internalUpdateLayout(false, 0, 0, 0);
        }
    }

    // 实际更新水印
    private void internalUpdateLayout(boolean adjustBySurfaceRect, int surfaceTopDis, int surfaceBottomDis, int surfaceRightDis) {
        if (this.proxyInvoker != null && !this.proxyInvoker.isShowWaterMark()) {
            PlayerSdkLog.d("PLAY_SDK_WATER_MARK", logTag, " config not show watermark. skip internal update layout!");
            return;
        }
        // Scale, show size and video size must all be valid; a size of 1 counts as invalid.
        if (!(scaleRatioForBase <= 0.0f) && this.showWidth > 1 && this.showHeight > 1 && this.videoWidth > 1 && this.videoHeight > 1) {
            long now = System.currentTimeMillis();
            // 竖屏视频时，距上次更新过近则跳过
            if (verticalVideo && (now >= lastLayoutTime && now - lastLayoutTime <= 3)) {
                PlayerSdkLog.d("PLAY_SDK_WATER_MARK", logTag, " too near from last update. skip internal update layout!");
                return;
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
            // Starts from wrap_content (-2) so a missing drawable still gets a size. The drawable
            // is picked by the tag, while the corner below follows currentIndex.
            layoutParams.width = -2;
            layoutParams.height = -2;
            int tag = 0;
            if (this.getTag() != null) {
                tag = (Integer) this.getTag();
            }
            Drawable drawable = this.currentDrawables[(tag) % WaterMarkImageView.drawableCount];
            if (drawable != null) {
                // 尺寸大小
                int waterMarkImgWidth = (int) (drawable.getIntrinsicWidth() * this.scaleRatioForBase);
                int waterMarkImgHeight = (int) (drawable.getIntrinsicHeight() * this.scaleRatioForBase);
                PlayerSdkLog.d("PLAY_SDK_WATER_MARK", logTag, " mScaleRatioForBase:", this.scaleRatioForBase, "; waterMarkImgWidth:", waterMarkImgWidth, "; waterMarkImgHeight:", waterMarkImgHeight, " isVerticalVideo:", verticalVideo);
                layoutParams.width = waterMarkImgWidth;
                layoutParams.height = waterMarkImgHeight;
            }

            // 边距：均取按照原始视频长宽计算
            int marginRight;
            int marginTop;
            int marginBottom;
            // Both corners sit on the right edge.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            // Slot 1 is the bottom-right corner.
            if ((this.currentIndex % WaterMarkImageView.drawableCount) == drawableCount - 1) {
                // 右下
                marginRight = (int) (videoWidth * 0.12f);
                marginBottom = (int) (videoHeight * 0.15f);
                // 竖屏下边距样式稍有不同
                if (verticalVideo) {
                    marginRight = (int) (videoWidth * 0.150f);
                    marginBottom = (int) (videoHeight * 0.120f);
                }
                if (adjustBySurfaceRect) {
                    marginRight += surfaceRightDis;
                    PlayerSdkLog.d("PLAY_SDK_WATER_MARK", logTag, " 右下 water-useRect marginRight:", marginRight, ", surfaceRightDis:", surfaceRightDis);
                } else if (videoWidth > 1 && showWidth > videoWidth) {
                    marginRight += (showWidth - videoWidth) / 2;
                    PlayerSdkLog.d("PLAY_SDK_WATER_MARK", logTag, " 右下 water-notUseRect marginRight:", marginRight, ", showWidth:", showWidth, ", videoWidth:", videoWidth);
                }
                if (adjustBySurfaceRect) {
                    marginBottom += surfaceBottomDis;
                    PlayerSdkLog.d("PLAY_SDK_WATER_MARK", logTag, " 右下 water-useRect marginBottom:", marginBottom, ", surfaceBottomDis:", surfaceBottomDis);
                } else if (videoHeight > 1 && showHeight > videoHeight) {
                    marginBottom += (showHeight - videoHeight) / 2;
                    PlayerSdkLog.d("PLAY_SDK_WATER_MARK", logTag, " 右下 water-noUseRect marginBottom:", marginBottom, ", showHeight:", showHeight, ", videoHeight:", videoHeight);
                }
                // Reducing the bottom margin moves the mark down, matching the top case: 0.6 with
                // showHeight 1000 subtracts 100.
                if (topMarginPercentage > 0 && !adjustBySurfaceRect) {
                    marginBottom = marginBottom - (int) (showHeight * (topMarginPercentage - 0.5f));
                    PlayerSdkLog.d("PLAY_SDK_WATER_MARK", logTag, " 右下 water-noUseRect set by topMarginPercentage:", topMarginPercentage, " marginBottom:", marginBottom);
                }
                PlayerSdkLog.d("PLAY_SDK_WATER_MARK", logTag, " internalUpdateLayout 右下 isVertical:", verticalVideo, " showHeight:", showHeight, " videoHeight:", videoHeight, " marginBottom:", marginBottom, ", marginRight:", marginRight, " adjustBySurfaceRect:", adjustBySurfaceRect, " surfaceBottomDis:", surfaceBottomDis, ", surfaceRightDis:", surfaceRightDis, " topMarginPercentage:", topMarginPercentage, " minWaterMarkTopMarginDp:", minTopMarginDp, " isLand:", isLandscape);
                marginRight = rightMarginOverride > 0 ? rightMarginOverride : marginRight;
                marginBottom = bottomMarginOverride > 0 ? bottomMarginOverride : marginBottom;
                layoutParams.setMargins(0, 0, marginRight, marginBottom);
                // Clearing ALIGN_PARENT_TOP matters because isAlignedTop reads it to decide
                // whether the slot-1 drawable may be shown.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                this.clearAnimation();
            } else {
                // 右上
                marginRight = (int) (videoWidth * 0.05f);
                marginTop = (int) (videoHeight * 0.08f);
                // 竖屏下边距样式稍有不同
                if (verticalVideo) {
                    marginRight = (int) (videoWidth * 0.06f);
                    marginTop = (int) (videoHeight * 0.080f);
                }
                // A negative rect top falls through to the centring rule instead.
                if (adjustBySurfaceRect && surfaceTopDis >= 0) {
                    marginTop += surfaceTopDis;
                    PlayerSdkLog.d("PLAY_SDK_WATER_MARK", logTag, " 右上 water-useRec marginTop:", marginTop, ", surfaceTopDis:", surfaceTopDis);
                } else if (videoHeight > 1 && showHeight > videoHeight) {
                    marginTop += (showHeight - videoHeight) / 2;
                    PlayerSdkLog.d("PLAY_SDK_WATER_MARK", logTag, " 右上 water-notUseRec marginTop:", marginTop, ", showHeight:", showHeight, ", videoHeight:", videoHeight);
                }
                if (adjustBySurfaceRect) {
                    marginRight += surfaceRightDis;
                    PlayerSdkLog.d("PLAY_SDK_WATER_MARK", logTag, " 右上 water-useRect marginRight:", marginRight, ", surfaceRightDis:", surfaceRightDis);
                } else if (videoWidth > 1 && showWidth > videoWidth) {
                    marginRight += (showWidth - videoWidth) / 2;
                    PlayerSdkLog.d("PLAY_SDK_WATER_MARK", logTag, " 右上 water-notUseRect marginRight:", marginRight, ", showWidth:", showWidth, ", videoWidth:", videoWidth);
                }

                if (topMarginPercentage > 0 && !adjustBySurfaceRect) {
                    marginTop = marginTop + (int) (showHeight * (topMarginPercentage - 0.5));
                    PlayerSdkLog.d("PLAY_SDK_WATER_MARK", logTag, " 右上 water-noUseRect set by topMarginPercentage:", marginTop, ", topMarginPercentage:", topMarginPercentage);
                }

                // Outside landscape, a positive minimum keeps the mark at least that far below the
                // top, e.g. 48 dp at density 3 raises 86 to about 144.
                if (!isLandscape && minTopMarginDp > 0) {
                    marginTop = Math.max(marginTop, DensityUtil.dpToPx(QyContext.getAppContext(), minTopMarginDp));
                    PlayerSdkLog.d("PLAY_SDK_WATER_MARK", logTag, " 右上 water-check minWaterMarkTopMarginDp marginTop:", marginTop, ", minWaterMarkTopMarginDp:", minTopMarginDp);
                }
                PlayerSdkLog.d("PLAY_SDK_WATER_MARK", logTag, " internalUpdateLayout 右上 isVertical:", verticalVideo, " showHeight:", showHeight, " videoHeight:", videoHeight, " marginTop:", marginTop, ", marginRight:", marginRight, " adjustBySurfaceRect:", adjustBySurfaceRect, " surfaceTopDis:", surfaceTopDis, ", surfaceRightDis:", surfaceRightDis, " topMarginPercentage:", topMarginPercentage, " minWaterMarkTopMarginDp:", minTopMarginDp, " isLand:", isLandscape);
                // The overrides replace the margins computed above, but cornerAdjust,
                // topOffsetEnabled and picture-in-picture below can still change the result.
                marginTop = topMarginOverride > 0 ? topMarginOverride : marginTop;
                marginRight = rightMarginOverride > 0 ? rightMarginOverride : marginRight;
                layoutParams.setMargins(0, marginTop, marginRight, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                this.clearAnimation();
            }

            // Applies to either corner. rightMargin grows by half of the narrower of video and
            // show width, and topMargin becomes showHeight/4 + topMargin/2, e.g. 1080 and 146 give
            // 270 + 73 = 343. topOffsetEnabled alone applies only the top part.
            if (cornerAdjust) {
                layoutParams.rightMargin += videoWidth > showWidth ? showWidth / 2 : videoWidth / 2;
                layoutParams.topMargin = showHeight / 4 + layoutParams.topMargin / 2;
            } else if (this.topOffsetEnabled) {
                layoutParams.topMargin = showHeight / 4 + layoutParams.topMargin / 2;
            }

            // Picture-in-picture replaces the size and margins only when computePipWatermarkSize
            // returns a positive size; the margins then become 15 dp top, right and bottom.
            if (this.inPipMode) {
                int[] widthHeight = computePipWatermarkSize();
                if (widthHeight[0] > 0 && widthHeight[1] > 0) {
                    layoutParams.width = widthHeight[0];
                    layoutParams.height = widthHeight[1];
                    layoutParams.setMargins(0, DensityUtil.dpToPx(15.0f), DensityUtil.dpToPx(15.0f), DensityUtil.dpToPx(15.0f));
                }
            }
            PlayerSdkLog.d("PLAY_SDK_WATER_MARK", logTag,
                    " updateLayout TopMargin:", layoutParams.topMargin,
                    "; rightMargin:", layoutParams.rightMargin,
                    "; bottomMargin:" + layoutParams.bottomMargin,
                    "; waterMark width:", layoutParams.width,
                    "; height:", layoutParams.height,
                    "; mScaleRatioForBase:", scaleRatioForBase,
                    "; isVerticalVideo:", verticalVideo);
            this.setLayoutParams(layoutParams);
            this.requestLayout();
            // Recorded only after a pass is applied, for the vertical-video throttle.
            lastLayoutTime = System.currentTimeMillis();
        } else {
            PlayerSdkLog.d("PLAY_SDK_WATER_MARK", logTag, " size invalid. skip internal update layout! showWidth:", this.showWidth,
                    ", showHeight:", this.showHeight,
                    ", videoWidth:", this.videoWidth,
                    ", videoHeight:", this.videoHeight,
                    ", scaleRatioForBase:", this.scaleRatioForBase);
        }

    }

    private boolean isAlignedTop() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
        // RelativeLayout stores a set boolean rule as -1 (RelativeLayout.TRUE), so this is true
        // only while the top-right rules are in place.
        return layoutParams.getRules()[RelativeLayout.ALIGN_PARENT_TOP] == -1;
    }

    private void createFadeInAnimator() {
        if (this.fadeInAnimator == null) {
            // Fades alpha from 0 to 1 over 500 ms; restartLoop starts it after swapping the slot.
            this.fadeInAnimator = ObjectAnimator.ofFloat(this, "alpha", new float[]{0.0F, 1.0F});
            this.fadeInAnimator.setInterpolator(new LinearInterpolator());
            this.fadeInAnimator.setDuration(500L);
        }
    }

    private void createFadeOutAnimator() {
        if (this.fadeOutAnimator == null) {
            // Its end callback drives the loop: onFadeOutEnd shows the tagged slot and fades it
            // in.
            this.fadeOutAnimator = ObjectAnimator.ofFloat(this, "alpha", new float[]{1.0F, 0.0F});
            this.fadeOutAnimator.setInterpolator(new LinearInterpolator());
            this.fadeOutAnimator.setDuration(500L);
            this.fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    WaterMarkImageView.this.onFadeOutEnd();
                }
            });
        }
    }

    /**
     * Every branch sets the drawable of slot index % drawableCount.
     */
    private void setDrawableForIndex(int index) {
        if (this.dynamicDrawables != null && this.dynamicDrawables.length > 1 && this.dynamicDrawables[1] != null) {
            this.setImageDrawable(this.currentDrawables[index % WaterMarkImageView.drawableCount]);
        } else if (this.getAlbumCid() != 15) {
            this.setImageDrawable(this.currentDrawables[index % WaterMarkImageView.drawableCount]);
        } else {
            this.setImageDrawable(this.currentDrawables[index % WaterMarkImageView.drawableCount]);
        }

    }

    static String getLogTag() {
        return logTag;
    }

    /**
     * Shows the tagged slot, or slot 0 without a tag, and keeps the timer running.
     */
    private void showCurrentImage() {
        int tag = 0;
        if (this.getTag() == null) {
            tag = 0;
        } else {
            tag = (Integer) this.getTag();
        }

        this.showImageView(tag, true);
    }

    private void scheduleLoop(int index) {
        // The message type is the slot. A pending message of that type is kept, so repeated shows
        // neither stack timers nor restart the wait.
        int messageType = index % WaterMarkImageView.drawableCount;
        if (!this.loopHandler.hasMessages(messageType)) {
            this.loopHandler.sendEmptyMessageDelayed(messageType, this.getLoopDurationsMs()[index % WaterMarkImageView.drawableCount]);
        }

    }

    private void cancelLoop() {
        // A null token removes all messages and callbacks of this handler.
        this.loopHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs when the fade-out finishes; advanceLoop has already stored the new index in the tag.
     */
    private void onFadeOutEnd() {
        int tag = 0;
        if (this.getTag() == null) {
            tag = 0;
        } else {
            tag = (Integer) this.getTag();
        }

        this.restartLoop(tag);
    }

    /**
     * Swaps to the new slot while the view is transparent, then fades in; showImageView also
     * schedules the next message.
     */
    private void restartLoop(int index) {
        this.showImageView(index, true);
        this.clearAnimation();
        if (this.fadeInAnimator != null) {
            this.fadeInAnimator.start();
        }

    }

    /**
     * 确保水印资源已加载：优先使用动态资源，否则按频道加载默认资源
     */
    private void ensureImageResources() {
        // currentDrawables shares the dynamic array, so empty slots are filled into that same
        // array with the defaults (slot 0 Chinese, slot 1 English); a dynamic array needs at least
        // two entries. Without any dynamic drawable, the album cid picks the children (15), sport
        // (17) or default resources, reloaded on each call.
        this.currentDrawables = this.dynamicDrawables;
        if (this.currentDrawables != null && (this.currentDrawables[0] != null || this.currentDrawables[1] != null)) {
            PlayerSdkLog.d("PLAY_SDK_WATER_MARK", logTag, " ensureImgRes mDynamicLanRes");
            if (this.currentDrawables[0] == null) {
                this.currentDrawables[0] = getContext().getResources().getDrawable(this.zhLandResIds[0]);
            }

            if (this.currentDrawables[1] == null) {
                this.currentDrawables[1] = getContext().getResources().getDrawable(this.zhLandResIds[1]);
            }
        } else {
            PlayerSdkLog.d("PLAY_SDK_WATER_MARK", logTag, " default watermark. isVerticalVideo:", verticalVideo);
            int cid = this.getAlbumCid();
            switch (cid) {
                case 15:
                    this.currentDrawables = loadDrawables(WaterMarkImageView.childrenResIds);
                    break;
                case 17:
                    this.currentDrawables = loadDrawables(WaterMarkImageView.sportResIds);
                    break;
                default:
                    this.currentDrawables = loadDrawables(zhLandResIds);
            }
        }
    }

    private int getAlbumCid() {
        // Returns -1 when the invoker, player info or album info is missing, which selects the
        // default resources.
        if (this.proxyInvoker != null && this.proxyInvoker.getNullablePlayerInfo() != null && this.proxyInvoker.getNullablePlayerInfo().getAlbumInfo() != null) {
            return this.proxyInvoker.getNullablePlayerInfo().getAlbumInfo().getCid();
        } else {
            return -1;
        }
    }

    private Drawable[] loadDrawables(int[] resIds) {
        // Returns null for a null or empty id list; otherwise one drawable per id, in the same
        // order.
        if (resIds != null && resIds.length > 0) {
            Drawable[] drawables = new Drawable[resIds.length];
            for (int i = 0; i < resIds.length; i++) {
                drawables[i] = getContext().getResources().getDrawable(resIds[i]);
            }
            return drawables;
        } else {
            return null;
        }
    }

    private void showView() {
        if (this.proxyInvoker != null) {
            View renderView = this.proxyInvoker.getRenderViewParentView();
            if (renderView != null) {
                // Posting queues the VISIBLE change behind the runnables already posted by
                // showImageView, so it runs after any GONE they set.
                renderView.post(new Runnable() {
                    public void run() {
                        WaterMarkImageView.this.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                this.setVisibility(View.VISIBLE);
            }
        } else {
            this.setVisibility(View.VISIBLE);
        }

    }

    // 是否处于画中画模式
    private boolean inPipMode = false;

    // 画中画模式的宽度，单位px
    private int pipWidthDp = 0;

    // 画中画模式的高度，单位px
    private int pipHeightDp = 0;

    /**
     * Entering lays out at once without posting. Exiting runs a pass with inPipMode already false,
     * then clears the stored pip size. This method never stores a size, so entering only resizes
     * if onPipModeChangedWithSize stored one earlier.
     */
    public void onPipModeChanged(boolean isInPipMode) {
        PlayerSdkLog.d("PLAY_SDK_WATER_MARK", logTag, "onPipModeChanged isInPipMode:", isInPipMode);
        // 进入/退出画中画
        this.inPipMode = isInPipMode;
        if (isInPipMode) { // 进入画中画
            internalUpdateLayout(false, 0, 0, 0);
            return;
        }

        // 退出画中画
        this.updateLayout(false);
        pipWidthDp = 0;
        pipHeightDp = 0;
    }

    /**
     * Sets the mode even when a size is not positive, then returns without a layout pass. Width
     * and height arrive in dp and are stored as px, e.g. 200 dp at density 2 gives 400 px.
     */
    public void onPipModeChangedWithSize(boolean isInPipMode, int width, int height) {
        PlayerSdkLog.d("PLAY_SDK_WATER_MARK", logTag, " onPipModeChanged isInPipMode:", isInPipMode, "; widthDp:", width, "; heightDp:", height);
        // 进入/退出画中画
        this.inPipMode = isInPipMode;
        if (width <= 0 || height <= 0) {
            return;
        }

        // dp 转换为 px
        int widthPx = DensityUtil.dpToPx(width);
        int heightPx = DensityUtil.dpToPx(height);

        if (isInPipMode) { // 进入画中画
            pipWidthDp = widthPx;
            pipHeightDp = heightPx;
            updateLayout(false);
        } else { // 退出画中画
            updateLayout(false);
            pipWidthDp = 0;
            pipHeightDp = 0;
        }
    }

    /**
     * The video size drives the percentage margins; the posted pass can also pick up the real
     * video rect.
     */
    public void onSurfaceChanged(int width, int height) {
        PlayerSdkLog.d("PLAY_SDK_WATER_MARK", logTag, " onSurfaceChanged ", "width=", width, "; height=" + height);
        this.videoWidth = width;
        this.videoHeight = height;
        this.updateLayout(true);
    }

    /**
     * Clearing the tag restarts the loop from slot 0; isLoop false stops the timer.
     */
    public void resetAndShow(boolean isLoop) {
        this.cancelPendingMessages();
        this.setTag((Object) null);
        showImageView(0, isLoop);
    }

    /**
     * The pass runs at once without posting, so it uses no real-rect adjustment.
     */
    public void setMarginOverrides(int left, int top, int right, int bottom) {
        this.leftMarginOverride = left;
        this.topMarginOverride = top;
        this.rightMarginOverride = right;
        this.bottomMarginOverride = bottom;
        updateLayout(false);
    }
}
