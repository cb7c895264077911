/*
 * Animates a slide view sideways while shrinking and fading a content view, and reverses the
 * effect. slideOut hides the anchor at once, then moves the slide view right over 300 ms by half
 * the width MixInterceptors.getViewWidth gives for the content. At the end it hides the content
 * and centers the slide view horizontally. slideIn removes the centering, starts the slide view at
 * that offset and brings it back to 0 while the content grows in, showing the anchor only when
 * finished. The slide view's layout params must be RelativeLayout.LayoutParams, and they are read
 * once, in the constructor.
 */
package ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import app.brivolio.MixInterceptors;

public class SlideAnimator {
    private View slideView;
    private View anchorView;
    private View contentView;
    /**
     * The cached params are changed with addRule and applied through requestLayout. The
     * constructor's cast fails if the slide view's params are of another type.
     */
    private RelativeLayout.LayoutParams slideLayoutParams;

    public SlideAnimator(View slideView, View anchorView, View contentView) {
        this.slideView = slideView;
        this.anchorView = anchorView;
        this.contentView = contentView;
        this.slideLayoutParams = (RelativeLayout.LayoutParams) slideView.getLayoutParams();
    }


    public void slideOut() {
        // Once the content is GONE, a slide-out has already completed, so the call returns.
        if (contentView.getVisibility() == View.GONE) {
            return;
        }
        anchorView.setVisibility(View.GONE);
        // Integer division: a width of 301 gives 150.
        int distance = MixInterceptors.getViewWidth(contentView)/2;
        ValueAnimator animator = ValueAnimator.ofFloat(0, distance);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                slideView.setTranslationX(value);
                // Progress runs from 1 down to 0. With distance 200 and value 50, progress is
                // 0.75, so scale is 0.75 and alpha is 0.5. Alpha is updated only above 0.5, so it
                // reaches about 0 halfway through and stays there while the scale keeps shrinking.
                float process = (distance-value)/distance;
                contentView.setScaleX(process);
                contentView.setScaleY(process);
                if(process>0.5f) {
                    contentView.setAlpha((process-0.5f)*2);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                contentView.setVisibility(View.GONE);
                // Centering is applied only after the content is hidden, and the translation is
                // reset to 0 so the old offset is not added to the new centered position.
                slideLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                slideView.requestLayout();
                slideView.setTranslationX(0);
                super.onAnimationEnd(animation);
            }
        });
        // Both directions use the same deceleration and 300 ms duration, so they mirror each
        // other.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(300);
        animator.start();
    }

    public void slideIn() {
        if(contentView.getVisibility() == View.VISIBLE) {
            return;
        }
        int distance = MixInterceptors.getViewWidth(contentView)/2;
        // Passing 0 removes the CENTER_HORIZONTAL rule, so the slide view returns to its
        // uncentered layout position. The first frame then places it at offset distance.
        slideLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        slideView.requestLayout();
        slideView.setTranslationX(0);
        ValueAnimator animator = ValueAnimator.ofFloat(distance, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                slideView.setTranslationX(value);
                // Progress runs from 0 to 1, and the content stays hidden for the first half.
                // After that, visibility is set on every frame, and scale and alpha go from 0 to
                // 1. With distance 200 and value 50, progress is 0.75, so scale and alpha are 0.5.
                float process = (distance-value)/distance;
                if(process>0.5f) {
                    contentView.setVisibility(View.VISIBLE);
                    contentView.setScaleX((process-0.5f)*2);
                    contentView.setScaleY((process-0.5f)*2);
                    contentView.setAlpha((process-0.5f)*2);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The anchor returns only after the animation ends, whereas slideOut hides it
                // before its animation starts.
                anchorView.setVisibility(View.VISIBLE);
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(300);
        animator.start();
    }
}
