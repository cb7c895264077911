package com.iqiyi.webview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

/**
 * The thin loading bar above a web page: a strip filled from the left to the current progress
 * (0 to 1), in a gradient from the start color to the end color. animationProgressTo moves it
 * there over a given time and tells the callback how the move went.
 */
public class WebProgressBar extends View {

    /** Told of one progress animation. */
    public interface ProgressCallback {
        void onAnimationStart();

        void onAnimationFinish();

        void onAnimationCancel();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int startColor = 0xFF00CC36;

    private int endColor = 0xFF00CC36;

    private float progress;

    private ValueAnimator animator;

    public WebProgressBar(Context context) {
        super(context);
    }

    public void setStartColor(int color) {
        startColor = color;
        invalidate();
    }

    public void setEndColor(int color) {
        endColor = color;
        invalidate();
    }

    /** Sets the progress at once (clamped to 0..1), stopping an animation that runs. */
    public void setProgress(float value) {
        if (animator != null) {
            animator.cancel();
        }
        progress = clamp(value);
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /** Moves the bar from where it is to target (clamped to 0..1) in durationMs. */
    public void animationProgressTo(float target, long durationMs, final ProgressCallback callback) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(progress, clamp(target));
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                if (callback != null) {
                    callback.onAnimationStart();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
                if (callback != null) {
                    callback.onAnimationCancel();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && callback != null) {
                    callback.onAnimationFinish();
                }
            }
        });
        animator.start();
    }

    private static float clamp(float value) {
        return value < 0f ? 0f : (value > 1f ? 1f : value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float right = getWidth() * progress;
        if (right <= 0f) {
            return;
        }
        paint.setShader(new LinearGradient(0f, 0f, right, 0f, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRect(0f, 0f, right, getHeight(), paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
