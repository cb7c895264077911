/*
 * Live-stream variant of the overlay. It inflates immersive_overlay_live and adds a bottom
 * container holding a status label and a looping Lottie animation. bindInfo reads flags from
 * OverlayInfo that enable the container and the animation, and it sets the label and the container
 * colour. The container's bottom margin tracks half the cover height plus 22dp and is recomputed
 * on init, after bindCover and after the cover loads. Collapsing shrinks the cover to half size
 * toward its bottom-left corner, and only the animated collapse reveals the container when it
 * ends.
 */
package com.iqiyi.webcontainer.nativewidget.overlay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import com.velreren.video.child.R;

public class ImmersiveOverlayViewLive extends ImmersiveOverlayView {
    private View liveBadge;
    private View bottomContainer;
    private TextView statusText;
    private LottieAnimationView playingAnimation;
    /**
     * These initializers run after the base constructor returns, so during initChildViews both
     * flags read false; they are true from then on until bindInfo sets them.
     */
    private boolean liveEnabled = true;
    private boolean animationEnabled = true;

    public ImmersiveOverlayViewLive(Context context) {
        super(context);
    }

    public ImmersiveOverlayViewLive(Context context, AttributeSet attrs) {
        super(context, attrs); // 调用父类的初始化
    }

    public ImmersiveOverlayViewLive(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindInfo(OverlayInfo info) {
        if (info == null) {
            return;
        }
        // The container is enabled by shouldShowTitle and the animation by shouldShowSubtitle,
        // both of which default to true when there is no live config.
        liveEnabled = info.shouldShowTitle();
        animationEnabled = info.shouldShowSubtitle();
        String status = info.getStatusLabel();// 状态文案，优先使用配置文案
        // An empty label leaves the previous text in place.
        if (statusText != null && !TextUtils.isEmpty(status)) {
            statusText.setText(status);
        }

        if (bottomContainer != null) {
            // The subtitle string is parsed as a colour with a fixed fallback, and a new
            // 4dp-corner drawable is built on every bind.
            int color = OverlayUtils.getIntOrDefault(info.getSubtitle(), -775057);
            Drawable background = OverlayUtils.createCornerDrawable(color, dpToPx(4));
            bottomContainer.setBackground(background);
        }

        // When enabled, this only syncs the animation with the container's current visibility; the
        // container itself is shown later by setBottomBarVisible(true).
        if (!liveEnabled) {
            setBottomBarVisible(false);
        } else {
            updateLiveAnimation(bottomContainer != null && bottomContainer.getVisibility() == View.VISIBLE);
        }
    }

    @Override
    protected void initChildViews() {
        // 子视图初始化
        liveBadge = findViewById(R.id.indicator_view);
        bottomContainer = findViewById(R.id.bottom_container);
        statusText = findViewById(R.id.status_text);
        playingAnimation = findViewById(R.id.playing_animation);
        if (playingAnimation != null) {
            // The asset is loaded once and set to repeat without end, but playback starts only
            // through updateLiveAnimation.
            playingAnimation.setAnimation("player_playing_anim.json");
            playingAnimation.setRepeatCount(LottieDrawable.INFINITE);
        }

        setBottomBarVisible(false);
        updateBottomMargin();
    }

    @Override
    public void bindCover(OverlayConfig.LogoConfig logoConfig, int width, int depth) {
        super.bindCover(logoConfig, width, depth);
        // Runs after the base class has written the cover's new layout params, so the margin uses
        // the new height.
        updateBottomMargin();
    }

    @Override
    protected void onCoverLoaded() {
        super.onCoverLoaded();
        // Posting defers the margin update to a later main-thread turn, giving the new aspect
        // ratio a chance to be laid out before coverView.getHeight is read.
        post(new Runnable() {
            @Override
            public void run() {
                updateBottomMargin();
            }
        });
    }

    private void updateBottomMargin() {
        if (bottomContainer == null) return;
        ViewGroup.LayoutParams lp = bottomContainer.getLayoutParams();
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) return;

        // Height fallback order: laid-out height, then the layout-param height (skipped when it is
        // a negative WRAP_CONTENT or MATCH_PARENT constant), then coverHeight, then 95dp.
        int coverDepth = 0;
        if (coverView != null) {
            coverDepth = coverView.getHeight();
            if (coverDepth <= 0) {
                if (coverView.getLayoutParams() != null) {
                    coverDepth = coverView.getLayoutParams().height;
                }
            }
        }

        if (coverDepth <= 0) {
            coverDepth = coverHeight;
        }
        if (coverDepth <= 0) {
            coverDepth = dpToPx(95);
        }

        // For example, a 190px cover gives baseShift 95; at density 2 the margin is 95 + 44 =
        // 139px.
        int baseShift = Math.round(coverDepth * 0.5f);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
        int defaultMargin = baseShift + dpToPx(22);
        mlp.bottomMargin = defaultMargin;
        bottomContainer.setLayoutParams(lp);
    }

    private void updateLiveAnimation(boolean visible) {
        if (playingAnimation == null) {
            return;
        }
        // Hidden container or disabled animation means hide and stop; otherwise the animation is
        // started only if not already running, so repeated calls do not restart it.
        if (!visible || !animationEnabled) {
            playingAnimation.setVisibility(View.GONE);
            playingAnimation.cancelAnimation();
            return;
        }
        playingAnimation.setVisibility(View.VISIBLE);
        if (!playingAnimation.isAnimating()) {
            playingAnimation.playAnimation();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.immersive_overlay_live;
    }

    /**
     * The base constructor calls this, but the live variant ignores it; its layout follows
     * bindInfo and setBottomBarVisible instead.
     */
    @Override
    public void updateLayout(boolean hasVolume, boolean hasAddButton, boolean isForOrientation) {
        // 直播版不使用此逻辑
    }

    @Override
    public void snapCover(boolean collapsed) {
        applyCoverTransform(collapsed, false);
    }

    @Override
    public void animateCover(boolean collapsed) {
        applyCoverTransform(collapsed, true);
    }

    /**
     * A no-op override, so resetState has no loading effect here.
     */
    @Override
    public void setLoadingVisible(boolean visible) {
        // 直播不显示 Loading
    }

    @Override
    public void setBottomBarVisible(boolean visible) {
        if (bottomContainer == null) {
            return;
        }
        // The container shows only when both the config flag and the caller allow it, and the
        // animation follows the container.
        if (liveEnabled && visible) {
            bottomContainer.setVisibility(View.VISIBLE);
            updateLiveAnimation(true);
        } else {
            bottomContainer.setVisibility(View.GONE);
            updateLiveAnimation(false);
        }
    }

    private void applyCoverTransform(boolean collapsed, boolean animate) {
        // Collapsed means half scale, a 23dp downward shift and a fully faded title; expanded
        // restores 1, 0 and 1.
        float scale = collapsed ? 0.5f : 1f;
        float translationY = collapsed ? scaleDp(23f) : 0f;
        float titleAlpha = collapsed ? 0f : 1f;

        // Pivot at the left edge and the bottom, so the cover shrinks toward its bottom-left
        // corner; before layout, the pivot height falls back to coverHeight and then to the
        // measured height.
        coverView.setPivotX(0f);
        int pivotHeight = coverView.getHeight();
        if (pivotHeight <= 0) {
            pivotHeight = coverHeight;
        }
        coverView.setPivotY(pivotHeight > 0 ? pivotHeight : coverView.getMeasuredHeight());

        coverView.animate().cancel();
        titleView.animate().cancel();

        if (animate) {
            // 300 ms animation; only a collapse gets an end action revealing the container, and
            // expanding does not hide it.
            coverView.animate()
                    .scaleX(scale)
                    .scaleY(scale)
                    .translationY(translationY)
                    .setDuration(300L)
                    .withEndAction(collapsed ? new Runnable() {
                        @Override
                        public void run() {
                            setBottomBarVisible(true);
                        }
                    } : null)
                    .start();
            titleView.animate().alpha(titleAlpha).setDuration(300L).start();
        } else {
            coverView.setScaleX(scale);
            coverView.setScaleY(scale);
            coverView.setTranslationY(translationY);
            titleView.setAlpha(titleAlpha);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endlessly repeating animation before the view leaves the window.
        if (playingAnimation != null) {
            playingAnimation.cancelAnimation();
        }
        super.onDetachedFromWindow();
    }
}
