/*
 * Draws a pull-to-refresh header with an image, a caption and a Lottie loading animation, and
 * moves and fades them on every pull position change. onPositionChanged sorts the current pull
 * height into three bands bounded by startOffset and refreshOffset. In each band it sets the
 * refresh offset on the shared indicator, the caption text and the alpha of each view. A static
 * Handler runs DelayedShowTask 100 ms after the pull leaves its start, and the caption switches to
 * readyText only once that delay has passed and the top band is reached. onPrepare cancels any
 * pending task and clears delayElapsed, so each pull waits for its own delay.
 */
package org.velreren.basecore.widget.ptr.header;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import app.screen.DensityUtil;

import lannenia.ScreenCompat;

import java.lang.ref.WeakReference;

import org.velreren.basecore.widget.IViewImageView;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;

/**
 * 带IView图片和提示文字的下拉刷新view
 */
public class HeaderIViewWithSkin extends HeaderNewView {
    private IViewImageView imageView;
    private TextView titleView;
    private String loadingText;
    private String readyText;
    /**
     * Gap kept between the loading animation and the header's moving bottom edge: 17.5dp converted
     * to pixels.
     */
    protected int bottomMargin = DensityUtil.dpToPxFloat(17.5F);
    /**
     * Set by DelayedShowTask and cleared in onPrepare; decides whether the top band shows
     * readyText or loadingText.
     */
    private boolean delayElapsed = false;
    /**
     * Pull height at which the top band begins, 18% of the context height; see initOffsets.
     */
    private int refreshOffset;
    private int startOffset;
    /**
     * True only while the last position update fell in the top band, so a delay that ends later
     * can still switch the caption.
     */
    private boolean reachedRefresh;
    /**
     * Shared by every instance and bound to the looper of the thread that first initializes the
     * class; only delayedTask is posted to it.
     */
    private static final Handler handler = new Handler();
    private DelayedShowTask delayedTask;

    private boolean animationStarted = false;

    private boolean finishedPulling = false;

    private boolean fadeEnabled = false;

    private long delayMillis = 100;

    private void setViewTranslationY(View v, float y) {
        if (v != null)
            v.setTranslationY(y);
    }

    /**
     * Holds the header weakly so a pending post does not keep a detached view alive; if the view
     * is gone, the run does nothing.
     */
    static class DelayedShowTask implements Runnable {
        private final WeakReference<HeaderIViewWithSkin> skinRef;

        DelayedShowTask(HeaderIViewWithSkin skin) {
            skinRef = new WeakReference<>(skin);
        }

        @Override
        public void run() {
            HeaderIViewWithSkin skin = skinRef.get();
            if (skin != null) {
                skin.delayElapsed = true;
                // If the pull is already past refreshOffset when the delay ends, the caption is
                // switched here, because onPositionChanged may not run again until the position
                // changes.
                if (skin.reachedRefresh) {
                    skin.titleView.setText(skin.readyText);
                    skin.onReadyShown();
                }
            }
        }
    }

    /**
     * Both values depend on the screen height. On a 2000px-tall screen at density 3, startOffset =
     * max(165, 160) = 165 and refreshOffset = 360. mPullHeight gets the same value, so the
     * inherited scale and translation math use this header's start band.
     */
    private void initOffsets() {
        Context context = getContext();
        this.startOffset = mPullHeight = calcHeaderHeight(context);
        refreshOffset = (int) (ScreenCompat.getContextHeight(context) * headerHeightRatio);

    }

    public HeaderIViewWithSkin(Context context) {
        super(context);
        delayedTask = new DelayedShowTask(this);
        initOffsets();
    }

    public HeaderIViewWithSkin(Context context, AttributeSet attrs) {
        super(context, attrs);
        delayedTask = new DelayedShowTask(this);
        initOffsets();
    }

    public HeaderIViewWithSkin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        delayedTask = new DelayedShowTask(this);
        initOffsets();
    }

    @Override
    protected float getLoadingOffset() {
        // Adds the parallax layout's pull distance so the image and caption stay level with
        // content that scrolls further than the header.
        return super.getLoadingOffset() + getParallaxOffset();
    }

    /**
     * Hook called each time the loading caption is set; empty here.
     */
    public void onLoadingShown() {

    }

    @Override
    public void onReset() {
        super.onReset();
        // Hides and rewinds the animation so the next pull starts from a stopped, full-range
        // state.
        this.loadingView.setVisibility(View.INVISIBLE);
        this.loadingView.cancelAnimation();
        this.loadingView.setMinAndMaxProgress(0f, 1f);
    }

    /**
     * Cancels the looping animation on the first frame after the view stops being visible, so a
     * hidden header does not keep animating.
     */
    private static class VisibilityAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

        private WeakReference<LottieAnimationView> viewRef;

        public VisibilityAnimatorListener(LottieAnimationView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            LottieAnimationView animView = viewRef.get();
            if (animView != null) {
                if (animView.getVisibility() != View.VISIBLE && animView.isAnimating()) {
                    animView.cancelAnimation();
                }
            }
        }
    }

    /**
     * Hook called whenever the ready caption is shown, from the top band or from DelayedShowTask.
     */
    public void onReadyShown() {

    }

    @Override
    public void onPositionChanged(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status) {

        // Starts the 100 ms delay when the indicator reports that the pull has just left its start
        // position.
        if (this.indicator.hasJustLeftStart()) {
            handler.postDelayed(delayedTask, delayMillis);
        }

        final int headerHeight = this.indicator.getCurPos();

        float offset = getLoadingOffset();

        // Below the start band the caption is blank and the image alpha grows from 0.3 toward 0.6.
        // For example, headerHeight 82 with startOffset 165 gives 82*0.3/165+0.3 ≈ 0.45.
        if (headerHeight < this.startOffset) {
            titleView.setAlpha(1.0f);
            titleView.setText("");
            titleView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setAlpha((float) (headerHeight * 0.3) / startOffset + 0.3f);
            // Subtracting each view's own height pins its bottom edge to the header's current
            // bottom, shifted by the parallax offset.
            setViewTranslationY(titleView, headerHeight - titleView.getHeight() + offset);
            setViewTranslationY(imageView, headerHeight - imageView.getHeight() + offset);
            reachedRefresh = false;
        } else if (headerHeight < refreshOffset) {
            // Middle band. The refresh offset handed to the indicator depends on the band, so the
            // refresh point moves up to refreshOffset only once the pull reaches it.
            indicator.setOffsetToRefresh(startOffset);
            //保持偏移
            imageView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(loadingText);
            onLoadingShown();

            setViewTranslationY(titleView, headerHeight - titleView.getHeight() + offset);
            setViewTranslationY(imageView, headerHeight - imageView.getHeight() + offset);

            if (fadeEnabled) {
                if (isUnderTouch) {
                    // With fading on, the animation dims as the finger pulls deeper. With
                    // startOffset 165, refreshOffset 360 and headerHeight 262, alpha = 98*0.6/195
                    // ≈ 0.30, reaching 0 at refreshOffset.
                    loadingView.setAlpha((float) ((refreshOffset - headerHeight) * 0.6) / (refreshOffset - startOffset));
                } else {
                    loadingView.setAlpha(0.6f);
                }
            } else {
                loadingView.setAlpha(1f);
            }
            // Image alpha continues from 0.6 at startOffset to 1.0 at refreshOffset; the same
            // 262px pull gives 97*0.4/195+0.6 ≈ 0.80.
            imageView.setAlpha((float) ((headerHeight - startOffset) * 0.4) / (refreshOffset - startOffset) + 0.6f);
            reachedRefresh = false;
        } else {
            //将偏移量固定
            indicator.setOffsetToRefresh(refreshOffset);
            // Top band: readyText appears only if the 100 ms delay has already elapsed; otherwise
            // loadingText stays until DelayedShowTask switches it.
            titleView.setVisibility(View.VISIBLE);
            if (delayElapsed) {
                titleView.setText(readyText);
                onReadyShown();
            } else {
                titleView.setText(loadingText);
                onLoadingShown();
            }
            titleView.setAlpha(1f);

            if (fadeEnabled) {

                if (isUnderTouch) {
                    // Under the finger in the top band the animation is hidden entirely; after
                    // release it returns to 0.6.
                    loadingView.setAlpha(0f);
                } else {
                    loadingView.setAlpha(0.6f);
                }
            } else {
                loadingView.setAlpha(1f);
            }
            imageView.setAlpha(1.0f);
            imageView.setVisibility(View.VISIBLE);

            setViewTranslationY(titleView, headerHeight - titleView.getHeight() + offset);
            setViewTranslationY(imageView, headerHeight - imageView.getHeight() + offset);
            reachedRefresh = true;
        }

        // Scale rises linearly to a cap of 0.333 at mPullHeight; for example, headerHeight 82 with
        // mPullHeight 165 gives about 0.166.
        float scale = Math.min(headerHeight * 0.333f / mPullHeight, 0.333f);
        loadingView.setScale(scale);
        // Below the pull height the animation's bottom follows its measured height; past it, the
        // fixed mLoadingContainerSize is used. Only half the parallax offset is added, so the
        // animation lags the content.
        if (headerHeight - mPullHeight < 0) {
            loadingView.setTranslationY(headerHeight - loadingView.getHeight() - bottomMargin + getParallaxOffset() / 2);
        } else {
            loadingView.setTranslationY(headerHeight - mLoadingContainerSize - bottomMargin + getParallaxOffset() / 2);
        }


        invalidate();
    }


    @Override
    public void onBeginRefresh() {
        super.onBeginRefresh();
        // Starts playback and then loops it until onReset or the visibility listener cancels it.
        loadingView.playAnimation();
        loadingView.setRepeatCount(LottieDrawable.INFINITE);
    }

    @Override
    protected void initLoadingView(Context context) {
        // Builds the image, the caption and the animation in that order, so the animation is added
        // last and drawn above the other two. All three start invisible until a pull or onPrepare
        // shows them.
        imageView = new IViewImageView(context);
        imageView.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(imageView, imageParams);


        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        titleView.setTextColor(0xff999999);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        titleView.setPadding(0, 0, 0, DensityUtil.dpToPx(context, 10));
        titleView.setVisibility(View.INVISIBLE);
        addView(titleView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        loadingView = new LottieAnimationView(getContext());
        RelativeLayout.LayoutParams svgParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        loadingView.setScale(0.333f);
        svgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(loadingView, svgParams);
        loadingView.addAnimatorUpdateListener(new VisibilityAnimatorListener(loadingView));
        loadingView.setAnimation("header_loading.json");
        loadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        // Drops a delay left over from an earlier pull so it cannot set delayElapsed before this
        // pull's own delay runs.
        handler.removeCallbacks(delayedTask);
        // Each pull starts with the refresh point at startOffset; onPositionChanged raises it to
        // refreshOffset in the top band.
        indicator.setOffsetToRefresh(startOffset);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setProgress(0f);
        imageView.setAlpha(0.3f);
        delayElapsed = false;
        animationStarted = false;
        finishedPulling = false;
    }


}
