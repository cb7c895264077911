/*
 * A FrameLayout that owns the video container and moves the video view between three window modes.
 * It can sit in that container (portrait), fill the activity's content root (landscape), or occupy
 * a small box in the content root (tiny). switchWindowMode sends each request to an enter method
 * and records the new mode only when that method returns true. The content root is looked up
 * lazily from the activity. windowBounds is shared with subclasses, and enterPortraitWindow passes
 * it back to addVideoView when returning the view to the container.
 */
package org.velreren.basecard.common.video.view.impl;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import org.velreren.basecard.common.utils.CardLogUtils;
import org.velreren.basecard.common.utils.CardViewUtils;
import org.velreren.basecard.common.statics.CardStatics;
import org.velreren.basecard.common.video.utils.CardVideoOrientationUtils;
import org.velreren.basecard.common.video.constants.CardVideoWindowMode;
import org.velreren.basecard.common.video.player.utils.CardVideoTimeUtils;
import org.velreren.basecard.common.video.view.interfaces.CardVideoLayerController;
import com.velreren.baselib.utils.ui.ScreenTool;
import com.velreren.video.child.utils.ScreenUtils;
import org.velreren.basecore.widget.ptr.widget.PtrSimpleLayout;

/**
 * 定义插入浮层的View类型，用来定义浮层效果的类
 */
public class CardVideoWindowManager extends FrameLayout implements CardVideoLayerController {
    /**
     * Values for animationType, which selects how enterTinyWindow places the view; in this class
     * it starts at NONE.
     */
    private static final int WINDOW_SWITCH_NONE = 0;
    private static final int WINDOW_SWITCH_TINY_APPEAR = 1;
    private static final int WINDOW_SWITCH_TINY_DISMISS = 2;
    protected CardVideoWindowMode windowMode = CardVideoWindowMode.PORTRAIT;
    protected FrameLayout videoContainer;
    protected View videoView;
    protected PtrSimpleLayout parentLayout;
    protected ViewGroup contentRoot;
    protected int animationType = WINDOW_SWITCH_NONE;

    protected FrameLayout maskView;

    /**
     * The video's rectangle in portrait mode; the subclass keeps it updated and uses it for
     * drawing and touch checks.
     */
    protected Rect windowBounds = new Rect();

    public CardVideoWindowManager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Every constructor chains to this one, so videoContainer exists as soon as construction
        // returns.
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public CardVideoWindowManager(@NonNull Context context) {
        this(context, null);
    }

    public CardVideoWindowManager(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        createVideoContainer();
    }

    protected void createVideoContainer() {
        videoContainer = new FrameLayout(getContext());
        addView(videoContainer);
    }

    @Override
    public boolean switchWindowMode(CardVideoWindowMode mode) {
        boolean isSwitched = false;
        switch (mode) {
            case LANDSCAPE:
                isSwitched = enterLandscapeWindow();
                break;
            case TINY:
                isSwitched = enterTinyWindow();
                break;
            case PORTRAIT:
                isSwitched = enterPortraitWindow();
                break;
            default:
                break;
        }
        // The enter methods return false when already in the requested mode; tiny and landscape
        // also return false when no video view has been added. In those cases windowMode stays
        // unchanged.
        if (isSwitched) {
            windowMode = mode;
        }
        return isSwitched;
    }

    public View getVideoContainer() {
        return videoContainer;
    }

    @Override
    public void detachView(View videoView) {
        try {
            CardViewUtils.removeViewFromParent(videoView);
        } catch (Exception e) {
            if (CardStatics.isDebug()) {
                throw e;
            }
            CardLogUtils.logException("CardVideoPlayer-CardVideoWindowManager", e);
        }
    }

    public void addVideoView(View videoView, Rect location) {
        try {
            // If the view is already in the container, nothing is moved. Otherwise the container
            // is emptied so it holds only one video, and the view is detached from its old parent,
            // because a view with a parent cannot be added again.
            if (videoContainer != videoView.getParent()) {
                CardLogUtils.d("CardVideoPlayer" + "-CardVideoTrace", "time: ", CardVideoTimeUtils.getTime());
                if (videoContainer.getChildCount() > 0) {
                    videoContainer.removeAllViews();
                }
                CardViewUtils.removeViewFromParent(videoView);
                CardLogUtils.d("CardVideoPlayer" + "-CardVideoTrace", "time: ", CardVideoTimeUtils.getTime());
                videoContainer.addView(videoView);
                CardLogUtils.d("CardVideoPlayer" + "-CardVideoTrace", "time: ", CardVideoTimeUtils.getTime());
            } else {
                CardLogUtils.d("CardVideoPlayer-CardVideoWindowManager", "addVideoView mVideoViewGroup == view.getParent() ", (videoContainer == videoView.getParent()));
            }
        } catch (Exception e) {
            CardLogUtils.logException("CardVideoPlayer-CardVideoWindowManager", e);
        }
        // Recorded even if an exception was caught and logged above, so later mode switches act on
        // this view.
        this.videoView = videoView;
    }

    /**
     * 进入tiny小窗
     */
    public boolean enterTinyWindow() {
        boolean videoPortraitFloatTiny = false;
        if (windowMode != CardVideoWindowMode.TINY && videoView != null) {
            videoPortraitFloatTiny = true;
            View child = videoView;
            Rect rect = new Rect();
            // The on-screen rectangle is captured before the view is reparented, so the animated
            // branches can start from where the video was visible.
            child.getGlobalVisibleRect(rect);
            if (contentRoot == null) {
                contentRoot = (ViewGroup) CardVideoOrientationUtils.getActivity(getContext()).findViewById(android.R.id.content);
            }
            ViewParent parent = child.getParent();
            // If the view is already in the content root, it is removed and parent is cleared. The
            // branches below then re-add it with fresh layout params instead of skipping it.
            if (parent == contentRoot) {
                contentRoot.removeView(child);
                parent = null;
            }
            // Appear animation: over 500 ms the view shrinks to 160 by 90 dp and moves to the
            // bottom-right. For example, with a 1080 by 2340 screen, an 80 px status bar and a 480
            // by 270 px box, it ends at left 600 and top 1990.
            if (animationType == WINDOW_SWITCH_TINY_APPEAR) {
                int width = ScreenTool.dipToPx(160.0F);
                int height = ScreenTool.dipToPx(90.0F);
                if (parent != contentRoot) {
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(child);
                    }
                    // The view starts at its measured size, placed at its captured screen position
                    // through margins; the animators then change these same params.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(child.getMeasuredWidth(),
                            child.getMeasuredHeight());
                    lp.topMargin = rect.top;
                    lp.leftMargin = rect.left;
                    contentRoot.addView(child, lp);
                    AnimatorSet editAnimatorSet = new AnimatorSet();
                    editAnimatorSet.setDuration(500);

                    ValueAnimator valueAnimator3 = new ValueAnimator();
                    valueAnimator3.setIntValues(lp.topMargin, ScreenUtils.getScreenHeight(getContext()) - ScreenTool.getStatusBarHeight(getContext()) - height);
                    valueAnimator3.addUpdateListener(new PrivilegeCallback(this, lp, child));
                    ValueAnimator widthAnimator = new ValueAnimator();
                    widthAnimator.setIntValues(lp.width, width);
                    widthAnimator.addUpdateListener(new TinyWidthUpdateListener(this, lp, child));

                    ValueAnimator heightAnimator = new ValueAnimator();
                    heightAnimator.setIntValues(lp.height, height);
                    heightAnimator.addUpdateListener(new TinyHeightUpdateListener(this, lp, child));

                    ValueAnimator valueAnimator6 = new ValueAnimator();
                    valueAnimator6.setIntValues(lp.leftMargin, ScreenUtils.getScreenWidth(getContext()) - width);
                    valueAnimator6.addUpdateListener(new H5WebViewClient(this, lp, child));

                    editAnimatorSet.playTogether(valueAnimator3, widthAnimator, heightAnimator, valueAnimator6);
                    editAnimatorSet.start();
                    editAnimatorSet.addListener(new TinyAppearAnimatorListener(this));
                }
            } else if (animationType == WINDOW_SWITCH_TINY_DISMISS) {
                // Dismiss animation: a mask is added under the view, and over 800 ms the view
                // moves to the top-left and grows to full width at 16:9. For example, a 1080 px
                // wide screen gives a height of 607, since 607.5 is truncated.
                ensureMaskView(contentRoot);
                int screenWidth = ScreenUtils.getScreenWidth(getContext());
                int screenHeight = (int) (screenWidth * 9 / 16f);
                if (parent != contentRoot) {
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(child);
                    }
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(child.getMeasuredWidth(),
                            child.getMeasuredHeight());
                    lp.topMargin = rect.top;
                    lp.leftMargin = rect.left;
                    contentRoot.addView(child, lp);
                    AnimatorSet editAnimatorSet = new AnimatorSet();
                    editAnimatorSet.setDuration(800);

                    ValueAnimator valueAnimator3 = new ValueAnimator();
                    valueAnimator3.setIntValues(lp.topMargin, 0);
                    valueAnimator3.addUpdateListener(new UnlockClickListener(this, lp, child));

                    ValueAnimator valueAnimator4 = new ValueAnimator();
                    valueAnimator4.setIntValues(lp.width, screenWidth);
                    valueAnimator4.addUpdateListener(new CloseClickListener(this, lp, child));

                    ValueAnimator valueAnimator5 = new ValueAnimator();
                    valueAnimator5.setIntValues(lp.height, screenHeight);
                    valueAnimator5.addUpdateListener(new ExpandHeightUpdateListener(this, lp, child));

                    ValueAnimator valueAnimator7 = new ValueAnimator();
                    valueAnimator7.setIntValues(lp.height, ScreenUtils.getScreenHeight(getContext()));
                    valueAnimator7.addUpdateListener(new ExpandScreenHeightUpdateListener(this));

                    // Only these three animators are played together.
                    editAnimatorSet.playTogether(valueAnimator3, valueAnimator4, valueAnimator5);
                    editAnimatorSet.start();
                    editAnimatorSet.addListener(new ExpandAnimatorListener(this));
                }
            } else {
                // Without an animation, the view is placed straight into the bottom-right 160 by
                // 90 dp box using the same margin formula as the appear branch.
                int width = ScreenTool.dipToPx(160.0F);
                int height = ScreenTool.dipToPx(90.0F);
                if (parent != contentRoot) {
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(child);
                    }
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width,
                            height);
                    lp.topMargin = ScreenUtils.getScreenHeight(getContext()) - ScreenTool.getStatusBarHeight(getContext()) - height;
                    lp.leftMargin = ScreenUtils.getScreenWidth(getContext()) - width;
                    contentRoot.addView(child, lp);
                }
            }
        }
        return videoPortraitFloatTiny;
    }

    private void ensureMaskView(ViewGroup contentRoot) {
        // Created and added once. It is added before the view in the dismiss branch, so the
        // FrameLayout draws the video on top of the mask.
        if (maskView == null) {
            ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
            maskView = new FrameLayout(getContext());
            maskView.setBackgroundColor(0xCCFFFFFF);
            contentRoot.addView(maskView, lp);
        }
    }

    /**
     * 设置窗口横屏
     */
    public boolean enterLandscapeWindow() {
        boolean videoFloatLandscape = false;
        if (windowMode != CardVideoWindowMode.LANDSCAPE && videoView != null) {
            videoFloatLandscape = true;
            View child = videoView;
            ViewParent parent = child.getParent();
            if (contentRoot == null) {
                contentRoot = (ViewGroup) CardVideoOrientationUtils.getActivity(getContext()).findViewById(android.R.id.content);
            }
            // A view already in the content root, such as one coming from tiny mode, keeps its
            // existing params and no landscape orientation is requested. The method still returns
            // true.
            if (contentRoot != parent) {
                CardViewUtils.removeViewFromParent(child);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(MATCH_PARENT,
                        MATCH_PARENT);
                try {
                    // In debug builds the failure is logged and then rethrown; otherwise it is
                    // only logged, and landscape is still requested.
                    contentRoot.addView(child, lp);
                } catch (Exception e) {
                    CardLogUtils.logException("CardVideoPlayer" + "-CardVideoWindowManager", e);
                    if (CardStatics.isDebug()) {
                        throw e;
                    }
                }
                CardVideoOrientationUtils.requestLandscape(getContext());
            }
            CardLogUtils.d("CardVideoPlayer", "floatLandscapWindow  ");
        }
        return videoFloatLandscape;
    }

    /* 切换回竖屏窗口 */
    public boolean enterPortraitWindow() {
        boolean videoFloatNormal = true;
        View videoRender = getVideoContainer();
        // This returns true whenever the current mode is not portrait, even if there is no video
        // view or it is already in the container.
        if (windowMode != CardVideoWindowMode.PORTRAIT) {
            View child = videoView;
            if (child != null && videoRender != child.getParent()) {
                CardViewUtils.removeViewFromParent(child);
                CardVideoOrientationUtils.requestPortrait(getContext());
                // The view is returned through addVideoView with the last portrait rectangle, so
                // subclasses that override addVideoView can restore its position.
                addVideoView(child, windowBounds);
            }
            CardLogUtils.d("CardVideoPlayer", "floatNormalWindow  ");
        } else {
            videoFloatNormal = false;
        }
        return videoFloatNormal;
    }

    /**
     * The base manager ignores target movement; the float subclass overrides this to follow it.
     */
    @Override
    public void onWindowRectChanged(Rect location) {
        //do nothing
    }
}
