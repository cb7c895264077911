/*
 * Image view that plays a short "pop up" animation. The show animator moves the view's top and
 * bottom edges up from their laid-out positions through 0, 63dp, 56dp and 63dp. After that it
 * either fades out after a delay, or flips on the Y axis, swaps to a new image and then fades out.
 * The animators are built lazily and reused until release() nulls them, and layoutTop and
 * layoutBottom from the last layout serve as the baseline for every move. isAnimating blocks a new
 * play call while the show or hide animator runs.
 */
package com.iqiyi.videoview.panelservice.dolbyvision;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;

public class DolbyImageView extends AppCompatImageView {


    public interface AnimationCallback {

    }


    /**
     * Computed once at construction from the system density; at density 3.0, 63dp gives 63 * 3 +
     * 0.5 = 189.5, truncated to 189 px.
     */
    private final int heightLarge  = dpToPx(63);
    private final int heightSmall  = dpToPx(56);
    /**
     * Taken from the last onLayout; the show animator subtracts its offset from these values, and
     * resetPosition restores them.
     */
    private       int layoutTop;
    private       int layoutBottom;

    /**
     * Each startHideAfterDelay replaces this field, so removeCallbacks in cancelAnimations can
     * only remove the most recently posted hide.
     */
    private Runnable               delayedHideRunnable;
    private ValueAnimator          showAnimator;
    private ValueAnimator          hideAnimator;
    private Rotate3dAnimation      flyInAnimation;
    private Rotate3dAnimation      flyOutAnimation;
    private ValueAnimator.AnimatorUpdateListener updateListener;


    public DolbyImageView(Context context) {
        this(context, null);
    }

    public DolbyImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DolbyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    ///////////////  Methods of View /////////////////////////////

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 清理所有动画资源
        release();
        // Because release() nulls both animators, the next play call after re-attachment rebuilds
        // them with that call's durations.
        this.setVisibility(View.GONE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 记录布局位置，作为动画的基准
        layoutTop    = top;
        layoutBottom = bottom;
    }


    /////////////////  Public Methods ////////////////////////////////////////

    public void playShowAnimation() {
        // 检查当前是否有动画正在运行
        if (isAnimating()) return;

        // Animators are built once and reused, so the first duration sticks until release()
        // clears them. A call while the show or hide animator is running is ignored.
        if (showAnimator == null) {
            this.createShowAnimator(1400);
        }
        // Clears the end listener left by the other play method, so that only this call's
        // follow-up (fade or flip) runs.
        showAnimator.removeAllListeners();
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startHideAfterDelay(1000);
            }
        });

        if (hideAnimator == null) {
            // The hide animator is built only if absent, so whichever play method creates it first
            // sets its duration: 600 ms here or 560 ms in the fly path.
            this.createHideAnimator(600);
        }

        // Restores alpha to 1 after an earlier fade, and puts the edges back at the baseline
        // before the rise starts.
        resetPosition();
        showAnimator.start();
    }


    public void release() {
        // The flip animations are canceled but kept; only the two animators are nulled.
        cancelAnimations();
    }

    public void playFlyAnimation(final int resId) {
        // 检查当前是否有动画正在运行
        if (isAnimating()) return;

        // The show animator's end listener is replaced so it starts the flip. The flip animations
        // are rebuilt on each call to capture the current resId.
        if (showAnimator == null) {
            this.createShowAnimator(1200);
        }
        showAnimator.removeAllListeners();
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // startAnimation is the View method, so the flip runs as a legacy view animation
                // on this view.
                startAnimation(flyInAnimation);
            }
        });

        // Built before the show starts, so the pivot uses the view's current size; while the view
        // is still unmeasured, getWidth and getHeight are 0 and the pivot sits at the top-left
        // corner.
        this.createFlyAnimations(resId);

        if (hideAnimator == null) {
            // 600 - 40 = 560 ms fade when the fly path creates the hide animator first.
            this.createHideAnimator(600 - 40);
        }

        resetPosition();
        showAnimator.start();
    }


    ////////////   Private Methods  ///////////////////////////////////////////

    private void cancelAnimations() {
        if (showAnimator != null) {
            // Canceling a running animator calls its onAnimationEnd, which posts a delayed hide or
            // starts the flip; the flip is canceled below and the posted hide is removed last, so
            // this order leaves nothing pending.
            showAnimator.cancel();
            showAnimator.removeUpdateListener(updateListener);
            showAnimator = null;
        }

        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }

        if (flyInAnimation != null) {
            flyInAnimation.cancel();
        }

        if (flyOutAnimation != null) {
            flyOutAnimation.cancel();
        }

        removeCallbacks(delayedHideRunnable);
    }

    /**
     * dp转px
     * @param dp dp像素值
     * @return px像素值
     */
    private int dpToPx(float dp) {
        // Uses the system display density rather than the view's own context; the + 0.5f rounds to
        // the nearest pixel before the int cast.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }


    private void createHideAnimator(int duration) {
        // 创建透明度渐变动画器（渐隐动画）
        hideAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
        hideAnimator.setDuration(duration);

        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
    }

    private void createFlyAnimations(final int resId) {
        // 获取视图中心点坐标
        final float centerX = getWidth() / 2.0f;
        final float centerY = getHeight() / 2.0f;

        // 第一部分：绕Y轴从0度翻转到-90度
        flyInAnimation = new Rotate3dAnimation(0, -90, centerX, centerY, 0, Rotate3dAnimation.AXIS_Y, false);
        flyInAnimation.setDuration(300);
        flyInAnimation.setFillAfter(true);
        flyInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // 翻转到副面时更换图片
                setImageResource(resId);
                startAnimation(flyOutAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        // 第二部分：从-270度翻转回-360度
        flyOutAnimation = new Rotate3dAnimation(-270, -360, centerX, centerY, 0, Rotate3dAnimation.AXIS_Y, false);
        flyOutAnimation.setDuration(300);
        flyOutAnimation.setFillAfter(true);
        flyOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // 翻转完成后延迟执行渐隐
                startHideAfterDelay(1640);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    private void createShowAnimator(int duration) {
        // Keyframe offsets in px: the view rises 63dp, drops back to 56dp and settles 63dp above
        // its baseline, with the height kept because top and bottom shift together.
        showAnimator = ValueAnimator.ofInt(0, heightLarge, heightSmall, heightLarge);
        showAnimator.setDuration(duration);
        showAnimator.setInterpolator(new AccelerateDecelerateInterpolator()); // 先加速后减速

        updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // 获取当前移动的偏移量
                Integer value = (Integer) valueAnimator.getAnimatedValue();
                // 使用setTop和setBottom移动整个View
                setTop(layoutTop - value);
                setBottom(layoutBottom - value);
            }
        };
        showAnimator.addUpdateListener(updateListener);
    }

    /**
     * 检查当前是否有动画正在运行
     * @return 如果有动画在运行返回true，否则返回false
     */
    private boolean isAnimating() {
        // The flip animations and a pending delayed hide are not counted, so a play call during
        // the flip or during the wait before the fade goes ahead.
        return (showAnimator != null && showAnimator.isRunning()) ||
                (hideAnimator != null && hideAnimator.isRunning());
    }

    /**
     * 延迟后开始隐藏动画
     * @param delay 延迟时间（毫秒）
     */
    private void startHideAfterDelay(int delay) {
        delayedHideRunnable = new Runnable() {
            @Override
            public void run() {
                if (hideAnimator != null) {
                    hideAnimator.start();
                }
            }
        };

        // 延迟后开始隐藏
        postDelayed(delayedHideRunnable, delay);
    }

    /**
     * Puts the view at its laid-out edges and makes it fully opaque.
     */
    private void resetPosition() {
        setTop(layoutTop);
        setBottom(layoutBottom);
        setAlpha(1.0f);
    }
}
