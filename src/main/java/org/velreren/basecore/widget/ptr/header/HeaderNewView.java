/*
 * Base pull-to-refresh header that shows a Lottie loading animation, sizes its pull and refresh
 * distances from the screen height, and works with a ParallaxScrollLayout found inside a
 * RecyclerView content view. At each pull start, onPrepare looks for that layout and sets
 * mPullHeight and the indicator's refresh offset from it. onPositionChanged then scales or scrubs
 * the animation and moves it, using the indicator's current position plus the layout's pull
 * offset. In first-animation mode the pull drives progress up to minProgress, and
 * ProgressAnimatorListener keeps later playback from dropping below it. onReset hides and stops
 * the animation and turns scrolling back on if onPrepare had locked it.
 */
package org.velreren.basecore.widget.ptr.header;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.velreren.qyui.component.ComponentConfig;
import com.velreren.qyui.component.attr.QYCTextMode;

import app.screen.DensityUtil;

import lannenia.ScreenCompat;

import java.lang.ref.WeakReference;

import org.velreren.basecore.widget.ptr.extend.ParallaxScrollLayout;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.PtrIndicator;

public class HeaderNewView extends HeaderView {
    /**
     * Share of the screen height used for the pull height, unless 55dp is larger.
     */
    public static float screenHeightRatio = 0.08F;
    public static float headerHeightRatio = 0.18F;
    /**
     * Progress fraction reached at the end of the pull in first-animation mode; while clamping is
     * on, later playback is kept at or above it.
     */
    public static float minProgress = 0.357F;
    protected LottieAnimationView loadingView;
    protected int bottomOffset = DensityUtil.dpToPxFloat(17.5F);
    protected ParallaxScrollLayout parallaxLayout;
    /**
     * Height the parallax layout must exceed to count as scrollable content.
     */
    protected int contentMinHeight = DensityUtil.dpToPxFloat(30);
    private ProgressAnimatorListener progressListener;
    private int extraOffset = 0;
    /**
     * Records that mPullHeight was shortened by 15dp, so a later pull without scrollable content
     * can restore it.
     */
    private boolean adjusted = false;
    /**
     * Cleared when onPrepare locks a non-scrollable parallax layout; onReset then turns scrolling
     * back on.
     */
    private boolean parallaxAllowed = true;

    public HeaderNewView(Context context) {
        this(context, null);
    }

    /**
     * For example, a 1200px-tall context at density 2 gives max(110, 96) = 110px, while 2400px at
     * density 3 gives max(165, 192) = 192px.
     */
    public static int calcHeaderHeight(Context context) {
        int screenHeight = ScreenCompat.getContextHeight(context);
        return Math.max(ScreenCompat.dpToPx(55), (int) (screenHeight * screenHeightRatio));
    }

    @Override
    public void onReset() {
        loadingView.setVisibility(View.INVISIBLE);
        loadingView.cancelAnimation();
        loadingView.setMinAndMaxProgress(0f, 1f);
        if (!parallaxAllowed && parallaxLayout != null) {
            parallaxLayout.setScrollable(true);
        }
    }


    @Override
    public void onCompleteText(String text) {
        super.onCompleteText(text);
    }

    @Override
    public void onPositionChanged(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status) {
        final int headerHeight = this.indicator.getCurPos();

        final float loadingHeight = loadingView.getHeight();

        float parallaxOffset = getParallaxOffset();
        float offset = parallaxOffset + headerHeight;
        // Scrubbing mode: pull distance drives the animation instead of playback.
        if (useFirstLoadingAnimation()) {
            int protectedStart = ScreenCompat.dpToPx(2.0f);
            boolean pullingState = status == PtrAbstractLayout.PtrStatus.PTR_STATUS_PREPARE || status ==
                    PtrAbstractLayout.PtrStatus.PTR_STATUS_INIT;
            // The pull sets progress only while pulling and still 2dp short of mPullHeight; the
            // range from 15dp to mPullHeight maps onto 0..minProgress. With mPullHeight 165px at
            // density 3, start is 45, and headerHeight 105 gives 60/120 = 0.5, times 0.357 ≈
            // 0.179.
            if (headerHeight < mPullHeight - protectedStart && pullingState) {

                float headerStart = 15.0f;
                int start = ScreenCompat.dpToPx(headerStart);
                float useHeight = headerHeight - start;
                float useDivider = mPullHeight - start;
                float progress = clampProgress(useHeight * 1.0f / useDivider);
                progress = progress * minProgress;
                loadingView.setProgress(progress);
                // Clamping is off while scrubbing so the listener does not raise progress that the
                // pull deliberately sets below minProgress.
                setClampEnabled(false);
            } else {
                // Past the scrub range the animation jumps to at least minProgress, and clamping
                // holds it there during playback.
                if (loadingView.getProgress() < minProgress) {
                    loadingView.setProgress(minProgress);
                }
                setClampEnabled(true);
            }
            // Three segments keep the motion continuous: the animation slides in with its bottom
            // at offset, then moves at half speed, then at full speed. At offset = mPullHeight +
            // parallaxOffset, the second and third formulas both give (offset - loadingHeight) /
            // 2.
            if (offset <= loadingHeight) {
                loadingView.setTranslationY(offset - loadingHeight);
            } else if (offset <= mPullHeight + parallaxOffset) {
                loadingView.setTranslationY((offset - loadingHeight) / 2);
            } else {
                loadingView.setTranslationY(offset - loadingHeight / 2 - (mPullHeight + parallaxOffset) / 2);
            }

        } else {
            // Default mode: scale grows linearly to 0.333 at mPullHeight, and the animation's
            // bottom sits bottomOffset above the header's edge.
            float scale = Math.min(headerHeight * 0.333f / mPullHeight, 0.333f);
            loadingView.setScale(scale);
            loadingView.setTranslationY(offset - loadingHeight - bottomOffset);
        }

        invalidate();
    }


    /**
     * Limits a ratio to 0..1; negative values occur when the pull is shorter than the 15dp start.
     */
    public float clampProgress(float value) {
        if (value > 1)
            return 1;
        if (value < 0)
            return 0;
        return value;
    }


    /**
     * Runs on every frame. It stops playback once the view is no longer visible, and while
     * clampEnabled is set it raises any animated value below minProgress to minProgress.
     */
    private static class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

        private WeakReference<LottieAnimationView> viewRef;
        public boolean clampEnabled;

        public ProgressAnimatorListener(LottieAnimationView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            LottieAnimationView animView = viewRef.get();
            if (animView != null) {
                if (animView.getVisibility() != View.VISIBLE && animView.isAnimating()) {
                    animView.cancelAnimation();
                }
                if (clampEnabled && animation != null) {
                    Object value = animation.getAnimatedValue();
                    if (value != null && (Float) value < minProgress) {
                        animView.setProgress(minProgress);
                    }
                }
            }
        }
    }

    @Override
    public void onBeginRefresh() {
        super.onBeginRefresh();
        loadingView.playAnimation();
        loadingView.setRepeatCount(LottieDrawable.INFINITE);

    }

    /**
     * Zero unless onPrepare found a parallax layout taller than contentMinHeight.
     */
    public float getParallaxOffset() {
        if (hasScrollableContent())
            return parallaxLayout.getPullOffset();
        else
            return 0;
    }

    @Override
    public void onAttach(PtrAbstractLayout frame, PtrIndicator ptrIndicator) {
        super.onAttach(frame, ptrIndicator);
    }

    @Override
    protected void initLoadingView(Context context) {
        loadingView = new LottieAnimationView(getContext());
        RelativeLayout.LayoutParams svgParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        loadingView.setScale(0.333f);
        svgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(loadingView, svgParams);
        progressListener = new ProgressAnimatorListener(loadingView);
        loadingView.addAnimatorUpdateListener(progressListener);
        loadingView.setAnimation(getLoadingAnimationFile());
        loadingView.setVisibility(View.INVISIBLE);

        // Replaces the initial float-based value with an int conversion of the same 30dp.
        contentMinHeight = DensityUtil.dpToPx(context, 30);
    }


    /**
     * Returns 0 here, so onPrepare takes the pull-height branch; an override of at least min is
     * used as the trigger distance instead.
     */
    public int getExtraOffset() {
        return 0;
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setProgress(0f);
        // Expects the ParallaxScrollLayout as the RecyclerView's first child, or failing that its
        // second; any other child clears parallaxLayout.
        View content = ptrLayout.getContentView();
        if (canAttachParallax() && content instanceof RecyclerView) {
            ViewGroup rv = (ViewGroup) content;
            View scrollView = rv.getChildAt(0);
            if (!(scrollView instanceof ParallaxScrollLayout)) {
                scrollView = rv.getChildAt(1);
            }
            int extra = getExtraOffset();
            int min = Math.max(contentMinHeight, 50);//always be greater than 50

            boolean needAdjust = false;
            if (scrollView instanceof ParallaxScrollLayout) {
                final ParallaxScrollLayout curLayout = (ParallaxScrollLayout) scrollView;
                // Assigned before hasScrollableContent runs below, because that check reads
                // parallaxLayout.
                parallaxLayout = curLayout;
                if (curLayout.canScroll()) {
                    int adjust = 0;
                    // Scrollable content shortens the pull height by 15dp; otherwise the layout is
                    // locked until onReset.
                    if (hasScrollableContent()) {
                        adjusted = true;
                        needAdjust = true;
                        adjust = DensityUtil.dpToPx(content.getContext(), 15);
                    } else {
                        parallaxAllowed = false;
                        curLayout.setScrollable(false);
                    }
                    mPullHeight = (calcHeaderHeight(getContext())) - adjust;
                    int triggerOffset;
                    // The indicator and the layout's trigger get the same distance, so both
                    // refresh at the same pull. With extra 0 and min 90 (30dp at density 3), both
                    // get mPullHeight.
                    if (extra < min) {
                        triggerOffset = mPullHeight;
                        indicator.setOffsetToRefresh(mPullHeight);
                        curLayout.setTriggerDistance(triggerOffset);
                    } else {
                        triggerOffset = extra - adjust;
                        indicator.setOffsetToRefresh(triggerOffset);
                        curLayout.setTriggerDistance(triggerOffset);
                    }
                }
            } else {
                parallaxLayout = null;
            }

            // Undoes a 15dp shortening from an earlier pull when this pull found no scrollable
            // content, restoring the full pull height and refresh offset.
            if (adjusted && !needAdjust) {
                adjusted = false;
                mPullHeight = calcHeaderHeight(getContext());
                if (extra < min) {
                    indicator.setOffsetToRefresh(mPullHeight);
                } else {
                    indicator.setOffsetToRefresh(extra);
                }
            }
        }
    }


    /**
     * The dark variant is chosen only in first-animation mode and only when the shared component
     * config uses dark text.
     */
    public String getLoadingAnimationFile() {
        if (useFirstLoadingAnimation()) {
            QYCTextMode textMode = ComponentConfig.ConfigHolder.getInstance().getTextMode();
            if (textMode == QYCTextMode.DARK) {
                return "header_loading_first_dark.json";
            } else {
                return "header_loading_first.json";
            }
        }

        return "header_loading.json";
    }

    /**
     * False here, so this class uses the scaled default animation; subclasses can override it to
     * switch to scrubbing.
     */
    public boolean useFirstLoadingAnimation() {
        return false;
    }

    public boolean hasScrollableContent() {
        return parallaxLayout != null && parallaxLayout.getHeight() > contentMinHeight;
    }

    protected boolean canAttachParallax() {
        return true;
    }

    public HeaderNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public HeaderNewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Sets the pull height from the screen before any onPrepare adjusts it; the loading size
        // and container size are both 40dp.
        mPullHeight = calcHeaderHeight(context);
        mLoadingSize = DensityUtil.dpToPx(context, 40);
        mLoadingContainerSize = DensityUtil.dpToPx(context, 40);

    }


    /**
     * Does nothing until initLoadingView has created the listener.
     */
    public void setClampEnabled(boolean value) {
        if (progressListener != null) {
            progressListener.clampEnabled = value;
        }
    }
}
