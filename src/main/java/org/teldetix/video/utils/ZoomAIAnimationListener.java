package org.teldetix.video.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Ends the zoom AI sweep shown by ZoomAIHelpler.showZoomAIAnimation: once the sweep is over (a
 * cancelled sweep ends too), the image view stays for the given duration (ms; none when 0 or less) and is then
 * taken out of its container.
 */
class ZoomAIAnimationListener extends AnimatorListenerAdapter {

    private final ViewGroup container;
    private final View animationView;
    private final int duration;

    ZoomAIAnimationListener(ViewGroup container, View animationView, int duration) {
        this.container = container;
        this.animationView = animationView;
        this.duration = duration;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        removeAnimationView();
    }

    private void removeAnimationView() {
        Runnable remove = new Runnable() {
            @Override
            public void run() {
                if (animationView.getParent() == container) {
                    container.removeView(animationView);
                }
            }
        };
        if (duration > 0) {
            container.postDelayed(remove, duration);
        } else {
            remove.run();
        }
    }
}
